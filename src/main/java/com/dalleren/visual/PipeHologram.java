/*
 * Keeps a three-line floating text panel for one pipe, built from text display elements grouped in
 * one ElementHolder. Construct it with the current tick, then call attach to bind the holder to
 * the level near the pipe's position. After that, call update (or forceUpdate) to refresh the text
 * from the pipe's mode and tier. Callers use touch and shouldDespawn to find when the panel is
 * idle, then call destroy to remove it.
 */
package com.dalleren.visual;

import com.dalleren.block.PipeBlockEntity;
import com.dalleren.block.PipeMode;
import com.dalleren.block.PipeTier;

import eu.pb4.polymer.virtualentity.api.ElementHolder;
import eu.pb4.polymer.virtualentity.api.attachment.ChunkAttachment;
import eu.pb4.polymer.virtualentity.api.attachment.HolderAttachment;
import eu.pb4.polymer.virtualentity.api.elements.TextDisplayElement;

import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_5250;
import net.minecraft.class_8104;
import net.minecraft.class_8113;

import org.joml.Vector3f;

public class PipeHologram {

    /**
     * Idle period in ticks before shouldDespawn reports true.
     */
    private static final int TIMEOUT_TICKS = 160;

    private final ElementHolder holder;
    private final TextDisplayElement titleLine;
    private final TextDisplayElement modeLine;
    private final TextDisplayElement controlLine;
    private HolderAttachment attachment;
    private long lastInteractionTick;

    /**
     * These cache the last rendered values and start as null, so the first update sees a change
     * unless the pipe itself reports null.
     */
    private PipeMode lastMode = null;
    private PipeTier lastTier = null;

    public PipeHologram(long currentTick) {
        this.lastInteractionTick = currentTick;
        this.holder = new ElementHolder();

        // The translation offsets stack the lines top to bottom: title at 0.50, mode at 0.30, then
        // a smaller control hint at 0.12.
        this.titleLine   = createLine(0.55f, new Vector3f(0, 0.50f, 0));
        this.modeLine    = createLine(0.65f, new Vector3f(0, 0.30f, 0));
        this.controlLine = createLine(0.40f, new Vector3f(0, 0.12f, 0));

        holder.addElement(titleLine);
        holder.addElement(modeLine);
        holder.addElement(controlLine);
    }

    private static TextDisplayElement createLine(float scale, Vector3f offset) {
        TextDisplayElement el = new TextDisplayElement();
        el.setBillboardMode(class_8113.class_8114.field_42409);
        el.setBackground(0x00000000);
        el.setBrightness(class_8104.field_42264);
        el.setScale(new Vector3f(scale, scale, scale));
        el.setTranslation(offset);
        return el;
    }

    public void attach(class_3218 level, PipeBlockEntity pipe) {
        // The holder is not visible until this runs, and the attachment it stores is what destroy
        // and isAlive check.
        this.attachment = ChunkAttachment.ofTicking(
                holder,
                level,
                pipe.method_11016().method_10084()
        );
    }

    public void update(PipeBlockEntity pipe) {
        PipeMode newMode = pipe.getGlobalMode();
        PipeTier newTier = pipe.getTier();

        // Enums are compared by reference. A change in only one value rebuilds only that line. For
        // example, a mode change with the same tier leaves the title untouched.
        boolean modeChanged = newMode != lastMode;
        boolean tierChanged = newTier != lastTier;

        if (!modeChanged && !tierChanged) return;

        lastMode = newMode;
        lastTier = newTier;

        if (tierChanged) {
            titleLine.setText(buildTitle(newTier));
            // Only elements whose text was just replaced are ticked here.
            titleLine.tick();
        }

        if (modeChanged) {
            modeLine.setText(buildModeLine(newMode));
            modeLine.tick();
        }

        // The control hint never changes, so it is only set while still empty
        if (controlLine.getText() == null || controlLine.getText().getString().isEmpty()) {
            controlLine.setText(buildControlLine());
            controlLine.tick();
        }
    }

    public void forceUpdate(PipeBlockEntity pipe) {
        // Clearing both caches makes update treat mode and tier as changed, so both lines are
        // rebuilt even if nothing differs.
        lastMode = null;
        lastTier = null;
        update(pipe);
    }

    private static class_2561 buildTitle(PipeTier tier) {

        class_5250 line = class_2561.method_43473()
                .method_10852(class_2561.method_43470("⚙ ")
                        .method_27694(s -> s.method_36139(0xFFAA00)))
                .method_10852(class_2561.method_43470("PIPE CONFIG")
                        .method_27694(s -> s.method_36139(0x55FFFF).method_10982(true)));

        line.method_10852(class_2561.method_43470("  [").method_27694(s -> s.method_36139(0x444444)))
            .method_10852(tier.displayComponent())
            .method_10852(class_2561.method_43470("]").method_27694(s -> s.method_36139(0x444444)));

        return line;
    }

    private static class_2561 buildModeLine(PipeMode mode) {
        // The chosen color is used for both the symbol and the upper-cased name, both in bold. For
        // example, INPUT gives 0x55FF55 for both.
        int color = switch (mode) {
            case NORMAL -> 0xFFFFFF;
            case INPUT -> 0x55FF55;
            case OUTPUT -> 0xFFAA00;
            case DISABLED -> 0xFF5555;
        };

        String modeName = mode.getDisplayName().toUpperCase();
        String symbol = mode.getSymbol();

        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("◁ ").method_27694(s -> s.method_36139(0x666666)))
                .method_10852(class_2561.method_43470(symbol + " ").method_27694(s -> s.method_36139(color).method_10982(true)))
                .method_10852(class_2561.method_43470(modeName).method_27694(s -> s.method_36139(color).method_10982(true)))
                .method_10852(class_2561.method_43470(" ▷").method_27694(s -> s.method_36139(0x666666)));
    }

    private static class_2561 buildControlLine() {
        return class_2561.method_43473()
                .method_10852(class_2561.method_43470("R-Click").method_27694(s -> s.method_36139(0x55FF55)))
                .method_10852(class_2561.method_43470(" Mode   ").method_27694(s -> s.method_36139(0x666666)))
                .method_10852(class_2561.method_43470("Sneak").method_27694(s -> s.method_36139(0xAA00FF)))
                .method_10852(class_2561.method_43470(" Advanced").method_27694(s -> s.method_36139(0x666666)));
    }

    public void touch(long currentTick) {
        this.lastInteractionTick = currentTick;
    }

    public boolean shouldDespawn(long currentTick) {
        // For example, if touched at tick 1000, this is false at 1159 and true from 1160 onward.
        return (currentTick - lastInteractionTick) >= TIMEOUT_TICKS;
    }

    public void destroy() {
        // The null check makes repeat calls harmless, and clearing the field lets isAlive report
        // false afterward.
        if (attachment != null) {
            attachment.destroy();
            attachment = null;
        }
    }

    public boolean isAlive() {
        // This is false both before attach and after destroy.
        return attachment != null;
    }
}
