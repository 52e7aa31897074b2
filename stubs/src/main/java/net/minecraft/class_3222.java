// Stand-in for Minecraft's ServerPlayerEntity: a player on the server, with its network handler,
// interaction manager and operator level.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1657 {
    public final class_3244 field_13987 = new class_3244();
    public final class_3225 interactionManager = new class_3225(this);
    private final MinecraftServer server;
    private final String name;
    private int permissionLevel;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(world);
        this.server = server;
        this.name = name;
    }

    public class_3218 method_51469() {
        return (class_3218) world;
    }

    public String getName() {
        return name;
    }

    /**
     * Minecraft takes the level from the operator list; here it is whatever was set, 0 by default.
     */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    public class_2168 getCommandSource() {
        return new class_2168(server, method_51469(), this, permissionLevel, name);
    }
}
