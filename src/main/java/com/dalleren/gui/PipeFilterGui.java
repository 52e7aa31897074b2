/*
 * Lets a player edit the item filter on one side of a pipe. Each redraw reads that side's filter
 * and the pipe's tier afresh, then fills slots 0-26 from the filter's item list, up to the tier's
 * slot count. The filler rows and control bar in slots 27-53 are drawn in the same pass.
 * onAnyClick handles clicks on slots 0-26 directly, and the control slots work through element
 * callbacks. Each change to the filter is followed by pipe.method_5431 and a redraw. The title is
 * drawn only by updateTitle, so any change shown in the title needs its own call to it.
 */
package com.dalleren.gui;

import com.dalleren.block.PipeBlockEntity;
import com.dalleren.block.PipeFilter;
import com.dalleren.block.PipeTier;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.elements.GuiElementInterface;
import eu.pb4.sgui.api.gui.SimpleGui;

import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

/**
 * Ghost-item filter configuration GUI for one side of a pipe.
 *
 * Layout (6 rows):
 *   Slots 0-26:  ghost filter slots (locked beyond the tier's filter slot count)
 *   Slots 27-44: filler
 *   Slots 45-53: control bar
 *     45: Mode toggle (Whitelist/Blacklist)
 *     46: Info display (item count, mode, tier)
 *     47: Clear filter button
 *     48-52: filler
 *     53: Back button (return to config)
 *
 * Clicking a filled filter slot removes its item.
 * Clicking an empty filter slot with an item on the cursor adds that item.
 */
public class PipeFilterGui extends SimpleGui {

    /**
     * Three rows of nine slots; also the exclusive upper bound that onAnyClick uses to route
     * ghost-slot clicks.
     */
    private static final int TOTAL_GHOST_SLOTS = 27;
    /**
     * Start (inclusive) of the filler band; despite the name it is the fourth row, since rows
     * count from zero here.
     */
    private static final int ROW_3_START = 27;
    /**
     * End (exclusive) of the filler band and the first control-bar slot, so the two loops in
     * refreshDisplay meet without a gap.
     */
    private static final int ROW_5_START = 45;

    /**
     * The filter is never cached: every method asks this pipe for the filter of direction, so
     * edits made elsewhere show up on the next redraw.
     */
    private final PipeBlockEntity pipe;
    private final class_2350 direction;
    /**
     * Kept only for the back button, which hands control back to this GUI.
     */
    private final PipeConfigGui parentGui;

    public PipeFilterGui(class_3222 player, PipeBlockEntity pipe, class_2350 direction,
                          PipeConfigGui parentGui) {
        // Slot indices up to 53 are set below, so the screen type chosen here must offer at least
        // 54 slots.
        super(class_3917.field_17327, player, false);
        this.pipe = pipe;
        this.direction = direction;
        this.parentGui = parentGui;
        // Title first; refreshDisplay returns before drawing if the pipe is already gone.
        updateTitle();
        refreshDisplay();
    }

    /**
     * Static entry point. The GUI is always built, which draws it, but open() is called only when
     * refreshDisplay's closing check does not hold.
     */
    public static void open(class_3222 player, PipeBlockEntity pipe, class_2350 direction,
                             PipeConfigGui parentGui) {
        PipeFilterGui gui = new PipeFilterGui(player, pipe, direction, parentGui);
        // A GUI for a pipe that is already gone was never drawn, so it is not opened.
        if (!pipe.method_11015() && pipe.method_10997() != null) {
            gui.open();
        }
    }

