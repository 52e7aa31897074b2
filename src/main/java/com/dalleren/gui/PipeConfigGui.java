/*
 * Builds a server-side menu of six rows by nine slots that edits a single pipe block entity. Each
 * row maps to one face in FACE_ORDER, and a slot's index is row × 9 + column. refreshDisplay
 * rebuilds every slot from the pipe's current state, and each click callback first changes the
 * pipe (mode, priority or tier) and then calls refreshDisplay, so the screen is always redrawn as
 * a whole rather than patched slot by slot. The filter button hands this instance to
 * PipeFilterGui, and refreshAndReopen is the public way to redraw and show this screen again.
 */
package com.dalleren.gui;

import com.dalleren.block.ModPipeBlocks;
import com.dalleren.block.PipeBlock;
import com.dalleren.block.PipeBlockEntity;
import com.dalleren.block.PipeFilter;
import com.dalleren.block.PipeMode;
import com.dalleren.block.PipeTier;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElementBuilder;
import eu.pb4.sgui.api.elements.GuiElementInterface;
import eu.pb4.sgui.api.gui.SimpleGui;

import net.minecraft.class_1661;
import net.minecraft.class_1713;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

/**
 * Advanced configuration GUI for pipes.
 * 
 * Layout: one row per face.
 * - Column 0: Direction indicator
 * - Column 1: Connection status
 * - Column 3: Mode button (click to cycle)
 * - Column 4: Filter button
 * - Columns 5-7: Priority controls (-, value, +)
 * - Columns 2 and 8: Filler, except slots 8 and 17 (tier display and upgrade)
 */
public class PipeConfigGui extends SimpleGui {
    
    // Face shown on each row
    private static final class_2350[] FACE_ORDER = {
        class_2350.field_11033, class_2350.field_11036,
        class_2350.field_11043, class_2350.field_11035,
        class_2350.field_11034, class_2350.field_11039
    };
    
    /**
     * The one pipe this screen edits; every slot reads from it and every callback writes to it.
     */
    private final PipeBlockEntity pipe;
    
    public PipeConfigGui(class_3222 player, PipeBlockEntity pipe) {
        super(class_3917.field_17327, player, false);
        this.pipe = pipe;
        
        // Title
        this.setTitle(class_2561.method_43473()
            .method_10852(class_2561.method_43470("⚙ ").method_27694(s -> s.method_36139(0xFFAA00)))
            .method_10852(class_2561.method_43470("Advanced Pipe Config").method_27694(s -> s.method_36139(0x55FFFF))));
        
        // Slots are filled in the constructor, so the first view already reflects the pipe before
        // open is called.
        refreshDisplay();
    }
    
    /**
     * Open the config GUI for a player.
     */
    public static void open(class_3222 player, PipeBlockEntity pipe) {
        // A fresh screen is built on each call, so no state carries over between openings.
        new PipeConfigGui(player, pipe).open();
    }
    
    /**
     * Override to cancel all player inventory interactions.
     */
    @Override
    public boolean onAnyClick(int index, ClickType type, class_1713 action) {
        return true; // Cancel ALL clicks - GUI only
    }
    
    private void refreshDisplay() {
        // A removed block entity, or one with no world, cannot be edited, so the screen closes
        // instead of drawing stale data.
        if (pipe.method_11015() || pipe.method_10997() == null) {
            this.close();
            return;
        }
        
        class_3218 level = (class_3218) pipe.method_10997();
        class_2338 pipePos = pipe.method_11016();
        class_2680 pipeState = pipe.method_11010();
        
        // One pass per entry of FACE_ORDER; row i covers slots i*9 to i*9+8, so the third face (i
        // = 2) uses slots 18 to 26, with its mode button at 21.
        for (int i = 0; i < 6; i++) {
            class_2350 dir = FACE_ORDER[i];
            int baseRow = i * 9;
            // Connection is read against the current block state, which is fetched once above and
            // shared by all six rows.
            boolean isConnected = pipe.isConnected(pipeState, dir);
            
            // Column 0: Direction indicator (label)
            this.setSlot(baseRow, directionSlot(dir, isConnected));
            
            // Column 1: Connection status (what's there)
            // Show the connected block item or a barrier if not connected
            this.setSlot(baseRow + 1, connectionSlot(level, pipePos.method_10093(dir), isConnected));
            
            // Mode button in column 3, filter button in column 4
            this.setFiller(baseRow + 2);
            this.setSlot(baseRow + 3, modeSlot(dir));
            // The filter button depends on this face's mode, which is why a mode change must
            // redraw the whole screen.
            this.setSlot(baseRow + 4, filterButton(dir));
            
            // Priority controls - columns 5-7
            this.setSlot(baseRow + 5, priorityMinus(dir));
            this.setSlot(baseRow + 6, priorityValue(dir));
            this.setSlot(baseRow + 7, priorityPlus(dir));
            
            // Column 8 is filled on every row, including rows 0 and 1; their column 8 is then
            // overwritten by the tier slots set after the loop, so that order must be kept.
            this.setFiller(baseRow + 8);
        }
        
        // Pipe tier display at top right (slot 8)
        this.setSlot(8, tierDisplaySlot());
        
        // Tier upgrade button (or max tier notice)
        this.setSlot(17, tierUpgradeSlot());
    }
    
