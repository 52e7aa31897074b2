/*
 * Exercises the pipe mod through Fabric game tests. Each test places pipe blocks, barrels or other
 * blocks at coordinates relative to its test area, may configure the resulting PipeBlockEntity
 * (per-face PipeMode, PipeTier, per-face priority), and then checks either the pipe's connection
 * properties in its block state or the item totals in the barrels. Setup follows a fixed order:
 * blocks are placed first, because the block entities and barrel inventories exist only
 * afterwards; then modes, tiers and contents are set; then a check lambda or a delayed action
 * inspects the world. The private helpers setPipeMode and countItem are shared by the transfer,
 * mode, tier, priority and ping-pong tests.
 */
package com.dalleren.test;

import com.dalleren.block.ModPipeBlocks;
import com.dalleren.block.PipeBlock;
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
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_4516;

/**
 * Holds no fields, so no state passes between tests; every test builds its own layout from the
 * helper it receives.
 */
public class PipesGameTest {

	/**
	 * maxTicks bounds, in ticks, how long this test may run before the check below has to succeed.
	 */
	@GameTest(maxTicks = 40)
	public void pipePlacementAndEntity(class_4516 helper) {
		// Relative position (0,1,0). Every world lookup first converts it with method_36052,
		// because the world calls below take absolute positions while placement takes
		// test-relative ones.
		class_2338 pipePos = new class_2338(0, 1, 0);
		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35972(ModPipeBlocks.PIPE, pipePos);

		helper.method_36018(() -> {
			class_3218 world = helper.method_35943();
			class_2338 absPipePos = helper.method_36052(pipePos);
			// The instanceof test is also false for a missing block entity, so a null result fails
			// with the same message.
			if (!(world.method_8321(absPipePos) instanceof PipeBlockEntity)) {
				helper.method_73071("Expected PipeBlockEntity");
			}
		});
	}

	@GameTest(maxTicks = 40)
	public void pipeDefaultState(class_4516 helper) {
		class_2338 pipePos = new class_2338(0, 1, 0);
		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());