    private void updateTitle() {
        PipeFilter filter = pipe.getFilter(direction);

        String dirDisplay = direction.method_10151();
        // Capitalises only the first character, e.g. "down" becomes "Down"; the rest of the string
        // keeps its case.
        String dirName = dirDisplay.substring(0, 1).toUpperCase() + dirDisplay.substring(1);
        int dirColor = getDirectionColor(direction);
        boolean whitelist = filter.isWhitelist();

        // Build title with separate text segments
        setTitle(class_2561.method_43473()
                .method_10852(class_2561.method_43470("\u2699 ").method_27694(s -> s.method_36139(0xFFAA00)))
                .method_10852(class_2561.method_43470("Filter: ").method_27694(s -> s.method_36139(0x55FFFF)))
                .method_10852(class_2561.method_43470(dirName)
                        .method_27694(s -> s.method_36139(dirColor).method_10982(true)))
                .method_10852(class_2561.method_43470(" [").method_27694(s -> s.method_36139(0x555555)))
                .method_10852(class_2561.method_43470(whitelist ? "Whitelist" : "Blacklist")
                        .method_27694(s -> s.method_36139(whitelist ? 0x55FF55 : 0xFF5555)))
                .method_10852(class_2561.method_43470("]").method_27694(s -> s.method_36139(0x555555))));
    }

    /**
     * RGB colour for the direction segment of the title. The switch expression lists six constants
     * and has no default, so it must stay exhaustive over class_2350.
     */
    private static int getDirectionColor(class_2350 dir) {
        return switch (dir) {
            case field_11033 -> 0x8B4513;
            case field_11036 -> 0x87CEEB;
            case field_11043 -> 0x5555FF;
            case field_11035 -> 0xFF5555;
            case field_11034 -> 0xFFFF55;
            case field_11039 -> 0x55FF55;
        };
    }

    /**
     * Returning false stops ghost-slot clicks here. Returning true lets the callbacks on slots 45,
     * 47 and 53 run, and lets filler and other indices pass with no effect.
     */
    @Override
    public boolean onAnyClick(int index, ClickType type, class_1713 action) {
        // Filter ghost slots: indices 0-26
        if (index >= 0 && index < TOTAL_GHOST_SLOTS) {
            handleGhostSlotClick(index);
            return false;
        }

        // Let control slots handle themselves via their callbacks
        return true;
    }

    /**
     * Ghost slot index maps one-to-one onto the filter list. With a tier of 9 slots and 3 items:
     * slot 1 removes the second item, slot 5 tries to add the cursor item, and slot 12 is ignored
     * as locked.
     */
    private void handleGhostSlotClick(int slot) {
        PipeFilter filter = pipe.getFilter(direction);
        int maxSlots = pipe.getTier().getFilterSlots();

        if (slot >= maxSlots) return; // Locked slot

        int filterIndex = slot;

        // Any slot at or past the list size counts as empty, so a click on slot 5 with 3 items
        // appends at the end of the list rather than at index 5.
        if (filterIndex < filter.size()) {
            // Slot has an item - remove it
            filter.removeItem(filterIndex);
            // Called after every filter change in this class; a new way of editing the filter
            // should do the same.
            pipe.method_5431();
            refreshDisplay();
        } else {
            // Empty slot - check if player has item on cursor
            // The cursor stack is only read. Its item type goes into the filter and nothing is
            // taken from the player.
            class_1799 cursorStack = player.field_7512.method_34255();
            if (!cursorStack.method_7960()) {
                // The tier limit is passed into addItem. Only a true result marks the pipe and
                // redraws; on false the screen stays as it was.
                if (filter.addItem(cursorStack.method_7909(), maxSlots)) {
                    pipe.method_5431();
                    refreshDisplay();
                }
            }
        }
    }

    public void refreshDisplay() {
        // This check is shared with open(). When it holds, the GUI closes instead of drawing, so
        // any click that triggers a redraw also shuts the screen once the pipe is gone.
        if (pipe.method_11015() || pipe.method_10997() == null) {
            this.close();
            return;
        }

        PipeFilter filter = pipe.getFilter(direction);
        // Read again on each redraw so a tier change takes effect here. Slots between the filter's
        // size and this limit render as empty, and those at or past it render as locked.
        int maxSlots = pipe.getTier().getFilterSlots();

        // Rows 1-3: Ghost slots (setSlot indices 0-26)
        for (int i = 0; i < TOTAL_GHOST_SLOTS; i++) {
            if (i < maxSlots) {
                if (i < filter.size()) {
                    setSlot(i, filledGhostSlot(filter.getItems().get(i), i));
                } else {
                    setSlot(i, emptyGhostSlot());
                }
            } else {
                setSlot(i, lockedSlot());
            }
        }

        // Rows 4-5: Fill with background items
        for (int i = ROW_3_START; i < ROW_5_START; i++) {
            setFiller(i);
        }

        // Control bar (setSlot indices 45-53)
        buildControlBar(filter, maxSlots);
    }

