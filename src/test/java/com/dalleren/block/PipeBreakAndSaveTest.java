/*
 * Tests a pipe outside of transport: what breaking and explosions drop, and how its per-face
 * settings are saved and read back. Each test places pipes straight into the world and inspects
 * the world's recorded drops and holder attachments. drops() empties that record on every call, so
 * each assertion sees only what the step before it produced.
 */
package com.dalleren.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import net.minecraft.SavedData;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1927;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_7923;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class PipeBreakAndSaveTest {
    /**
     * Field initialisers run once per test method under JUnit's default lifecycle, so
     * Main.startServer is called for each test.
     */
    private final MinecraftServer server = Main.startServer();
    private final class_3218 world = server.method_30002();

    /**
     * Sets the pipe block's default state at pos and returns the block entity created there. The
     * cast fails if anything other than a PipeBlockEntity is found.
     */
    private PipeBlockEntity place(class_2338 pos) {
        world.method_8501(pos, ModPipeBlocks.PIPE.method_9564());
        return (PipeBlockEntity) world.method_8321(pos);
    }

    @Test
    void survivalAndExplosionDropPipeAndUpgradesCreativeNothing() {
        class_3222 player = server.addPlayer("breaker", 0, new class_2338(0, 64, 0));
        class_2338 survival = new class_2338(20, 64, 20), creative = new class_2338(24, 64, 20), blast = new class_2338(28, 64, 20);
        // Every pipe is raised to GOLD. For that tier the expected refund is the pipe itself plus
        // one iron and one gold ingot.
        for (class_2338 pos : List.of(survival, creative, blast)) place(pos).setTier(PipeTier.GOLD);
        List<String> refund = List.of("1 dalleren:polymer_pipe", "1 minecraft:iron_ingot", "1 minecraft:gold_ingot");

        player.setStackInHand(class_1268.field_5808, new class_1799(ModPipeBlocks.WRENCH_ITEM));
        // Using the wrench first adds exactly one holder attachment. Breaking the pipe in survival
        // must remove it and drop the refund.
        player.interactionManager.interactBlock(class_1268.field_5808, new class_3965(survival, class_2350.field_11036));
        assertEquals(1, world.holderAttachments.size());
        player.interactionManager.tryBreakBlock(survival);
        assertEquals(List.of(), world.holderAttachments);
        assertEquals(refund, drops());

        // In creative mode the break drops nothing, neither the pipe nor its upgrade materials.
        player.setCreative(true);
        player.interactionManager.tryBreakBlock(creative);
        assertEquals(List.of(), drops());

        // The first explosion kind drops nothing. The second kind must drop the same refund as a
        // survival break. The loop below then requires all three positions to be air.
        world.explode(blast, class_1927.class_4179.field_47326);
        assertEquals(List.of(), drops());
        world.explode(blast, class_1927.class_4179.field_18686);
        assertEquals(refund, drops());
        for (class_2338 pos : List.of(survival, creative, blast)) assertTrue(world.method_8320(pos).isAir());
    }

    @Test
    void settingsSurviveAChunkSaveAndReload() {
        class_2338 pos = new class_2338(30, 64, 30);
        PipeBlockEntity pipe = place(pos);
        pipe.setTier(PipeTier.GOLD);
        pipe.isReadyAndReset(); // one tick into GOLD's two-tick interval
        pipe.setMode(class_2350.field_11039, PipeMode.INPUT);
        pipe.setMode(class_2350.field_11033, PipeMode.DISABLED);
        pipe.setPriority(class_2350.field_11034, 7);
        pipe.getFilter(class_2350.field_11043).setWhitelist(true);
        pipe.getFilter(class_2350.field_11043).addItem(class_1802.field_8477, 18);
        pipe.getFilter(class_2350.field_11043).addItem(class_1802.field_8695, 18);

        // reloadBlockEntity returns the block entity as read back from its saved data. The
        // expected values are: the GOLD tier, tick counter 1, the two set modes, NORMAL and
        // priority 0 on untouched faces, priority 7, the whitelist flag, both filter items in
        // insertion order, and an empty filter on another face.
        PipeBlockEntity loaded = (PipeBlockEntity) world.reloadBlockEntity(pos);
        PipeFilter filter = loaded.getFilter(class_2350.field_11043);
        assertEquals(List.of(PipeTier.GOLD, 1, PipeMode.INPUT, PipeMode.DISABLED, PipeMode.NORMAL, 7, 0, true,
                        List.of(class_1802.field_8477, class_1802.field_8695), List.of()),
                List.of(loaded.getTier(), loaded.tickCounter, loaded.getMode(class_2350.field_11039), loaded.getMode(class_2350.field_11033),
                        loaded.getMode(class_2350.field_11036), loaded.getPriority(class_2350.field_11034), loaded.getPriority(class_2350.field_11039),
                        filter.isWhitelist(), filter.getItems(), loaded.getFilter(class_2350.field_11035).getItems()));
    }

    @Test
    void unknownNamesLoadAsDefaultsAndFiltersKeepTheLoadedTiersSlots() {
        // Takes the first twelve registered items other than field_8162, so every filter entry
        // names a distinct registered id.
        List<class_1792> items = StreamSupport.stream(class_7923.field_41178.spliterator(), false)
                .filter(item -> item != class_1802.field_8162).limit(12).toList();
        // The saved values hold unknown tier and mode names, priority 12, and a whitelist filter
        // that claims 12 entries.
        SavedData saved = new SavedData(new HashMap<>(Map.of("Tier", "MITHRIL", "Mode_west", "SIDEWAYS",
                "Priority_east", 12, "Filter_north_mode", "whitelist", "Filter_north_count", 12)));
        for (int i = 0; i < 12; i++) saved.values().put("Filter_north_" + i, class_7923.field_41178.method_10221(items.get(i)).toString());
        // Entry 0 is overwritten with an id that no registered item has.
        saved.values().put("Filter_north_0", "minecraft:no_such_item");

        PipeBlockEntity pipe = place(new class_2338(34, 64, 30));
        pipe.load(saved);
        // Worked example: the unknown names fall back to BASE and NORMAL, and priority 12 is
        // clamped to 9. Of the 12 filter entries, entry 0 is dropped as unknown. A BASE pipe has
        // nine filter slots, so only entries 1 to 9 are kept and entries 10 and 11 are cut.
        assertEquals(List.of(PipeTier.BASE, PipeMode.NORMAL, 9, items.subList(1, 10)), List.of(pipe.getTier(),
                pipe.getMode(class_2350.field_11039), pipe.getPriority(class_2350.field_11034), pipe.getFilter(class_2350.field_11043).getItems()));
    }

    /** The stacks dropped since the last call, as "count id". */
    private List<String> drops() {
        // Each drop is turned into text with its stack's toString. The refund lists expect that
        // text as count followed by id.
        List<String> drops = world.droppedItems.stream().map(drop -> drop.stack().toString()).toList();
        world.droppedItems.clear();
        return drops;
    }
}
