// Stand-in for Minecraft's Item: settings (id, stack size, default components) and use behaviour.
package net.minecraft;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public class class_1792 implements class_1935 {
    /** Which item stands for each block; filled as block items are made. */
    public static final Map<class_2248, class_1792> BLOCK_ITEMS = new IdentityHashMap<>();

    private final class_5321<class_1792> registryKey;
    private final int maxCount;
    private final Map<class_9331<?>, Object> components;

    public class_1792(class_1793 settings) {
        if (settings.registryKey == null) throw new NullPointerException("Item id not set");
        this.registryKey = settings.registryKey;
        this.maxCount = settings.maxCount;
        this.components = Map.copyOf(settings.components);
    }

    public class_1269 method_7884(class_1838 context) {
        return class_1269.field_5811;
    }

    public class_1269 method_7836(class_1937 world, class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    @Override
    public class_1792 method_8389() {
        return this;
    }

    public class_5321<class_1792> getRegistryKey() {
        return registryKey;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public Map<class_9331<?>, Object> getComponents() {
        return components;
    }

    public class_2561 getName() {
        // A literal name built from the id, unlike Minecraft, where an item's name is translatable
        // text.
        return class_2561.method_43470(readableName(registryKey.value()));
    }

    /** "iron_ingot" reads as "Iron Ingot": the stand-in has no language files. */
    public static String readableName(class_2960 id) {
        StringBuilder sb = new StringBuilder();
        for (String word : id.getPath().split("_")) {
            if (word.isEmpty()) continue;
            if (!sb.isEmpty()) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return registryKey.value().toString();
    }

    public static class class_1793 {
        class_5321<class_1792> registryKey;
        int maxCount = 64;
        final Map<class_9331<?>, Object> components = new HashMap<>();

        public class_1793 method_63686(class_5321<class_1792> key) {
            this.registryKey = key;
            return this;
        }

        public class_1793 method_7889(int maxCount) {
            // This is kept as a field outside the component map, whereas Minecraft's settings
            // store it as the max stack size component.
            this.maxCount = maxCount;
            return this;
        }

        public <T> class_1793 method_57349(class_9331<T> type, T value) {
            components.put(type, value);
            return this;
        }
    }
}