    private GuiElementInterface directionSlot(class_2350 dir, boolean connected) {
        // The switch covers all six direction values, so no default branch is needed.
        class_1792 pane = switch (dir) {
            case field_11033 -> class_1802.field_8501;
            case field_11036 -> class_1802.field_8196;
            case field_11043 -> class_1802.field_8747;
            case field_11035 -> class_1802.field_8879;
            case field_11034 -> class_1802.field_8703;
            case field_11039 -> class_1802.field_8656;
        };
        // Only the first letter is upper-cased; for example, "east" becomes "East".
        String name = dir.method_10151().substring(0, 1).toUpperCase() + dir.method_10151().substring(1);
        int color = connected ? 0x55FF55 : 0xAAAAAA;
        
        return new GuiElementBuilder(pane)
            .setName(class_2561.method_43470(name)
                .method_27694(s -> s.method_36139(color).method_10982(connected)))
            .addLoreLine(connected 
                ? class_2561.method_43470("✔ Connected").method_27694(s -> s.method_36139(0x55FF55))
                : class_2561.method_43470("✘ Not connected").method_27694(s -> s.method_36139(0x555555)))
            .hideDefaultTooltip()
            .build();
    }
    
    /**
     * Shows what block/container is connected on this face.
     * Displays the actual connected block, or a barrier if unconnected.
     */
    private GuiElementInterface connectionSlot(class_3218 level, class_2338 neighborPos, boolean connected) {
        // Unconnected faces skip the world lookup entirely.
        if (!connected) {
            // Not connected - show label
            return new GuiElementBuilder(class_1802.field_8077)
                .setName(class_2561.method_43470("Not Connected").method_27694(s -> s.method_36139(0x555555)))
                .hideDefaultTooltip()
                .build();
        }
        
        // Connected - show what's there
        class_2680 neighborState = level.method_8320(neighborPos);
        // Only the neighbor's block type is used; its block entity and contents are never read, so
        // the lore line below is fixed text.
        class_2248 block = neighborState.method_26204();
        
        // Check if it's another pipe
        if (block instanceof PipeBlock) {
            // Pipe neighbors are drawn with the mod's own pipe item rather than the block's item.
            return new GuiElementBuilder(ModPipeBlocks.PIPE_ITEM)
                .setName(class_2561.method_43470("Pipe").method_27694(s -> s.method_36139(0x55FFFF)))
                .hideDefaultTooltip()
                .build();
        }
        
        // Get the block's item representation
        class_1792 blockItem = block.method_8389();
        if (blockItem == class_1802.field_8162) {
            // Fallback for blocks without items
            blockItem = class_1802.field_8106; // Generic container representation
        }
        
        // Named after the neighbor block itself; the "Inventory" lore line is shown for every
        // non-pipe neighbor, whether or not it holds items.
        return new GuiElementBuilder(blockItem)
            .setName(block.method_9518().method_27661().method_27694(s -> s.method_36139(0x55FF55)))
            .addLoreLine(class_2561.method_43470("Inventory").method_27694(s -> s.method_36139(0xAAAAAA)))
            .hideDefaultTooltip()
            .build();
    }
    
