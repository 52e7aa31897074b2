// Stand-in for Fabric's BlockApiLookup: finds an API (here, an item storage) of the block at a
// position for a context (here, the side it is reached from).
package net.fabricmc.fabric.api.lookup.v1.block;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public final class BlockApiLookup<A, C> {
    @FunctionalInterface
    public interface BlockApiProvider<A, C> {
        A find(class_1937 world, class_2338 pos, class_2680 state, class_2586 blockEntity, C context);
    }

    private final List<BlockApiProvider<A, C>> providers = new ArrayList<>();
    private final List<BlockApiProvider<A, C>> fallbacks = new ArrayList<>();

    public void registerForBlocks(BlockApiProvider<A, C> provider) {
        providers.add(provider);
    }

    public void registerFallback(BlockApiProvider<A, C> provider) {
        fallbacks.add(provider);
    }

    /** The first provider's answer that is not null, the fallbacks last; null when none has one. */
    public A find(class_1937 world, class_2338 pos, C context) {
        class_2680 state = world.method_8320(pos);
        class_2586 blockEntity = world.method_8321(pos);
        for (BlockApiProvider<A, C> provider : providers) {
            A api = provider.find(world, pos, state, blockEntity, context);
            if (api != null) return api;
        }
        for (BlockApiProvider<A, C> provider : fallbacks) {
            A api = provider.find(world, pos, state, blockEntity, context);
            if (api != null) return api;
        }
        return null;
    }
}
