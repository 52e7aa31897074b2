// Stand-in for the dedicated server's main class: loads the mods, runs their main entrypoints,
// starts the server with one world, writes the resource pack, then ticks 20 times a second and runs
// console commands until "stop" (or, with -Dfabric-api.gametest, runs the game tests instead).
package net.minecraft.server;

import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1802;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_7157;
import net.minecraft.class_7706;

public final class Main {
    private Main() {}

    private static MinecraftServer server;

    /** Starts the one server of this process (once; later calls return it). */
    public static synchronized MinecraftServer startServer() {
        if (server != null) return server;
        // Vanilla bootstrap: the vanilla blocks, items and tabs are registered before any mod.
        class_2246.field_10124.getClass();
        class_1802.field_8162.getClass();
        class_7706.FUNCTIONAL.getClass();
        FabricLoader loader = FabricLoader.getInstance();
        for (ModInitializer initializer : loader.getEntrypoints("main", ModInitializer.class)) initializer.onInitialize();
        server = new MinecraftServer();
        CommandRegistrationCallback.EVENT.invoker().register(server.getCommandManager().getDispatcher(),
                new class_7157() {}, class_2170.class_5364.DEDICATED);
        try {
            PolymerResourcePackUtils.buildMain(loader.getGameDir().resolve("polymer/resource_pack.zip"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return server;
    }

    public static void main(String[] args) throws InterruptedException {
        MinecraftServer server = startServer();
        if (System.getProperty("fabric-api.gametest") != null) {
            int failed = GameTestRunner.runAll(server);
            server.stop();
            System.exit(failed > 0 ? 1 : 0);
        }
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String command = line.trim();
                    if (command.isEmpty()) continue;
                    server.execute(() -> {
                        if (command.equals("stop")) server.stop();
                        else server.getCommandManager().execute(server.getCommandSource(), command);
                    });
                    if (command.equals("stop")) return;
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }, "Server console handler");
        console.setDaemon(true);
        console.start();
        long next = System.nanoTime();
        while (server.isRunning()) {
            server.tick();
            next += 50_000_000L;
            long sleep = next - System.nanoTime();
            if (sleep > 0) Thread.sleep(sleep / 1_000_000L, (int) (sleep % 1_000_000L));
        }
        System.exit(0);
    }
}