    private GuiElementInterface modeSlot(class_2350 dir) {
        PipeMode mode = pipe.getMode(dir);
        // This switch and the lore switch below cover all four modes, so a new PipeMode value
        // needs a case in both.
        class_1792 modeItem = switch (mode) {
            case NORMAL -> class_1802.field_8341;
            case INPUT -> class_1802.field_8839;
            case OUTPUT -> class_1802.field_8771;
            case DISABLED -> class_1802.field_8197;
        };
        
        // Description of what the mode does
        class_2561 lore = switch (mode) {
            case NORMAL -> class_2561.method_43470("Items pass through and can be delivered").method_27694(s -> s.method_36139(0xAAAAAA));
            case INPUT -> class_2561.method_43470("Extracts items from adjacent inventory").method_27694(s -> s.method_36139(0xAAAAAA));
            case OUTPUT -> class_2561.method_43470("Delivers items to adjacent inventory").method_27694(s -> s.method_36139(0xAAAAAA));
            case DISABLED -> class_2561.method_43470("Blocks all item flow").method_27694(s -> s.method_36139(0xAAAAAA));
        };
        
        return new GuiElementBuilder(modeItem)
            .setName(class_2561.method_43470(mode.getSymbol() + " " + mode.getDisplayName())
                .method_27692(mode.getColor()))
            .addLoreLine(lore)
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(class_2561.method_43470("Click to cycle mode").method_27694(s -> s.method_36139(0x555555)))
            .hideDefaultTooltip()
            .setCallback((idx, type, action, gui) -> {
                // cycleMode picks the next mode; the whole screen is then rebuilt because the
                // filter button in the same row changes with the mode.
                pipe.cycleMode(dir);
                refreshDisplay();
            })
            .build();
    }
    
    private GuiElementInterface priorityMinus(class_2350 dir) {
        int priority = pipe.getPriority(dir);
        // These buttons keep priority within 0 to 9: minus stops at 0 and plus stops at 9.
        boolean canDecrease = priority > 0;
        
        // At the limit the button takes the filler item so it looks disabled, but its callback
        // still exists and just does nothing.
        return new GuiElementBuilder(canDecrease ? class_1802.field_8879 : class_1802.field_8871)
            .setName(class_2561.method_43470("− Priority")
                .method_27694(s -> s.method_36139(canDecrease ? 0xFF5555 : 0x555555)))
            .hideDefaultTooltip()
            .setCallback((idx, type, action, gui) -> {
                // Re-reads the live priority instead of the value captured when the slot was
                // built; a click at 0 changes nothing and skips the redraw.
                if (pipe.getPriority(dir) > 0) {
                    pipe.setPriority(dir, pipe.getPriority(dir) - 1);
                    refreshDisplay();
                }
            })
            .build();
    }
    
    private GuiElementInterface priorityValue(class_2350 dir) {
        int priority = pipe.getPriority(dir);
        
        // Priority 0 gets a different item, and the stack count mirrors the value, clamped to at
        // least 1 because a zero-count stack would be empty; for example, priority 0 shows one
        // item and priority 5 shows five.
        return new GuiElementBuilder(priority > 0 ? class_1802.field_8397 : class_1802.field_8054)
            .setCount(Math.max(1, priority))
            .setName(class_2561.method_43473()
                .method_10852(class_2561.method_43470("Priority: ").method_27694(s -> s.method_36139(0xAAAAAA)))
                .method_10852(class_2561.method_43470(String.valueOf(priority)).method_27694(s -> s.method_36139(0xFFFF55).method_10982(true))))
            .addLoreLine(class_2561.method_43470("Higher priority destinations").method_27694(s -> s.method_36139(0x555555)))
            .addLoreLine(class_2561.method_43470("receive items first").method_27694(s -> s.method_36139(0x555555)))
            .hideDefaultTooltip()
            .build();
    }
    
    private GuiElementInterface priorityPlus(class_2350 dir) {
        int priority = pipe.getPriority(dir);
        // The upper bound of 9 matches the check in the callback below.
        boolean canIncrease = priority < 9;
        
        return new GuiElementBuilder(canIncrease ? class_1802.field_8581 : class_1802.field_8871)
            .setName(class_2561.method_43470("+ Priority")
                .method_27694(s -> s.method_36139(canIncrease ? 0x55FF55 : 0x555555)))
            .hideDefaultTooltip()
            .setCallback((idx, type, action, gui) -> {
                // Same pattern as the minus button: check the live value, step by one, then
                // redraw.
                if (pipe.getPriority(dir) < 9) {
                    pipe.setPriority(dir, pipe.getPriority(dir) + 1);
                    refreshDisplay();
                }
            })
            .build();
    }
    
