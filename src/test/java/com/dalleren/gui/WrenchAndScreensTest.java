/*
 * Drives the pipe wrench and the two configuration screens through the same calls a player's
 * actions make, against one server shared by every test. Each test calls setup with its own x, so
 * its pipe, barrels and player (named p plus x) stay apart from those of other tests. The helpers
 * then act on the current p, pos and pipe. The hologram is read from chunk attachments, screens
 * through the player's open handler, and sounds and particles from the world's effect log. Effect
 * assertions therefore count from a log size taken before the action.
 */
package com.dalleren.gui;

import static org.junit.jupiter.api.Assertions.*;

import com.dalleren.block.ModPipeBlocks;
import com.dalleren.block.PipeBlockEntity;
import com.dalleren.block.PipeMode;
import com.dalleren.block.PipeTier;

import eu.pb4.polymer.virtualentity.api.attachment.ChunkAttachment;
import eu.pb4.polymer.virtualentity.api.elements.TextDisplayElement;
import eu.pb4.sgui.api.gui.SimpleGui;
import eu.pb4.sgui.virtual.VirtualScreenHandler;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.*;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

/** The wrench, its hologram and the two screens, driven as a player drives them. */
class WrenchAndScreensTest {
    /**
     * Static, so one server serves the whole class and world changes from earlier tests remain.
     */
    static final MinecraftServer SERVER = Main.startServer();
    static final class_3218 W = SERVER.method_30002();
    static final class_1792 WRENCH = ModPipeBlocks.WRENCH_ITEM, GOLD = class_1802.field_8695,
            IRON = class_1802.field_8620, DIAMOND = class_1802.field_8477;
    /**
     * These three fields are set by setup, which each test must call before using any helper.
     */
    class_3222 p;
    class_2338 pos;
    PipeBlockEntity pipe;

    /** Two barrels, west and east; the player places a pipe between them. */
    void setup(int x) {
        // The pipe is put in place by a real item use against the first barrel's face toward pos,
        // so placement runs as it does in play. The block entity is fetched afterwards.
        pos = new class_2338(x, 64, 0);
        W.method_8501(pos.method_10067(), class_2246.field_16328.method_9564());
        W.method_8501(pos.method_10078(), class_2246.field_16328.method_9564());
        p = SERVER.addPlayer("p" + x, 0, pos.method_10069(0, 0, 2));
        use(ModPipeBlocks.PIPE_ITEM, false, pos.method_10067(), class_2350.field_11034);
        pipe = (PipeBlockEntity) W.method_8321(pos);
    }

    /**
     * Puts exactly one of item in the main hand and sets sneaking before interacting, so every
     * call starts from a known hand and stance.
     */
    class_1269 use(class_1792 item, boolean sneak, class_2338 at, class_2350 side) {
        p.setStackInHand(class_1268.field_5808, new class_1799(item, 1));
        p.setSneaking(sneak);
        return p.interactionManager.interactBlock(class_1268.field_5808, new class_3965(at, side));
    }

    /**
     * Every wrench use targets the pipe at pos on its field_11036 face.
     */
    class_1269 wrench(boolean sneak) {
        return use(WRENCH, sneak, pos, class_2350.field_11036);
    }

    /**
     * Collects the text of every element in chunk attachments anchored at pos.method_10084(). An
     * empty list means no hologram is shown, and the cast fails if a non-text element is found
     * there.
     */
    List<String> holo() {
        return W.holderAttachments.stream()
                .filter(a -> a instanceof ChunkAttachment c && c.getPos().equals(pos.method_10084()))
                .flatMap(a -> a.holder().getElements().stream())
                .map(e -> ((TextDisplayElement) e).getText().getString()).toList();
    }

    /**
     * Valid only while an sgui screen is open for p; otherwise the cast fails.
     */
    SimpleGui gui() {
        return ((VirtualScreenHandler) p.field_7512).getGui();
    }

    String title() {
        return gui().getTitle().getString();
    }

    class_1799 slot(int i) {
        return gui().getSlot(i).getItemStack();
    }

    String name(int i) {
        return slot(i).method_7964().getString();
    }

    /**
     * Returns entry line of the slot's LORE component.
     */
    String lore(int slot, int line) {
        return slot(slot).get(class_9334.LORE).get(line).getString();
    }