    /**
     * The name comes from a new stack of the item. It is copied before restyling so that text is
     * changed, not the stack's own name.
     */
    private GuiElementInterface filledGhostSlot(class_1792 item, int index) {
        return new GuiElementBuilder(item)
                .setName(class_2561.method_43473()
                        .method_10852(new class_1799(item).method_7964()
                                .method_27661().method_27694(s -> s.method_36139(0x55FF55).method_10982(true))))
                .addLoreLine(class_2561.method_43470("Click to remove from filter")
                        .method_27694(s -> s.method_36139(0xFF5555)))
                .hideDefaultTooltip()
                .glow()
                .build();
    }

    private GuiElementInterface emptyGhostSlot() {
        return new GuiElementBuilder(class_1802.field_8240)
                .setName(class_2561.method_43470("Empty Filter Slot")
                        .method_27694(s -> s.method_36139(0x555555)))
                .addLoreLine(class_2561.method_43470("Click with an item to add it")
                        .method_27694(s -> s.method_36139(0xAAAAAA)))
                .hideDefaultTooltip()
                .build();
    }

    private GuiElementInterface lockedSlot() {
        return new GuiElementBuilder(class_1802.field_8157)
                .setName(class_2561.method_43470("\uD83D\uDD12 Locked")
                        .method_27694(s -> s.method_36139(0x555555)))
                .addLoreLine(class_2561.method_43470("Upgrade pipe tier for more slots")
                        .method_27694(s -> s.method_36139(0x555555)))
                .hideDefaultTooltip()
                .build();
    }

    /**
     * The callbacks capture the filter instance fetched by this redraw. Because every redraw
     * rebuilds them, they act on the filter that was current when the bar was last drawn.
     */
    private void buildControlBar(PipeFilter filter, int maxSlots) {
        boolean wl = filter.isWhitelist();

        // setSlot(45): Mode toggle
        setSlot(45, new GuiElementBuilder(wl ? class_1802.field_8131 : class_1802.field_8264)
                .setName(class_2561.method_43473()
                        .method_10852(class_2561.method_43470("Mode: ").method_27694(s -> s.method_36139(0xAAAAAA)))
                        .method_10852(class_2561.method_43470(wl ? "Whitelist" : "Blacklist")
                                .method_27694(s -> s.method_36139(wl ? 0x55FF55 : 0xFF5555).method_10982(true))))
                .addLoreLine(wl
                        ? class_2561.method_43470("Only listed items will pass")
                                .method_27694(s -> s.method_36139(0xAAAAAA))
                        : class_2561.method_43470("Listed items will be blocked")
                                .method_27694(s -> s.method_36139(0xAAAAAA)))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470("Click to toggle")
                        .method_27694(s -> s.method_36139(0x555555)))
                .hideDefaultTooltip()
                .setCallback((idx, ct, ca, g) -> {
                    // Order matters: the mode is flipped first, then updateTitle redraws the
                    // title's Whitelist/Blacklist text, which refreshDisplay never touches, and
                    // then the slots are redrawn.
                    filter.toggleMode();
                    pipe.method_5431();
                    updateTitle();
                    refreshDisplay();
                })
                .build());