		helper.method_36018(() -> {
			class_3218 world = helper.method_35943();
			class_2338 absPos = helper.method_36052(pipePos);
			// The block state holds the six connection properties; the block entity holds tier,
			// modes and priorities, so both are read from the same absolute position.
			class_2680 state = world.method_8320(absPos);
			PipeBlockEntity pbe = (PipeBlockEntity) world.method_8321(absPos);

			if (pbe == null) {
				helper.method_73071("Missing block entity");
			}

			// With no neighbours placed, isConnected must be false in every one of the six
			// directions. Any side that reports true fails, and the message names that direction.
			for (class_2350 dir : class_2350.values()) {
				if (PipeBlock.isConnected(state, dir)) {
					helper.method_73071(dir.method_10151() + " should be disconnected");
				}
			}

			// The defaults checked here are tier BASE, NORMAL on every face and priority 0 on
			// every face. Later tests rely on them; for example, normalModeDoesNotExtract never
			// sets a mode.
			if (pbe.getTier() != PipeTier.BASE) {
				helper.method_73071("Default tier should be BASE, got " + pbe.getTier());
			}

			for (class_2350 dir : class_2350.values()) {
				if (pbe.getMode(dir) != PipeMode.NORMAL) {
					helper.method_73071("Default mode for " + dir.method_10151() + " should be NORMAL");
				}
			}

			for (class_2350 dir : class_2350.values()) {
				if (pbe.getPriority(dir) != 0) {
					helper.method_73071("Default priority for " + dir.method_10151() + " should be 0");
				}
			}
		});
	}

	@GameTest(maxTicks = 40)
	public void pipeConnectsToPipe(class_4516 helper) {
		// Pipe B at x=1 lies east of pipe A at x=0, so A must report EAST and B must report WEST.
		// Checking both shows the connection is made on each side, not only on the pipe placed
		// second.
		class_2338 pipeA = new class_2338(0, 1, 0);
		class_2338 pipeB = new class_2338(1, 1, 0);

		helper.method_35986(pipeA, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(pipeB, ModPipeBlocks.PIPE.method_9564());

		helper.method_36018(() -> {
			class_3218 world = helper.method_35943();
			class_2680 stateA = world.method_8320(helper.method_36052(pipeA));
			class_2680 stateB = world.method_8320(helper.method_36052(pipeB));

			// Reads the boolean EAST property directly; isConnected is not involved here.
			if (!stateA.method_11654(PipeBlock.EAST)) {
				helper.method_73071("Pipe A should connect EAST to pipe B");
			}
			if (!stateB.method_11654(PipeBlock.WEST)) {
				helper.method_73071("Pipe B should connect WEST to pipe A");
			}
		});
	}

	@GameTest(maxTicks = 40)
	public void pipeConnectsToInventory(class_4516 helper) {
		// The barrel at x=0 is west of the pipe at x=1. Only the WEST property is checked, since
		// the other faces have no neighbour.
		class_2338 pipePos = new class_2338(1, 1, 0);
		class_2338 barrelPos = new class_2338(0, 1, 0);

		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

		helper.method_36018(() -> {
			class_3218 world = helper.method_35943();
			class_2680 pipeState = world.method_8320(helper.method_36052(pipePos));

			if (!pipeState.method_11654(PipeBlock.WEST)) {
				helper.method_73071("Pipe should connect WEST to barrel");
			}
		});
	}

	@GameTest(maxTicks = 40)
	public void pipeNoConnectionToNonInventory(class_4516 helper) {
		// Same layout as pipeConnectsToInventory, with the barrel replaced by stone. Together the
		// two tests show that a connection depends on the neighbour being an inventory, not merely
		// on a block being present.
		class_2338 pipePos = new class_2338(1, 1, 0);
		class_2338 stonePos = new class_2338(0, 1, 0);

		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(stonePos, class_2246.field_10340.method_9564());

		helper.method_36018(() -> {
			class_3218 world = helper.method_35943();
			class_2680 pipeState = world.method_8320(helper.method_36052(pipePos));

			if (pipeState.method_11654(PipeBlock.WEST)) {
				helper.method_73071("Pipe should NOT connect to stone");
			}
		});
	}

	@GameTest(maxTicks = 40)
	public void pipeSixWayConnection(class_4516 helper) {
		// The centre sits at (1,1,1), so each neighbour from method_10093 lands at 0 or 2 on the
		// changed axis, for example (1,0,1) below and (1,1,0) on the z side, and never at a
		// negative coordinate.
		class_2338 center = new class_2338(1, 1, 1);
		helper.method_35986(center, ModPipeBlocks.PIPE.method_9564());
		for (class_2350 dir : class_2350.values()) {
			helper.method_35986(center.method_10093(dir), ModPipeBlocks.PIPE.method_9564());
		}

		helper.method_36018(() -> {
			class_3218 world = helper.method_35943();
			class_2680 state = world.method_8320(helper.method_36052(center));
			// All six properties must be true at once; the failure message names each missing
			// side.
			for (class_2350 dir : class_2350.values()) {
				if (!PipeBlock.isConnected(state, dir)) {
					helper.method_73071("Missing " + dir.method_10151() + " connection");
				}
			}
		});
	}

	@GameTest(maxTicks = 40)
	public void pipeDisconnectsOnBreak(class_4516 helper) {
		class_2338 pipeA = new class_2338(0, 1, 0);
		class_2338 pipeB = new class_2338(1, 1, 0);

		helper.method_35986(pipeA, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(pipeB, ModPipeBlocks.PIPE.method_9564());

		// After the 2L delay, pipe B's position is overwritten with field_10124. The check below
		// then requires B to no longer be a PipeBlock and A's EAST property to have turned false.
		// Pipe A must therefore refresh its connections when a neighbour changes, not only when it
		// is placed.
		helper.method_36003(2L, () -> {
			helper.method_35986(pipeB, class_2246.field_10124.method_9564());
		});

		helper.method_36018(() -> {
			class_3218 world = helper.method_35943();
			class_2680 stateB = world.method_8320(helper.method_36052(pipeB));
			if (stateB.method_26204() instanceof PipeBlock) {
				helper.method_73071("Pipe B should have been removed");
			}

			class_2680 stateA = world.method_8320(helper.method_36052(pipeA));
			if (stateA.method_11654(PipeBlock.EAST)) {
				helper.method_73071("Pipe A should disconnect EAST after pipe B broken");
			}
		});
	}

	// --- Transfer tests ---

	@GameTest(maxTicks = 80)
	public void basicTransfer(class_4516 helper) {
		// Standard transfer line along x: source barrel at 0, pipe at 1, destination barrel at 2.
		// The source is west of the pipe and the destination east.
		class_2338 sourcePos = new class_2338(0, 1, 0);
		class_2338 pipePos = new class_2338(1, 1, 0);
		class_2338 destPos = new class_2338(2, 1, 0);

		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		// The world is fetched once during setup and captured by the check lambda, which reuses it
		// for every lookup.
		class_3218 world = helper.method_35943();

		// The cast relies on field_16328 producing a block entity that implements class_1263. Slot
		// 0 receives 16 diamonds before any transfer can run.
		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		source.method_5447(0, new class_1799(class_1802.field_8477, 16));

		// Set the pipe's WEST face to INPUT so it extracts from barrel
		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

		helper.method_36018(() -> {
			class_1263 dest = (class_1263) world.method_8321(helper.method_36052(destPos));
			if (dest == null) {
				helper.method_73071("Missing destination barrel");
			}
			// Any positive count passes, so this test shows only that some delivery happened, not
			// how much moved per cycle.
			int count = countItem(dest, class_1802.field_8477);
			if (count <= 0) {
				helper.method_73071("Expected diamonds in destination");
			}
		});
	}

	@GameTest(maxTicks = 80)
	public void verticalTransfer(class_4516 helper) {
		class_2338 sourcePos = new class_2338(0, 1, 0);
		// The pipe at y=2 lies between the source below (y=1) and the destination above (y=3).
		// Only the bottom face is INPUT, so items must leave upward through the top face, which
		// keeps its NORMAL default.
		class_2338 pipePos = new class_2338(0, 2, 0);
		class_2338 destPos = new class_2338(0, 3, 0);

		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();

		// Set bottom face to INPUT
		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11033, PipeMode.INPUT);

		// Here the mode is set before the source is filled, the reverse of basicTransfer. Both
		// steps finish inside the test method, before the check lambda runs.
		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		source.method_5447(0, new class_1799(class_1802.field_8687, 10));

		helper.method_36018(() -> {
			class_1263 dest = (class_1263) world.method_8321(helper.method_36052(destPos));
			if (dest == null) {
				helper.method_73071("Missing destination barrel");
			}
			int count = countItem(dest, class_1802.field_8687);
			if (count <= 0) {
				helper.method_73071("Expected emeralds in top barrel via vertical pipe");
			}
		});
	}

	@GameTest(maxTicks = 80)
	public void multiHopTransfer(class_4516 helper) {
		class_2338 sourcePos = new class_2338(0, 1, 0);
		// Two pipes lie between the barrels. Only pipe1's WEST face is INPUT and pipe2 keeps
		// NORMAL on every face, so items must travel pipe1, then pipe2, then the destination,
		// passing only NORMAL faces after extraction.
		class_2338 pipe1 = new class_2338(1, 1, 0);
		class_2338 pipe2 = new class_2338(2, 1, 0);
		class_2338 destPos = new class_2338(3, 1, 0);

		helper.method_35986(pipe1, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(pipe2, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();

		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		source.method_5447(0, new class_1799(class_1802.field_8695, 32));

		// Set the first pipe to INPUT from WEST to extract from barrel
		setPipeMode(world, helper.method_36052(pipe1), class_2350.field_11039, PipeMode.INPUT);

		helper.method_36018(() -> {
			class_1263 dest = (class_1263) world.method_8321(helper.method_36052(destPos));
			class_1263 src = (class_1263) world.method_8321(helper.method_36052(sourcePos));

			int destCount = countItem(dest, class_1802.field_8695);
			int srcCount = countItem(src, class_1802.field_8695);

			if (destCount <= 0) {
				helper.method_73071("Items should reach destination through 2 pipes");
			}
			// Conservation check: all 32 starting items must be in one of the two barrels at the
			// moment the check passes. For example, src=16 dest=16 passes, while src=16 dest=8
			// leaves 8 items unaccounted for and fails.
			if (srcCount + destCount != 32) {
				helper.method_73071("Items lost! src=" + srcCount + " dest=" + destCount);
			}
		});
	}

	@GameTest(maxTicks = 80)
	public void baseTransferMaxEight(class_4516 helper) {
		class_2338 sourcePos = new class_2338(0, 1, 0);
		class_2338 pipePos = new class_2338(1, 1, 0);
		class_2338 destPos = new class_2338(2, 1, 0);

		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();

		// Set the pipe's WEST face to INPUT
		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		// 64 diamonds, far more than one BASE cycle can move, so the destination count reflects
		// the per-cycle cap rather than the source running out.
		source.method_5447(0, new class_1799(class_1802.field_8477, 64));

		helper.method_36018(() -> {
			class_1263 dest = (class_1263) world.method_8321(helper.method_36052(destPos));
			if (dest == null) {
				helper.method_73071("Missing destination barrel");
			}
			int count = countItem(dest, class_1802.field_8477);
			// Passes only on exactly 8. Trace: BASE moves at most 8 per cycle, so after the first
			// cycle the destination holds 8. If the check instead sees 16, after two cycles, it
			// fails with the max-8 message. Any count below 8 reports the waiting message.
			if (count == 8) {
				// First transfer cycle: 8 items maximum
				return;
			}
			if (count > 8) {
				helper.method_73071("BASE tier should transfer max 8, got " + count);
			}
			helper.method_73071("Waiting for first transfer cycle, dest has " + count);
		});
	}

	@GameTest(maxTicks = 80)
	public void fullDestinationBlocksTransfer(class_4516 helper) {
		class_2338 sourcePos = new class_2338(0, 1, 0);
		class_2338 pipePos = new class_2338(1, 1, 0);
		class_2338 destPos = new class_2338(2, 1, 0);

		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();

		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

		// Fill destination completely
		class_1263 dest = (class_1263) world.method_8321(helper.method_36052(destPos));
		// Every slot the destination reports through method_5439 gets a 64-count stack of another
		// item, leaving no empty slot and none holding diamonds.
		for (int i = 0; i < dest.method_5439(); i++) {
			dest.method_5447(i, new class_1799(class_1802.field_20412, 64));
		}

		// Source has items that can't be transferred
		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		// Exactly 8 diamonds, one BASE cycle's worth, so even a single extraction would show as a
		// count below 8.
		source.method_5447(0, new class_1799(class_1802.field_8477, 8));

		// This is a negative test, so it checks once after a fixed 40L delay instead of polling
		// from the start. The absence of a transfer can only be judged after several cycles had
		// the chance to run; with BASE's 8-tick interval, 40 ticks allow about five.
		helper.method_36003(40L, () -> {
			class_1263 src = (class_1263) world.method_8321(helper.method_36052(sourcePos));
			int srcCount = countItem(src, class_1802.field_8477);
			if (srcCount != 8) {
				helper.method_73071("Source should retain 8 diamonds (dest full), got " + srcCount);
			}
			// Called only after the count check; it ends this delayed action once the source is
			// confirmed unchanged.
			helper.method_36036();
		});
	}

	// --- Pipe Mode tests ---

	@GameTest(maxTicks = 60)
	public void normalModeDoesNotExtract(class_4516 helper) {
		class_2338 sourcePos = new class_2338(0, 1, 0);
		class_2338 pipePos = new class_2338(1, 1, 0);
		class_2338 destPos = new class_2338(2, 1, 0);

		// Pipe has NORMAL on all faces (default)
		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		// The barrels are placed without any call to setPipeMode, so every face of the pipe keeps
		// the NORMAL default verified in pipeDefaultState.
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();
		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		// All 16 diamonds must remain. A lower count means something was pulled through a NORMAL
		// face.
		source.method_5447(0, new class_1799(class_1802.field_8477, 16));

		// Default mode is NORMAL - WEST face, so pipe should not extract from barrel
		helper.method_36003(40L, () -> {
			// Same delayed-check pattern as fullDestinationBlocksTransfer: the source inventory is
			// fetched again after the delay and compared with its starting 16.
			class_1263 src = (class_1263) world.method_8321(helper.method_36052(sourcePos));
			int srcCount = countItem(src, class_1802.field_8477);
			if (srcCount != 16) {
				helper.method_73071("NORMAL mode should not extract; source depleted");
			}
			helper.method_36036();
		});
	}

	@GameTest(maxTicks = 80)
	public void inputModeExtracts(class_4516 helper) {
		class_2338 sourcePos = new class_2338(0, 1, 0);
		class_2338 pipePos = new class_2338(1, 1, 0);
		class_2338 destPos = new class_2338(2, 1, 0);

		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();
		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		source.method_5447(0, new class_1799(class_1802.field_8477, 16));

		// The layout matches normalModeDoesNotExtract except that WEST is set to INPUT, so the
		// pair of tests isolates the face mode as the only difference.
		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

		helper.method_36018(() -> {
			class_1263 dest = (class_1263) world.method_8321(helper.method_36052(destPos));
			int count = countItem(dest, class_1802.field_8477);
			if (count <= 0) {
				helper.method_73071("INPUT mode should enable extraction");
			}
		});
	}

	@GameTest(maxTicks = 60)
	public void outputModeDoesNotExtract(class_4516 helper) {
		class_2338 sourcePos = new class_2338(0, 1, 0);
		class_2338 pipePos = new class_2338(1, 1, 0);
		class_2338 destPos = new class_2338(2, 1, 0);

		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();
		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		source.method_5447(0, new class_1799(class_1802.field_8477, 16));

		// OUTPUT goes on the face touching the source. No face of the pipe is INPUT, so nothing
		// should be pulled and the source must still hold 16.
		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.OUTPUT);

		helper.method_36003(40L, () -> {
			class_1263 src = (class_1263) world.method_8321(helper.method_36052(sourcePos));
			int srcCount = countItem(src, class_1802.field_8477);
			if (srcCount != 16) {
				helper.method_73071("OUTPUT mode should not extract");
			}
			helper.method_36036();
		});
	}

	@GameTest(maxTicks = 60)
	public void disabledBlocksDelivery(class_4516 helper) {
		class_2338 sourcePos = new class_2338(0, 1, 0);
		class_2338 pipePos = new class_2338(1, 1, 0);
		class_2338 destPos = new class_2338(2, 1, 0);

		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();
		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		source.method_5447(0, new class_1799(class_1802.field_8477, 16));

		// Set WEST to INPUT (extract from barrel), EAST to DISABLED (block delivery)
		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);
		// EAST is the face touching the destination barrel. With it DISABLED, the source must stay
		// at 16, so extraction must not happen at all when no destination is reachable; delivery
		// being refused while items sit elsewhere would still fail.
		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11034, PipeMode.DISABLED);

		helper.method_36003(40L, () -> {
			class_1263 src = (class_1263) world.method_8321(helper.method_36052(sourcePos));
			int srcCount = countItem(src, class_1802.field_8477);
			if (srcCount != 16) {
				helper.method_73071("DISABLED dest face should block delivery; source depleted");
			}
			helper.method_36036();
		});
	}

	@GameTest(maxTicks = 60)
	public void disabledBlocksPipeTraversal(class_4516 helper) {
		class_2338 sourcePos = new class_2338(0, 1, 0);
		// pipe2's WEST face is the side touching pipe1. Disabling it severs the only link between
		// the two pipes, while pipe2 stays next to the destination.
		class_2338 pipe1 = new class_2338(1, 1, 0);
		class_2338 pipe2 = new class_2338(2, 1, 0);
		class_2338 destPos = new class_2338(3, 1, 0);

		helper.method_35986(pipe1, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(pipe2, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();
		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		source.method_5447(0, new class_1799(class_1802.field_8477, 16));

		// pipe1: WEST=INPUT, EAST=NORMAL (default)
		setPipeMode(world, helper.method_36052(pipe1), class_2350.field_11039, PipeMode.INPUT);
		// pipe2: WEST=DISABLED (block traversal), EAST=NORMAL (default)
		setPipeMode(world, helper.method_36052(pipe2), class_2350.field_11039, PipeMode.DISABLED);

		helper.method_36003(40L, () -> {
			class_1263 src = (class_1263) world.method_8321(helper.method_36052(sourcePos));
			int srcCount = countItem(src, class_1802.field_8477);
			// The source count is checked rather than the destination count, so pipe1 must also
			// refrain from extracting once the disabled face leaves it no route to an inventory.
			if (srcCount != 16) {
				helper.method_73071("DISABLED pipe face should block BFS traversal; source depleted");
			}
			helper.method_36036();
		});
	}

	@GameTest(maxTicks = 80)
	public void unidirectionalFlow(class_4516 helper) {
		class_2338 sourcePos = new class_2338(0, 1, 0);
		class_2338 pipePos = new class_2338(1, 1, 0);
		class_2338 destPos = new class_2338(2, 1, 0);

		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();

		// Put diamonds in source, emeralds in dest
		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		source.method_5447(0, new class_1799(class_1802.field_8477, 16));
		class_1263 dest = (class_1263) world.method_8321(helper.method_36052(destPos));
		// The destination starts with 16 emeralds, which an extracting EAST face could pull back
		// toward the source.
		dest.method_5447(0, new class_1799(class_1802.field_8687, 16));

		// WEST=INPUT (barrel->pipe), EAST=OUTPUT (pipe->barrel)
		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);
		// EAST becomes OUTPUT, the face toward the destination. It may deliver diamonds but must
		// not extract, so the emeralds have no way to leave.
		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11034, PipeMode.OUTPUT);

		helper.method_36018(() -> {
			class_1263 destNow = (class_1263) world.method_8321(helper.method_36052(destPos));
			int destDiamonds = countItem(destNow, class_1802.field_8477);
			int destEmeralds = countItem(destNow, class_1802.field_8687);

			// Passes only when at least one diamond has arrived and the emerald count is still
			// exactly 16, both in the same check.
			if (destDiamonds <= 0) {
				helper.method_73071("Diamonds should flow source->dest");
			}
			// Emeralds must not flow back, so dest still has its original emeralds
			if (destEmeralds != 16) {
				helper.method_73071("Emeralds should stay in dest (no reverse), got " + destEmeralds);
			}
		});
	}

	@GameTest(maxTicks = 40)
	public void modeCyclesCorrectly(class_4516 helper) {
		class_2338 pipePos = new class_2338(0, 1, 0);
		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());

		helper.method_36018(() -> {
			class_3218 world = helper.method_35943();
			// Works on the block entity directly; no inventories or transfers are involved.
			PipeBlockEntity pbe = (PipeBlockEntity) world.method_8321(helper.method_36052(pipePos));
			if (pbe == null) {
				helper.method_73071("Missing block entity");
			}

			if (pbe.getMode(class_2350.field_11043) != PipeMode.NORMAL) {
				helper.method_73071("Should start NORMAL");
			}

			// cycleMode returns the face's new mode. The expected order is NORMAL, INPUT, OUTPUT,
			// DISABLED, then back to NORMAL, so four calls restore the starting mode.
			PipeMode m1 = pbe.cycleMode(class_2350.field_11043);
			if (m1 != PipeMode.INPUT) {
				helper.method_73071("First cycle should be INPUT, got " + m1);
			}

			PipeMode m2 = pbe.cycleMode(class_2350.field_11043);
			if (m2 != PipeMode.OUTPUT) {
				helper.method_73071("Second cycle should be OUTPUT, got " + m2);
			}

			PipeMode m3 = pbe.cycleMode(class_2350.field_11043);
			if (m3 != PipeMode.DISABLED) {
				helper.method_73071("Third cycle should be DISABLED, got " + m3);
			}

			PipeMode m4 = pbe.cycleMode(class_2350.field_11043);
			if (m4 != PipeMode.NORMAL) {
				helper.method_73071("Fourth cycle should wrap to NORMAL, got " + m4);
			}
		});
	}

	// --- Tier tests ---

	// 12 ticks: IRON moves 16 at its first 4-tick cycle, while BASE (8 every 8 ticks) cannot reach
	// 16 before tick 16.
	@GameTest(maxTicks = 12)
	public void tierUpgradeIncreasesMaxTransfer(class_4516 helper) {
		class_2338 sourcePos = new class_2338(0, 1, 0);
		class_2338 pipePos = new class_2338(1, 1, 0);
		class_2338 destPos = new class_2338(2, 1, 0);

		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();

		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

		// Upgrade to IRON tier
		PipeBlockEntity pbe = (PipeBlockEntity) world.method_8321(helper.method_36052(pipePos));
		// The tier changes during setup, after the mode and before the source is filled, all
		// before the check lambda runs.
		pbe.setTier(PipeTier.IRON);

		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		// 64 diamonds, enough to supply a full IRON batch of 16 and more.
		source.method_5447(0, new class_1799(class_1802.field_8477, 64));

		helper.method_36018(() -> {
			class_1263 dest = (class_1263) world.method_8321(helper.method_36052(destPos));
			if (dest == null) {
				helper.method_73071("Missing destination barrel");
			}
			int count = countItem(dest, class_1802.field_8477);
			// 16 or more passes: IRON moves up to 16 per cycle, so one cycle is enough.
			if (count >= 16) {
				// IRON = 16 per cycle, after one cycle dest should have 16+
				return;
			}
			// Reached only when fewer than 16 arrived within the 12-tick limit.
			helper.method_73071("IRON tier should transfer 16/cycle, dest has " + count);
		});
	}

	@GameTest(maxTicks = 40)
	public void tierPropertiesAreCorrect(class_4516 helper) {
		class_2338 pipePos = new class_2338(0, 1, 0);
		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());

		helper.method_36018(() -> {
			class_3218 world = helper.method_35943();
			// Only one entity is used: it is read at its BASE defaults and then upgraded in place.
			PipeBlockEntity pbe = (PipeBlockEntity) world.method_8321(helper.method_36052(pipePos));
			if (pbe == null) {
				helper.method_73071("Missing block entity");
			}

			// BASE
			if (pbe.getEffectiveTransferInterval() != 8) {
				helper.method_73071("BASE interval should be 8, got " + pbe.getEffectiveTransferInterval());
			}
			// BASE moves 8 items every 8 ticks, one item per tick on average.
			if (pbe.getEffectiveMaxTransfer() != 8) {
				helper.method_73071("BASE maxTransfer should be 8, got " + pbe.getEffectiveMaxTransfer());
			}

			// Upgrade to DIAMOND
			pbe.setTier(PipeTier.DIAMOND);
			// Read right after setTier on the same entity, so the effective getters must reflect
			// the new tier immediately. DIAMOND's interval of 1 and maximum of 64 give 64 items
			// per tick, against BASE's one.
			if (pbe.getEffectiveTransferInterval() != 1) {
				helper.method_73071("DIAMOND interval should be 1, got " + pbe.getEffectiveTransferInterval());
			}
			if (pbe.getEffectiveMaxTransfer() != 64) {
				helper.method_73071("DIAMOND maxTransfer should be 64, got " + pbe.getEffectiveMaxTransfer());
			}

			// Verify tier progression
			if (PipeTier.BASE.nextTier() != PipeTier.IRON) {
				helper.method_73071("BASE.nextTier() should be IRON");
			}
			// The chain runs BASE, IRON, GOLD, DIAMOND, and DIAMOND returns null, marking it as
			// the last tier.
			if (PipeTier.IRON.nextTier() != PipeTier.GOLD) {
				helper.method_73071("IRON.nextTier() should be GOLD");
			}
			if (PipeTier.GOLD.nextTier() != PipeTier.DIAMOND) {
				helper.method_73071("GOLD.nextTier() should be DIAMOND");
			}
			if (PipeTier.DIAMOND.nextTier() != null) {
				helper.method_73071("DIAMOND.nextTier() should be null");
			}
		});
	}

	// --- Priority test ---

	@GameTest(maxTicks = 80)
	public void priorityRoutesToHigherFirst(class_4516 helper) {
		// Layout: source at (0,1,1), pipe at (1,1,1), two dest barrels
		// High priority dest at (2,1,1) = EAST
		// Low priority dest at (1,1,2) = SOUTH
		class_2338 sourcePos = new class_2338(0, 1, 1);
		class_2338 pipePos = new class_2338(1, 1, 1);
		class_2338 destHighPos = new class_2338(2, 1, 1); // EAST
		class_2338 destLowPos = new class_2338(1, 1, 2);  // SOUTH

		// Four blocks around the pipe: source to the west, high-priority barrel to the east,
		// low-priority barrel to the south; the north face stays empty.
		helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destHighPos, class_2246.field_16328.method_9564());
		helper.method_35986(destLowPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();

		// Pipe extracts from WEST (barrel), outputs to EAST (high-pri) and SOUTH (low-pri)
		setPipeMode(world, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

		// Set priorities: high on EAST, low on SOUTH
		PipeBlockEntity pbe = (PipeBlockEntity) world.method_8321(helper.method_36052(pipePos));
		// EAST gets 9 and SOUTH gets 0. The 0 matches the default but is set explicitly, so the
		// test does not depend on that default.
		pbe.setPriority(class_2350.field_11034, 9);
		pbe.setPriority(class_2350.field_11035, 0);

		// Put limited items in source
		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		// Exactly 8 diamonds, equal to BASE's per-cycle maximum, so one cycle can move the whole
		// supply to the EAST barrel. With nothing left in the source, a diamond in the SOUTH
		// barrel can only come from routing that ignored priority.
		source.method_5447(0, new class_1799(class_1802.field_8477, 8));

		helper.method_36018(() -> {
			class_1263 destHigh = (class_1263) world.method_8321(helper.method_36052(destHighPos));
			class_1263 destLow = (class_1263) world.method_8321(helper.method_36052(destLowPos));

			int highCount = countItem(destHigh, class_1802.field_8477);
			int lowCount = countItem(destLow, class_1802.field_8477);

			// Both conditions must hold at once: the high-priority barrel has more than 0 and the
			// low-priority barrel has exactly 0.
			if (highCount <= 0) {
				helper.method_73071("High-priority dest should receive items first");
			}
			if (lowCount > 0) {
				helper.method_73071("Low-priority dest should not receive items while high-priority can accept");
			}
		});
	}

	// --- Ping-pong test ---

	@GameTest(maxTicks = 80)
	public void noPingPongBetweenBarrels(class_4516 helper) {
		// Two pipes in a line between two barrels
		class_2338 sourcePos = new class_2338(0, 1, 0);
		// Same layout as multiHopTransfer, so the ping-pong behaviour shows up only through the
		// counts checked below.
		class_2338 pipe1 = new class_2338(1, 1, 0);
		class_2338 pipe2 = new class_2338(2, 1, 0);
		class_2338 destPos = new class_2338(3, 1, 0);

		helper.method_35986(pipe1, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(pipe2, ModPipeBlocks.PIPE.method_9564());
		helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
		helper.method_35986(destPos, class_2246.field_16328.method_9564());

		class_3218 world = helper.method_35943();

		class_1263 source = (class_1263) world.method_8321(helper.method_36052(sourcePos));
		// 32 items are the conserved total used by the final check.
		source.method_5447(0, new class_1799(class_1802.field_8695, 32));

		// Only the first pipe extracts; items flow source -> pipe1 -> pipe2 -> destPos
		setPipeMode(world, helper.method_36052(pipe1), class_2350.field_11039, PipeMode.INPUT);

		helper.method_36018(() -> {
			class_1263 dest = (class_1263) world.method_8321(helper.method_36052(destPos));
			class_1263 src = (class_1263) world.method_8321(helper.method_36052(sourcePos));

			// Both barrels are fetched again inside the check, since the lambda runs later than
			// setup.
			int destCount = countItem(dest, class_1802.field_8695);
			int srcCount = countItem(src, class_1802.field_8695);

			// Items should have reached dest
			if (destCount <= 0) {
				helper.method_73071("Items should reach destination");
			}
			// Total items should be 32 (none created or destroyed)
			if (srcCount + destCount != 32) {
				helper.method_73071("Items should not be duplicated or lost; src=" + srcCount + " dest=" + destCount);
			}
		});
	}

	// --- Helpers ---

	private static void setPipeMode(class_3218 world, class_2338 absPos, class_2350 face, PipeMode mode) {
		// Does nothing when the position holds no PipeBlockEntity, for example after passing an
		// unconverted relative position. The face then keeps its NORMAL default, and a transfer
		// test shows it as items never moving rather than as an exception.
		if (world.method_8321(absPos) instanceof PipeBlockEntity pbe) {
			pbe.setMode(face, mode);
		}
	}

	/**
	 * Sums the counts of every slot whose stack matches item. For example, slots holding 64,
	 * nothing and 8 of the item give 72, and an inventory with no matching stack gives 0.
	 */
	private static int countItem(class_1263 inventory, class_1792 item) {
		int count = 0;
		for (int i = 0; i < inventory.method_5439(); i++) {
			class_1799 stack = inventory.method_5438(i);
			if (stack.method_31574(item)) {
				count += stack.method_7947();
			}
		}
		return count;
	}
}
