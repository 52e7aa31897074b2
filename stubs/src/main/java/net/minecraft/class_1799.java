// Stand-in for Minecraft's ItemStack: an item, a count and the components set on this stack.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0, Map.of());

    private final class_1792 item;
    private int count;
    private final Map<class_9331<?>, Object> components;

    public class_1799(class_1935 item) {
        this(item, 1);
    }

    public class_1799(class_1935 item, int count) {
        this(item == null ? null : item.method_8389(), count, new HashMap<>());
    }

    private class_1799(class_1792 item, int count, Map<class_9331<?>, Object> components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    public class_1792 method_7909() {
        return method_7960() ? class_1802.field_8162 : item;
    }

    public int method_7947() {
        return method_7960() ? 0 : count;
    }

    public boolean method_7960() {
        return item == null || item == class_1802.field_8162 || count <= 0;
    }

    public void setCount(int count) {
        if (this != field_8037) this.count = count;
    }

    public void method_7934(int amount) {
        setCount(count - amount);
    }

    public void increment(int amount) {
        setCount(count + amount);
    }

    public boolean method_31574(class_1792 other) {
        return method_7909() == other;
    }

    public int getMaxCount() {
        return method_7960() ? 64 : item.getMaxCount();
    }

    public class_1799 copy() {
        return method_7960() ? field_8037 : new class_1799(item, count, new HashMap<>(components));
    }

    public class_1799 method_46651(int count) {
        class_1799 copy = copy();
        if (copy != field_8037) copy.setCount(count);
        return copy;
    }

    /** Sets a component on this stack and returns the value it had before. */
    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<T> type, T value) {
        return (T) components.put(type, value);
    }

    /** A component of this stack, else the item's default for it. */
    @SuppressWarnings("unchecked")
    public <T> T get(class_9331<T> type) {
        if (components.containsKey(type)) return (T) components.get(type);
        return method_7960() ? null : (T) item.getComponents().get(type);
    }

    /** The components set on this stack itself, not the item's defaults. */
    public Map<class_9331<?>, Object> getComponentChanges() {
        return components;
    }

    public class_2561 method_7964() {
        class_2561 custom = get(class_9334.CUSTOM_NAME);
        if (custom != null) return custom;
        class_2561 itemName = get(class_9334.field_50239);
        return itemName != null ? itemName : method_7909().getName();
    }

    /** Same item and the same components: such stacks stack together. */
    public static boolean areItemsAndComponentsEqual(class_1799 a, class_1799 b) {
        return a.method_7909() == b.method_7909() && Objects.equals(a.components, b.components);
    }

    @Override
    public String toString() {
        return method_7947() + " " + method_7909();
    }
}
