// Stand-in for Minecraft's Registry: values by id, in registration order, with a default value.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class class_2378<T> implements Iterable<T> {
    private final class_5321<class_2378<T>> key;
    private final class_2960 defaultId;
    private final Function<T, class_5321<?>> ownKey;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    /**
     * @param defaultId what an unknown id resolves to (null: no default)
     * @param ownKey the registry key a value carries itself (blocks and items), checked at registration
     */
    public class_2378(class_5321<class_2378<T>> key, class_2960 defaultId, Function<T, class_5321<?>> ownKey) {
        this.key = key;
        this.defaultId = defaultId;
        this.ownKey = ownKey;
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.add(id, entry);
        return entry;
    }

    public static <V, T extends V> T method_39197(class_2378<V> registry, class_5321<V> key, T entry) {
        registry.add(key.value(), entry);
        return entry;
    }

    private void add(class_2960 id, T entry) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate id " + id + " in " + key.value());
        if (ids.containsKey(entry)) throw new IllegalStateException("Value registered twice in " + key.value() + ": " + id);
        class_5321<?> own = ownKey == null ? null : ownKey.apply(entry);
        if (own != null && !own.value().equals(id)) {
            throw new IllegalStateException("Registered as " + id + " but its settings name " + own.value());
        }
        byId.put(id, entry);
        ids.put(entry, id);
    }

    /** The id of a value; for an unregistered value, the default id (or null without one). */
    public class_2960 method_10221(T value) {
        class_2960 id = ids.get(value);
        return id != null ? id : defaultId;
    }

    /** The value of an id; for an unknown id, the default value (or null without one). */
    public T method_63535(class_2960 id) {
        T value = byId.get(id);
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    public class_5321<class_2378<T>> getKey() {
        return key;
    }

    public Map<class_2960, T> entries() {
        return java.util.Collections.unmodifiableMap(byId);
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }
}
