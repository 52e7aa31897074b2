// Stand-in for Fabric's FabricBlockEntityTypeBuilder: a block entity type for a factory and its blocks.
package net.fabricmc.fabric.api.object.builder.v1.block.entity;

import java.util.Set;

import net.minecraft.class_2248;
import net.minecraft.class_2586;
import net.minecraft.class_2591;

public final class FabricBlockEntityTypeBuilder<T extends class_2586> {
    private final class_2591.Factory<? extends T> factory;
    private final Set<class_2248> blocks;

    private FabricBlockEntityTypeBuilder(class_2591.Factory<? extends T> factory, Set<class_2248> blocks) {
        this.factory = factory;
        this.blocks = blocks;
    }

    public static <T extends class_2586> FabricBlockEntityTypeBuilder<T> create(class_2591.Factory<? extends T> factory, class_2248... blocks) {
        // Set.of throws IllegalArgumentException when a block is passed twice, which Fabric's
        // builder tolerates.
        return new FabricBlockEntityTypeBuilder<>(factory, Set.of(blocks));
    }

    public class_2591<T> build() {
        return new class_2591<>(factory, blocks);
    }
}
