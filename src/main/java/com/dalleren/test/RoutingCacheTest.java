/*
 * Game tests for pipe routing that build small layouts of ModPipeBlocks.PIPE blocks between
 * containers. Each test places blocks by relative position, reaches the world's block entities
 * through positions converted with helper.method_36052, then loads a source and sets pipe face
 * modes, filters, priorities or tier. The positive tests pass to method_36018 a lambda that
 * returns when the destination holds the item and otherwise reaches method_73071 with a message.
 * The negative tests pass 40L to method_36003 and call method_36036 or method_73071 themselves.
 * The two private helpers at the end are shared by every test: one sets a face mode and one totals
 * an item across all slots.
 */
package com.dalleren.test;

import com.digitalchest.automation.EndpointSideMode;
import com.digitalchest.block.DigitalChestBlockEntity;
import com.digitalchest.block.ModBlocks;
import com.dalleren.block.ModPipeBlocks;
import com.dalleren.block.PipeBlockEntity;
import com.dalleren.block.PipeMode;
import com.dalleren.block.PipeTier;

import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.minecraft.class_1263;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_4516;

/**
 * Each test is independent and lays out its own blocks; coordinates are relative, and every block
 * entity lookup first converts them with helper.method_36052.
 */
public class RoutingCacheTest {

    @GameTest(maxTicks = 80)
    public void shortChainTransfer(class_4516 helper) {
        // Source, two pipes and destination sit in a straight row along x at y=1, z=0, so each
        // block touches only its neighbours in the chain.
        class_2338 sourcePos = new class_2338(0, 1, 0);
        class_2338 pipe1 = new class_2338(1, 1, 0);
        class_2338 pipe2 = new class_2338(2, 1, 0);
        class_2338 destPos = new class_2338(3, 1, 0);

        helper.method_35986(pipe1, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(pipe2, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
        helper.method_35986(destPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        // If no block entity comes back, the source stays empty and the test can only end in the
        // method_73071 failure call, not an exception here.
        class_1263 source = (class_1263) level.method_8321(helper.method_36052(sourcePos));
        if (source != null) {
            source.method_5447(0, new class_1799(class_1802.field_8477, 16));
        }

        // Only the first pipe gets an INPUT face; the second pipe keeps whatever mode it starts
        // with and must still pass items on to the destination.
        setPipeMode(level, helper.method_36052(pipe1), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            class_1263 dest = (class_1263) level.method_8321(helper.method_36052(destPos));
            // One item is enough to pass; the 16 placed in the source need not all arrive.
            if (dest != null && countItem(dest, class_1802.field_8477) > 0) return;
            helper.method_73071("Items should route through 2-pipe chain");
        });
    }

    @GameTest(maxTicks = 100)
    public void mediumChainTransfer50Blocks(class_4516 helper) {
        class_2338 sourcePos = new class_2338(0, 1, 0);
        // The destination at x=51 sits right after the last of the 50 pipes placed at x=1..50, so
        // the row has no gaps.
        class_2338 destPos = new class_2338(51, 1, 0);

        helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
        helper.method_35986(destPos, class_2246.field_16328.method_9564());

        for (int x = 1; x <= 50; x++) {
            helper.method_35986(new class_2338(x, 1, 0), ModPipeBlocks.PIPE.method_9564());
        }

        class_3218 level = helper.method_35943();
        class_1263 source = (class_1263) level.method_8321(helper.method_36052(sourcePos));
        if (source != null) {
            source.method_5447(0, new class_1799(class_1802.field_8620, 32));
        }

        // Only the pipe at x=1, next to the source, gets an INPUT face; the other 49 pipes are
        // left as placed.
        setPipeMode(level, helper.method_36052(new class_2338(1, 1, 0)), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            class_1263 dest = (class_1263) level.method_8321(helper.method_36052(destPos));
            if (dest != null && countItem(dest, class_1802.field_8620) > 0) return;
            helper.method_73071("Items should route through 50-block chain via routing cache");
        });
    }

    /**
     * A 100-block pipe chain, longer than the former 64-hop traversal limit,
     * must still deliver items to the far end.
     */
    @GameTest(maxTicks = 150)
    public void longChainTransfer100Blocks(class_4516 helper) {
        // The destination at x=101 follows 100 contiguous pipes at x=1..100, and the source holds
        // 64 of field_8695.
        class_2338 sourcePos = new class_2338(0, 1, 0);
        class_2338 destPos = new class_2338(101, 1, 0);

        helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
        helper.method_35986(destPos, class_2246.field_16328.method_9564());

        for (int x = 1; x <= 100; x++) {
            helper.method_35986(new class_2338(x, 1, 0), ModPipeBlocks.PIPE.method_9564());
        }

        class_3218 level = helper.method_35943();
        class_1263 source = (class_1263) level.method_8321(helper.method_36052(sourcePos));
        if (source != null) {
            source.method_5447(0, new class_1799(class_1802.field_8695, 64));
        }

        // As in the shorter chains, only the first pipe gets an INPUT face; the remaining 99 stay
        // as placed.
        setPipeMode(level, helper.method_36052(new class_2338(1, 1, 0)), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            class_1263 dest = (class_1263) level.method_8321(helper.method_36052(destPos));
            if (dest != null && countItem(dest, class_1802.field_8695) > 0) return;
            helper.method_73071("Items should route through 100-block chain (was broken at 64-hop limit)");
        });
    }