    /**
     * Filler slots have an empty name and no callback, so clicking them has no effect.
     */
    private void setFiller(int slot) {
        this.setSlot(slot, new GuiElementBuilder(class_1802.field_8871)
            .setName(class_2561.method_43473())
            .hideDefaultTooltip()
            .build());
    }
    
    /**
     * Filter configuration button. Shows current filter status and opens PipeFilterGui.
     */
    private GuiElementInterface filterButton(class_2350 dir) {
        PipeFilter filter = pipe.getFilter(dir);
        PipeMode mode = pipe.getMode(dir);
        // Filters apply only to faces in INPUT or OUTPUT mode; any other mode gets an inert slot
        // with no callback.
        boolean active = (mode == PipeMode.INPUT || mode == PipeMode.OUTPUT);

        if (!active) {
            return new GuiElementBuilder(class_1802.field_8871)
                .setName(class_2561.method_43470("Filter (N/A)").method_27694(s -> s.method_36139(0x555555)))
                .addLoreLine(class_2561.method_43470("Set mode to Input or Output")
                    .method_27694(s -> s.method_36139(0x555555)))
                .addLoreLine(class_2561.method_43470("to configure a filter")
                    .method_27694(s -> s.method_36139(0x555555)))
                .hideDefaultTooltip()
                .build();
        }

        // Shows used entries against available slots, with the limit taken from the pipe's tier;
        // for example, 3 entries on a tier with 9 filter slots reads "3/9".
        int count = filter.size();
        int max = pipe.getTier().getFilterSlots();
        boolean hasFilter = count > 0;

        // Whitelist or blacklist only changes the label text and its color here.
        String modeTxt = filter.isWhitelist() ? "Whitelist" : "Blacklist";
        int modeColor = filter.isWhitelist() ? 0x55FF55 : 0xFF5555;

        GuiElementBuilder builder = new GuiElementBuilder(class_1802.field_8239)
            .setName(class_2561.method_43473()
                .method_10852(class_2561.method_43470("⚡ Filter")
                    .method_27694(s -> s.method_36139(0xFFFF55).method_10982(true))))
            .addLoreLine(class_2561.method_43473()
                .method_10852(class_2561.method_43470("Mode: ").method_27694(s -> s.method_36139(0xAAAAAA)))
                .method_10852(class_2561.method_43470(modeTxt).method_27694(s -> s.method_36139(modeColor))))
            .addLoreLine(class_2561.method_43473()
                .method_10852(class_2561.method_43470("Items: ").method_27694(s -> s.method_36139(0xAAAAAA)))
                .method_10852(class_2561.method_43470(count + "/" + max)
                    .method_27694(s -> s.method_36139(hasFilter ? 0xFFFF55 : 0x555555))))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(class_2561.method_43470("Click to configure").method_27694(s -> s.method_36139(0x555555)))
            .hideDefaultTooltip()
            .setCallback((idx, type, action, gui) -> {
                // Passes this instance along with the pipe and the face to the filter screen.
                PipeFilterGui.open(this.player, pipe, dir, this);
            });

        // The glow marks faces whose filter already holds at least one entry.
        if (hasFilter) builder.glow();
        return builder.build();
    }

    /**
     * Refreshes the display and opens this GUI again.
     */
    public void refreshAndReopen() {
        // Rebuilds first, so the reopened screen reflects any changes made to the pipe while it
        // was not shown.
        refreshDisplay();
        this.open();
    }
    
