package com.dalleren.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class PipeBreakAndSaveTest {
    private final MinecraftServer server = Main.startServer();
    private final class_3218 world = server.method_30002();

    private PipeBlockEntity place(class_2338 pos) {
        world.method_8501(pos, ModPipeBlocks.PIPE.method_9564());
        return (PipeBlockEntity) world.method_8321(pos);
    }

    @Test
    void survivalAndExplosionDropPipeAndUpgradesCreativeNothing() {
        class_3222 player = server.addPlayer("breaker", 0, new class_2338(0, 64, 0));
        class_2338 survival = new class_2338(20, 64, 20), creative = new class_2338(24, 64, 20), blast = new class_2338(28, 64, 20);
        for (class_2338 pos : List.of(survival, creative, blast)) place(pos).setTier(PipeTier.GOLD);
        List<String> refund = List.of("1 dalleren:polymer_pipe", "1 minecraft:iron_ingot", "1 minecraft:gold_ingot");

        player.setStackInHand(class_1268.field_5808, new class_1799(ModPipeBlocks.WRENCH_ITEM));
        player.interactionManager.interactBlock(class_1268.field_5808, new class_3965(survival, class_2350.field_11036));
        assertEquals(1, world.holderAttachments.size());
        player.interactionManager.tryBreakBlock(survival);
        assertEquals(List.of(), world.holderAttachments);
        assertEquals(refund, drops());

        player.setCreative(true);
        player.interactionManager.tryBreakBlock(creative);
        assertEquals(List.of(), drops());

        world.explode(blast);
        assertEquals(refund, drops());
        for (class_2338 pos : List.of(survival, creative, blast)) assertTrue(world.method_8320(pos).isAir());
    }

    /** The stacks dropped since the last call, as "count id". */
    private List<String> drops() {
        List<String> drops = world.droppedItems.stream().map(drop -> drop.stack().toString()).toList();
        world.droppedItems.clear();
        return drops;
    }
}
