// Stand-in for Minecraft's ServerWorld: the one world of the stand-in server, with its players,
// particles, explosions and the virtual-entity holders attached to it.
package net.minecraft;

import eu.pb4.polymer.virtualentity.api.attachment.HolderAttachment;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    /** Polymer's holders attached to this world's chunks, as Polymer keeps them per chunk. */
    public final List<HolderAttachment> holderAttachments = new ArrayList<>();
    public final List<class_3222> players = new ArrayList<>();

    public class_3218(MinecraftServer server) {
        super(server);
    }

    public record SpawnedParticles(class_2394 particle, double x, double y, double z, int count,
                                   double dx, double dy, double dz, double speed) {}

    public <T extends class_2394> int method_65096(T particle, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        effects.add(new SpawnedParticles(particle, x, y, z, count, dx, dy, dz, speed));
        return players.size();
    }

    /** An explosion at a position: the block there is blown up (or, for TRIGGER_BLOCK, only triggered), its drops spawned where they fall. */
    public void explode(class_2338 pos, class_1927.class_4179 destructionType) {
        class_2680 state = method_8320(pos);
        class_1927 explosion = new class_1927(this, pos.method_10263() + 0.5, pos.method_10264() + 0.5,
                pos.method_10260() + 0.5, 4.0f, destructionType);
        state.method_26204().method_55124(state, this, pos, explosion, (stack, at) -> class_2248.method_9577(this, at, stack));
    }

    @Override
    public void tick() {
        super.tick();
        for (HolderAttachment attachment : new ArrayList<>(holderAttachments)) {
            if (attachment.shouldTick()) attachment.tick();
        }
    }
}
