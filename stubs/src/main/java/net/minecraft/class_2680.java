// Stand-in for Minecraft's BlockState: one combination of a block's property values.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.StringJoiner;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;
    /** Filled by the state manager: the state that differs from this one in one property. */
    final Map<class_2769<?>, Map<Comparable<?>, class_2680>> neighbours = new HashMap<>();

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 method_26204() {
        return block;
    }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + block);
        return (T) value;
    }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        Map<Comparable<?>, class_2680> row = neighbours.get(property);
        if (row == null) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        class_2680 state = row.get(value);
        if (state == null) throw new IllegalArgumentException("Cannot set property " + property + " to " + value + " on " + block);
        return state;
    }

    public boolean contains(class_2769<?> property) {
        return values.containsKey(property);
    }

    public Map<class_2769<?>, Comparable<?>> getEntries() {
        return values;
    }

    /**
     * Only the state of one block counts as air here, whereas Minecraft treats cave air and void
     * air as air too.
     */
    public boolean isAir() {
        return block == class_2246.field_10124;
    }

    /** The blockstate-file key of this state: its properties as name=value, sorted by name. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String variantKey() {
        StringJoiner joiner = new StringJoiner(",");
        values.keySet().stream().sorted((a, b) -> a.getName().compareTo(b.getName()))
                .forEach(p -> joiner.add(p.getName() + "=" + ((class_2769) p).name((Comparable) values.get(p))));
        return joiner.toString();
    }

    @Override
    public String toString() {
        // The brackets appear even with no properties; Minecraft leaves them out then.
        return "Block{" + class_7923.field_41175.method_10221(block) + "}[" + variantKey() + "]";
    }
}