    /**
     * Shows the current pipe tier.
     */
    private GuiElementInterface tierDisplaySlot() {
        PipeTier tier = pipe.getTier();
        
        // Get tier-specific item for visual
        class_1792 displayItem = switch (tier) {
            // Each tier has its own display item, so a new PipeTier value needs a case here too.
            case BASE -> class_1802.field_8280;
            case IRON -> class_1802.field_8773;
            case GOLD -> class_1802.field_8494;
            case DIAMOND -> class_1802.field_8603;
        };
        
        // Speed and capacity come from the tier's base values, not the effective values that
        // PolydexCompat shows in the hover line.
        return new GuiElementBuilder(displayItem)
            .setName(class_2561.method_43473()
                .method_10852(class_2561.method_43470("Tier: ").method_27694(s -> s.method_36139(0xAAAAAA)))
                .method_10852(tier.displayComponent()))
            .addLoreLine(class_2561.method_43473()
                .method_10852(class_2561.method_43470("Speed: ").method_27694(s -> s.method_36139(0x555555)))
                .method_10852(class_2561.method_43470(tier.getMaxTransfer() + " items every " + tier.getTransferInterval() + " ticks")
                    .method_27694(s -> s.method_36139(0xFFFF55))))
            .addLoreLine(class_2561.method_43473()
                .method_10852(class_2561.method_43470("Capacity: ").method_27694(s -> s.method_36139(0x555555)))
                .method_10852(class_2561.method_43470(tier.getMaxTransfer() + " items/transfer")
                    .method_27694(s -> s.method_36139(0xFFFF55))))
            .hideDefaultTooltip()
            .build();
    }
    
    /**
     * Shows the upgrade button for the next tier.
     */
    private GuiElementInterface tierUpgradeSlot() {
        PipeTier current = pipe.getTier();
        // nextTier returns null at the highest tier, which this slot shows as a notice with no
        // callback.
        PipeTier next = current.nextTier();
        
        if (next == null) {
            // At max tier
            return new GuiElementBuilder(class_1802.field_8077)
                .setName(class_2561.method_43470("Max Tier").method_27694(s -> s.method_36139(0x555555)))
                .addLoreLine(class_2561.method_43470("This pipe is fully upgraded").method_27694(s -> s.method_36139(0x555555)))
                .hideDefaultTooltip()
                .build();
        }
        
        class_1792 material = next.getUpgradeMaterial();
        // The cost label uses the display name of a one-item stack of the upgrade material.
        String materialName = new class_1799(material).method_7964().getString();
        
        return new GuiElementBuilder(material)
            .setName(class_2561.method_43473()
                .method_10852(class_2561.method_43470("⬆ Upgrade to ").method_27694(s -> s.method_36139(0xFFFF55)))
                .method_10852(next.displayComponent()))
            .addLoreLine(class_2561.method_43473()
                .method_10852(class_2561.method_43470("Cost: ").method_27694(s -> s.method_36139(0x555555)))
                .method_10852(class_2561.method_43470("1x " + materialName)
                    .method_27694(s -> s.method_36139(0xFFFFFF))))
            .addLoreLine(class_2561.method_43473())
            .addLoreLine(class_2561.method_43470("Click to upgrade!").method_27694(s -> s.method_36139(0x55FF55)))
            .hideDefaultTooltip()
            .setCallback((idx, type, action, gui) -> {
                // The callback ignores the click type and slot, so any click on this slot attempts
                // an upgrade.
                handleUpgrade();
            })
            .build();
    }
    
    /**
     * Handles the tier upgrade - consumes material and upgrades pipe.
     */
    private void handleUpgrade() {
        // Reads the tier again at click time, so a button built before an earlier upgrade cannot
        // skip a tier.
        PipeTier next = pipe.getTier().nextTier();
        if (next == null) return;
        
        class_1792 material = next.getUpgradeMaterial();
        // A tier with no upgrade material cannot be reached through this screen.
        if (material == null) return;
        
        // Check if player has the material
        class_1661 inv = this.player.method_31548();
        
        // Scans the player's inventory in index order and uses the first non-empty stack of the
        // material; only one item is taken in total.
        for (int i = 0; i < inv.method_5439(); i++) {
            class_1799 stack = inv.method_5438(i);
            if (stack.method_31574(material) && !stack.method_7960()) {
                // Consume one
                stack.method_7934(1);
                if (stack.method_7960()) {
                    // Once the decrement empties the stack, the slot is explicitly reset to the
                    // empty stack.
                    inv.method_5447(i, class_1799.field_8037);
                }
                
                // Upgrade the pipe
                pipe.setTier(next);
                
                // Refresh the display
                refreshDisplay();
                // Returns after the first match, so exactly one item and one tier step are spent;
                // if no slot matches, neither the inventory nor the pipe changes.
                return;
            }
        }
        
        // Player lacks the material - nothing happens
    }
}
