package com.dalleren.resource;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dalleren.block.ModPipeBlocks;
import com.dalleren.block.PipeBlock;

import eu.pb4.polymer.blocks.api.BlockModelType;
import eu.pb4.polymer.blocks.api.PolymerBlockModel;
import eu.pb4.polymer.blocks.api.PolymerBlockResourceUtils;

import java.util.List;
import java.util.Map;

import net.minecraft.class_2246;
import net.minecraft.class_2960;
import net.minecraft.server.Main;

import org.junit.jupiter.api.Test;

import xyz.nucleoid.packettweaker.PacketContext;

/** Pipe masks take pool states in PipeResourceSetup's order, skipping full pools, and fall back to glass. */
class PipeStatePoolsTest {
    @Test
    void fullPoolsAreSkippedInOrderThenGlass() {
        // Another mod took every pool state but one cactus and one sugar cane state before the pipes.
        Map<BlockModelType, Integer> left = Map.of(BlockModelType.CACTUS_BLOCK, 1, BlockModelType.PLANT_BLOCK, 1);
        PolymerBlockModel other = PolymerBlockModel.of(class_2960.method_60656("block/stone"));
        for (BlockModelType pool : BlockModelType.values()) {
            while (PolymerBlockResourceUtils.getBlocksLeft(pool) > left.getOrDefault(pool, 0)) {
                PolymerBlockResourceUtils.requestBlock(pool, other);
            }
        }
        Main.startServer();
        // Masks with an up arm are served first: up alone (16), then up + north (17), ...
        var up = ModPipeBlocks.PIPE.method_9564().method_11657(PipeBlock.UP, true);
        var client = List.of(up, up.method_11657(PipeBlock.NORTH, true), up.method_11657(PipeBlock.EAST, true),
                ModPipeBlocks.PIPE.method_9564()).stream()
                .map(s -> ModPipeBlocks.PIPE.getPolymerBlockState(s, PacketContext.create()).method_26204()).toList();
        assertEquals(List.of(class_2246.CACTUS, class_2246.SUGAR_CANE, class_2246.field_10033, class_2246.field_10033), client);
    }
}
