/*
 * Checks mod start-up in three ways: a separate server process fed console commands, the registry
 * entries and creative tab the mod adds, and that stopping a server empties the pipe transport
 * state. The first test runs in its own JVM, so its stop command ends that process and not the
 * test run. The other two start a server in-process through Main.startServer.
 */
package com.dalleren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalleren.block.ModPipeBlocks;
import com.dalleren.transport.PipeItemAnimator;
import com.dalleren.transport.PipeNetwork;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class ModStartTest {
    @Test
    void serverStartsWithTheModAndStopsOnCommand() throws Exception {
        // Launches the server with the same java binary and classpath as the test JVM, and merges
        // stderr into stdout so one read captures the whole log.
        Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                "-cp", System.getProperty("java.class.path"), Main.class.getName())
                .redirectErrorStream(true).start();
        // Both commands are queued on stdin before anything is read, and the stream is then
        // closed. The server therefore sees end of input after stop. pipetest runall with no
        // earlier build must answer with the no-facility message asserted below.
        process.getOutputStream().write("pipetest runall\nstop\n".getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // readAllBytes blocks until the process closes its output, so it returns only once the
        // server has exited. The full log is the failure message of every assertion that follows.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        assertTrue(output.contains("Polymer Pipes initialized!"), output);
        assertTrue(output.contains("No facility built. Use /pipetest build first."), output);
    }

    @Test
    void registersBlocksItemsAndTabs() {
        Main.startServer();
        assertEquals(ModPipeBlocks.PIPE, class_7923.field_41175.method_63535(id("polymer_pipe")));
        assertEquals(ModPipeBlocks.PIPE_BLOCK_ENTITY, class_7923.field_41181.method_63535(id("pipe_entity")));
        assertEquals(List.of(ModPipeBlocks.PIPE_ITEM, ModPipeBlocks.WRENCH_ITEM, ModPipeBlocks.GUIDE_BOOK_ITEM),
                List.of(class_7923.field_41178.method_63535(id("polymer_pipe")),
                        class_7923.field_41178.method_63535(id("pipe_wrench")),
                        class_7923.field_41178.method_63535(id("pipe_guide"))));

        // The tab is found by the id main in the dalleren namespace, and its display stacks must
        // be exactly the three mod items in this order.
        class_1761 tab = class_7923.field_44687.method_63535(id("main"));
        assertEquals("Polymer Pipes", tab.getDisplayName().getString());
        assertTrue(tab.getIcon().method_31574(ModPipeBlocks.PIPE_ITEM));
        assertEquals(List.of(ModPipeBlocks.PIPE_ITEM, ModPipeBlocks.WRENCH_ITEM, ModPipeBlocks.GUIDE_BOOK_ITEM),
                tab.getDisplayStacks().stream().map(class_1799::method_7909).toList());
        // The pipe item must also be listed in the tab registered as minecraft:functional_blocks.
        assertTrue(class_7923.field_44687.method_63535(class_2960.method_60656("functional_blocks"))
                .getDisplayStacks().stream().anyMatch(s -> s.method_31574(ModPipeBlocks.PIPE_ITEM)));
    }

    @Test
    void stoppingClearsTransportState() {
        MinecraftServer server = Main.startServer();
        class_2338 source = new class_2338(0, 64, 0);
        // Leaves transient transport state behind on purpose: one animation from source to its
        // neighbour, and one delivery mark for source. After stop, the animator count must be 0,
        // the world's holder attachments empty, and a delivery query with 6 must no longer match.
        PipeItemAnimator.spawnAnimation(server.method_30002(), source, source.method_10078(), new class_1799(class_1802.field_8477), 10);
        PipeNetwork.markDelivery(source, 5);
        server.stop();
        assertEquals(0, PipeItemAnimator.activeCount());
        assertTrue(server.method_30002().holderAttachments.isEmpty());
        assertFalse(PipeNetwork.isRecentDeliveryTarget(source, 6));
    }

    /**
     * Every id the tests look up lives in the dalleren namespace.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("dalleren", path);
    }
}