    /**
     * Each slot receives, in order, a click with button 0 and action field_7790.
     */
    void click(int... slots) {
        for (int i : slots) p.field_7512.method_7593(i, 0, class_1713.field_7790, p);
    }

    /**
     * The cursor gets three of item, so a test can tell whether a click took one away.
     */
    void cursor(class_1792 item) {
        p.field_7512.setCursorStack(new class_1799(item, 3));
    }

    void assertAllFaces(PipeMode mode) {
        for (class_2350 d : class_2350.values()) assertEquals(mode, pipe.getMode(d), d.method_10151());
    }

    @Test
    void wrenchShowsHologramThenCyclesEveryFaceUntilIdleTimeout() {
        setup(0);
        int e = W.effects.size();
        // The first non-sneak use only shows the hologram; all faces stay NORMAL. It plays sound
        // field_26982 first and spawns four field_29644 particles.
        assertTrue(wrench(false).isAccepted());
        assertEquals(List.of("⚙ PIPE CONFIG  [Base]", "◁ ● NORMAL ▷", "R-Click Mode   Sneak Advanced"), holo());
        List<Object> fx = W.effects.subList(e, W.effects.size());
        assertTrue(fx.get(0) instanceof class_1937.PlayedSound s && s.sound() == class_3417.field_26982);
        assertEquals(4, fx.stream().filter(f -> f instanceof class_3218.SpawnedParticles s
                && s.particle() == class_2398.field_29644).count());
        assertAllFaces(PipeMode.NORMAL);

        // Once the hologram is shown, each further use moves all faces together: INPUT, OUTPUT,
        // DISABLED, then back to NORMAL.
        PipeMode[] modes = {PipeMode.INPUT, PipeMode.OUTPUT, PipeMode.DISABLED, PipeMode.NORMAL};
        String[] lines = {"◁ ▶ INPUT ▷", "◁ ◀ OUTPUT ▷", "◁ ✕ DISABLED ▷", "◁ ● NORMAL ▷"};
        // Each step ends with a sound and then one particle built from that mode's colour and 0.8,
        // which is why the last two effects are read.
        int[] colours = {0x55FF55, 0xFFAA00, 0xFF5555, 0xFFFFFF};
        for (int i = 0; i < 4; i++) {
            wrench(false);
            assertAllFaces(modes[i]);
            assertEquals(lines[i], holo().get(1));
            int n = W.effects.size();
            assertTrue(W.effects.get(n - 2) instanceof class_1937.PlayedSound);
            assertEquals(new class_2390(colours[i], 0.8f), ((class_3218.SpawnedParticles) W.effects.get(n - 1)).particle());
        }

        // This use cycles the faces to INPUT and restarts the idle clock. The hologram lasts 159
        // more ticks and is gone on the 160th. The use after the timeout only shows it again, so
        // the faces stay INPUT.
        wrench(false);
        for (int t = 0; t < 159; t++) SERVER.tick();
        assertEquals(3, holo().size(), "still shown 159 ticks after the last click");
        SERVER.tick();
        assertEquals(List.of(), holo());
        wrench(false);
        assertEquals("◁ ▶ INPUT ▷", holo().get(1));
        assertAllFaces(PipeMode.INPUT);
    }

    @Test
    void anotherItemInHandIsPassedOnToThatItem() {
        setup(10);
        // With the pipe item in hand, the use places a pipe at pos.method_10084(). It neither
        // shows a hologram nor changes a mode.
        use(ModPipeBlocks.PIPE_ITEM, false, pos, class_2350.field_11036);
        assertSame(ModPipeBlocks.PIPE, W.method_8320(pos.method_10084()).method_26204());
        assertEquals(List.of(), holo());
        assertAllFaces(PipeMode.NORMAL);
    }

