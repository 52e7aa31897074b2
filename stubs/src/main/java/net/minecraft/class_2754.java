// Stand-in for Minecraft's EnumProperty: a block-state property over enum values, named by a function.
package net.minecraft;

import java.util.List;
import java.util.function.Function;

public final class class_2754<T extends Enum<T>> extends class_2769<T> {
    private final List<T> values;
    private final Function<T, String> namer;

    private class_2754(String name, List<T> values, Function<T, String> namer) {
        super(name);
        this.values = values;
        this.namer = namer;
    }

    /**
     * Repeated value names go unchecked here, while Minecraft's enum property throws on them.
     */
    public static <T extends Enum<T>> class_2754<T> of(String name, List<T> values, Function<T, String> namer) {
        return new class_2754<>(name, values, namer);
    }

    @Override
    public List<T> getValues() {
        return values;
    }

    @Override
    public String name(T value) {
        return namer.apply(value);
    }
}