        // setSlot(46): Info display
        PipeTier tier = pipe.getTier();
        // Shows fill level as size over limit, e.g. "3/9". The tier's own slot count follows,
        // computed from the same tier object.
        setSlot(46, new GuiElementBuilder(class_1802.field_8674)
                .setName(class_2561.method_43470("\u26A1 Filter Info")
                        .method_27694(s -> s.method_36139(0x55FFFF).method_10982(true)))
                .addLoreLine(class_2561.method_43473()
                        .method_10852(class_2561.method_43470("Items: ").method_27694(s -> s.method_36139(0xAAAAAA)))
                        .method_10852(class_2561.method_43470(filter.size() + "/" + maxSlots)
                                .method_27694(s -> s.method_36139(0xFFFF55).method_10982(true))))
                .addLoreLine(class_2561.method_43473()
                        .method_10852(class_2561.method_43470("Mode: ").method_27694(s -> s.method_36139(0xAAAAAA)))
                        .method_10852(class_2561.method_43470(wl ? "Whitelist" : "Blacklist")
                                .method_27694(s -> s.method_36139(wl ? 0x55FF55 : 0xFF5555))))
                .addLoreLine(class_2561.method_43473()
                        .method_10852(class_2561.method_43470("Tier: ").method_27694(s -> s.method_36139(0xAAAAAA)))
                        .method_10852(tier.displayComponent())
                        .method_10852(class_2561.method_43470(" (" + tier.getFilterSlots() + " slots)")
                                .method_27694(s -> s.method_36139(0x555555))))
                .addLoreLine(class_2561.method_43473())
                .addLoreLine(class_2561.method_43470("Click items in slots above to set/clear")
                        .method_27694(s -> s.method_36139(0x555555)))
                .hideDefaultTooltip()
                .build());

        // setSlot(47): Clear filter
        boolean hasItems = !filter.isEmpty();
        // The icon, name style and lore all switch on hasItems, which is computed once per redraw.
        setSlot(47, new GuiElementBuilder(hasItems ? class_1802.field_8187 : class_1802.field_8550)
                .setName(class_2561.method_43470("Clear All")
                        .method_27694(s -> s.method_36139(hasItems ? 0xFF5555 : 0x555555).method_10982(hasItems)))
                .addLoreLine(hasItems
                        ? class_2561.method_43470("Click to remove all " + filter.size() + " filter items")
                                .method_27694(s -> s.method_36139(0xFFFF55))
                        : class_2561.method_43470("Filter is already empty")
                                .method_27694(s -> s.method_36139(0x555555)))
                .hideDefaultTooltip()
                .setCallback((idx, ct, ca, g) -> {
                    // Checked again at click time. A click on an already-empty filter then neither
                    // marks the pipe nor redraws.
                    if (!filter.isEmpty()) {
                        filter.clear();
                        pipe.method_5431();
                        refreshDisplay();
                    }
                })
                .build());

        // setSlot(48-52): filler
        for (int i = 48; i <= 52; i++) {
            // Filler between the clear button and the back button; these slots have no callback,
            // so onAnyClick's true result does nothing for them.
            setFiller(i);
        }

        // setSlot(53): Back button
        setSlot(53, new GuiElementBuilder(class_1802.field_8107)
                .setName(class_2561.method_43470("\u25C4 Back to Config")
                        .method_27694(s -> s.method_36139(0xFF5555).method_10982(true)))
                .addLoreLine(class_2561.method_43470("Return to pipe configuration")
                        .method_27694(s -> s.method_36139(0xAAAAAA)))
                .hideDefaultTooltip()
                .setCallback((idx, ct, ca, g) -> {
                    // This screen is closed before the parent is told to refresh and reopen.
                    this.close();
                    parentGui.refreshAndReopen();
                })
                .build());
    }

    /**
     * A blank-named pane with its tooltip hidden. Used for slots 27-44 and 48-52, it has no
     * callback, so clicks on it change nothing.
     */
    private void setFiller(int slot) {
        setSlot(slot, new GuiElementBuilder(class_1802.field_8871)
                .setName(class_2561.method_43473())
                .hideDefaultTooltip()
                .build());
    }
}
