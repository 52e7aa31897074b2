// Stand-in for the chunk storage of block entity data: a map of keys to values, read and written
// through Minecraft's ReadView and WriteView.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class SavedData implements class_11372, class_11368 {
    private final Map<String, Object> values;

    public SavedData() {
        this(new LinkedHashMap<>());
    }

    public SavedData(Map<String, Object> values) {
        this.values = values;
    }

    public Map<String, Object> values() {
        return values;
    }

    @Override
    public void method_71469(String key, String value) {
        values.put(key, value);
    }

    @Override
    public void method_71465(String key, int value) {
        values.put(key, value);
    }

    @Override
    public String method_71428(String key, String fallback) {
        return values.get(key) instanceof String s ? s : fallback;
    }

    @Override
    public int method_71424(String key, int fallback) {
        return values.get(key) instanceof Integer i ? i : fallback;
    }
}
