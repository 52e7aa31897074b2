/*
 * Builds layers of pipe layouts in one test structure: single pipes beside barrels, pairs and
 * corners, junctions, long runs, item routes, loops, staircases and a hub. It then checks item
 * counts and connection flags. Blocks are placed through placePipe or method_35986 at positions
 * relative to the test. setPipeMode and the checks turn those positions into absolute ones with
 * method_36052 before they touch level. Routes A to F put a stack in a source barrel's slot 0 and
 * set one pipe face to INPUT (and in F a face to DISABLED). The lambda given to method_36018
 * counts delivered items with countItem, reads PipeBlock.isConnected, and reports each unmet
 * expectation through method_73071.
 */
package com.dalleren.test;

import com.dalleren.block.ModPipeBlocks;
import com.dalleren.block.PipeBlock;
import com.dalleren.block.PipeBlockEntity;
import com.dalleren.block.PipeMode;

import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4516;

public class PipeShowcaseTest {

    /**
     * maxTicks bounds the run to 200 ticks, which is all the time the routes get to deliver. Every
     * count threshold below is at most half the stack seeded for that route, so a partial transfer
     * still passes.
     */
    @GameTest(maxTicks = 200)
    public void pipeShowcaseWorld(class_4516 helper) {
        // level is captured once and reused inside the check lambda. Every read on it needs an
        // absolute position, not the relative ones used for placement.
        class_3218 level = helper.method_35943();

        // ================================================================
        // Y=1: Single pipes next to barrels
        // ================================================================
        placePipe(helper, 0, 1, 2);
        // Each pipe in this group has one barrel on a different side: -Z here, then +Z, +X, -X,
        // above (at 41) and below (at 45). This covers each face of a pipe touching a container.
        helper.method_35986(new class_2338(0, 1, 1), class_2246.field_16328.method_9564());

        placePipe(helper, 2, 1, 2);
        helper.method_35986(new class_2338(2, 1, 3), class_2246.field_16328.method_9564());

        placePipe(helper, 4, 1, 2);
        helper.method_35986(new class_2338(5, 1, 2), class_2246.field_16328.method_9564());
        placePipe(helper, 7, 1, 2);
        helper.method_35986(new class_2338(6, 1, 2), class_2246.field_16328.method_9564());
        placePipe(helper, 9, 1, 2);
        helper.method_35986(new class_2338(9, 2, 2), class_2246.field_16328.method_9564());

        // Pipe sitting on top of a barrel
        helper.method_35986(new class_2338(11, 1, 2), class_2246.field_16328.method_9564());
        // The barrel is placed first, at y=1, so this pipe at y=2 sits directly on it. This
        // mirrors the barrel placed above the pipe at (9,1,2).
        placePipe(helper, 11, 2, 2);

        // ================================================================
        // Y=1: Straight, corner and vertical pairs
        // ================================================================
        placePipe(helper, 0, 1, 5);
        // The three pairs join along X, along Z (pipes at 53) and vertically (pipes at 55).
        placePipe(helper, 1, 1, 5);
        placePipe(helper, 3, 1, 5);
        placePipe(helper, 3, 1, 6);
        placePipe(helper, 5, 1, 5);
        placePipe(helper, 5, 2, 5);

        // Three-pipe corners and bends
        int ez = 8;
        // In each row the first pipe is the bend, with one neighbour along each of two axes. The
        // first two rows bend X and Z, the next two X and Y, and the last two Y and Z. For
        // example, (6,1,8) joins (7,1,8) and (6,2,8).
        placePipe(helper, 0, 1, ez); placePipe(helper, 1, 1, ez); placePipe(helper, 0, 1, ez + 1);
        placePipe(helper, 3, 1, ez); placePipe(helper, 4, 1, ez); placePipe(helper, 3, 1, ez - 1);
        placePipe(helper, 6, 1, ez); placePipe(helper, 7, 1, ez); placePipe(helper, 6, 2, ez);
        placePipe(helper, 9, 1, ez); placePipe(helper, 10, 1, ez); placePipe(helper, 9, 0, ez);
        placePipe(helper, 12, 1, ez); placePipe(helper, 12, 2, ez); placePipe(helper, 12, 1, ez + 1);
        placePipe(helper, 14, 1, ez); placePipe(helper, 14, 2, ez); placePipe(helper, 14, 1, ez - 1);

        // ================================================================
        // Y=4: Junctions (tees, crosses, 5-way and 6-way)
        // ================================================================
        int y = 4;
        // This makes a tee at (1,4,0): two neighbours along X plus (1,4,1) toward +Z.
        placePipe(helper, 0, y, 0); placePipe(helper, 1, y, 0); placePipe(helper, 2, y, 0);
        placePipe(helper, 1, y, 1);
        // This is another tee, centred on (5,4,0), whose branch goes up to (5,5,0).
        placePipe(helper, 4, y, 0); placePipe(helper, 5, y, 0); placePipe(helper, 6, y, 0);
        placePipe(helper, 5, y + 1, 0);
        // This makes a cross centred on (9,4,1), with neighbours at x=8 and x=10 and at z=0 and
        // z=2, all on one level.
        placePipe(helper, 9, y, 1); placePipe(helper, 10, y, 1);
        placePipe(helper, 8, y, 1); placePipe(helper, 9, y, 0); placePipe(helper, 9, y, 2);
        // (12,4,1) gets two X neighbours plus one above and one below, a cross standing in the X–Y
        // plane.
        placePipe(helper, 12, y, 1); placePipe(helper, 13, y, 1);
        placePipe(helper, 11, y, 1); placePipe(helper, 12, y + 1, 1); placePipe(helper, 12, y - 1, 1);
        
        // This is a five-way at (2,4,4): both X sides, up, down and (2,4,3). Only its +Z side has
        // no pipe.
        placePipe(helper, 2, y, 4); placePipe(helper, 3, y, 4); placePipe(helper, 1, y, 4);
        placePipe(helper, 2, y + 1, 4); placePipe(helper, 2, y - 1, 4);
        placePipe(helper, 2, y, 3);
        
        // This is a six-way at (6,4,4) with a pipe on every face; the verification checks all six
        // connections on this pipe.
        placePipe(helper, 6, y, 4); placePipe(helper, 7, y, 4); placePipe(helper, 5, y, 4);
        placePipe(helper, 6, y + 1, 4); placePipe(helper, 6, y - 1, 4);
        placePipe(helper, 6, y, 3); placePipe(helper, 6, y, 5);

        // ================================================================
        // Y=4: Long runs between blocks
        // ================================================================
        int gy = 4;
        
        // Run along X between two barrels
        for (int x = 1; x <= 8; x++) placePipe(helper, x, gy, 7);
        // Barrels at x=0 and x=9 cap both ends of the eight pipes x=1..8 placed by the loop.
        helper.method_35986(new class_2338(0, gy, 7), class_2246.field_16328.method_9564());
        helper.method_35986(new class_2338(9, gy, 7), class_2246.field_16328.method_9564());
        
        // Vertical Test
        for (int i = gy; i < gy + 6; i++) placePipe(helper, 11, i, 7);
        // The loop stacks six pipes from y=4 to y=9. This block goes under the lowest pipe, and
        // the barrel at y=10 above the highest.
        helper.method_35986(new class_2338(11, gy - 1, 7), class_2246.field_10312.method_9564());
        helper.method_35986(new class_2338(11, gy + 6, 7), class_2246.field_16328.method_9564());
        
        // Run along Z between two barrels
        for (int z = 7; z <= 11; z++) placePipe(helper, 14, gy, z);
        // Barrels at z=6 and z=12 cap the five pipes z=7..11.
        helper.method_35986(new class_2338(14, gy, 6), class_2246.field_16328.method_9564());
        helper.method_35986(new class_2338(14, gy, 12), class_2246.field_16328.method_9564());

        // ================================================================
        // Y=8: Item transport, input modes and disabled faces
        // ================================================================
        // A: Source -> Input Pipe -> Destination
        int fy = 8;
        class_2338 srcA = new class_2338(0, fy, 0);
        // Route A is the shortest case: one pipe with the source on its west side at x=0 and the
        // destination on its east side at x=2.
        class_2338 pipeA = new class_2338(1, fy, 0);
        class_2338 destA = new class_2338(2, fy, 0);
        placePipe(helper, 1, fy, 0);
        helper.method_35986(srcA, class_2246.field_16328.method_9564());
        helper.method_35986(destA, class_2246.field_16328.method_9564());
        // The barrel's block entity is read back and cast so slot 0 can be filled. If the lookup
        // gives null, seeding is skipped; Test A then fails, since nothing can reach destA.
        class_1263 contSrcA = (class_1263) level.method_8321(helper.method_36052(srcA));
        if (contSrcA != null) contSrcA.method_5447(0, new class_1799(class_1802.field_8477, 16));
        // This runs after the pipe is placed, because setPipeMode only acts when a PipeBlockEntity
        // already exists there. No mode is set on the face toward destA.
        setPipeMode(level, helper, pipeA, class_2350.field_11039, PipeMode.INPUT);

        // B: Straight run of three pipes between source and destination
        class_2338 srcB = new class_2338(0, fy, 2);
        class_2338 destB = new class_2338(4, fy, 2);
        // The source at x=0 and the destination at x=4 leave the three pipes x=1..3 as the only
        // path.
        placePipe(helper, 1, fy, 2); placePipe(helper, 2, fy, 2); placePipe(helper, 3, fy, 2);
        helper.method_35986(srcB, class_2246.field_16328.method_9564());
        helper.method_35986(destB, class_2246.field_16328.method_9564());
        class_1263 contSrcB = (class_1263) level.method_8321(helper.method_36052(srcB));
        if (contSrcB != null) contSrcB.method_5447(0, new class_1799(class_1802.field_8620, 32));
        // West face pulls from the source
        setPipeMode(level, helper, new class_2338(1, fy, 2), class_2350.field_11039, PipeMode.INPUT);

        // C: Corner route
        class_2338 srcC = new class_2338(6, fy, 2);
        class_2338 destC = new class_2338(7, fy, 4);
        // The source at (6,8,2) touches the west face of (7,8,2). From there the path turns toward
        // +Z, through (7,8,3), to the destination at (7,8,4).
        placePipe(helper, 7, fy, 2); placePipe(helper, 7, fy, 3);
        helper.method_35986(srcC, class_2246.field_16328.method_9564());
        helper.method_35986(destC, class_2246.field_16328.method_9564());
        class_1263 contSrcC = (class_1263) level.method_8321(helper.method_36052(srcC));
        if (contSrcC != null) contSrcC.method_5447(0, new class_1799(class_1802.field_8695, 10));
        setPipeMode(level, helper, new class_2338(7, fy, 2), class_2350.field_11039, PipeMode.INPUT);

        // D: Vertical route upwards
        class_2338 srcD = new class_2338(10, fy, 2);
        class_2338 destD = new class_2338(10, fy + 3, 2);
        helper.method_35986(srcD, class_2246.field_16328.method_9564());
        helper.method_35986(destD, class_2246.field_16328.method_9564());
        // These two pipes at y=9 and y=10 bridge the source at y=8 and the destination at y=11.
        // They are placed before setPipeMode, which needs their block entities.
        placePipe(helper, 10, fy + 1, 2); placePipe(helper, 10, fy + 2, 2);
        
        class_1263 contSrcD = (class_1263) level.method_8321(helper.method_36052(srcD));
        if (contSrcD != null) contSrcD.method_5447(0, new class_1799(class_1802.field_8687, 8));
        
        // Bottom face of the lowest pipe pulls from the source
        setPipeMode(level, helper, new class_2338(10, fy + 1, 2), class_2350.field_11033, PipeMode.INPUT);

        // E: Source -> pipes splitting to two destinations
        class_2338 srcE = new class_2338(0, fy, 5);
        class_2338 destE1 = new class_2338(2, fy, 4);
        class_2338 destE2 = new class_2338(2, fy, 6);
        // Pipe (2,8,5) has destE1 at z=4 and destE2 at z=6 on opposite sides, so items can go
        // either way. Test E only checks their sum.
        placePipe(helper, 1, fy, 5); placePipe(helper, 2, fy, 5);
        helper.method_35986(srcE, class_2246.field_16328.method_9564());
        helper.method_35986(destE1, class_2246.field_16328.method_9564());
        helper.method_35986(destE2, class_2246.field_16328.method_9564());
        class_1263 contSrcE = (class_1263) level.method_8321(helper.method_36052(srcE));
        if (contSrcE != null) contSrcE.method_5447(0, new class_1799(class_1802.field_8725, 24));
        setPipeMode(level, helper, new class_2338(1, fy, 5), class_2350.field_11039, PipeMode.INPUT);

        // F: Disabled Faces
        // Source -> two pipes -> Destination. The face towards the destination is DISABLED.
        class_2338 srcF = new class_2338(5, fy, 5);
        class_2338 destF = new class_2338(8, fy, 5);
        // This is set up like route B, but the east face of (7,8,5), which touches destF at
        // (8,8,5), is set to DISABLED below.
        placePipe(helper, 6, fy, 5); placePipe(helper, 7, fy, 5);
        helper.method_35986(srcF, class_2246.field_16328.method_9564());
        helper.method_35986(destF, class_2246.field_16328.method_9564());
        class_1263 contSrcF = (class_1263) level.method_8321(helper.method_36052(srcF));
        if (contSrcF != null) contSrcF.method_5447(0, new class_1799(class_1802.field_8759, 16));
        // Only the west face of the first pipe pulls from srcF. Test F expects none of the seeded
        // item to arrive.
        setPipeMode(level, helper, new class_2338(6, fy, 5), class_2350.field_11039, PipeMode.INPUT);
        // Disable Face at (7, 5) facing East towards Dest
        setPipeMode(level, helper, new class_2338(7, fy, 5), class_2350.field_11034, PipeMode.DISABLED);

        // Full 4x4 grid of pipes
        for (int x = 10; x <= 13; x++)
            for (int z = 5; z <= 8; z++)
                placePipe(helper, x, fy, z);

        // ================================================================
        // Y=12: Bends, corridors, loops and neighbouring blocks
        // ================================================================
        int xy = 12;

        // 1. S-Bend
        placePipe(helper, 0, xy, 0); placePipe(helper, 1, xy, 0); placePipe(helper, 1, xy + 1, 0);
        // The nine S-bend pipes form one face-connected chain, each a single step from the last:
        // (0,12,0), (1,12,0), (1,13,0), (1,13,1), (1,14,1), (0,14,1), (0,15,1), (0,15,0),
        // (0,16,0).
        placePipe(helper, 1, xy + 1, 1); placePipe(helper, 1, xy + 2, 1); placePipe(helper, 0, xy + 2, 1);
        placePipe(helper, 0, xy + 3, 1); placePipe(helper, 0, xy + 3, 0); placePipe(helper, 0, xy + 4, 0);
        
        // 2. Parallel corridors between barrels
        for (int x = 4; x <= 10; x++) { placePipe(helper, x, xy, 0); placePipe(helper, x, xy, 1); }
        // The two rows x=4..10 at z=0 and z=1 touch side by side, so each pipe also has a
        // neighbour across Z. Barrels at x=3 and x=11 cap all four row ends.
        helper.method_35986(new class_2338(3, xy, 0), class_2246.field_16328.method_9564());
        helper.method_35986(new class_2338(3, xy, 1), class_2246.field_16328.method_9564());
        helper.method_35986(new class_2338(11, xy, 0), class_2246.field_16328.method_9564());
        helper.method_35986(new class_2338(11, xy, 1), class_2246.field_16328.method_9564());

        // 3. Straight row with an arch passing over it
        for (int x = 0; x <= 6; x++) placePipe(helper, x, xy, 4);
        // The arch goes (3,13,3), (3,14,3), (3,14,4), (3,14,5), (3,13,5). Its top passes two
        // blocks above the row pipe (3,12,4), leaving (3,13,4) empty, and its ends stand beside
        // the row without touching it.
        placePipe(helper, 3, xy + 1, 3); placePipe(helper, 3, xy + 2, 3);
        placePipe(helper, 3, xy + 2, 4); placePipe(helper, 3, xy + 2, 5); placePipe(helper, 3, xy + 1, 5);

        // 4. Square Loop
        int lx = 8, lz = 3;
        // With lx=8 and lz=3, the four loops trace x=8..11 at z=3, then x=11 for z=4..6, then
        // x=8..10 at z=6, then x=8 for z=4..5. Together they make a closed ring of twelve pipes.
        for (int x = lx; x <= lx + 3; x++) placePipe(helper, x, xy, lz);
        for (int z = lz + 1; z <= lz + 3; z++) placePipe(helper, lx + 3, xy, z);
        for (int x = lx; x <= lx + 2; x++) placePipe(helper, x, xy, lz + 3);
        for (int z = lz + 1; z <= lz + 2; z++) placePipe(helper, lx, xy, z);

        // 5. Pipes next to various other blocks
        int iz = 8;

        // Each pair puts a pipe with a different kind of block one step toward +X. Pairs are three
        // apart along X, so no two pipes touch.
        placePipe(helper, 0, xy, iz);  helper.method_35986(new class_2338(1, xy, iz), class_2246.field_10312.method_9564());
        placePipe(helper, 3, xy, iz);  helper.method_35986(new class_2338(4, xy, iz), class_2246.field_10181.method_9564());
        placePipe(helper, 6, xy, iz);  helper.method_35986(new class_2338(7, xy, iz), class_2246.field_16334.method_9564());
        placePipe(helper, 9, xy, iz);  helper.method_35986(new class_2338(10, xy, iz), class_2246.field_16333.method_9564());
        placePipe(helper, 12, xy, iz); helper.method_35986(new class_2338(13, xy, iz), class_2246.field_10228.method_9564());

        // This second row sits two steps further along Z, so it does not touch the first row
        // either.
        placePipe(helper, 0, xy, iz + 2);  helper.method_35986(new class_2338(1, xy, iz + 2), class_2246.field_10200.method_9564());
        placePipe(helper, 3, xy, iz + 2);  helper.method_35986(new class_2338(4, xy, iz + 2), class_2246.field_10333.method_9564());
        placePipe(helper, 6, xy, iz + 2);  helper.method_35986(new class_2338(7, xy, iz + 2), class_2246.field_10034.method_9564());
        placePipe(helper, 9, xy, iz + 2);  helper.method_35986(new class_2338(10, xy, iz + 2), class_2246.field_10380.method_9564());
        placePipe(helper, 12, xy, iz + 2); helper.method_35986(new class_2338(13, xy, iz + 2), class_2246.field_16328.method_9564());

        // ================================================================
        // Y=16: Vertical staircases and a 6-way hub with barrels
        // ================================================================
        int sy = 16;
        // Step i puts a pipe at (i,16+i,0) and, for i>0, one under it at (i,15+i,0). That lower
        // pipe touches the previous step's top. For example, i=1 adds (1,17,0) and (1,16,0), which
        // joins (0,16,0).
        for (int i = 0; i < 6; i++) {
            placePipe(helper, i, sy + i, 0);
            if (i > 0) placePipe(helper, i, sy + i - 1, 0);
        }
        // This is the same staircase built along Z at x=8. For example, i=1 adds (8,17,1) and
        // (8,16,1), which joins (8,16,0).
        for (int i = 0; i < 6; i++) {
            placePipe(helper, 8, sy + i, i);
            if (i > 0) placePipe(helper, 8, sy + i - 1, i);
        }
        // The hub at (12,16,3) gets a pipe on all six faces, each followed by a barrel one step
        // further. On +X there are two pipes before the barrel at x=14.
        int mx = 12, mz = 3;
        placePipe(helper, mx, sy, mz); placePipe(helper, mx + 1, sy, mz);
        helper.method_35986(new class_2338(mx + 2, sy, mz), class_2246.field_16328.method_9564());
        placePipe(helper, mx - 1, sy, mz);
        helper.method_35986(new class_2338(mx - 2, sy, mz), class_2246.field_16328.method_9564());
        placePipe(helper, mx, sy, mz + 1);
        helper.method_35986(new class_2338(mx, sy, mz + 2), class_2246.field_16328.method_9564());
        placePipe(helper, mx, sy, mz - 1);
        helper.method_35986(new class_2338(mx, sy, mz - 2), class_2246.field_16328.method_9564());
        placePipe(helper, mx, sy + 1, mz);
        helper.method_35986(new class_2338(mx, sy + 2, mz), class_2246.field_16328.method_9564());
        placePipe(helper, mx, sy - 1, mz);
        helper.method_35986(new class_2338(mx, sy - 2, mz), class_2246.field_16328.method_9564());

        // ================================================================
        // VERIFICATION
        // ================================================================
        helper.method_36018(() -> {
            // TEST A: 8 diamonds from (0, y, 0) Input → (2, y, 0) Output
            class_1263 dA = (class_1263) level.method_8321(helper.method_36052(destA));
            // Test A seeds 16 and expects at least 8. A null dA also fails, with "null" in the
            // message instead of a count.
            if (dA == null || countItem(dA, class_1802.field_8477) < 8)
                helper.method_73071("Test A: Expected ≥8 diamonds in dest barrel (got " +
                    (dA == null ? "null" : countItem(dA, class_1802.field_8477)) + ")");

            // TEST B: 8 iron ingots from (0, y, 2) Input → (4, y, 2) Output
            class_1263 dB = (class_1263) level.method_8321(helper.method_36052(destB));
            // Test B seeds 32 and expects at least 8.
            if (dB == null || countItem(dB, class_1802.field_8620) < 8)
                helper.method_73071("Test B: Expected ≥8 iron ingots in dest barrel (got " +
                    (dB == null ? "null" : countItem(dB, class_1802.field_8620)) + ")");

            // TEST C: 8 gold ingots from (6, y, 2) Input → (7, y, 4) Output
            class_1263 dC = (class_1263) level.method_8321(helper.method_36052(destC));
            // Test C seeds 10 and expects at least 8.
            if (dC == null || countItem(dC, class_1802.field_8695) < 8)
                helper.method_73071("Test C: Expected ≥8 gold ingots in dest barrel (got " +
                    (dC == null ? "null" : countItem(dC, class_1802.field_8695)) + ")");

            // TEST D: 4 emeralds from (10, y, 2) Input → (10, y+3, 2) Output
            class_1263 dD = (class_1263) level.method_8321(helper.method_36052(destD));
            // Test D seeds 8 and expects at least 4.
            if (dD == null || countItem(dD, class_1802.field_8687) < 4)
                helper.method_73071("Test D: Expected ≥4 emeralds in dest barrel (got " +
                    (dD == null ? "null" : countItem(dD, class_1802.field_8687)) + ")");

            // TEST E: both dests together should have at least 8 redstone
            class_1263 dE1 = (class_1263) level.method_8321(helper.method_36052(destE1));
            class_1263 dE2 = (class_1263) level.method_8321(helper.method_36052(destE2));
            // A missing destination counts as 0. Of the 24 seeded, any split works as long as the
            // two barrels total 8, for example 5 + 3.
            int eTotal = (dE1 != null ? countItem(dE1, class_1802.field_8725) : 0)
                       + (dE2 != null ? countItem(dE2, class_1802.field_8725) : 0);
            if (eTotal < 8)
                helper.method_73071("Test E: Expected ≥8 redstone in dests (got " + eTotal + ")");

            // TEST F: Disabled face — dest should receive nothing
            class_1263 dF = (class_1263) level.method_8321(helper.method_36052(destF));
            // Unlike A to E, this check passes when dF is null or holds none of the seeded item.
            // Any positive count fails.
            if (dF != null && countItem(dF, class_1802.field_8759) > 0)
                helper.method_73071("Test F: Disabled face should block delivery (got " +
                    countItem(dF, class_1802.field_8759) + ")");

            // Verify 6-way connections
            class_2338 sixWay = helper.method_36052(new class_2338(6, 4, 4));
            class_2680 sixState = level.method_8320(sixWay);
            // Each direction is checked separately, so one message is reported per missing face.
            for (class_2350 dir : class_2350.values()) {
                if (!PipeBlock.isConnected(sixState, dir))
                    helper.method_73071("6-way pipe missing " + dir.method_10151() + " connection");
            }

            // Verify grid pipe connects on N+S+E+W
            class_2338 gridCenter = helper.method_36052(new class_2338(11, 8, 6));
            class_2680 gridState = level.method_8320(gridCenter);
            if (!PipeBlock.isConnected(gridState, class_2350.field_11043) // NORTH
             || !PipeBlock.isConnected(gridState, class_2350.field_11035) // SOUTH
             || !PipeBlock.isConnected(gridState, class_2350.field_11034) // EAST
             || !PipeBlock.isConnected(gridState, class_2350.field_11039)) { // WEST
                helper.method_73071("Grid center pipe should connect on all 4 XZ sides");
            }

            // Verify ring connections
            class_2338 ringCorner = helper.method_36052(new class_2338(8, 12, 3));
            class_2680 ringState = level.method_8320(ringCorner);
            if (!PipeBlock.isConnected(ringState, class_2350.field_11034) // EAST
             || !PipeBlock.isConnected(ringState, class_2350.field_11035)) { // SOUTH
                helper.method_73071("Ring corner should connect E+S");
            }
        });
    }

