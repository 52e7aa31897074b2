/*
 * Builds a row of in-world test stations for the pipe block and runs them from buttons or
 * commands. `/pipetest build` records the player's world and an origin, lays out the hall, fifteen
 * stations and a reset station, and fills STATIONS with each station's pipe and inventory
 * positions, while BUTTON_TO_TEST and RESET_BUTTON_SET map button positions to actions. Running a
 * test empties its inventories, puts items into the station's first inventory, sets the first
 * pipe's face toward it to INPUT and queues a 100-tick countdown in PENDING. The end-of-tick hook
 * counts that down, then checks the inventories and swaps the block at the station's powerPos. All
 * state is static and shared by the commands, the block-use hook and the tick hook; each of these
 * except build first checks level, and clearAll wipes the state on rebuild and on server stop.
 */
package com.dalleren.test;

import com.mojang.brigadier.context.CommandContext;
import com.dalleren.block.ModPipeBlocks;
import com.dalleren.block.PipeBlockEntity;
import com.dalleren.block.PipeMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.class_124;
import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2246;
import net.minecraft.class_2269;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2551;
import net.minecraft.class_2561;
import net.minecraft.class_2609;
import net.minecraft.class_2625;
import net.minecraft.class_2738;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_8242;

/**
 * Every member is static, so one facility exists per server process; a second build replaces the
 * first after clearAll.
 */
public class PipeTestFacility {

    // ── Layout constants ─────────────────────────────────────────────
    private static final int STATION_SPACING = 10;
    /**
     * Z offsets from origin for the strips of the hall: the walkway at 0, signs, buttons and lamps
     * at 2, the station wall at 3, and test rigs built from TEST_Z, mostly at z 5 to 7.
     */
    private static final int WALK_Z = 0;
    private static final int PANEL_Z = 2;
    private static final int WALL_Z = 3;
    private static final int TEST_Z = 4;

    // ── State ────────────────────────────────────────────────────────
    private static final Map<class_2338, Integer> BUTTON_TO_TEST = new ConcurrentHashMap<>();
    /**
     * Only the key matters: onUseBlock calls containsKey, and the one put stores true.
     */
    private static final Map<class_2338, Boolean> RESET_BUTTON_SET = new ConcurrentHashMap<>();
    /**
     * Indexed by test id: buildStation appends in id order 0 to 14, and setupTest, checkTest,
     * setLamp and resetStation all call STATIONS.get(testId) expecting the station with that id.
     */
    private static final List<StationInfo> STATIONS = new ArrayList<>();
    /**
     * An id appears at most once, because both callers of setupTest run resetStation for that id
     * first, and that removes its entry.
     */
    private static final List<PendingTest> PENDING = new ArrayList<>();
    /**
     * Both are set by cmdBuild and cleared by clearAll; a null level is the "no facility" signal
     * the other entry points check.
     */
    private static class_2338 origin = null;
    private static class_3218 level = null;

    // ── Types ────────────────────────────────────────────────────────

    record StationInfo(
            int testId, String name,
            class_2338 buttonPos, class_2338 lampPos, class_2338 powerPos,
            List<class_2338> pipePositions,
            List<class_2338> inventoryPositions
    ) {}

    /**
     * Immutable, so tickPending replaces each entry with a new one holding the decremented count.
     */
    record PendingTest(int testId, int ticksRemaining) {}

    // ── Registration ─────────────────────────────────────────────────

