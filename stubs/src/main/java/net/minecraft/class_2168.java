// Stand-in for Minecraft's ServerCommandSource: who runs a command (a player or the console), with
// its permission level and where its feedback goes.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3218 world;
    private final class_3222 player;
    private final int level;
    private final String name;

    public class_2168(MinecraftServer server, class_3218 world, class_3222 player, int level, String name) {
        this.server = server;
        this.world = world;
        this.player = player;
        this.level = level;
        this.name = name;
    }

    public class_3222 method_44023() {
        return player;
    }

    public boolean hasPermissionLevel(int required) {
        return level >= required;
    }

    public class_3218 getWorld() {
        return world;
    }

    public String getName() {
        return name;
    }

    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        // broadcastToOps is ignored here, whereas Minecraft can also pass the feedback on to other
        // operators and the log.
        send(feedback.get());
    }

    public void method_9213(class_2561 message) {
        send(class_2561.method_43473().method_10852(message).method_27692(class_124.field_1061));
    }

    private void send(class_2561 message) {
        if (player != null) player.method_7353(message, false);
        else server.sendConsoleMessage(message);
    }
}
