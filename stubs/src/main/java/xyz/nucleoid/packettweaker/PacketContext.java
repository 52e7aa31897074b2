// Stand-in for packet tweaker's PacketContext: the player a packet is being written for, if any.
package xyz.nucleoid.packettweaker;

import net.minecraft.class_3222;

public final class PacketContext {
    private final class_3222 player;

    private PacketContext(class_3222 player) {
        this.player = player;
    }

    public static PacketContext create() {
        return new PacketContext(null);
    }

    public static PacketContext create(class_3222 player) {
        return new PacketContext(player);
    }

    public class_3222 getPlayer() {
        return player;
    }
}
