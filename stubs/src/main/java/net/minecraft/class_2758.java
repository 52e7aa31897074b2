// Stand-in for Minecraft's IntProperty: an integer block-state property over a range.
package net.minecraft;

import java.util.List;
import java.util.stream.IntStream;

public final class class_2758 extends class_2769<Integer> {
    private final List<Integer> values;

    /**
     * The range is unchecked here, while Minecraft rejects a negative min or a max not above min.
     */
    private class_2758(String name, int min, int max) {
        super(name);
        this.values = IntStream.rangeClosed(min, max).boxed().toList();
    }

    public static class_2758 of(String name, int min, int max) {
        return new class_2758(name, min, max);
    }

    @Override
    public List<Integer> getValues() {
        return values;
    }

    @Override
    public String name(Integer value) {
        return value.toString();
    }
}
