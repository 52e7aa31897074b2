// Stand-in for Minecraft's dedicated server: one world, the tick (start event, world, end event),
// the command manager, players and the console.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("Server");

    private final class_3218 overworld = new class_3218(this);
    private final class_2170 commandManager = new class_2170();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    public final List<class_2561> consoleOutput = new ArrayList<>();
    private volatile boolean running = true;
    private int ticks;

    public int method_3780() {
        return ticks;
    }

    public class_3218 method_30002() {
        return overworld;
    }

    public class_2170 getCommandManager() {
        return commandManager;
    }

    /** The console: every permission level. */
    public class_2168 getCommandSource() {
        return new class_2168(this, overworld, null, 4, "Server");
    }

    public void sendConsoleMessage(class_2561 message) {
        consoleOutput.add(message);
        LOGGER.info(message.getString());
    }

    public class_3222 addPlayer(String name, int permissionLevel, class_2338 pos) {
        class_3222 player = new class_3222(this, overworld, name);
        player.setPermissionLevel(permissionLevel);
        player.setBlockPos(pos);
        overworld.players.add(player);
        return player;
    }

    /** Runs a task on the server thread at the start of the next tick. */
    public void execute(Runnable task) {
        // The task is always queued here, even from the server thread; vanilla's execute runs it
        // at once when already on that thread.
        tasks.add(task);
    }

    public void tick() {
        ticks++;
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        ServerTickEvents.START_SERVER_TICK.invoker().onStartTick(this);
        overworld.tick();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        if (!running) return;
        running = false;
        LOGGER.info("Stopping server");
        // Only SERVER_STOPPED fires here; on a real Fabric server SERVER_STOPPING fires first.
        ServerLifecycleEvents.SERVER_STOPPED.invoker().onServerStopped(this);
    }
}
