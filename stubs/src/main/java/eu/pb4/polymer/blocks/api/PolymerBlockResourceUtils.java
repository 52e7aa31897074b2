// Stand-in for Polymer's PolymerBlockResourceUtils: hands out pool states for models, and writes
// the blockstate files that show each handed-out state with its model into the resource pack.
package eu.pb4.polymer.blocks.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_2680;
import net.minecraft.class_7923;

public final class PolymerBlockResourceUtils {
    private PolymerBlockResourceUtils() {}

    private static final Map<BlockModelType, Deque<class_2680>> FREE = new EnumMap<>(BlockModelType.class);
    private static final Map<class_2680, PolymerBlockModel[]> GRANTED = new LinkedHashMap<>();

    static {
        PolymerResourcePackUtils.RESOURCE_PACK_AFTER_INITIAL_CREATION_EVENT.register(builder -> {
            Map<String, JsonObject> files = new LinkedHashMap<>();
            GRANTED.forEach((state, models) -> {
                String file = "assets/minecraft/blockstates/"
                        + class_7923.field_41175.method_10221(state.method_26204()).getPath() + ".json";
                JsonObject variants = files.computeIfAbsent(file, f -> {
                    JsonObject root = new JsonObject();
                    root.add("variants", new JsonObject());
                    return root;
                }).getAsJsonObject("variants");
                JsonArray list = new JsonArray();
                for (PolymerBlockModel model : models) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("model", model.model().toString());
                    if (model.x() != 0) entry.addProperty("x", model.x());
                    if (model.y() != 0) entry.addProperty("y", model.y());
                    list.add(entry);
                }
                variants.add(state.variantKey(), list.size() == 1 ? list.get(0) : list);
            });
            files.forEach((path, json) -> builder.addData(path, json.toString().getBytes(StandardCharsets.UTF_8)));
        });
    }

    /** The next free state of the pool, now showing the models; null when the pool is used up. */
    public static class_2680 requestBlock(BlockModelType type, PolymerBlockModel... models) {
        Deque<class_2680> free = FREE.computeIfAbsent(type, t -> new ArrayDeque<>(t.states()));
        free.removeIf(GRANTED::containsKey);
        class_2680 state = free.pollFirst();
        if (state != null) GRANTED.put(state, models);
        return state;
    }

    public static int getBlocksLeft(BlockModelType type) {
        return (int) type.states().stream().filter(s -> !GRANTED.containsKey(s)).count();
    }
}