    /**
     * Places the default state of ModPipeBlocks.PIPE at a test-relative position. This helper sets
     * no connection flags itself.
     */
    private static void placePipe(class_4516 helper, int x, int y, int z) {
        helper.method_35986(new class_2338(x, y, z), ModPipeBlocks.PIPE.method_9564());
    }

    /**
     * Converts relPos to an absolute position before the lookup. If no PipeBlockEntity exists
     * there yet, for example because the pipe has not been placed, the call does nothing and no
     * error is raised.
     */
    private static void setPipeMode(class_3218 level, class_4516 helper, class_2338 relPos, class_2350 face, PipeMode mode) {
        class_2338 absPos = helper.method_36052(relPos);
        if (level.method_8321(absPos) instanceof PipeBlockEntity pbe) {
            pbe.setMode(face, mode);
        }
    }

    /**
     * Adds up the sizes of the stacks in every slot that hold the given item. For example, slots
     * with 5 and 3 of it and one holding another item give 8; an empty container gives 0.
     */
    private static int countItem(class_1263 container, class_1792 item) {
        int count = 0;
        for (int i = 0; i < container.method_5439(); i++) {
            class_1799 stack = container.method_5438(i);
            if (stack.method_31574(item)) count += stack.method_7947();
        }
        return count;
    }
}
