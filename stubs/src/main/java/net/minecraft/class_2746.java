// Stand-in for Minecraft's BooleanProperty.
package net.minecraft;

import java.util.List;

public final class class_2746 extends class_2769<Boolean> {
    private class_2746(String name) {
        super(name);
    }

    public static class_2746 of(String name) {
        return new class_2746(name);
    }

    @Override
    public List<Boolean> getValues() {
        // False comes first here, while Minecraft's boolean property lists true first.
        return List.of(false, true);
    }

    @Override
    public String name(Boolean value) {
        return value.toString();
    }
}