    public static void register() {
        // Adds /pipetest with three subcommands; each handler returns 1 on success and 0 when it
        // refuses.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            // The one requires clause gates all three subcommands behind the same
            // class_2170.method_71774 check.
            dispatcher.register(class_2170.method_9247("pipetest")
                    .requires(class_2170.method_71774(class_2170.field_31839))
                    .then(class_2170.method_9247("build")
                            .executes(PipeTestFacility::cmdBuild))
                    .then(class_2170.method_9247("reset")
                            .executes(PipeTestFacility::cmdReset))
                    .then(class_2170.method_9247("runall")
                            .executes(PipeTestFacility::cmdRunAll))
            );
        });

        // Every block use goes through onUseBlock, which reacts only to positions recorded during
        // a build.
        UseBlockCallback.EVENT.register(PipeTestFacility::onUseBlock);

        // Drives the countdowns once per server tick, whatever world the facility is in.
        ServerTickEvents.END_SERVER_TICK.register(server -> tickPending());

        // Clears the static state so a later server in the same process doesn't see positions and
        // a world reference from this one.
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> clearAll());
    }

    // ── Button click handler ─────────────────────────────────────────

    private static class_1269 onUseBlock(
            class_1657 player, class_1937 world, class_1268 hand, class_3965 hit) {
        // Returns early when world.method_8608() is true or no facility exists; every path returns
        // class_1269.field_5811, so hitting a facility button doesn't change the value handed
        // back.
        if (world.method_8608() || level == null) return class_1269.field_5811;
        class_2338 pos = hit.method_17777();

        // Resets first, so leftover items, the lamp state and any running countdown for this id
        // are cleared before a fresh run; the message is 1-based, so id 0 reports "Running test
        // 1...".
        Integer testId = BUTTON_TO_TEST.get(pos);
        if (testId != null) {
            resetStation(testId);
            setupTest(testId);
            player.method_7353(
                    class_2561.method_43470("Running test " + (testId + 1) + "...").method_27692(class_124.field_1054),
                    false);
            return class_1269.field_5811;
        }

        // The single reset button resets every station at once.
        if (RESET_BUTTON_SET.containsKey(pos)) {
            resetAllStations();
            player.method_7353(
                    class_2561.method_43470("All tests reset!").method_27692(class_124.field_1060),
                    false);
            return class_1269.field_5811;
        }

        return class_1269.field_5811;
    }

    // ── Commands ──────────────────────────────────────────────────────

    private static int cmdBuild(CommandContext<class_2168> ctx) {
        // When the command source gives no player, nothing is built and 0 is returned.
        class_3222 player = ctx.getSource().method_44023();
        if (player == null) return 0;

        // Drops the button mappings, stations and countdowns of any earlier facility; clearAll
        // touches no blocks.
        clearAll();

        level = player.method_51469();
        // The origin sits two blocks along x from the player, and the floor starts at origin x -
        // 3, one block behind the player's x.
        origin = player.method_24515().method_10069(2, 0, 0);

        // buildFacility reads origin and level, so both must be set before it runs.
        buildFacility();

        player.method_7353(
                class_2561.method_43470("Pipe Test Facility built! Walk east to explore.").method_27692(class_124.field_1075),
                false);

        return 1;
    }

    private static int cmdReset(CommandContext<class_2168> ctx) {
        // Refuses unless a build has set level and filled STATIONS.
        if (level == null || STATIONS.isEmpty()) {
            ctx.getSource().method_9213(class_2561.method_43470("No facility built. Use /pipetest build first."));
            return 0;
        }
        // Empties inventories, restores the fail block and cancels countdowns for every station
        // without starting anything.
        resetAllStations();
        ctx.getSource().method_9226(
                () -> class_2561.method_43470("All tests reset!").method_27692(class_124.field_1060), false);
        return 1;
    }

    private static int cmdRunAll(CommandContext<class_2168> ctx) {
        if (level == null || STATIONS.isEmpty()) {
            ctx.getSource().method_9213(class_2561.method_43470("No facility built. Use /pipetest build first."));
            return 0;
        }
        // Resetting first makes every station start clean with a countdown of 100, so all fifteen
        // are checked on the same tick.
        resetAllStations();
        for (StationInfo st : STATIONS) {
            setupTest(st.testId());
        }
        ctx.getSource().method_9226(
                () -> class_2561.method_43470("Running all tests...").method_27692(class_124.field_1054), false);
        return 1;
    }

    // ── Tick ──────────────────────────────────────────────────────────

    private static void tickPending() {
        // Skips all work until a facility exists and something is queued.
        if (level == null || PENDING.isEmpty()) return;

        // Builds a new list instead of removing entries while iterating; checkTest and setLamp
        // only read STATIONS and write blocks, so PENDING doesn't change during the loop.
        List<PendingTest> updated = new ArrayList<>();

        for (PendingTest pt : PENDING) {
            // Worked trace: an entry added with 100 becomes 99 on the first tick and 0 on the
            // hundredth, when it is checked and dropped instead of re-added.
            int remaining = pt.ticksRemaining() - 1;
            if (remaining <= 0) {
                // The result goes only to the block at powerPos; no chat message is sent.
                boolean passed = checkTest(pt.testId());
                setLamp(pt.testId(), passed);
            } else {
                updated.add(new PendingTest(pt.testId(), remaining));
            }
        }

        PENDING.clear();
        PENDING.addAll(updated);
    }

    // ── Facility Building ────────────────────────────────────────────

    private static void buildFacility() {
        // The hall runs along x from -3, where the reset station sits, to 153, past the last
        // station, which starts at x 140.
        int totalX = 154;

        // 1. Floor
        for (int x = -3; x < totalX; x++) {
            // The floor is one below the origin: z -1 to 1 (under the back wall and walkway) gets
            // field_10360, and z 2 to 10 gets field_10056.
            for (int z = -1; z <= 10; z++) {
                class_2338 floor = origin.method_10069(x, -1, z);
                if (z >= -1 && z <= 1) {
                    level.method_8501(floor, class_2246.field_10360.method_9564());
                } else {
                    level.method_8501(floor, class_2246.field_10056.method_9564());
                }
            }
        }

        // 2. Back wall (z = -1)
        for (int x = -3; x < totalX; x++) {
            // A three-high back wall along z = -1, standing on the floor row.
            level.method_8501(origin.method_10069(x, 0, -1), class_2246.field_10056.method_9564());
            level.method_8501(origin.method_10069(x, 1, -1), class_2246.field_10056.method_9564());
            level.method_8501(origin.method_10069(x, 2, -1), class_2246.field_10056.method_9564());
        }

        // 3. Clear the interior, then lay a strip at y = 3 along the walkway
        for (int x = -3; x < totalX; x++) {
            // Clears z 0 to 10 and y 0 to 8 before anything is placed, so existing blocks don't
            // end up inside stations or rigs.
            for (int z = 0; z <= 10; z++) {
                for (int y = 0; y <= 8; y++) {
                    level.method_8501(origin.method_10069(x, y, z), class_2246.field_10124.method_9564());
                }
            }
        }
        for (int x = -3; x < totalX; x++) {
            level.method_8501(origin.method_10069(x, 3, WALK_Z), class_2246.field_10171.method_9564());
        }

        // 4. Stations
        buildStation(0, "Simple Transfer", "Barrel -> Pipe -> Barrel",
                "Single pipe moves items", "between two barrels");
        // Each call appends to STATIONS, so keeping these calls in id order keeps the list index
        // equal to the test id.
        buildStation(1, "Chain Transfer", "Barrel -> 3 Pipes -> Barrel",
                "Items travel through a", "3-pipe chain");
        buildStation(2, "Elbow Transfer", "L-Shaped Path",
                "Items travel around a", "90-degree corner");
        buildStation(3, "Vertical Transfer", "Barrel -> Pipe (Up) -> Barrel",
                "Items travel upward", "through vertical pipes");
        buildStation(4, "T-Junction Split", "1 Source -> T -> 2 Outputs",
                "Items split across a", "T-junction to 2 barrels");
        buildStation(5, "Disabled Face", "Output face DISABLED",
                "Disabled pipe face must", "block item delivery");
        buildStation(6, "Long Run", "6-Pipe Straight Run",
                "Items travel through a", "long pipe corridor");
        buildStation(7, "Star Hub", "6-Way Distribution",
                "Central pipe connects", "all 6 directions");
        buildStation(8, "Ring Network", "4x4 Pipe Ring + Barrel",
                "Items route around a", "closed ring to a barrel");
        buildStation(9, "Inventory Variety", "Pipe -> Chest, Hopper, etc",
                "Pipes connect to many", "different container types");
        buildStation(10, "Furnace Output", "Pipe BELOW furnace",
                "Extracts smelted output", "from furnace bottom");
        buildStation(11, "Furnace Fuel Safe", "Pipe on SIDE of furnace",
                "Must NOT extract fuel", "from furnace sides");
        buildStation(12, "Furnace Input Safe", "Pipe ABOVE furnace",
                "Must NOT extract inputs", "from furnace top");
        buildStation(13, "Furnace Fuel Insert", "Barrel -> Pipe -> Furnace SIDE",
                "Coal inserts into", "furnace fuel slot");
        buildStation(14, "Furnace Input Insert", "Barrel -> Pipe -> Furnace TOP",
                "Raw iron inserts into", "furnace input slot");

        // 5. Reset station, after station 0, whose side wall at x = -1 would cover its button and
        // lamp
        buildResetStation();

        // 6. Build pipe paths between endpoints
        for (StationInfo st : STATIONS) {
            // Rigs are placed only after every station and the reset station exist; buildTestPipes
            // looks up each record and fills its position lists.
            buildTestPipes(st.testId());
        }
    }

    // ── Reset Station ────────────────────────────────────────────────

    private static void buildResetStation() {
        // The reset station covers x -3 to -1, left of station 0, and its wall uses field_28892,
        // not the station wall block.
        int bx = -2;

        for (int y = 0; y <= 2; y++) {
            for (int dx = -1; dx <= 1; dx++) {
                level.method_8501(origin.method_10069(bx + dx, y, WALL_Z), class_2246.field_28892.method_9564());
            }
        }

        placeWallSign(origin.method_10069(bx, 2, PANEL_Z), "PIPE TEST", "FACILITY", "\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500", "Press to RESET");
        placeWallSign(origin.method_10069(bx, 1, PANEL_Z), "Walk EAST to", "see each test.", "Button = Run", "Lamp = Pass");

        // The button at (-1, 1, PANEL_Z) replaces a block of station 0's side wall at x = -1, so
        // this must run after the stations; the block behind it at WALL_Z is written again.
        class_2338 btnPos = origin.method_10069(bx + 1, 1, PANEL_Z);
        level.method_8501(origin.method_10069(bx + 1, 1, WALL_Z), class_2246.field_28892.method_9564());
        level.method_8501(btnPos, class_2246.field_10494.method_9564()
                .method_11657(class_2269.field_11007, class_2738.field_12471)
                .method_11657(class_2269.field_11177, class_2350.field_11043));
        // Registering this position is what makes onUseBlock treat it as the reset button.
        RESET_BUTTON_SET.put(btnPos, true);

        // Uses the same block as a station lamp, but setLamp never addresses this position.
        level.method_8501(origin.method_10069(bx + 1, 2, PANEL_Z), class_2246.field_10524.method_9564());
    }

    // ── Station Building ─────────────────────────────────────────────

    private static void buildStation(int testId, String name,
                                     String signLine1, String signLine2, String signLine3) {
        // Each station's left edge is testId * 10, so id 14 starts at x 140; the wall spans sx to
        // sx + 5, leaving x sx + 6 to sx + 8 free before the next side wall at sx + 9.
        int sx = testId * STATION_SPACING;

        // Wall
        for (int y = 0; y <= 3; y++) {
            for (int dx = 0; dx <= 5; dx++) {
                level.method_8501(origin.method_10069(sx + dx, y, WALL_Z), class_2246.field_10056.method_9564());
            }
        }
        // Side wall
        for (int y = 0; y <= 3; y++) {
            // The side wall at x = sx - 1 runs from PANEL_Z to z 9 and is four high, closing the
            // station off from its left neighbour; for station 0 this is x = -1, the column the
            // reset station later overwrites in part.
            for (int z = PANEL_Z; z <= 9; z++) {
                level.method_8501(origin.method_10069(sx - 1, y, z), class_2246.field_10252.method_9564());
            }
        }

        // Info panel
        String tag = "\u00a7l\u00a7eTest " + (testId + 1);
        String nameTag = "\u00a7f" + name;
        // The upper sign shows the 1-based test number and the name, and the lower sign shows the
        // three description lines.
        placeWallSign(origin.method_10069(sx, 2, PANEL_Z), tag, nameTag, "", "");
        placeWallSign(origin.method_10069(sx, 1, PANEL_Z), signLine1, signLine2, signLine3, "");

        // The button goes at sx + 3 on the panel row, and the wall block behind it at WALL_Z is
        // rewritten.
        class_2338 btnPos = origin.method_10069(sx + 3, 1, PANEL_Z);
        level.method_8501(origin.method_10069(sx + 3, 1, WALL_Z), class_2246.field_10056.method_9564());
        level.method_8501(btnPos, class_2246.field_10494.method_9564()
                .method_11657(class_2269.field_11007, class_2738.field_12471)
                .method_11657(class_2269.field_11177, class_2350.field_11043));

        // The lamp is one step in z from powerPos, at the same x and y; setLamp swaps only the
        // powerPos block, never the lamp itself.
        class_2338 lampPos = origin.method_10069(sx + 3, 2, PANEL_Z);
        level.method_8501(lampPos, class_2246.field_10524.method_9564());

        class_2338 powerPos = origin.method_10069(sx + 3, 2, WALL_Z);
        level.method_8501(powerPos, class_2246.field_10056.method_9564());

        // Run label beside the button
        placeWallSign(origin.method_10069(sx + 4, 1, PANEL_Z), "", "\u00a7a\u25ba RUN", "", "");

        // Both position lists start empty and mutable; buildTestPipes fills them in a fixed order
        // that setupTest and checkTest index into.
        BUTTON_TO_TEST.put(btnPos, testId);
        STATIONS.add(new StationInfo(testId, name, btnPos, lampPos, powerPos,
                new ArrayList<>(), new ArrayList<>()));
    }

    // ── Build test-specific pipes ────────────────────────────────────

    private static void buildTestPipes(int testId) {
        // Looks the station up by id, not by index; an id with no station, or outside 0 to 14,
        // gets no rig.
        StationInfo st = STATIONS.stream().filter(s -> s.testId() == testId).findFirst().orElse(null);
        if (st == null) return;

        int sx = testId * STATION_SPACING;

        // Order of recording matters: the first pipe and the first inventory decide the INPUT face
        // in setupTest, inventory 0 receives the items, and checkTest reads the later indexes.
        switch (testId) {
            case 0 -> buildTest0_SimpleTransfer(sx, st);
            case 1 -> buildTest1_ChainTransfer(sx, st);
            case 2 -> buildTest2_ElbowTransfer(sx, st);
            case 3 -> buildTest3_VerticalTransfer(sx, st);
            case 4 -> buildTest4_TJunction(sx, st);
            case 5 -> buildTest5_DisabledFace(sx, st);
            case 6 -> buildTest6_LongRun(sx, st);
            case 7 -> buildTest7_StarHub(sx, st);
            case 8 -> buildTest8_Ring(sx, st);
            case 9 -> buildTest9_InventoryVariety(sx, st);
            case 10 -> buildTest10_FurnaceOutput(sx, st);
            case 11 -> buildTest11_FurnaceFuelSafe(sx, st);
            case 12 -> buildTest12_FurnaceInputSafe(sx, st);
            case 13 -> buildTest13_FurnaceFuelInsert(sx, st);
            case 14 -> buildTest14_FurnaceInputInsert(sx, st);
        }
    }

    // ── Test 0: Simple Transfer ──
    private static void buildTest0_SimpleTransfer(int sx, StationInfo st) {
        // Source, pipe and destination in a row at z = TEST_Z + 1; the source is inventory 0, the
        // destination inventory 1, and the pipe is one step from the source.
        class_2338 src = origin.method_10069(sx + 1, 0, TEST_Z + 1);
        class_2338 pipe = origin.method_10069(sx + 2, 0, TEST_Z + 1);
        class_2338 dest = origin.method_10069(sx + 3, 0, TEST_Z + 1);
        level.method_8501(src, class_2246.field_16328.method_9564());
        level.method_8501(pipe, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(dest, class_2246.field_16328.method_9564());
        st.pipePositions().add(pipe);
        st.inventoryPositions().add(src);
        st.inventoryPositions().add(dest);
    }

    // ── Test 1: Chain of Pipes ──
    private static void buildTest1_ChainTransfer(int sx, StationInfo st) {
        // Source at sx, four pipes at sx + 1 to sx + 4, destination at sx + 5; pipes are recorded
        // from the source end, so the first one touches the source.
        class_2338 src = origin.method_10069(sx, 0, TEST_Z + 1);
        class_2338 dest = origin.method_10069(sx + 5, 0, TEST_Z + 1);
        level.method_8501(src, class_2246.field_16328.method_9564());
        for (int dx = 1; dx <= 4; dx++) {
            class_2338 p = origin.method_10069(sx + dx, 0, TEST_Z + 1);
            level.method_8501(p, ModPipeBlocks.PIPE.method_9564());
            st.pipePositions().add(p);
        }
        level.method_8501(dest, class_2246.field_16328.method_9564());
        st.inventoryPositions().add(src);
        st.inventoryPositions().add(dest);
    }

    // ── Test 2: L-Shaped Elbow ──
    private static void buildTest2_ElbowTransfer(int sx, StationInfo st) {
        // Path: src (sx, z 5) to p1 (sx + 1) to p2 (sx + 2), then p3 turns to z 6, with the
        // destination at (sx + 2, z 7).
        class_2338 src = origin.method_10069(sx, 0, TEST_Z + 1);
        class_2338 p1 = origin.method_10069(sx + 1, 0, TEST_Z + 1);
        class_2338 p2 = origin.method_10069(sx + 2, 0, TEST_Z + 1);
        class_2338 p3 = origin.method_10069(sx + 2, 0, TEST_Z + 2);
        class_2338 dest = origin.method_10069(sx + 2, 0, TEST_Z + 3);
        level.method_8501(src, class_2246.field_16328.method_9564());
        level.method_8501(p1, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(p2, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(p3, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(dest, class_2246.field_16328.method_9564());
        st.pipePositions().addAll(List.of(p1, p2, p3));
        st.inventoryPositions().addAll(List.of(src, dest));
    }

    // ── Test 3: Vertical Up ──
    private static void buildTest3_VerticalTransfer(int sx, StationInfo st) {
        // A column at sx + 2: source at y 0, pipes at y 1 to 3, destination at y 4, so the first
        // recorded pipe (y 1) sits on the source.
        class_2338 src = origin.method_10069(sx + 2, 0, TEST_Z + 1);
        class_2338 dest = origin.method_10069(sx + 2, 4, TEST_Z + 1);
        level.method_8501(src, class_2246.field_16328.method_9564());
        for (int dy = 1; dy <= 3; dy++) {
            class_2338 p = origin.method_10069(sx + 2, dy, TEST_Z + 1);
            level.method_8501(p, ModPipeBlocks.PIPE.method_9564());
            st.pipePositions().add(p);
        }
        level.method_8501(dest, class_2246.field_16328.method_9564());
        st.inventoryPositions().addAll(List.of(src, dest));
    }

    // ── Test 4: T-Junction Split ──
    private static void buildTest4_TJunction(int sx, StationInfo st) {
        // The source is on the middle row, z = TEST_Z + 2; two pipes lead to a hub at sx + 3,
        // whose branches at z 5 and z 7 each touch a destination at sx + 4. Inventory order
        // source, dest1, dest2 matches indexes 1 and 2 in checkTest.
        class_2338 src = origin.method_10069(sx, 0, TEST_Z + 2);
        class_2338 dest1 = origin.method_10069(sx + 4, 0, TEST_Z + 1);
        class_2338 dest2 = origin.method_10069(sx + 4, 0, TEST_Z + 3);
        level.method_8501(src, class_2246.field_16328.method_9564());

        class_2338 p1 = origin.method_10069(sx + 1, 0, TEST_Z + 2);
        class_2338 p2 = origin.method_10069(sx + 2, 0, TEST_Z + 2);
        class_2338 hub = origin.method_10069(sx + 3, 0, TEST_Z + 2);
        class_2338 pN = origin.method_10069(sx + 3, 0, TEST_Z + 1);
        class_2338 pS = origin.method_10069(sx + 3, 0, TEST_Z + 3);

        for (class_2338 p : List.of(p1, p2, hub, pN, pS)) {
            level.method_8501(p, ModPipeBlocks.PIPE.method_9564());
            st.pipePositions().add(p);
        }

        level.method_8501(dest1, class_2246.field_16328.method_9564());
        level.method_8501(dest2, class_2246.field_16328.method_9564());
        st.inventoryPositions().addAll(List.of(src, dest1, dest2));
    }

    // ── Test 5: Disabled Face ──
    private static void buildTest5_DisabledFace(int sx, StationInfo st) {
        class_2338 src = origin.method_10069(sx, 0, TEST_Z + 1);
        class_2338 p1 = origin.method_10069(sx + 1, 0, TEST_Z + 1);
        class_2338 p2 = origin.method_10069(sx + 2, 0, TEST_Z + 1);
        class_2338 dest = origin.method_10069(sx + 3, 0, TEST_Z + 1);

        level.method_8501(src, class_2246.field_16328.method_9564());
        level.method_8501(p1, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(p2, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(dest, class_2246.field_16328.method_9564());

        // Disable the EAST face on p2, the one facing dest
        if (level.method_8321(p2) instanceof PipeBlockEntity pbe) {
            pbe.setMode(class_2350.field_11034, PipeMode.DISABLED);
        }
        // p2 lands at index 1, the index setupTest's test-5 branch reads.
        st.pipePositions().addAll(List.of(p1, p2));
        st.inventoryPositions().addAll(List.of(src, dest));
    }

    // ── Test 6: Long Run ──
    private static void buildTest6_LongRun(int sx, StationInfo st) {
        // Six pipes at sx + 1 to sx + 6, with the destination at sx + 7.
        class_2338 src = origin.method_10069(sx, 0, TEST_Z + 1);
        class_2338 dest = origin.method_10069(sx + 7, 0, TEST_Z + 1);
        level.method_8501(src, class_2246.field_16328.method_9564());
        for (int dx = 1; dx <= 6; dx++) {
            class_2338 p = origin.method_10069(sx + dx, 0, TEST_Z + 1);
            level.method_8501(p, ModPipeBlocks.PIPE.method_9564());
            st.pipePositions().add(p);
        }
        level.method_8501(dest, class_2246.field_16328.method_9564());
        st.inventoryPositions().addAll(List.of(src, dest));
    }

    // ── Test 7: Star Hub ──
    private static void buildTest7_StarHub(int sx, StationInfo st) {
        // The centre sits at (sx + 3, 2, TEST_Z + 2), and the six arms come from applying each of
        // the six neighbour methods to it once.
        class_2338 center = origin.method_10069(sx + 3, 2, TEST_Z + 2);
        level.method_8501(center, ModPipeBlocks.PIPE.method_9564());

        // 6 pipes radiating out
        class_2338 armE = center.method_10078();
        class_2338 armW = center.method_10067();
        class_2338 armN = center.method_10095();
        class_2338 armS = center.method_10072();
        class_2338 armU = center.method_10084();
        class_2338 armD = center.method_10074();

        for (class_2338 arm : List.of(armE, armW, armN, armS, armU, armD)) {
            level.method_8501(arm, ModPipeBlocks.PIPE.method_9564());
        }
        st.pipePositions().add(armW); // first pipe gets INPUT mode toward the source
        // The centre is recorded second and the remaining arms after it; only the first entry
        // matters to setupTest.
        st.pipePositions().add(center);
        st.pipePositions().addAll(List.of(armE, armN, armS, armU, armD));

        // Source on WEST, destinations on the other 5
        class_2338 src = armW.method_10067();
        // src applies method_10067 to armW, the same step that produced armW from the centre, so
        // the source lies one further out on that arm and touches the first recorded pipe.
        level.method_8501(src, class_2246.field_16328.method_9564());
        st.inventoryPositions().add(src);

        // Each outer arm gets a destination one further out along its own step, so inventories 1
        // to 5 are the five destinations checkTest sums.
        for (class_2338 arm : List.of(armE, armN, armS, armU, armD)) {
            class_2338 dest;
            if (arm.equals(armE)) dest = arm.method_10078();
            else if (arm.equals(armN)) dest = arm.method_10095();
            else if (arm.equals(armS)) dest = arm.method_10072();
            else if (arm.equals(armU)) dest = arm.method_10084();
            else dest = arm.method_10074();
            level.method_8501(dest, class_2246.field_16328.method_9564());
            st.inventoryPositions().add(dest);
        }
    }

    // ── Test 8: Ring Network ──
    private static void buildTest8_Ring(int sx, StationInfo st) {
        // The perimeter of a 4 by 4 square with corners (rx, rz) and (rx + 3, rz + 3): 4 pipes on
        // the first row, 3 down the far side, 3 back along the last row and 2 up the near side, 12
        // in all, recorded in walk order from (rx, rz).
        int rx = sx + 1;
        int rz = TEST_Z + 1;

        for (int dx = 0; dx <= 3; dx++) {
            class_2338 p = origin.method_10069(rx + dx, 0, rz);
            level.method_8501(p, ModPipeBlocks.PIPE.method_9564());
            st.pipePositions().add(p);
        }
        for (int dz = 1; dz <= 3; dz++) {
            class_2338 p = origin.method_10069(rx + 3, 0, rz + dz);
            level.method_8501(p, ModPipeBlocks.PIPE.method_9564());
            st.pipePositions().add(p);
        }
        for (int dx = 0; dx <= 2; dx++) {
            class_2338 p = origin.method_10069(rx + dx, 0, rz + 3);
            level.method_8501(p, ModPipeBlocks.PIPE.method_9564());
            st.pipePositions().add(p);
        }
        for (int dz = 1; dz <= 2; dz++) {
            class_2338 p = origin.method_10069(rx, 0, rz + dz);
            level.method_8501(p, ModPipeBlocks.PIPE.method_9564());
            st.pipePositions().add(p);
        }

        // The source sits just before the first pipe, and the destination just past the far corner
        // (rx + 3, rz + 3).
        class_2338 src = origin.method_10069(rx - 1, 0, rz);
        level.method_8501(src, class_2246.field_16328.method_9564());
        st.inventoryPositions().add(src);

        class_2338 dest = origin.method_10069(rx + 4, 0, rz + 3);
        level.method_8501(dest, class_2246.field_16328.method_9564());
        st.inventoryPositions().add(dest);
    }

    // ── Test 9: Inventory Variety ──
    private static void buildTest9_InventoryVariety(int sx, StationInfo st) {
        // One source feeds a centre pipe with four branches: pE leads to chest at sx + 4, pN to
        // hopper at TEST_Z - 1 (equal to WALL_Z, so it replaces a station wall block), pS to
        // furnace at TEST_Z + 3, and pU to dropper two above the centre.
        class_2338 src = origin.method_10069(sx + 1, 0, TEST_Z + 1);
        level.method_8501(src, class_2246.field_16328.method_9564());
        st.inventoryPositions().add(src);

        class_2338 pCenter = origin.method_10069(sx + 2, 0, TEST_Z + 1);
        class_2338 pE = origin.method_10069(sx + 3, 0, TEST_Z + 1);
        class_2338 pN = origin.method_10069(sx + 2, 0, TEST_Z);
        class_2338 pS = origin.method_10069(sx + 2, 0, TEST_Z + 2);
        class_2338 pU = origin.method_10069(sx + 2, 1, TEST_Z + 1);

        for (class_2338 p : List.of(pCenter, pE, pN, pS, pU)) {
            level.method_8501(p, ModPipeBlocks.PIPE.method_9564());
            st.pipePositions().add(p);
        }

        class_2338 chest   = origin.method_10069(sx + 4, 0, TEST_Z + 1);
        class_2338 hopper  = origin.method_10069(sx + 2, 0, TEST_Z - 1);
        class_2338 furnace = origin.method_10069(sx + 2, 0, TEST_Z + 3);
        class_2338 dropper = origin.method_10069(sx + 2, 2, TEST_Z + 1);

        level.method_8501(chest, class_2246.field_10034.method_9564());
        level.method_8501(hopper, class_2246.field_10312.method_9564());
        level.method_8501(furnace, class_2246.field_10181.method_9564());
        level.method_8501(dropper, class_2246.field_10228.method_9564());
        // Inventory order is source, chest, hopper, furnace, dropper; checkTest sums indexes 1 to
        // 4.
        st.inventoryPositions().addAll(List.of(chest, hopper, furnace, dropper));
    }

    // ── Test 10: Furnace Output ──
    private static void buildTest10_FurnaceOutput(int sx, StationInfo st) {
        // The furnace is at y 1 directly above pipeBelow; pipeBelow is recorded first and the
        // furnace is inventory 0, so the INPUT face set in setupTest points at the furnace.
        class_2338 furnace = origin.method_10069(sx + 2, 1, TEST_Z + 1);
        class_2338 pipeBelow = origin.method_10069(sx + 2, 0, TEST_Z + 1);
        class_2338 pipeHoriz = origin.method_10069(sx + 3, 0, TEST_Z + 1);
        class_2338 dest = origin.method_10069(sx + 4, 0, TEST_Z + 1);

        level.method_8501(origin.method_10069(sx + 2, 0, TEST_Z + 2), class_2246.field_10056.method_9564());
        level.method_8501(furnace, class_2246.field_10181.method_9564());
        level.method_8501(pipeBelow, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(pipeHoriz, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(dest, class_2246.field_16328.method_9564());

        st.pipePositions().addAll(List.of(pipeBelow, pipeHoriz));
        st.inventoryPositions().addAll(List.of(furnace, dest));
    }

    // ── Test 11: Furnace Fuel Safe ──
    private static void buildTest11_FurnaceFuelSafe(int sx, StationInfo st) {
        // A line along z: furnace at TEST_Z + 2 (inventory 0), pipe at TEST_Z + 1, destination at
        // TEST_Z (inventory 1).
        class_2338 furnace = origin.method_10069(sx + 2, 0, TEST_Z + 2);
        class_2338 pipe = origin.method_10069(sx + 2, 0, TEST_Z + 1);
        class_2338 dest = origin.method_10069(sx + 2, 0, TEST_Z);

        level.method_8501(furnace, class_2246.field_10181.method_9564());
        level.method_8501(pipe, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(dest, class_2246.field_16328.method_9564());

        st.pipePositions().add(pipe);
        st.inventoryPositions().addAll(List.of(furnace, dest));
    }

    // ── Test 12: Furnace Input Safe ──
    private static void buildTest12_FurnaceInputSafe(int sx, StationInfo st) {
        // Stacked at sx + 2: furnace at y 0, pipe at y 1, destination at y 2.
        class_2338 furnace = origin.method_10069(sx + 2, 0, TEST_Z + 1);
        class_2338 pipe = origin.method_10069(sx + 2, 1, TEST_Z + 1);
        class_2338 dest = origin.method_10069(sx + 2, 2, TEST_Z + 1);

        level.method_8501(furnace, class_2246.field_10181.method_9564());
        level.method_8501(pipe, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(dest, class_2246.field_16328.method_9564());

        st.pipePositions().add(pipe);
        st.inventoryPositions().addAll(List.of(furnace, dest));
    }

    // ── Test 13: Furnace Fuel Insert ──
    private static void buildTest13_FurnaceFuelInsert(int sx, StationInfo st) {
        // Source, pipe, then furnace along x; the furnace is inventory 1, the index checkTest
        // reads.
        class_2338 src = origin.method_10069(sx + 1, 0, TEST_Z + 1);
        class_2338 pipe = origin.method_10069(sx + 2, 0, TEST_Z + 1);
        class_2338 furnace = origin.method_10069(sx + 3, 0, TEST_Z + 1);

        level.method_8501(src, class_2246.field_16328.method_9564());
        level.method_8501(pipe, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(furnace, class_2246.field_10181.method_9564());

        st.pipePositions().add(pipe);
        st.inventoryPositions().addAll(List.of(src, furnace));
    }

    // ── Test 14: Furnace Input Insert ──
    private static void buildTest14_FurnaceInputInsert(int sx, StationInfo st) {
        // Stacked with the source on top at y 2, the pipe at y 1 and the furnace at y 0; the
        // source is inventory 0 and receives the items.
        class_2338 src = origin.method_10069(sx + 2, 2, TEST_Z + 1);
        class_2338 pipe = origin.method_10069(sx + 2, 1, TEST_Z + 1);
        class_2338 furnace = origin.method_10069(sx + 2, 0, TEST_Z + 1);

        level.method_8501(src, class_2246.field_16328.method_9564());
        level.method_8501(pipe, ModPipeBlocks.PIPE.method_9564());
        level.method_8501(furnace, class_2246.field_10181.method_9564());

        st.pipePositions().add(pipe);
        st.inventoryPositions().addAll(List.of(src, furnace));
    }

    // ── Setup Tests ──────────────────────────────────────────────────

    private static void setupTest(int testId) {
        // Puts the test's items into the station's first inventory: most tests go through
        // setupTransferTest with 16 or 32 items, tests 7 and 9 use 64, and the furnace tests write
        // a specific furnace slot.
        switch (testId) {
            case 0 -> setupTransferTest(testId, 0, class_1802.field_8477, 16);
            case 1 -> setupTransferTest(testId, 0, class_1802.field_8620, 32);
            case 2 -> setupTransferTest(testId, 0, class_1802.field_8695, 16);
            case 3 -> setupTransferTest(testId, 0, class_1802.field_8687, 16);
            case 4 -> setupTransferTest(testId, 0, class_1802.field_8725, 32);
            case 5 -> setupTransferTest(testId, 0, class_1802.field_8759, 16);
            case 6 -> setupTransferTest(testId, 0, class_1802.field_27022, 16);
            case 7 -> setupStarTest(testId);
            case 8 -> setupTransferTest(testId, 0, class_1802.field_27063, 16);
            case 9 -> setupVarietyTest(testId);
            case 10 -> setupFurnaceOutputTest(testId);
            case 11 -> setupFurnaceFuelTest(testId);
            case 12 -> setupFurnaceInputTest(testId);
            case 13 -> setupTransferTest(testId, 0, class_1802.field_8713, 16);
            case 14 -> setupTransferTest(testId, 0, class_1802.field_33400, 16);
        }

        // Set INPUT mode on the first pipe's face toward the first inventory
        StationInfo st = STATIONS.get(testId);
        // Worked example for test 10: first pipe (sx + 2, 0, TEST_Z + 1), furnace (sx + 2, 1,
        // TEST_Z + 1), difference (0, 1, 0). A null direction or a non-pipe block entity leaves
        // modes as they are, and getFirst on the inventories assumes the list is non-empty, which
        // holds for every builder.
        if (!st.pipePositions().isEmpty()) {
            class_2338 firstPipe = st.pipePositions().getFirst();
            class_2338 firstInventory = st.inventoryPositions().getFirst();
            class_2350 inputDir = directionFrom(firstPipe, firstInventory);
            if (inputDir != null && level.method_8321(firstPipe) instanceof PipeBlockEntity pbe) {
                pbe.setMode(inputDir, PipeMode.INPUT);
            }
        }

        // Test 5: disable face on p2 (index 1)
        if (testId == 5) {
            // Reapplied on each run, no matter what mode was set at build time.
            if (st.pipePositions().size() >= 2) {
                class_2338 p2 = st.pipePositions().get(1);
                if (level.method_8321(p2) instanceof PipeBlockEntity pbe) {
                    pbe.setMode(class_2350.field_11034, PipeMode.DISABLED);
                }
            }
        }

        // Checked 100 ticks later; see tickPending for the countdown.
        PENDING.add(new PendingTest(testId, 100));
    }

    /**
     * srcIndex is 0 at every call. The stack replaces slot 0 at that position, and nothing happens
     * if the block entity there isn't a class_1263.
     */
    private static void setupTransferTest(int testId, int srcIndex, class_1792 item, int count) {
        StationInfo st = STATIONS.get(testId);
        class_2338 src = st.inventoryPositions().get(srcIndex);
        if (level.method_8321(src) instanceof class_1263 inv) {
            inv.method_5447(0, new class_1799(item, count));
        }
    }

    /**
     * Puts 64 of field_8477 into slot 0 of the source; checkTest counts the same item across the
     * five destinations.
     */
    private static void setupStarTest(int testId) {
        StationInfo st = STATIONS.get(testId);
        class_2338 src = st.inventoryPositions().getFirst();
        if (level.method_8321(src) instanceof class_1263 inv) {
            inv.method_5447(0, new class_1799(class_1802.field_8477, 64));
        }
    }

    /**
     * Same pattern with 64 of field_20412; checkTest sums that item over inventories 1 to 4.
     */
    private static void setupVarietyTest(int testId) {
        StationInfo st = STATIONS.get(testId);
        class_2338 src = st.inventoryPositions().getFirst();
        if (level.method_8321(src) instanceof class_1263 inv) {
            inv.method_5447(0, new class_1799(class_1802.field_20412, 64));
        }
    }

    /**
     * Needs the first inventory to be a class_2609 block entity; slot 2 gets 16 of field_8620, the
     * same item checkTest then looks for in the destination.
     */
    private static void setupFurnaceOutputTest(int testId) {
        StationInfo st = STATIONS.get(testId);
        class_2338 furnacePos = st.inventoryPositions().getFirst();
        if (level.method_8321(furnacePos) instanceof class_2609 furnace) {
            // Directly set output slot for testing (simulates furnace already smelted)
            furnace.method_5447(2, new class_1799(class_1802.field_8620, 16));
        }
    }

    /**
     * Slot 1 gets 32 of field_8713; checkTest expects exactly 32 to remain there and none in the
     * destination.
     */
    private static void setupFurnaceFuelTest(int testId) {
        StationInfo st = STATIONS.get(testId);
        class_2338 furnacePos = st.inventoryPositions().getFirst();
        if (level.method_8321(furnacePos) instanceof class_2609 furnace) {
            // Put items in the fuel slot (as if a player put them there)
            furnace.method_5447(1, new class_1799(class_1802.field_8713, 32));
        }
    }

    /**
     * Slot 0 gets 32 of field_33400, checked the same way as test 11.
     */
    private static void setupFurnaceInputTest(int testId) {
        StationInfo st = STATIONS.get(testId);
        class_2338 furnacePos = st.inventoryPositions().getFirst();
        if (level.method_8321(furnacePos) instanceof class_2609 furnace) {
            // Put items in the input slot (as if a player put them there)
            furnace.method_5447(0, new class_1799(class_1802.field_33400, 32));
        }
    }

    // ── Check Tests ──────────────────────────────────────────────────

    private static boolean checkTest(int testId) {
        // Runs once per test, 100 ticks after setup, against the inventory order the build methods
        // recorded; unknown ids fail.
        StationInfo st = STATIONS.get(testId);
        return switch (testId) {
            case 0 -> checkDest(st, 1, class_1802.field_8477, 1);
            case 1 -> checkDest(st, 1, class_1802.field_8620, 1);
            case 2 -> checkDest(st, 1, class_1802.field_8695, 1);
            case 3 -> checkDest(st, 1, class_1802.field_8687, 1);
            // Passes when the two outputs together hold at least one item, so delivery to only one
            // branch still passes: 1 + 0 >= 1.
            case 4 -> {
                int count1 = countItems(st, 1, class_1802.field_8725);
                int count2 = countItems(st, 2, class_1802.field_8725);
                yield (count1 + count2) >= 1;
            }
            // The inverse check: passes only while the destination holds none of the item.
            case 5 -> countItems(st, 1, class_1802.field_8759) == 0;
            case 6 -> checkDest(st, 1, class_1802.field_27022, 1);
            // Sums indexes 1 to 5; a single item anywhere among them passes.
            case 7 -> {
                int total = 0;
                for (int i = 1; i < st.inventoryPositions().size(); i++)
                    total += countItems(st, i, class_1802.field_8477);
                yield total >= 1;
            }
            case 8 -> checkDest(st, 1, class_1802.field_27063, 1);
            case 9 -> {
                int total = 0;
                for (int i = 1; i < st.inventoryPositions().size(); i++)
                    total += countItems(st, i, class_1802.field_20412);
                yield total >= 1;
            }
            case 10 -> checkDest(st, 1, class_1802.field_8620, 1);
            // Two conditions: nothing reached the destination, and furnace slot 1 still holds
            // exactly the 32 that setup wrote, so losing one item fails because 31 != 32.
            case 11 -> {
                boolean barrelEmpty = countItems(st, 1, class_1802.field_8713) == 0;
                boolean fuelIntact = checkFurnaceSlot(st, 0, 1, class_1802.field_8713, 32);
                yield barrelEmpty && fuelIntact;
            }
            case 12 -> {
                boolean barrelEmpty = countItems(st, 1, class_1802.field_33400) == 0;
                boolean inputIntact = checkFurnaceSlot(st, 0, 0, class_1802.field_33400, 32);
                yield barrelEmpty && inputIntact;
            }
            // -1 means any positive amount of the item in furnace slot 1 passes.
            case 13 -> {
                yield checkFurnaceSlot(st, 1, 1, class_1802.field_8713, -1);
            }
            case 14 -> {
                yield checkFurnaceSlot(st, 1, 0, class_1802.field_33400, -1);
            }
            default -> false;
        };
    }

    private static boolean checkDest(StationInfo st, int invIndex, class_1792 item, int minCount) {
        return countItems(st, invIndex, item) >= minCount;
    }

    /**
     * An out-of-range index, or a position with no class_1263 block entity, counts as 0; otherwise
     * every slot is scanned and the counts of matching stacks are summed.
     */
    private static int countItems(StationInfo st, int invIndex, class_1792 item) {
        if (invIndex >= st.inventoryPositions().size()) return 0;
        class_2338 pos = st.inventoryPositions().get(invIndex);
        if (level.method_8321(pos) instanceof class_1263 inv) {
            int count = 0;
            for (int i = 0; i < inv.method_5439(); i++) {
                class_1799 stack = inv.method_5438(i);
                if (stack.method_31574(item)) count += stack.method_7947();
            }
            return count;
        }
        return 0;
    }

    /**
     * Check a specific slot in a furnace (by inventory index and slot number).
     * @param expectedCount if -1, just requires the item present; otherwise requires exactly this count.
     */
    private static boolean checkFurnaceSlot(StationInfo st, int invIndex, int slot,
                                             class_1792 item, int expectedCount) {
        // Reads only the given slot; the position needs a class_1263 block entity, not necessarily
        // a class_2609.
        if (invIndex >= st.inventoryPositions().size()) return false;
        class_2338 pos = st.inventoryPositions().get(invIndex);
        if (level.method_8321(pos) instanceof class_1263 inv) {
            class_1799 stack = inv.method_5438(slot);
            if (expectedCount == -1) {
                return stack.method_31574(item) && stack.method_7947() > 0;
            }
            return stack.method_31574(item) && stack.method_7947() == expectedCount;
        }
        return false;
    }

    // ── Helpers ──────────────────────────────────────────────────────

    private static void setLamp(int testId, boolean lit) {
        // A pass writes field_10002 at powerPos, and a fail restores field_10056, the station wall
        // block.
        if (testId >= STATIONS.size()) return;
        StationInfo st = STATIONS.get(testId);
        if (lit) {
            level.method_8501(st.powerPos(), class_2246.field_10002.method_9564());
        } else {
            level.method_8501(st.powerPos(), class_2246.field_10056.method_9564());
        }
    }

    /**
     * Restores the fail block, empties every recorded inventory (source and destinations) with
     * method_5448, and cancels the countdown; pipe block entities and their face modes are not
     * touched.
     */
    private static void resetStation(int testId) {
        if (testId >= STATIONS.size()) return;
        StationInfo st = STATIONS.get(testId);
        setLamp(testId, false);

        for (class_2338 invPos : st.inventoryPositions()) {
            if (level.method_8321(invPos) instanceof class_1263 inv) {
                inv.method_5448();
            }
        }

        // Removing the entry here keeps one countdown per station when a test is run again before
        // it finishes.
        PENDING.removeIf(pt -> pt.testId() == testId);
    }

    private static void resetAllStations() {
        for (StationInfo st : STATIONS) {
            resetStation(st.testId());
        }
    }

    private static void placeWallSign(class_2338 pos,
                                      String line1, String line2, String line3, String line4) {
        level.method_8501(pos, class_2246.field_10187.method_9564()
                .method_11657(class_2551.field_11726, class_2350.field_11043));

        if (level.method_8321(pos) instanceof class_2625 sign) {
            class_8242 text = sign.method_49853()
                    .method_49857(0, class_2561.method_43470(line1))
                    .method_49857(1, class_2561.method_43470(line2))
                    .method_49857(2, class_2561.method_43470(line3))
                    .method_49857(3, class_2561.method_43470(line4))
                    .method_49867(true);
            sign.method_49840(text, true);
            sign.method_5431();
        }
    }

    private static class_2350 directionFrom(class_2338 pos, class_2338 target) {
        // Compares target minus pos with each class_2350 constant's three components and returns
        // the first match, or null if none matches; for example, pos (5, 0, 5) and target (4, 0,
        // 5) give (-1, 0, 0).
        class_2338 diff = target.method_10059(pos);
        for (class_2350 dir : class_2350.values()) {
            if (dir.method_10148() == diff.method_10263()
                    && dir.method_10164() == diff.method_10264()
                    && dir.method_10165() == diff.method_10260()) {
                return dir;
            }
        }
        return null;
    }

    /**
     * Only forgets state; placed blocks stay in the world. Called before each build and when the
     * server stops.
     */
    private static void clearAll() {
        BUTTON_TO_TEST.clear();
        RESET_BUTTON_SET.clear();
        STATIONS.clear();
        PENDING.clear();
        origin = null;
        level = null;
    }
}