    @GameTest(maxTicks = 80)
    public void multiSourceNetwork(class_4516 helper) {
        // The three pipes form a column along z at x=1; source A touches the z=0 pipe, source B
        // the z=2 pipe, and the destination at (2,1,1) touches only the middle pipe, so both flows
        // must pass through pipe2.
        class_2338 sourceAPos = new class_2338(0, 1, 0);
        class_2338 sourceBPos = new class_2338(0, 1, 2);
        class_2338 pipe1Pos = new class_2338(1, 1, 0);
        class_2338 pipe2Pos = new class_2338(1, 1, 1);
        class_2338 pipe3Pos = new class_2338(1, 1, 2);
        class_2338 destPos = new class_2338(2, 1, 1);

        helper.method_35986(sourceAPos, class_2246.field_16328.method_9564());
        helper.method_35986(sourceBPos, class_2246.field_16328.method_9564());
        helper.method_35986(pipe1Pos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(pipe2Pos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(pipe3Pos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(destPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        class_1263 sourceA = (class_1263) level.method_8321(helper.method_36052(sourceAPos));
        // Each source gets a different item, 8 of each, so the destination counts show which
        // source delivered.
        if (sourceA != null) sourceA.method_5447(0, new class_1799(class_1802.field_8477, 8));
        class_1263 sourceB = (class_1263) level.method_8321(helper.method_36052(sourceBPos));
        if (sourceB != null) sourceB.method_5447(0, new class_1799(class_1802.field_8687, 8));

        // Each outer pipe gets its own INPUT face; the middle pipe is given no mode and only
        // carries items between them and the destination.
        setPipeMode(level, helper.method_36052(pipe1Pos), class_2350.field_11039, PipeMode.INPUT);
        setPipeMode(level, helper.method_36052(pipe3Pos), class_2350.field_11039, PipeMode.INPUT);

        // Both item types must be present in destPos. Delivery from only one source still fails
        // the test.
        helper.method_36018(() -> {
            class_1263 dest = (class_1263) level.method_8321(helper.method_36052(destPos));
            // A null destination skips both counts and falls through to the failure call.
            if (dest != null) {
                int diamonds = countItem(dest, class_1802.field_8477);
                int emeralds = countItem(dest, class_1802.field_8687);
                if (diamonds > 0 && emeralds > 0) return;
            }
            helper.method_73071("Multi-source network should route items from both sources");
        });
    }

    @GameTest(maxTicks = 80)
    public void filterPreventsDiamondDelivery(class_4516 helper) {
        class_2338 sourcePos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        // Source, one pipe and destination sit in a row along x; the pipe is the only link between
        // them.
        class_2338 destPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
        helper.method_35986(destPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        class_1263 source = (class_1263) level.method_8321(helper.method_36052(sourcePos));
        if (source != null) source.method_5447(0, new class_1799(class_1802.field_8477, 8));

        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        // The filter goes on the pipe's field_11034 face with setWhitelist(true), and the only
        // entry added is field_8695, which differs from the field_8477 placed in the source; so
        // the whitelist does not list the source's item.
        PipeBlockEntity pbe = (PipeBlockEntity) level.method_8321(helper.method_36052(pipePos));
        if (pbe != null) {
            pbe.getFilter(class_2350.field_11034).setWhitelist(true);
            pbe.getFilter(class_2350.field_11034).addItem(class_1802.field_8695, 27);
        }

        // The check passes only if the destination exists and holds zero field_8477; a missing
        // destination counts as failure.
        helper.method_36003(40L, () -> {
            class_1263 dest = (class_1263) level.method_8321(helper.method_36052(destPos));
            if (dest != null && countItem(dest, class_1802.field_8477) == 0) {
                helper.method_36036();
            } else {
                helper.method_73071("Filter should prevent DIAMOND delivery");
            }
        });
    }

    @GameTest(maxTicks = 80)
    public void filterBlacklistPreventsStone(class_4516 helper) {
        class_2338 sourcePos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 destPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
        helper.method_35986(destPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        class_1263 source = (class_1263) level.method_8321(helper.method_36052(sourcePos));
        if (source != null) source.method_5447(0, new class_1799(class_1802.field_20391, 64));

        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        // Here setWhitelist(false) is used and the listed item, field_20391, is the same item the
        // source holds, 64 of it.
        PipeBlockEntity pbe = (PipeBlockEntity) level.method_8321(helper.method_36052(pipePos));
        if (pbe != null) {
            pbe.getFilter(class_2350.field_11034).setWhitelist(false);
            pbe.getFilter(class_2350.field_11034).addItem(class_1802.field_20391, 27);
        }

        helper.method_36003(40L, () -> {
            class_1263 src = (class_1263) level.method_8321(helper.method_36052(sourcePos));
            // Passing needs all 64 still in the source: moving even one item, or a missing source,
            // fails the test.
            if (src != null && countItem(src, class_1802.field_20391) == 64) {
                helper.method_36036();
            } else {
                helper.method_73071("Blacklist filter should prevent STONE routing");
            }
        });
    }

    @GameTest(maxTicks = 80)
    public void priorityRoutingWorks(class_4516 helper) {
        // The pipe at (1,1,1) is surrounded by the source on one side and three destinations on
        // the others; the names hi, lo and mid match the priorities 9, 0 and 5 set below.
        class_2338 sourcePos = new class_2338(0, 1, 1);
        class_2338 pipePos = new class_2338(1, 1, 1);
        class_2338 destHi = new class_2338(1, 1, 0);
        class_2338 destLo = new class_2338(2, 1, 1);
        class_2338 destMid = new class_2338(1, 1, 2);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
        helper.method_35986(destHi, class_2246.field_16328.method_9564());
        helper.method_35986(destLo, class_2246.field_16328.method_9564());
        helper.method_35986(destMid, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        // Priorities are set per face on the single pipe before the INPUT face is set and before
        // the source is filled.
        PipeBlockEntity pbe = (PipeBlockEntity) level.method_8321(helper.method_36052(pipePos));
        if (pbe != null) {
            pbe.setPriority(class_2350.field_11043, 9);
            pbe.setPriority(class_2350.field_11034, 0);
            pbe.setPriority(class_2350.field_11035, 5);
        }

        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        // The source gets its 8 items only after priorities and the INPUT face are in place.
        class_1263 source = (class_1263) level.method_8321(helper.method_36052(sourcePos));
        if (source != null) source.method_5447(0, new class_1799(class_1802.field_8477, 8));

        helper.method_36018(() -> {
            class_1263 hi = (class_1263) level.method_8321(helper.method_36052(destHi));
            // Only the high-priority destination is checked; the low and mid destinations are not
            // inspected, so items reaching them as well does not fail the test.
            if (hi != null && countItem(hi, class_1802.field_8477) > 0) return;
            helper.method_73071("High-priority destination (9) should receive items first");
        });
    }

    /**
     * A DISABLED side on the second pipe must stop traversal, so the source
     * keeps all of its items.
     */
    @GameTest(maxTicks = 60)
    public void disabledBlocksTraversal(class_4516 helper) {
        // Same row layout as shortChainTransfer, differing only in the mode set on the second
        // pipe.
        class_2338 sourcePos = new class_2338(0, 1, 0);
        class_2338 pipe1 = new class_2338(1, 1, 0);
        class_2338 pipe2 = new class_2338(2, 1, 0);
        class_2338 destPos = new class_2338(3, 1, 0);

        helper.method_35986(pipe1, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(pipe2, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
        helper.method_35986(destPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        class_1263 source = (class_1263) level.method_8321(helper.method_36052(sourcePos));
        if (source != null) source.method_5447(0, new class_1799(class_1802.field_8477, 8));

        setPipeMode(level, helper.method_36052(pipe1), class_2350.field_11039, PipeMode.INPUT);
        // The second pipe's field_11039 face is set DISABLED, while the first pipe keeps its INPUT
        // face toward the source.
        setPipeMode(level, helper.method_36052(pipe2), class_2350.field_11039, PipeMode.DISABLED);

        helper.method_36003(40L, () -> {
            class_1263 src = (class_1263) level.method_8321(helper.method_36052(sourcePos));
            // All 8 items must remain in the source; any transfer out of it, or a missing source,
            // fails.
            if (src != null && countItem(src, class_1802.field_8477) == 8) {
                helper.method_36036();
            } else {
                helper.method_73071("DISABLED mode should block BFS traversal");
            }
        });
    }

    @GameTest(maxTicks = 100)
    public void diamondTierFastTransfer(class_4516 helper) {
        class_2338 sourcePos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 destPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
        helper.method_35986(destPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        // The tier is set before the face mode and before the source is loaded, so the first
        // transfers already run at that tier.
        PipeBlockEntity pbe = (PipeBlockEntity) level.method_8321(helper.method_36052(pipePos));
        if (pbe != null) {
            pbe.setTier(PipeTier.DIAMOND);
        }
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        class_1263 source = (class_1263) level.method_8321(helper.method_36052(sourcePos));
        // The source holds a full 64, and the check below demands all 64 at the destination, not
        // just some.
        if (source != null) source.method_5447(0, new class_1799(class_1802.field_8477, 64));

        helper.method_36018(() -> {
            class_1263 dest = (class_1263) level.method_8321(helper.method_36052(destPos));
            // countItem totals across slots, so 64 split over several destination slots still
            // passes.
            if (dest != null && countItem(dest, class_1802.field_8477) >= 64) return;
            helper.method_73071("DIAMOND tier should transfer 64 items quickly");
        });
    }

    @GameTest(maxTicks = 80)
    public void networkMapIncludesAllPipes(class_4516 helper) {
        class_2338 sourcePos = new class_2338(0, 1, 0);
        // Ten pipes at x=1..10 bridge the source at x=0 and the destination at x=11; only the
        // first pipe gets an INPUT face.
        class_2338 destPos = new class_2338(11, 1, 0);

        helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
        helper.method_35986(destPos, class_2246.field_16328.method_9564());

        for (int x = 1; x <= 10; x++) {
            helper.method_35986(new class_2338(x, 1, 0), ModPipeBlocks.PIPE.method_9564());
        }

        class_3218 level = helper.method_35943();
        class_1263 source = (class_1263) level.method_8321(helper.method_36052(sourcePos));
        if (source != null) {
            source.method_5447(0, new class_1799(class_1802.field_8620, 32));
        }

        setPipeMode(level, helper.method_36052(new class_2338(1, 1, 0)), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            class_1263 dest = (class_1263) level.method_8321(helper.method_36052(destPos));
            if (dest != null && countItem(dest, class_1802.field_8620) > 0) return;
            helper.method_73071("All 10 pipes should be in the routing cache network");
        });
    }

    @GameTest(maxTicks = 80)
    public void endpointOutputFeedsPipeWithoutInputFace(class_4516 helper) {
        // Here the source is a DIGITAL_CHEST rather than a plain container, and no setPipeMode
        // call is made, so the pipe has no INPUT face at all.
        class_2338 chestPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 destPos = new class_2338(2, 1, 0);

        helper.method_35986(chestPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(destPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        // The chest is fetched through method_36014 with its class, and its result is used without
        // a null check.
        DigitalChestBlockEntity chest = helper.method_36014(chestPos, DigitalChestBlockEntity.class);
        chest.depositItem(new class_1799(class_1802.field_8477, 8));
        // Only the chest's field_11034 side is set to OUTPUT; that side is the only source of
        // items in this test.
        chest.setEndpointMode(class_2350.field_11034, EndpointSideMode.OUTPUT);

        helper.method_36018(() -> {
            class_1263 dest = (class_1263) level.method_8321(helper.method_36052(destPos));
            // Any positive count of field_8477 at the destination passes; the chest held 8.
            if (dest != null && countItem(dest, class_1802.field_8477) > 0) return;
            helper.method_73071("Endpoint OUTPUT face should feed a connected pipe network");
        });
    }

    /**
     * Expects an absolute position, as the tests obtain from helper.method_36052; passing a
     * relative position would look up the wrong block.
     */
    private static void setPipeMode(class_3218 level, class_2338 absPos, class_2350 face, PipeMode mode) {
        // When the position holds no PipeBlockEntity the call does nothing, so a missing pipe
        // shows up only as a later failed check.
        if (level.method_8321(absPos) instanceof PipeBlockEntity pbe) {
            pbe.setMode(face, mode);
        }
    }

    /**
     * Sums the count of every slot whose stack matches item; an empty container or one with no
     * matching stacks yields 0.
     */
    private static int countItem(class_1263 container, class_1792 item) {
        int count = 0;
        // All slots up to method_5439 are scanned rather than stopping at the first match, since
        // one item can be spread over several slots.
        for (int i = 0; i < container.method_5439(); i++) {
            class_1799 stack = container.method_5438(i);
            if (stack.method_31574(item)) {
                // For example, matching stacks of 32 and 16 in two slots add up to 48, while slots
                // holding other items contribute nothing.
                count += stack.method_7947();
            }
        }
        return count;
    }
}
