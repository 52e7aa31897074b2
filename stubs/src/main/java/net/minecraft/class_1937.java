// Stand-in for Minecraft's World: block states and block entities by position, neighbour shape
// updates, block entity tickers, time, sounds and dropped items.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

public abstract class class_1937 implements class_4538, class_10225 {
    private final Map<class_2338, class_2680> states = new HashMap<>();
    private final Map<class_2338, class_2586> blockEntities = new HashMap<>();
    private final Map<class_2338, Runnable> tickers = new LinkedHashMap<>();
    /** Sounds and particles nearby players would hear and see, in order. */
    public final List<Object> effects = new ArrayList<>();
    public final List<class_1542> droppedItems = new ArrayList<>();
    protected final class_5819 random = class_5819.create(0);
    protected final MinecraftServer server;
    private long time;

    protected class_1937(MinecraftServer server) {
        this.server = server;
    }

    public record PlayedSound(class_3414 sound, class_3419 category, double x, double y, double z,
                              float volume, float pitch) {}

    @Override
    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos);
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    @Override
    public class_2586 method_8321(class_2338 pos) {
        return blockEntities.get(pos);
    }

    @Override
    public boolean method_8608() {
        // This is always false, whereas Minecraft's returns whether the world is a client world.
        return false;
    }

    public MinecraftServer method_8503() {
        return server;
    }

    public long method_75260() {
        return time;
    }

    /**
     * Sets a state. A new block gets its block entity before the neighbours are told; then each
     * neighbour gets a shape update, and a neighbour whose state changes passes it on.
     */
    public boolean method_8501(class_2338 pos, class_2680 state) {
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.isAir()) states.remove(pos);
        else states.put(pos, state);

        class_2586 oldEntity = blockEntities.get(pos);
        if (oldEntity != null && old.method_26204() == state.method_26204()) {
            oldEntity.setCachedState(state);
        } else {
            if (oldEntity != null) {
                blockEntities.remove(pos);
                tickers.remove(pos);
                oldEntity.method_11012();
            }
            if (state.method_26204() instanceof class_2343 provider) {
                class_2586 entity = provider.method_10123(pos, state);
                if (entity != null) addBlockEntity(entity);
            }
        }

        for (class_2350 dir : class_2350.values()) {
            class_2338 neighborPos = pos.method_10093(dir);
            class_2680 neighbor = method_8320(neighborPos);
            class_2680 updated = neighbor.method_26204().method_9559(neighbor, this, this, neighborPos,
                    dir.method_10153(), pos, state, random);
            // Changes chain on at once with no depth limit, whereas Minecraft caps how deep
            // chained shape updates go.
            if (updated != neighbor) method_8501(neighborPos, updated);
        }
        return true;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addBlockEntity(class_2586 entity) {
        class_2338 pos = entity.method_11016();
        entity.setWorld(this);
        blockEntities.put(pos, entity);
        class_2680 state = entity.method_11010();
        if (state.method_26204() instanceof class_2343 provider) {
            class_5558 ticker = provider.method_31645(this, state, (class_2591) entity.getType());
            if (ticker != null) {
                tickers.put(pos, () -> {
                    if (!entity.method_11015()) ticker.tick(this, pos, entity.method_11010(), entity);
                });
            }
        }
    }

    /** What a chunk unload and load does to one block entity: saved, dropped, made anew and loaded. */
    public class_2586 reloadBlockEntity(class_2338 pos) {
        class_2586 old = blockEntities.remove(pos);
        if (old == null) return null;
        tickers.remove(pos);
        SavedData data = old.save();
        class_2586 fresh = ((class_2343) old.method_11010().method_26204()).method_10123(pos, old.method_11010());
        fresh.load(data);
        addBlockEntity(fresh);
        return fresh;
    }

    public void tick() {
        // This only advances the time and runs block entity tickers; Minecraft's world tick also
        // handles entities, scheduled ticks and weather.
        time++;
        for (Runnable ticker : new ArrayList<>(tickers.values())) ticker.run();
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound,
                             class_3419 category, float volume, float pitch) {
        // The excluded player is ignored and the sound is only recorded, whereas Minecraft sends
        // it to nearby players.
        effects.add(new PlayedSound(sound, category, x, y, z, volume, pitch));
    }

    public void spawnItem(class_2338 pos, class_1799 stack) {
        droppedItems.add(new class_1542(pos, stack));
    }
}
