// Stand-in for Fabric's ItemVariant: an item with the components set on it, without a count.
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.Map;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_9331;

/**
 * Components are a plain map of set values, so, unlike Minecraft's component changes, a variant
 * here cannot record a default component removed from the stack.
 */
public final class ItemVariant {
    private static final ItemVariant BLANK = new ItemVariant(class_1802.field_8162, Map.of());

    private final class_1792 item;
    private final Map<class_9331<?>, Object> components;

    private ItemVariant(class_1792 item, Map<class_9331<?>, Object> components) {
        this.item = item;
        this.components = components;
    }

    public static ItemVariant blank() {
        return BLANK;
    }

    public static ItemVariant of(class_1792 item) {
        return item == class_1802.field_8162 ? BLANK : new ItemVariant(item, Map.of());
    }

    public static ItemVariant of(class_1799 stack) {
        return stack.method_7960() ? BLANK : new ItemVariant(stack.method_7909(), Map.copyOf(stack.getComponentChanges()));
    }

    public class_1792 getItem() {
        return item;
    }

    public boolean isBlank() {
        return item == class_1802.field_8162;
    }

    public boolean matches(class_1799 stack) {
        return stack.method_7909() == item && components.equals(stack.getComponentChanges());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_1799 toStack(int count) {
        class_1799 stack = new class_1799(item, count);
        components.forEach((type, value) -> stack.method_57379((class_9331) type, value));
        return stack;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemVariant v && v.item == item && v.components.equals(components);
    }

    @Override
    public int hashCode() {
        return item.hashCode() * 31 + components.hashCode();
    }

    @Override
    public String toString() {
        return "ItemVariant{" + item + "}";
    }
}