    @Test
    void sneakWrenchOpensAdvancedConfigForThatPipe() {
        setup(20);
        // A second pipe placed against pos makes one face's neighbour read Pipe in the config
        // screen.
        use(ModPipeBlocks.PIPE_ITEM, false, pos, class_2350.field_11043);
        wrench(false);
        // The sneak use opens the advanced screen and removes the hologram that the previous use
        // showed.
        assertTrue(wrench(true).isAccepted());
        assertEquals(List.of(), holo());
        assertEquals("⚙ Advanced Pipe Config", title());
        // There is one row of nine slots per face. Slot r*9 names the face, +1 is its neighbour,
        // +3 the mode, +4 the filter, +5 and +7 lower and raise the priority, and +6 shows it.
        // Slots 8 and 17 hold the tier and the upgrade button.
        assertEquals(List.of("Down", "Up", "North", "South", "East", "West"),
                IntStream.range(0, 6).mapToObj(r -> name(r * 9)).toList());
        assertEquals(0x55FF55, slot(36).method_7964().getStyle().color());
        assertEquals(0xAAAAAA, slot(0).method_7964().getStyle().color());
        assertEquals(List.of("Not Connected", "Pipe", "Barrel", "Barrel"),
                List.of(name(1), name(19), name(37), name(46)));

        click(39);
        assertEquals(PipeMode.INPUT, pipe.getMode(class_2350.field_11034));
        assertEquals("▶ Input", name(39));
        assertEquals("⚡ Filter", name(40));
        assertEquals("Filter (N/A)", name(4));
        click(43);
        assertEquals("Priority: 1", name(42));
        click(41);
        assertEquals("Priority: 0", name(42));

        assertEquals("Tier: Base", name(8));
        assertEquals("Speed: 8 items every 8 ticks", lore(8, 0));
        assertEquals("⬆ Upgrade to Iron", name(17));
        p.method_31548().method_5447(1, new class_1799(IRON, 2));
        // The Iron upgrade takes one of the two iron ingots, leaving 1.
        click(17);
        assertEquals("Tier: Iron", name(8));
        assertEquals("⬆ Upgrade to Gold", name(17));
        assertEquals(1, p.method_31548().method_5438(1).method_7947());

        // Back with the wrench: the first click only shows, the next follows the north face.
        wrench(false);
        assertEquals(PipeMode.INPUT, pipe.getMode(class_2350.field_11034));
        wrench(false);
        assertAllFaces(PipeMode.INPUT);
    }

    @Test
    void priorityStaysWithinZeroToNine() {
        setup(30);
        wrench(true);
        click(5);
        assertEquals("Priority: 0", name(6));
        // Twelve raise-clicks from 0 stop at 9, the top of the range. One lower-click then gives
        // 8.
        for (int i = 0; i < 12; i++) click(7);
        assertEquals("Priority: 9", name(6));
        assertEquals(9, pipe.getPriority(class_2350.field_11033));
        click(5);
        assertEquals("Priority: 8", name(6));
    }

    @Test
    void upgradeNeedsTheNextTiersMaterialAndStopsAtDiamond() {
        setup(40);
        class_1661 inv = p.method_31548();
        inv.method_5447(1, new class_1799(DIAMOND, 5));
        inv.method_5447(2, new class_1799(GOLD, 1));
        wrench(true);
        // Diamonds and gold are present, but iron, the next tier's material, is not. So nothing is
        // upgraded and nothing is taken.
        click(17);
        assertEquals("Tier: Base", name(8));
        assertEquals(5, inv.method_5438(1).method_7947());
        assertEquals(1, inv.method_5438(2).method_7947());

        inv.method_5447(3, new class_1799(IRON, 1));
        // With one iron added, three clicks go Iron, Gold, then Diamond, each taking one of that
        // tier's material (diamonds go 5 to 4). At Max Tier a further click takes nothing, so the
        // count stays 4.
        click(17, 17, 17);
        assertEquals(PipeTier.DIAMOND, pipe.getTier());
        assertTrue(inv.method_5438(2).method_7960() && inv.method_5438(3).method_7960());
        assertEquals("Max Tier", name(17));
        click(17);
        assertEquals(4, inv.method_5438(1).method_7947());
    }

