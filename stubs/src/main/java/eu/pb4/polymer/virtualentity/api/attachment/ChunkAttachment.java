// Stand-in for Polymer's ChunkAttachment: shows a holder at a block position of a world until it
// is destroyed; a ticking one ticks its holder every server tick.
package eu.pb4.polymer.virtualentity.api.attachment;

import eu.pb4.polymer.virtualentity.api.ElementHolder;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

public final class ChunkAttachment implements HolderAttachment {
    private final ElementHolder holder;
    private final class_3218 world;
    private final class_2338 pos;
    private final boolean ticking;

    private ChunkAttachment(ElementHolder holder, class_3218 world, class_2338 pos, boolean ticking) {
        this.holder = holder;
        this.world = world;
        this.pos = pos;
        this.ticking = ticking;
        holder.setAttachment(this);
        // The attachment is only listed on the world and sends clients nothing, unlike Polymer,
        // which shows the holder to the players watching this chunk.
        world.holderAttachments.add(this);
    }

    public static HolderAttachment of(ElementHolder holder, class_3218 world, class_2338 pos) {
        return new ChunkAttachment(holder, world, pos, false);
    }

    public static HolderAttachment ofTicking(ElementHolder holder, class_3218 world, class_2338 pos) {
        return new ChunkAttachment(holder, world, pos, true);
    }

    @Override
    public ElementHolder holder() {
        return holder;
    }

    public class_2338 getPos() {
        return pos;
    }

    @Override
    public void destroy() {
        if (world.holderAttachments.remove(this) && holder.getAttachment() == this) holder.destroy();
    }

    @Override
    public boolean shouldTick() {
        return ticking;
    }

    @Override
    public void tick() {
        holder.tick();
    }
}
