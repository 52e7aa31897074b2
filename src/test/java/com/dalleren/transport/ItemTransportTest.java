/*
 * Checks item transport through the pipe block. Each test starts a server and uses its own
 * positions. When a pipe face is set to INPUT, the pipe pulls items from the container beside it
 * and delivers them to a neighbouring container, and each move is shown by a display element
 * attached at the source. The first test pins down the timing: batches of 8 every 8 ticks, and a
 * display that lasts a bounded number of ticks. The second test shows that a face whose filter
 * refuses the item does not block delivery when another route reaches the same container.
 */
package com.dalleren.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import com.dalleren.block.ModPipeBlocks;
import com.dalleren.block.PipeBlockEntity;
import com.dalleren.block.PipeMode;

import eu.pb4.polymer.virtualentity.api.attachment.ChunkAttachment;
import eu.pb4.polymer.virtualentity.api.attachment.HolderAttachment;
import eu.pb4.polymer.virtualentity.api.elements.ItemDisplayElement;

import net.minecraft.class_1263;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class ItemTransportTest {
    @Test
    void basePipeMovesEightEveryEightTicksWithAGlidingItem() {
        MinecraftServer server = Main.startServer();
        class_3218 world = server.method_30002();
        class_2338 source = new class_2338(0, 64, 0);
        // pipe and dest each come from the previous position by the same method_10078 step, so
        // source, pipe and dest form a straight run.
        class_2338 pipe = source.method_10078();
        class_2338 dest = pipe.method_10078();
        world.method_8501(source, class_2246.field_16328.method_9564());
        world.method_8501(pipe, ModPipeBlocks.PIPE.method_9564());
        world.method_8501(dest, class_2246.field_16328.method_9564());
        ((class_1263) world.method_8321(source)).method_5447(0, new class_1799(class_1802.field_8477, 64));
        ((PipeBlockEntity) world.method_8321(pipe)).setMode(class_2350.field_11039, PipeMode.INPUT);
        class_1263 barrel = (class_1263) world.method_8321(dest);

        int ticks = 0;
        while (barrel.method_5438(0).method_7947() == 0 && ticks++ < 20) server.tick();
        // The first delivery is exactly 8 of the 64 items.
        assertEquals(8, barrel.method_5438(0).method_7947());
        // The newest holder attachment is taken as this batch's display, and it is anchored at the
        // source.
        HolderAttachment display = world.holderAttachments.getLast();
        assertEquals(source, ((ChunkAttachment) display).getPos());
        ItemDisplayElement item = (ItemDisplayElement) display.holder().getElements().getFirst();
        assertTrue(item.getItem().method_31574(class_1802.field_8477));
        // Translation (2, 0, 0) spans from source to dest, which are two steps apart along the
        // run.
        assertEquals(new Vector3f(2, 0, 0), item.getTranslation());

        // Seven more ticks add nothing and the eighth brings the count to 16, so batches land 8
        // ticks apart.
        for (int i = 0; i < 7; i++) server.tick();
        assertEquals(8, barrel.method_5438(0).method_7947());
        server.tick();
        assertEquals(16, barrel.method_5438(0).method_7947());
        // Counting from the first delivery, its display is still attached 8 ticks later but is
        // gone by tick 15.
        assertTrue(world.holderAttachments.contains(display));
        for (int i = 0; i < 7; i++) server.tick();
        assertFalse(world.holderAttachments.contains(display));
    }

    @Test
    void anInventoryRefusedByOneFaceIsStillReachedThroughAnother() {
        MinecraftServer server = Main.startServer();
        class_3218 world = server.method_30002();
        class_2338 source = new class_2338(0, 64, 10);
        class_2338 pipe = source.method_10078();
        class_2338 dest = pipe.method_10095();
        world.method_8501(source, class_2246.field_16328.method_9564());
        world.method_8501(dest, class_2246.field_16328.method_9564());
        // Besides the pipe next to dest, pipes at pipe.method_10078() and dest.method_10078() form
        // a second route that reaches dest through another face.
        for (class_2338 pos : List.of(pipe, pipe.method_10078(), dest.method_10078())) {
            world.method_8501(pos, ModPipeBlocks.PIPE.method_9564());
        }
        ((class_1263) world.method_8321(source)).method_5447(0, new class_1799(class_1802.field_8477, 8));
        PipeBlockEntity first = (PipeBlockEntity) world.method_8321(pipe);
        first.setMode(class_2350.field_11039, PipeMode.INPUT);
        // Whitelisting only field_8695 on the field_11043 face refuses field_8477 there, so that
        // face cannot pass these items.
        first.getFilter(class_2350.field_11043).setWhitelist(true);
        first.getFilter(class_2350.field_11043).addItem(class_1802.field_8695, 9);

        for (int i = 0; i < 20; i++) server.tick();
        // All 8 items still reach dest within 20 ticks, which means they came by the other route.
        assertEquals(8, ((class_1263) world.method_8321(dest)).method_5438(0).method_7947());
    }
}