    @Test
    void filterButtonOpensOnlyForInputAndOutputFaces() {
        setup(50);
        wrench(true);
        // Four clicks cycle the face in row 4 through its modes. Its filter button is live only
        // while the mode is INPUT or OUTPUT. After the loop the mode is NORMAL again, so clicking
        // the filter leaves the advanced screen open.
        String[] names = {"Filter (N/A)", "⚡ Filter", "⚡ Filter", "Filter (N/A)"};
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], name(40));
            click(39);
        }
        click(40);
        assertEquals("⚙ Advanced Pipe Config", title());
    }

    @Test
    void filterScreenEditsTheFaceFilterAndWhitelistRulesTransport() {
        setup(60);
        wrench(true);
        // 48 sets the West row to INPUT, two clicks on 39 set East to OUTPUT, and 40 opens East's
        // filter.
        click(48, 39, 39, 40);
        assertEquals("⚙ Filter: East [Blacklist]", title());
        // A BASE pipe unlocks filter slots 0 to 8. Slot 9 onward shows as locked.
        assertEquals("Empty Filter Slot", name(8));
        assertEquals("🔒 Locked", name(9));
        assertEquals("🔒 Locked", name(26));

        cursor(GOLD);
        // Clicking an empty slot with a cursor stack records a glinting copy without taking any;
        // the cursor still holds 3. Clicking the slot again clears it.
        click(0);
        assertEquals("Gold Ingot", name(0));
        assertEquals(Boolean.TRUE, slot(0).get(class_9334.ENCHANTMENT_GLINT_OVERRIDE));
        assertEquals(3, p.field_7512.method_34255().method_7947());
        click(0);
        assertEquals("Empty Filter Slot", name(0));
        // 0 records gold again and 45 switches to whitelist. After 47 the count in slot 46 reads
        // 0/9. Then 0 records gold and 53 returns to the advanced screen, which reports 1/9.
        click(0, 45);
        assertEquals("⚙ Filter: East [Whitelist]", title());
        click(47);
        assertEquals("Items: 0/9", lore(46, 0));
        click(0, 53);
        assertEquals("⚙ Advanced Pipe Config", title());
        assertEquals("Mode: Whitelist", lore(40, 0));
        assertEquals("Items: 1/9", lore(40, 1));

        class_1263 west = (class_1263) W.method_8321(pos.method_10067());
        class_1263 east = (class_1263) W.method_8321(pos.method_10078());
        west.method_5447(0, new class_1799(IRON, 4));
        west.method_5447(1, new class_1799(GOLD, 4));
        // With East's whitelist holding only gold, 40 ticks of transport move all four gold into
        // the east barrel and leave the four iron in the west barrel.
        for (int t = 0; t < 40; t++) SERVER.tick();
        assertEquals(4, west.method_5438(0).method_7947());
        assertTrue(west.method_5438(1).method_7960());
        assertTrue(east.method_5438(0).method_31574(GOLD) && east.method_5438(0).method_7947() == 4);
        assertTrue(east.method_5438(1).method_7960());
    }

    @Test
    void filterTakesNoDuplicateAndNeverPassesTheTiersSlots() {
        setup(70);
        p.method_31548().method_5447(1, new class_1799(IRON, 1));
        wrench(true);
        click(39, 40);
        class_1792[] items = {GOLD, IRON, DIAMOND, class_1802.field_8687, class_1802.field_8713,
                class_1802.field_8725, class_1802.field_8759, class_1802.field_8155, class_1802.field_20412,
                class_1802.field_27022};
        cursor(GOLD);
        // Gold is already in slot 0, so placing it in slot 1 is refused as a duplicate and the
        // count stays 1/9.
        click(0, 1);
        assertEquals("Empty Filter Slot", name(1));
        assertEquals("Items: 1/9", lore(46, 0));
        // Items 1 to 9 go to slots 1 to 9. Slot 9 is locked at BASE, so eight land and the filter
        // holds nine, its cap.
        for (int i = 1; i < 10; i++) {
            cursor(items[i]);
            click(i);
        }
        assertEquals("Items: 9/9", lore(46, 0));
        assertEquals("🔒 Locked", name(9));

        // 53 goes back, 17 upgrades to Iron with the ingot set earlier, and 40 reopens the filter.
        // Slots 9 to 17 unlock, 18 stays locked, and the cap becomes 18.
        click(53, 17, 40);
        assertEquals("Empty Filter Slot", name(9));
        assertEquals("🔒 Locked", name(18));
        cursor(items[9]);
        click(9);
        assertEquals("Copper Ingot", name(9));
        assertEquals("Items: 10/18", lore(46, 0));
    }
}
