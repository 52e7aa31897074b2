/*
 * Checks the optional Polydex integration. The first test reads the hover lines shown for a pipe.
 * The second launches a server without Polydex and confirms the compat class is never loaded. That
 * launch is a separate JVM with class-loading logging turned on, so the log records every class it
 * loaded.
 */
package com.dalleren.compat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dalleren.block.ModPipeBlocks;
import com.dalleren.block.PipeBlockEntity;
import com.dalleren.block.PipeMode;

import eu.pb4.polydex.api.v1.hover.HoverDisplayBuilder;
import eu.pb4.polydex.api.v1.hover.PolydexTarget;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PolydexCompatTest {
    @Test
    void hoverShowsTierRateAndFaceCounts() {
        MinecraftServer server = Main.startServer();
        class_3222 player = server.addPlayer("looker", 0, new class_2338(0, 64, 0));
        class_2338 pos = new class_2338(40, 64, 40);
        server.method_30002().method_8501(pos, ModPipeBlocks.PIPE.method_9564());
        ((PipeBlockEntity) server.method_30002().method_8321(pos)).setMode(class_2350.field_11039, PipeMode.INPUT);
        // The first hover line is skipped. The rest must give the tier, its rate as items per
        // ticks (8/8t for BASE), and the count of input and output faces: one input after a single
        // face is set to INPUT.
        List<class_2561> lines = HoverDisplayBuilder.build(PolydexTarget.of(player, pos));
        assertEquals(List.of("Pipe [BASE] — 8/8t", "Faces: 1 in / 0 out"),
                lines.subList(1, lines.size()).stream().map(class_2561::getString).toList());
    }

    @Test
    void withoutPolydexTheCompatClassIsNeverLoaded(@TempDir Path dir) throws Exception {
        Files.createDirectories(dir.resolve("standin-mods"));
        // The mod index written here lists four mods and none of them is Polydex. The server runs
        // with the temp directory as its working directory and first on its classpath.
        Files.writeString(dir.resolve("standin-mods/index.txt"), "fabric-api\npolymer\nsgui\ndigitalchest\n");
        File out = dir.resolve("out.txt").toFile();
        Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-verbose:class",
                "-cp", dir + File.pathSeparator + System.getProperty("java.class.path"), "net.minecraft.server.Main")
                .directory(dir.toFile()).redirectErrorStream(true).redirectOutput(out).start();
        server.getOutputStream().write("stop\n".getBytes());
        server.getOutputStream().close();
        // Waits at most 60 seconds. destroyForcibly then ends the process whether or not it
        // stopped, and only after that is a timeout reported, so a hung server never outlives the
        // test.
        boolean stopped = server.waitFor(60, TimeUnit.SECONDS);
        server.destroyForcibly();
        assertTrue(stopped);
        String log = Files.readString(out.toPath());
        // -verbose:class logs each loaded class together with its source. The main mod class must
        // appear in that log, while the compat class and its enable message must not.
        assertTrue(log.contains("com.dalleren.DalleRenMod source") && log.contains("Polymer Pipes initialized!"), log);
        assertFalse(log.contains("com.dalleren.compat.PolydexCompat"));
        assertFalse(log.contains("Polydex integration enabled!"));
    }
}
