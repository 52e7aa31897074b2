package com.dalleren.transport;

import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.api.attachment.ChunkAttachment;
import eu.pb4.polymer.virtualentity.api.elements.ItemDisplayElement;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_3218;

import org.joml.Vector3f;

/**
 * Client-cosmetic item animation.
 * Uses a temporary ElementHolder with an ItemDisplayElement attached to the
 * source chunk. The server sends the element to nearby clients, then interpolates
 * its translation over game ticks to animate travel from source to destination.
 */
public final class PipeItemAnimator {

    private PipeItemAnimator() {}

    private static final List<ActiveAnimation> ACTIVE = new ArrayList<>();
    private static final int MAX_ANIMATIONS = 200;

    // Spawns a visual item moving from source to dest over travelTicks game ticks.
    public static void spawnAnimation(class_3218 level, class_2338 source, class_2338 dest,
                                      class_1799 stack, int travelTicks) {
        // When 200 animations are live, new ones are skipped. The transfer itself already
        // happened, so only the visual is lost.
        if (ACTIVE.size() >= MAX_ANIMATIONS) return;

        // Each animation gets its own holder, so destroying one never affects another.
        ElementHolder holder = new ElementHolder();
        ItemDisplayElement display = new ItemDisplayElement();
        display.setItem(stack.method_46651(1));
        display.setScale(new Vector3f(0.35f, 0.35f, 0.35f));
        // Interpolate: start at source position, slide to dest
        display.setInterpolationDuration(travelTicks);
        // Equal to the interpolation duration so position and translation changes both blend
        // across the whole trip.
        display.setTeleportDuration(travelTicks);
        holder.addElement(display);

        // Attach to source chunk so the packet reaches nearby clients
        ChunkAttachment.of(holder, level, source);
        // Offset toward the destination, relative to the attachment position
        display.setTranslation(new Vector3f(
                dest.method_10263() - source.method_10263(),
                dest.method_10264() - source.method_10264(),
                dest.method_10260() - source.method_10260()));
        // Send the updated display state to watching clients
        display.tick();

        // Lifetime outlasts the travel by 5 ticks so the display reaches its end before removal.
        // For example, travel 10 gives 15 ticks.
        ACTIVE.add(new ActiveAnimation(holder, travelTicks + 5)); // +5 tick buffer
    }

    // Decrements counters and retires finished animations.
    public static void tick() {
        if (ACTIVE.isEmpty()) return;
        Iterator<ActiveAnimation> it = ACTIVE.iterator();
        while (it.hasNext()) {
            ActiveAnimation anim = it.next();
            anim.remainingTicks--;
            if (anim.remainingTicks <= 0) {
                // Destroy before removal; after removal the holder is no longer reachable to clean
                // up.
                anim.holder.destroy();
                it.remove();
            }
        }
    }

    /**
     * Destroys every holder regardless of remaining ticks, then empties the list.
     */
    public static void clearAll() {
        for (ActiveAnimation anim : ACTIVE) {
            anim.holder.destroy();
        }
        ACTIVE.clear();
    }

    public static int activeCount() {
        return ACTIVE.size();
    }

    private static class ActiveAnimation {
        final ElementHolder holder;
        int remainingTicks;

        ActiveAnimation(ElementHolder holder, int ticks) {
            this.holder = holder;
            this.remainingTicks = ticks;
        }
    }
}
