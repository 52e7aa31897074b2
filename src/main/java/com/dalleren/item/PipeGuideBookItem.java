/*
 * Defines a handbook item that clients see and read as a vanilla written book holding eleven fixed
 * pages about pipes. The page texts are assembled once in buildPages, wrapped into a single
 * book-content value by buildBookContent and cached in BOOK_CONTENT when the class loads. Whenever
 * a stack is sent to a client, modifyBasePolymerItemStack puts a display name and that shared
 * content on the outgoing copy. Using the item on the server sends the player a packet that opens
 * the book in the hand holding it. The cover page links to the other pages by their position in
 * the page list.
 */
package com.dalleren.item;

import eu.pb4.polymer.core.api.item.PolymerItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3895;
import net.minecraft.class_9262;
import net.minecraft.class_9302;
import net.minecraft.class_9334;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * Extends the game's item class and implements Polymer's PolymerItem, so the server keeps this
 * item type while clients are sent the vanilla item and model chosen by the overrides below; the
 * class holds no per-stack state, only the static page content.
 */
public class PipeGuideBookItem extends class_1792 implements PolymerItem {

    /**
     * Passes the properties through unchanged, so stack size and other settings come from whoever
     * constructs the item.
     */
    public PipeGuideBookItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, PacketContext context) {
        // Every client is shown this one vanilla item for every stack and context; the
        // book-content component added in modifyBasePolymerItemStack and the open-book packet sent
        // on use both depend on the client treating the stack as a readable book.
        return class_1802.field_8360;
    }

    /**
     * Returns the same identifier for every stack and context, so all copies share one model.
     */
    @Override
    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        // The path must match the model resource named pipe_guide in the dalleren namespace.
        return class_2960.method_60655("dalleren", "pipe_guide");
    }

    /**
     * Works only on out, the copy sent to the client, and leaves stack untouched, so the
     * server-side stack never carries the name or page data; because it runs for each outgoing
     * copy, the cached content is attached every time the item is sent.
     */
    @Override
    public void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {
        // Sets the item-name component to fixed literal text styled with two formatting codes,
        // applied together by method_27695.
        out.method_57379(class_9334.field_50239, class_2561.method_43470("Polymer Pipes Handbook")
                .method_27695(class_124.field_1077, class_124.field_1067));
        // Attaches the shared BOOK_CONTENT instance rather than rebuilding it, so no page text is
        // assembled per packet.
        out.method_57379(class_9334.field_49606, bookContent());
    }

    /**
     * Handles using the item in hand: the open-book packet is sent only on the logical server and
     * only for a server player; a client-side call or any other player type falls through to the
     * second result without sending anything.
     */
    @Override
    public class_1269 method_7836(class_1937 level, class_1657 player, class_1268 hand) {
        if (!level.method_8608() && player instanceof class_3222 serverPlayer) {
            // The packet carries the hand the item was used from, which tells the client which
            // held stack's book to display; that stack's pages are the ones
            // modifyBasePolymerItemStack attached when it was sent.
            serverPlayer.field_13987.method_14364(new class_3895(hand));
            // Returns a different result after sending than the one used on the paths that send
            // nothing.
            return class_1269.field_52422;
        }
        return class_1269.field_5812;
    }

    /**
     * Built eagerly once when the class loads; buildBookContent reads no other static field of
     * this class, so initialisation order does not matter here, and every later bookContent call
     * returns this same object.
     */
    private static final class_9302 BOOK_CONTENT = buildBookContent();

    /**
     * Public accessor for the cached instance; callers get the shared object, not a fresh copy, so
     * it must not be modified in place.
     */
    public static class_9302 bookContent() {
        return BOOK_CONTENT;
    }

    /**
     * Turns the page list into the book-content value: the title and each page text are wrapped by
     * method_57137 into the filterable pair form the component expects, then combined with the
     * author string, a generation of 0 and a resolved flag of true.
     */
    private static class_9302 buildBookContent() {
        List<class_2561> pages = buildPages();
        List<class_9262<class_2561>> filterablePages = new ArrayList<>();
        // Order is preserved, so the text at index i from buildPages becomes book page i+1, which
        // the cover page's numbers rely on.
        for (class_2561 page : pages) {
            filterablePages.add(class_9262.method_57137(page));
        }
        // Title and author are fixed; the title goes through the same wrapping as the pages, while
        // the author is passed as a plain string.
        return new class_9302(
                class_9262.method_57137("Polymer Pipes Handbook"),
                "Polymer Pipes", 0, filterablePages, true
        );
    }

    /**
     * Builds eleven pages in display order, each an empty text root with styled pieces appended
     * through method_10852. The cover lists the other ten through BookBuilder.tocEntry calls whose
     * numbers 2 to 11 equal each page's position: Getting Started is added second, so its entry
     * passes 2, and Cross-Mod Compat is eleventh, so its entry passes 11. Inserting, removing or
     * reordering a page means renumbering every later entry on the cover.
     */
    private static List<class_2561> buildPages() {
        // Pages are appended in reading order with the cover at index 0, so book page n is index
        // n-1.
        List<class_2561> pages = new ArrayList<>();

        // ── Page 1: Cover / Table of Contents ──
        pages.add(class_2561.method_43473()
            .method_10852(BookBuilder.heading("Polymer Pipes Handbook"))
            .method_10852(BookBuilder.tocEntry("Getting Started", 2, "Craft pipes and wrench"))
            .method_10852(BookBuilder.tocEntry("Per-Face Modes", 3, "Normal, Input, Output, Disabled"))
            .method_10852(BookBuilder.tocEntry("Tier System", 4, "Base \u2192 Diamond upgrades"))
            .method_10852(BookBuilder.tocEntry("Item Filters", 5, "Whitelist and blacklist"))
            .method_10852(BookBuilder.tocEntry("Priority System", 6, "Route items by priority"))
            .method_10852(BookBuilder.tocEntry("Transport Mechanics", 7, "BFS routing, anti-sloshing"))
            .method_10852(BookBuilder.tocEntry("Pipe Wrench", 8, "AR hologram, config GUI"))
            .method_10852(BookBuilder.tocEntry("Visual Effects", 9, "Item animations"))
            .method_10852(BookBuilder.tocEntry("Recipes", 10, "Pipe and wrench crafting"))
            .method_10852(BookBuilder.tocEntry("Cross-Mod Compat", 11, "Fabric Transfer API"))
        );

        // ── Page 2: Getting Started ──
        pages.add(class_2561.method_43473()
            .method_10852(BookBuilder.heading("Getting Started"))
            .method_10852(class_2561.method_43470("1. ").method_27692(class_124.field_1065))
            .method_10852(BookBuilder.hoverDetail("Craft Polymer Pipes", class_124.field_1074,
                class_2561.method_43470("Iron Nuggets (corners) +\nGlass Panes (edges)\n= 8 Pipes")))
            .method_10852(class_2561.method_43470("\n\n").method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("2. ").method_27692(class_124.field_1065))
            .method_10852(BookBuilder.hoverDetail("Craft a Pipe Wrench", class_124.field_1074,
                class_2561.method_43470("Iron Ingots + Sticks\n= 1 Wrench")))
            .method_10852(class_2561.method_43470("\n\n").method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("3. ").method_27692(class_124.field_1065))
            .method_10852(class_2561.method_43470("Place pipes between inventories\n\n")
                .method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("4. ").method_27692(class_124.field_1065))
            .method_10852(class_2561.method_43470("Set at least one face to ").method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("Input").method_27692(class_124.field_1060))
            .method_10852(class_2561.method_43470(" and one to ").method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("Output").method_27692(class_124.field_1065))
            .method_10852(class_2561.method_43470("\n\n").method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("Pipes auto-connect to adjacent\npipes and inventories!")
                .method_27695(class_124.field_1080, class_124.field_1056))
            .method_10852(BookBuilder.backLink())
        );

        // ── Page 3: Per-Face Modes ──
        pages.add(class_2561.method_43473()
            .method_10852(BookBuilder.heading("Per-Face Modes"))
            .method_10852(class_2561.method_43470("Each of 6 faces is independent:\n\n")
                .method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("\u25CF Normal (White)", class_124.field_1068,
                class_2561.method_43470("Pass-through mode.\nItems can be delivered here\nbut not actively pulled.")))
            .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("\u25B6 Input (Green)", class_124.field_1060,
                class_2561.method_43470("Actively extracts items from\nadjacent inventory.\nPrimary item source.")))
            .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("\u25C0 Output (Gold)", class_124.field_1065,
                class_2561.method_43470("Delivers items to adjacent\ninventory.\nPrimary item destination.")))
            .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("\u2715 Disabled (Red)", class_124.field_1061,
                class_2561.method_43470("Completely blocks item flow\nthrough this face.\nAlso blocks pipe-to-pipe traversal.")))
            .method_10852(class_2561.method_43470("\n\n").method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("Cycle: Normal \u2192 Input \u2192 Output\n\u2192 Disabled \u2192 Normal")
                .method_27695(class_124.field_1062, class_124.field_1056))
            .method_10852(BookBuilder.backLink())
        );

        // ── Page 4: Tier System ──
        pages.add(class_2561.method_43473()
            .method_10852(BookBuilder.heading("Tier System"))
            .method_10852(class_2561.method_43470("Upgrade in-place via config GUI:\n\n")
                .method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("Base (White)", class_124.field_1068,
                class_2561.method_43470("8 ticks, 8 items/cycle\n9 filter slots\nNo upgrade needed")))
            .method_10852(class_2561.method_43470(" \u2014 8 items/8t\n").method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("Iron (Gray)", class_124.field_1080,
                class_2561.method_43470("4 ticks, 16 items/cycle\n18 filter slots\nUpgrade: 1\u00D7 Iron Ingot")))
            .method_10852(class_2561.method_43470(" \u2014 16 items/4t\n").method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("Gold (Orange)", class_124.field_1065,
                class_2561.method_43470("2 ticks, 32 items/cycle\n18 filter slots\nUpgrade: 1\u00D7 Gold Ingot")))
            .method_10852(class_2561.method_43470(" \u2014 32 items/2t\n").method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("Diamond (Cyan)", class_124.field_1075,
                class_2561.method_43470("1 tick, 64 items/cycle\n27 filter slots\nUpgrade: 1\u00D7 Diamond")))
            .method_10852(class_2561.method_43470(" \u2014 64 items/1t\n\n").method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("Breaking refunds all upgrade mats!")
                .method_27695(class_124.field_1062, class_124.field_1056))
            .method_10852(BookBuilder.backLink())
        );

        // ── Page 5: Filters ──
        pages.add(class_2561.method_43473()
            .method_10852(BookBuilder.heading("Item Filters"))
            .method_10852(class_2561.method_43470("Per-face item filtering:\n\n")
                .method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("Blacklist (default)", class_124.field_1061,
                class_2561.method_43470("Listed items are BLOCKED.\nAll other items pass freely.\nEmpty filter = all items pass.")))
            .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("Whitelist", class_124.field_1060,
                class_2561.method_43470("ONLY listed items pass.\nAll other items blocked.\nEmpty whitelist = nothing passes!")))
            .method_10852(class_2561.method_43470("\n\n").method_27692(class_124.field_1074))
            .method_10852(BookBuilder.bulletHover("Ghost slot system",
                class_2561.method_43470("Click with item to set filter.\nThe item is NOT consumed.\nJust sets the filter type.")))
            .method_10852(BookBuilder.bullet("Filter checked on Input AND Output"))
            .method_10852(class_2561.method_43470("\nSlots by tier: 9 / 18 / 18 / 27")
                .method_27692(class_124.field_1080))
            .method_10852(BookBuilder.backLink())
        );

        // ── Page 6: Priority System ──
        pages.add(class_2561.method_43473()
            .method_10852(BookBuilder.heading("Priority System"))
            .method_10852(class_2561.method_43470("Each face has priority 0\u20139.\n\n")
                .method_27692(class_124.field_1074))
            .method_10852(BookBuilder.bulletHover("Higher = first",
                class_2561.method_43470("Priority 9 outputs receive items\nbefore priority 0 outputs.")))
            .method_10852(BookBuilder.bulletHover("Ties broken by distance",
                class_2561.method_43470("Shortest BFS path wins when\ntwo outputs have same priority.")))
            .method_10852(class_2561.method_43470("\nSet via Advanced Config GUI\n(Sneak + right-click with wrench).\n\n")
                .method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("Example: Set furnace output to\npriority 9, overflow chest to 0.\nFurnace fills first!")
                .method_27695(class_124.field_1080, class_124.field_1056))
            .method_10852(BookBuilder.backLink())
        );

        // ── Page 7: Transport ──
        pages.add(class_2561.method_43473()
            .method_10852(BookBuilder.heading("Transport Mechanics"))
            .method_10852(BookBuilder.hoverDetail("BFS Routing", class_124.field_1074,
                class_2561.method_43470("Breadth-first search finds all\nconnected pipes in the network.\nMax distance: 64 pipe hops.")))
            .method_10852(class_2561.method_43470("\n\n").method_27692(class_124.field_1074))
            .method_10852(BookBuilder.bulletHover("Disabled faces block traversal",
                class_2561.method_43470("Both sides of a pipe-to-pipe\nconnection must allow traversal.")))
            .method_10852(BookBuilder.bulletHover("Furnace protection",
                class_2561.method_43470("Only extracts from the DOWN face\nof furnaces (output slot).")))
            .method_10852(BookBuilder.bulletHover("Anti-sloshing",
                class_2561.method_43470("40-tick delivery cooldown prevents\nitems bouncing back and forth\nbetween two pipes.")))
            .method_10852(BookBuilder.bulletHover("No double-extraction",
                class_2561.method_43470("Per-cycle tracking prevents the\nsame inventory being extracted twice.")))
            .method_10852(BookBuilder.backLink())
        );

        // ── Page 8: Wrench ──
        pages.add(class_2561.method_43473()
            .method_10852(BookBuilder.heading("Pipe Wrench"))
            .method_10852(BookBuilder.hoverDetail("Right-click pipe:", class_124.field_1065,
                class_2561.method_43470("Spawns holographic AR interface.\nFloats 1 block above pipe.\nShows tier, mode, controls.\nAuto-despawns after 8 seconds.")))
            .method_10852(class_2561.method_43470(" AR hologram\n\n").method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("Sneak + right-click:", class_124.field_1065,
                class_2561.method_43470("Opens Advanced Config GUI.\n6 rows \u2014 one per face.\nMode toggle, filter, priority,\ntier upgrade, connected block info.")))
            .method_10852(class_2561.method_43470(" config GUI\n\n").method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("Hologram style:\n").method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("\u2699 PIPE CONFIG [Tier]\n").method_27692(class_124.field_1075))
            .method_10852(class_2561.method_43470("\u25C1 \u25CF NORMAL \u25B7\n").method_27692(class_124.field_1068))
            .method_10852(class_2561.method_43470("R-Click Mode  Sneak Advanced")
                .method_27695(class_124.field_1080, class_124.field_1056))
            .method_10852(BookBuilder.backLink())
        );

        // ── Page 9: Visual Effects ──
        pages.add(class_2561.method_43473()
            .method_10852(BookBuilder.heading("Visual Effects"))
            .method_10852(class_2561.method_43470("Item Transport Animation:\n\n")
                .method_27692(class_124.field_1074))
            .method_10852(BookBuilder.bulletHover("Items glide through pipes",
                class_2561.method_43470("Virtual ItemDisplayElement entities.\nAnimate over 10 ticks.\nMax 200 concurrent animations.")))
            .method_10852(class_2561.method_43470("\nInteraction Effects:\n\n")
                .method_27692(class_124.field_1074))
            .method_10852(BookBuilder.bulletHover("Mode click",
                class_2561.method_43470("Amethyst sound +\nelectric spark particles")))
            .method_10852(BookBuilder.bulletHover("Mode change",
                class_2561.method_43470("Colored dust particles\nin the mode's color")))
            .method_10852(class_2561.method_43470("\nAll textures are generated at\nruntime \u2014 no static files!")
                .method_27695(class_124.field_1080, class_124.field_1056))
            .method_10852(BookBuilder.backLink())
        );

        // ── Page 10: Recipes ──
        pages.add(class_2561.method_43473()
            .method_10852(BookBuilder.heading("Recipes"))
            .method_10852(BookBuilder.hoverDetail("Polymer Pipe \u00D78", class_124.field_1065,
                class_2561.method_43470("Iron Nuggets (corners) +\nGlass Panes (edges)\nShaped")))
            .method_10852(class_2561.method_43470("\n").method_27692(class_124.field_1074))
            .method_10852(BookBuilder.hoverDetail("Pipe Wrench", class_124.field_1065,
                class_2561.method_43470("Iron Ingots + Sticks\nShaped")))
            .method_10852(class_2561.method_43470("\n\n").method_27692(class_124.field_1074))
            .method_10852(class_2561.method_43470("Tier upgrades (in config GUI):\n\n")
                .method_27692(class_124.field_1074))
            .method_10852(BookBuilder.bullet("Iron: 1\u00D7 Iron Ingot"))
            .method_10852(BookBuilder.bullet("Gold: 1\u00D7 Gold Ingot"))
            .method_10852(BookBuilder.bullet("Diamond: 1\u00D7 Diamond"))
            .method_10852(class_2561.method_43470("\nHover recipes for ingredients!")
                .method_27695(class_124.field_1063, class_124.field_1056))
            .method_10852(BookBuilder.backLink())
        );

        // ── Page 11: Cross-Mod Compat ──
        pages.add(class_2561.method_43473()
            .method_10852(BookBuilder.heading("Cross-Mod Compat"))
            .method_10852(class_2561.method_43470("Pipes connect to any block with\nFabric Transfer API ItemStorage.\n\n")
                .method_27692(class_124.field_1074))
            .method_10852(BookBuilder.bullet("Digital Chests"))
            .method_10852(BookBuilder.bullet("Iron/Gold/Diamond Chests"))
            .method_10852(BookBuilder.bullet("Vanilla hoppers & furnaces"))
            .method_10852(BookBuilder.bullet("Any Transfer API mod"))
            .method_10852(class_2561.method_43470("\nPipes + Digital Chests =\nultimate automation!")
                .method_27695(class_124.field_1062, class_124.field_1056))
            .method_10852(BookBuilder.backLink())
        );

        // Every figure in the page texts, such as tick counts, slot counts, the 64-hop limit and
        // the 40-tick cooldown, is a literal string; nothing in this class reads them from the
        // pipe code, so they must be edited by hand whenever that behaviour changes.
        return pages;
    }
}
