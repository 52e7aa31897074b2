/*
 * Game tests that check how the pipe block connects to, and moves items between, a digital chest,
 * iron, gold and diamond chests, and barrels. Each test places a row or cross of blocks around one
 * or two pipes and stocks the source, either through depositItem or by writing a slot directly. It
 * then configures the pipe's block entity through setPipeMode, setTier or setPriority. The checks
 * read the destination through countItem for slot containers and countDigitalItem for the digital
 * chest; tests that expect nothing to move read the source instead, and failures are reported
 * through method_73071. The tests share no state, but each one places its blocks before fetching
 * and casting their block entities, because every cast assumes an entity already exists at that
 * position.
 */
package com.dalleren.test;

import com.digitalchest.block.DigitalChestBlockEntity;
import com.digitalchest.block.ModBlocks;
import com.digitalchest.storage.StoredItemEntry;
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
 * Holds no fields, so every test builds its own layout from its own helper, and the three static
 * methods at the end are the only shared code.
 */
public class IntegrationGameTest {

    // --- Connection tests ---

    @GameTest(maxTicks = 40)
    public void pipeConnectsToDigitalChest(class_4516 helper) {
        // The pipe is at x=1 and the chest at x=0, so the chest sits on the pipe's lower-x side;
        // that is the WEST side, whose connection property the check reads.
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 dcPos = new class_2338(0, 1, 0);

        // The pipe is placed before its neighbour, so the WEST check covers the pipe's response to
        // a block that appears next to it after it was placed, not just its state at placement.
        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());

        // The check reads the pipe's WEST property at the absolute position and reports a failure
        // only when that property is false; nothing about the chest itself is inspected.
        helper.method_36018(() -> {
            class_3218 level = helper.method_35943();
            class_2338 absPipePos = helper.method_36052(pipePos);
            class_2680 pipeState = level.method_8320(absPipePos);
            if (!pipeState.method_11654(PipeBlock.WEST)) {
                helper.method_73071("Pipe should connect WEST to digital chest");
            }
        });
    }

    /**
     * Same two-block layout and WEST check as the digital chest test, with the iron chest as the
     * neighbour; the four connection tests differ only in that block and the failure text.
     */
    @GameTest(maxTicks = 40)
    public void pipeConnectsToIronChest(class_4516 helper) {
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 chestPos = new class_2338(0, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(chestPos, ModBlocks.IRON_CHEST.method_9564());

        helper.method_36018(() -> {
            class_3218 level = helper.method_35943();
            class_2338 absPipePos = helper.method_36052(pipePos);
            class_2680 pipeState = level.method_8320(absPipePos);
            if (!pipeState.method_11654(PipeBlock.WEST)) {
                helper.method_73071("Pipe should connect WEST to iron chest");
            }
        });
    }

    /**
     * Gold chest variant of the WEST connection check, with the same positions as the other
     * connection tests.
     */
    @GameTest(maxTicks = 40)
    public void pipeConnectsToGoldChest(class_4516 helper) {
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 chestPos = new class_2338(0, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(chestPos, ModBlocks.GOLD_CHEST.method_9564());

        helper.method_36018(() -> {
            class_3218 level = helper.method_35943();
            class_2338 absPipePos = helper.method_36052(pipePos);
            class_2680 pipeState = level.method_8320(absPipePos);
            if (!pipeState.method_11654(PipeBlock.WEST)) {
                helper.method_73071("Pipe should connect WEST to gold chest");
            }
        });
    }

    /**
     * Diamond chest variant of the WEST connection check, with the same positions as the other
     * connection tests.
     */
    @GameTest(maxTicks = 40)
    public void pipeConnectsToDiamondChest(class_4516 helper) {
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 chestPos = new class_2338(0, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(chestPos, ModBlocks.DIAMOND_CHEST.method_9564());

        helper.method_36018(() -> {
            class_3218 level = helper.method_35943();
            class_2338 absPipePos = helper.method_36052(pipePos);
            class_2680 pipeState = level.method_8320(absPipePos);
            if (!pipeState.method_11654(PipeBlock.WEST)) {
                helper.method_73071("Pipe should connect WEST to diamond chest");
            }
        });
    }

    // --- Transfer tests ---

    @GameTest(maxTicks = 80)
    public void digitalChestToBarrel(class_4516 helper) {
        // The source is at x=0, the pipe at x=1 and the destination at x=2, so only the pipe's
        // WEST face is switched to INPUT; the EAST face toward the barrel keeps whatever mode it
        // starts with.
        class_2338 dcPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 barrelPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

        // The level is fetched once here and captured by the check lambda, while the block
        // entities are looked up again inside the lambda on each run.
        class_3218 level = helper.method_35943();
        // The cast relies on the digital chest placed above having created its block entity; if it
        // had not, depositItem would fail before the test reached its check.
        DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
        // Sixty-four diamonds go straight into the digital chest's storage rather than into a
        // slot, so the pipe has to extract through whatever interface that chest exposes.
        dc.depositItem(new class_1799(class_1802.field_8477, 64));

        // Marks the pipe's WEST face, the one facing the digital chest, as INPUT, which makes the
        // chest the side items are pulled from.
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
            // The null guard reports a missing barrel by name instead of leaving the failure to
            // countItem.
            if (barrel == null) helper.method_73071("Missing barrel");

            // Any positive count passes; the amount moved is not checked here, only that at least
            // one diamond arrived.
            int diamonds = countItem(barrel, class_1802.field_8477);
            if (diamonds <= 0) {
                helper.method_73071("Diamonds should transfer from digital chest to barrel");
            }
        });
    }

    @GameTest(maxTicks = 80)
    public void barrelToDigitalChest(class_4516 helper) {
        // Mirror of the previous layout: the barrel is now the source at x=0 and the digital chest
        // the destination at x=2.
        class_2338 barrelPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 dcPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());

        class_3218 level = helper.method_35943();
        class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
        // Slot 0 of the barrel is set directly to 32 emeralds, so the source holds exactly one
        // stack.
        barrel.method_5447(0, new class_1799(class_1802.field_8687, 32));

        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
            if (dc == null) helper.method_73071("Missing digital chest");

            // countDigitalItem returns the count of the first stored entry matching the item, or 0
            // when there is none, as a long.
            long emeralds = countDigitalItem(dc, class_1802.field_8687);
            if (emeralds <= 0) {
                helper.method_73071("Emeralds should transfer from barrel to digital chest");
            }
        });
    }

    @GameTest(maxTicks = 80)
    public void digitalChestToDigitalChest(class_4516 helper) {
        // Two digital chests at x=0 and x=2 with the pipe between, testing extraction from one and
        // insertion into the other.
        class_2338 dc1Pos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 dc2Pos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dc1Pos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(dc2Pos, ModBlocks.DIGITAL_CHEST.method_9564());

        class_3218 level = helper.method_35943();
        DigitalChestBlockEntity dc1 = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dc1Pos));
        // One stack object with a count of 100 is deposited, more than the 64 the other tests use
        // for a single stack; the check only needs some of it to arrive.
        dc1.depositItem(new class_1799(class_1802.field_8695, 100));

        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            DigitalChestBlockEntity dc2 = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dc2Pos));
            // Reports a missing destination chest before countDigitalItem runs on the fetched
            // entity.
            if (dc2 == null) helper.method_73071("Missing destination digital chest");

            // Passes as soon as the second digital chest holds any gold ingots.
            long gold = countDigitalItem(dc2, class_1802.field_8695);
            if (gold <= 0) {
                helper.method_73071("Gold ingots should transfer between digital chests");
            }
        });
    }

    @GameTest(maxTicks = 80)
    public void ironChestToBarrel(class_4516 helper) {
        // Iron chest source at x=0, barrel destination at x=2, testing extraction from the iron
        // chest through its slots.
        class_2338 chestPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 barrelPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(chestPos, ModBlocks.IRON_CHEST.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        class_1263 ironChest = (class_1263) level.method_8321(helper.method_36052(chestPos));
        // Slot 0 of the iron chest receives 64 iron ingots by a direct slot write.
        ironChest.method_5447(0, new class_1799(class_1802.field_8620, 64));

        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
            if (barrel == null) helper.method_73071("Missing barrel");

            // Counts iron ingots across every barrel slot; one or more passes.
            int iron = countItem(barrel, class_1802.field_8620);
            if (iron <= 0) {
                helper.method_73071("Iron ingots should transfer from iron chest to barrel");
            }
        });
    }

    @GameTest(maxTicks = 80)
    public void barrelToGoldChest(class_4516 helper) {
        // Barrel source at x=0 and gold chest destination at x=2.
        class_2338 barrelPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 chestPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());
        helper.method_35986(chestPos, ModBlocks.GOLD_CHEST.method_9564());

        class_3218 level = helper.method_35943();
        class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
        // Forty-eight gold ingots are placed in barrel slot 0.
        barrel.method_5447(0, new class_1799(class_1802.field_8695, 48));

        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            class_1263 goldChest = (class_1263) level.method_8321(helper.method_36052(chestPos));
            if (goldChest == null) helper.method_73071("Missing gold chest");

            // The gold chest is read as an ordinary slot container through countItem.
            int gold = countItem(goldChest, class_1802.field_8695);
            if (gold <= 0) {
                helper.method_73071("Gold ingots should transfer from barrel to gold chest");
            }
        });
    }

    @GameTest(maxTicks = 80)
    public void goldToDiamondChest(class_4516 helper) {
        // Gold chest source and diamond chest destination, covering a transfer between two of the
        // tiered chests with no digital chest involved.
        class_2338 goldPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 diamondPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(goldPos, ModBlocks.GOLD_CHEST.method_9564());
        helper.method_35986(diamondPos, ModBlocks.DIAMOND_CHEST.method_9564());

        class_3218 level = helper.method_35943();
        class_1263 goldChest = (class_1263) level.method_8321(helper.method_36052(goldPos));
        // Thirty-two diamonds go into gold chest slot 0.
        goldChest.method_5447(0, new class_1799(class_1802.field_8477, 32));

        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            class_1263 diamondChest = (class_1263) level.method_8321(helper.method_36052(diamondPos));
            if (diamondChest == null) helper.method_73071("Missing diamond chest");

            // Any diamond found in any slot of the diamond chest passes.
            int diamonds = countItem(diamondChest, class_1802.field_8477);
            if (diamonds <= 0) {
                helper.method_73071("Diamonds should transfer from gold chest to diamond chest");
            }
        });
    }

    @GameTest(maxTicks = 80)
    public void digitalToIronChest(class_4516 helper) {
        // Digital chest source at x=0 and iron chest destination at x=2.
        class_2338 dcPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 ironPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(ironPos, ModBlocks.IRON_CHEST.method_9564());

        class_3218 level = helper.method_35943();
        DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
        // Two hundred redstone are deposited as one stack object, well beyond a single slot's 64,
        // so the digital chest holds more than the iron chest receives per move.
        dc.depositItem(new class_1799(class_1802.field_8725, 200));

        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            class_1263 ironChest = (class_1263) level.method_8321(helper.method_36052(ironPos));
            if (ironChest == null) helper.method_73071("Missing iron chest");

            // Passes when the iron chest holds at least one redstone in any slot.
            int redstone = countItem(ironChest, class_1802.field_8725);
            if (redstone <= 0) {
                helper.method_73071("Redstone should transfer from digital chest to iron chest");
            }
        });
    }

    @GameTest(maxTicks = 80)
    public void ironToDigitalChest(class_4516 helper) {
        // Iron chest source at x=0 and digital chest destination at x=2.
        class_2338 ironPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 dcPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(ironPos, ModBlocks.IRON_CHEST.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());

        class_3218 level = helper.method_35943();
        class_1263 ironChest = (class_1263) level.method_8321(helper.method_36052(ironPos));
        // Sixty-four lapis are written into iron chest slot 0.
        ironChest.method_5447(0, new class_1799(class_1802.field_8759, 64));

        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
            if (dc == null) helper.method_73071("Missing digital chest");

            // Reads the digital chest's stored count for lapis; zero means nothing has arrived
            // yet.
            long lapis = countDigitalItem(dc, class_1802.field_8759);
            if (lapis <= 0) {
                helper.method_73071("Lapis should transfer from iron chest to digital chest");
            }
        });
    }

    // --- Multi-hop transfer tests ---

    @GameTest(maxTicks = 80)
    public void multiHopBarrelToDigitalChest(class_4516 helper) {
        // Two pipes in a row between the barrel at x=0 and the digital chest at x=3, so items have
        // to cross from one pipe to the next before reaching storage.
        class_2338 barrelPos = new class_2338(0, 1, 0);
        class_2338 pipe1 = new class_2338(1, 1, 0);
        class_2338 pipe2 = new class_2338(2, 1, 0);
        class_2338 dcPos = new class_2338(3, 1, 0);

        helper.method_35986(pipe1, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(pipe2, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());

        class_3218 level = helper.method_35943();
        class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
        // Thirty-two copper go into barrel slot 0 as the only source stock.
        barrel.method_5447(0, new class_1799(class_1802.field_27022, 32));

        // Only pipe1, the pipe touching the barrel, gets an INPUT face; pipe2 keeps its starting
        // modes and only has to carry items on to the digital chest.
        setPipeMode(level, helper.method_36052(pipe1), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
            if (dc == null) helper.method_73071("Missing digital chest");

            // Reads copper from the digital chest at x=3; any positive count proves the two-pipe
            // path works.
            long copper = countDigitalItem(dc, class_1802.field_27022);
            if (copper <= 0) {
                helper.method_73071("Copper should reach digital chest through 2 pipes");
            }
        });
    }

    @GameTest(maxTicks = 80)
    public void multiHopDigitalChestToBarrel(class_4516 helper) {
        // Reverse of the previous layout: the digital chest at x=0 feeds through two pipes to a
        // barrel at x=3.
        class_2338 dcPos = new class_2338(0, 1, 0);
        class_2338 pipe1 = new class_2338(1, 1, 0);
        class_2338 pipe2 = new class_2338(2, 1, 0);
        class_2338 barrelPos = new class_2338(3, 1, 0);

        helper.method_35986(pipe1, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(pipe2, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
        // Forty-eight amethyst are deposited into the digital chest.
        dc.depositItem(new class_1799(class_1802.field_27063, 48));

        // Again only the pipe next to the source gets INPUT on its WEST face.
        setPipeMode(level, helper.method_36052(pipe1), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
            if (barrel == null) helper.method_73071("Missing barrel");

            // Counts amethyst across all barrel slots; one or more passes.
            int amethyst = countItem(barrel, class_1802.field_27063);
            if (amethyst <= 0) {
                helper.method_73071("Amethyst should reach barrel from digital chest through 2 pipes");
            }
        });
    }

    // --- Speed tier tests ---

    @GameTest(maxTicks = 80)
    public void ironTierFromDigitalChest(class_4516 helper) {
        // The default pipe, digital chest and barrel row, reused to check the IRON tier's
        // per-cycle amount.
        class_2338 dcPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 barrelPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();

        // Set pipe to IRON tier
        PipeBlockEntity pbe = (PipeBlockEntity) level.method_8321(helper.method_36052(pipePos));
        // The tier is set on the block entity before the face mode; both must be in place before
        // the first transfer for the count below to reflect IRON behaviour.
        pbe.setTier(PipeTier.IRON);
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        // Deposit 128 diamonds in DC
        DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
        // One hundred twenty-eight diamonds give enough stock for several IRON cycles, so the
        // source never limits the amount moved.
        dc.depositItem(new class_1799(class_1802.field_8477, 128));

        helper.method_36018(() -> {
            class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
            if (barrel == null) helper.method_73071("Missing barrel");

            int diamonds = countItem(barrel, class_1802.field_8477);
            // The threshold of 16 is one IRON cycle as the failure text states: a barrel holding
            // 16, 32 or more passes, while 8 (one BASE-sized move) does not.
            if (diamonds >= 16) {
                return; // at least 1 full IRON cycle (16) completed
            }
            helper.method_73071("IRON tier should transfer 16/cycle from DC, barrel has " + diamonds);
        });
    }

    @GameTest(maxTicks = 80)
    public void diamondTierToDigitalChest(class_4516 helper) {
        // Barrel source and digital chest destination, used to check that the DIAMOND tier can
        // move a whole slot.
        class_2338 barrelPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 dcPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());

        class_3218 level = helper.method_35943();

        // Set pipe to DIAMOND tier
        PipeBlockEntity pbe = (PipeBlockEntity) level.method_8321(helper.method_36052(pipePos));
        // Sets the DIAMOND tier before the face mode, so the first transfer already uses that
        // tier.
        pbe.setTier(PipeTier.DIAMOND);
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        // Put a stack of 64 in barrel
        class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
        // Slot 0 holds 64 of one item, the amount the check expects to arrive in full.
        barrel.method_5447(0, new class_1799(class_1802.field_22020, 64));

        helper.method_36018(() -> {
            DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
            if (dc == null) helper.method_73071("Missing digital chest");

            long moved = countDigitalItem(dc, class_1802.field_22020);
            // Passes only once all 64 are in the digital chest; a partial count such as 32 fails
            // with the count in the message.
            if (moved >= 64) {
                return; // full stack moved
            }
            helper.method_73071("DIAMOND tier should move full stack to DC, DC has " + moved);
        });
    }

    // --- BASE tier explicit cap test ---

    @GameTest(maxTicks = 80)
    public void baseTierMaxEightFromDigitalChest(class_4516 helper) {
        // Digital chest, pipe and barrel in the usual row, with the tier left unset so the pipe
        // runs at its starting tier.
        class_2338 dcPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 barrelPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();

        // Default tier is BASE — verify max transfer is exactly 8
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        // Deposit 64 iron ingots in DC
        DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
        // Sixty-four iron ingots give eight full cycles at 8 per cycle, so more than one cycle
        // could run within the 80-tick limit.
        dc.depositItem(new class_1799(class_1802.field_8620, 64));

        helper.method_36018(() -> {
            class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
            if (barrel == null) helper.method_73071("Missing barrel");

            int iron = countItem(barrel, class_1802.field_8620);

            // Passing needs a run that sees exactly 8 in the barrel: with 8 per cycle the count
            // steps 0, 8, 16 and so on, so the check has to observe the value between the first
            // and second cycle.
            if (iron == 8) {
                return; // exactly 8 = BASE tier limit
            }
            // Any count above 8 is reported as exceeding the cap, which means a larger first move,
            // or a second cycle that completed before the check saw 8, fails the test.
            if (iron > 8) {
                helper.method_73071("BASE tier should transfer max 8 from DC, got " + iron);
            }
            // Fewer than 8: still waiting for the first cycle, retried next tick
            helper.method_73071("Waiting for first transfer cycle from DC, barrel has " + iron);
        });
    }

    // --- DISABLED face test ---

    @GameTest(maxTicks = 60)
    public void disabledFaceBlocksDigitalChest(class_4516 helper) {
        // Digital chest, pipe and barrel in a row, but with delivery to the barrel's side switched
        // off.
        class_2338 dcPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 barrelPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();

        DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
        // Sixteen diamonds form the amount that must still be present when the check runs.
        dc.depositItem(new class_1799(class_1802.field_8477, 16));

        // WEST=INPUT, EAST=DISABLED — DISABLED DEST face should block delivery too
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);
        // EAST faces the barrel at x=2, so DISABLED there leaves the pipe with an INPUT source and
        // no enabled destination.
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11034, PipeMode.DISABLED);

        // Unlike the earlier checks, which look for arrival, this one uses method_36003 with 40
        // and passes through method_36036 only if nothing has moved.
        helper.method_36003(40, () -> {
            long diamonds = countDigitalItem(
                    (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos)),
                    class_1802.field_8477);
            // Passes only on exactly 16, so any diamond leaving the digital chest fails the test,
            // whether or not it reached the barrel.
            if (diamonds == 16) {
                helper.method_36036();
            } else {
                helper.method_73071("DISABLED dest face should block delivery; DC has " + diamonds);
            }
        });
    }

    // --- OUTPUT mode toward DC ---

    @GameTest(maxTicks = 80)
    public void outputModeFlowToDigitalChest(class_4516 helper) {
        // barrel - pipe (INPUT on WEST, OUTPUT on EAST) - DC
        class_2338 barrelPos = new class_2338(0, 1, 0);
        // The pipe sits between a barrel to its west and a digital chest to its east, with both
        // faces configured.
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 dcPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());

        class_3218 level = helper.method_35943();

        // Stock barrel with diamonds
        class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
        // Sixteen diamonds in barrel slot 0 are the items expected to move.
        barrel.method_5447(0, new class_1799(class_1802.field_8477, 16));

        // Stock DC with emeralds (should NOT flow in reverse)
        DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
        // Sixteen emeralds in the digital chest are the control: their count must stay unchanged.
        dc.depositItem(new class_1799(class_1802.field_8687, 16));

        // WEST=INPUT (pull from barrel), EAST=OUTPUT (push to DC)
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);
        // EAST faces the digital chest; OUTPUT there together with INPUT on WEST fixes the
        // direction from barrel to chest.
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11034, PipeMode.OUTPUT);

        helper.method_36018(() -> {
            DigitalChestBlockEntity dcNow = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));

            // Both counts come from the same fresh lookup of the digital chest, so they describe
            // the same moment.
            long diamonds = countDigitalItem(dcNow, class_1802.field_8477);
            long emeralds = countDigitalItem(dcNow, class_1802.field_8687);

            // Both conditions must hold together: at least one diamond has arrived, and all 16
            // emeralds remain; for example, 8 diamonds with 15 emeralds fails on the second
            // condition.
            if (diamonds <= 0) {
                helper.method_73071("Diamonds should flow from barrel to DC");
            }
            if (emeralds != 16) {
                helper.method_73071("Emeralds should stay in DC (no reverse flow), got " + emeralds);
            }
        });
    }

    // --- NORMAL mode does not extract ---

    @GameTest(maxTicks = 60)
    public void normalModeNoExtractFromDigitalChest(class_4516 helper) {
        // DC - pipe (NORMAL) - empty barrel
        // Without INPUT mode, items should NOT be pulled from DC
        class_2338 dcPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 barrelPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
        dc.depositItem(new class_1799(class_1802.field_8687, 32));

        // All faces default NORMAL — no INPUT, nothing should be extracted from DC
        helper.method_36003(40, () -> {
            long emeralds = countDigitalItem(
                    (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos)),
                    class_1802.field_8687);
            if (emeralds == 32) {
                helper.method_36036();
            } else {
                helper.method_73071("NORMAL mode should not extract from DC; DC has " + emeralds);
            }
        });
    }

    // --- Priority routing: lower priority receives nothing when higher has space ---

    @GameTest(maxTicks = 80)
    public void priorityDigitalChestOverBarrel(class_4516 helper) {
        // Source barrel feeds a pipe with two destinations (DIGITAL_CHEST priority 9, BARREL priority 0)
        // The high-priority DC should receive items; the low-priority barrel should get nothing
        class_2338 sourcePos = new class_2338(0, 1, 1);   // WEST: source barrel
        // The layout is centred at z=1 so that a block at z=2 can sit on the pipe's SOUTH side
        // while the source and the digital chest stay on its WEST and EAST.
        class_2338 pipePos = new class_2338(1, 1, 1);      // center pipe
        class_2338 dcPos = new class_2338(2, 1, 1);         // EAST: high-priority DC
        // At (1,1,2) the barrel is directly south of the pipe at (1,1,1), matching the SOUTH
        // priority set below.
        class_2338 barrelPos = new class_2338(1, 1, 2);     // SOUTH: low-priority barrel

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        // Only the WEST face toward the source barrel is INPUT; both destination faces keep their
        // starting modes.
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        // Set priorities: EAST (DC) = 9, SOUTH (barrel) = 0
        PipeBlockEntity pbe = (PipeBlockEntity) level.method_8321(helper.method_36052(pipePos));
        // EAST (the digital chest) gets priority 9 and SOUTH (the low barrel) gets 0, so the
        // routing rule under test is that the larger number is served first.
        pbe.setPriority(class_2350.field_11034, 9);
        pbe.setPriority(class_2350.field_11035, 0);

        class_1263 source = (class_1263) level.method_8321(helper.method_36052(sourcePos));
        // Eight diamonds in the source, few enough that the digital chest never runs out of space
        // during the test.
        source.method_5447(0, new class_1799(class_1802.field_8477, 8));

        helper.method_36018(() -> {
            DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
            class_1263 lowBarrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));

            // Both destinations are read in the same run, so a pass means the digital chest has
            // items while the barrel has none at that moment.
            long dcCount = countDigitalItem(dc, class_1802.field_8477);
            int barrelCount = countItem(lowBarrel, class_1802.field_8477);

            if (dcCount <= 0) {
                helper.method_73071("High-priority DC should receive items first");
            }
            // Any diamond in the low-priority barrel fails, even if the digital chest also
            // received some.
            if (barrelCount > 0) {
                helper.method_73071("Low-priority barrel should not receive items while DC can accept");
            }
        });
    }

    // --- Mixed storage on four sides ---

    @GameTest(maxTicks = 80)
    public void mixedStorageNetworkTransfer(class_4516 helper) {
        // source barrel WEST → pipe center → DC EAST, iron chest SOUTH, gold chest NORTH
        // DC (highest priority 9), iron chest (priority 5), gold chest (priority 0)
        class_2338 sourcePos = new class_2338(0, 1, 1);   // WEST: source barrel
        // Centre pipe at (1,1,1) with four neighbours: source barrel west, digital chest east,
        // iron chest south at z=2, gold chest north at z=0.
        class_2338 pipePos = new class_2338(1, 1, 1);      // center pipe
        class_2338 dcPos = new class_2338(2, 1, 1);         // EAST: DC (highest)
        class_2338 ironPos = new class_2338(1, 1, 2);       // SOUTH: iron chest (medium)
        class_2338 goldPos = new class_2338(1, 1, 0);       // NORTH: gold chest (low)

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(sourcePos, class_2246.field_16328.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(ironPos, ModBlocks.IRON_CHEST.method_9564());
        helper.method_35986(goldPos, ModBlocks.GOLD_CHEST.method_9564());

        class_3218 level = helper.method_35943();
        // Only the WEST face pulls; the three other faces are destinations ranked by the
        // priorities below.
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        // Set tiered priorities: DC=9, iron=5, gold=0
        PipeBlockEntity pbe = (PipeBlockEntity) level.method_8321(helper.method_36052(pipePos));
        // Priorities are EAST 9, SOUTH 5 and NORTH 0, so the digital chest ranks first, the iron
        // chest second and the gold chest last.
        pbe.setPriority(class_2350.field_11034, 9);
        pbe.setPriority(class_2350.field_11035, 5);
        pbe.setPriority(class_2350.field_11043, 0);

        class_1263 source = (class_1263) level.method_8321(helper.method_36052(sourcePos));
        // Eight diamonds in the source barrel, the same amount as in the two-destination priority
        // test.
        source.method_5447(0, new class_1799(class_1802.field_8477, 8));

        helper.method_36018(() -> {
            DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
            // Only the digital chest is read; the iron and gold chest contents are never checked,
            // so the order between priorities 5 and 0 is not asserted here.
            long dcCount = countDigitalItem(dc, class_1802.field_8477);

            // Highest priority (DC EAST, priority 9) always wins when it has space
            if (dcCount <= 0) {
                helper.method_73071("Highest priority DC should receive items");
            }
        });
    }

    // --- Two-segment chain: barrel - pipe - iron chest - pipe - DC ---

    @GameTest(maxTicks = 120)
    public void twoSegmentChainTransfer(class_4516 helper) {
        // barrel - pipe - iron chest - pipe - DC (items pass through both segments)
        class_2338 barrelPos = new class_2338(0, 1, 0);
        // Two pipes each sit between two containers, with the iron chest at x=2 acting as both the
        // first pipe's destination and the second pipe's source.
        class_2338 pipe1 = new class_2338(1, 1, 0);
        class_2338 ironPos = new class_2338(2, 1, 0);
        class_2338 pipe2 = new class_2338(3, 1, 0);
        class_2338 dcPos = new class_2338(4, 1, 0);

        helper.method_35986(pipe1, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(pipe2, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());
        helper.method_35986(ironPos, ModBlocks.IRON_CHEST.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());

        class_3218 level = helper.method_35943();

        class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
        // Sixteen emeralds in barrel slot 0 start the chain.
        barrel.method_5447(0, new class_1799(class_1802.field_8687, 16));

        // Both segments are INPUT (pull from barrel side toward DC)
        setPipeMode(level, helper.method_36052(pipe1), class_2350.field_11039, PipeMode.INPUT);
        // pipe2's WEST face touches the iron chest, so INPUT there makes pipe2 pull what pipe1
        // delivered: barrel, pipe1, iron chest, pipe2, digital chest.
        setPipeMode(level, helper.method_36052(pipe2), class_2350.field_11039, PipeMode.INPUT);

        // The 120-tick limit, longer than the other transfer tests, leaves time for two separate
        // extract and deliver steps before the emeralds reach the end.
        helper.method_36018(() -> {
            DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
            if (dc == null) helper.method_73071("Missing digital chest");

            // Only the final digital chest is checked; the emeralds may also sit partly in the
            // iron chest without affecting the result.
            long emeralds = countDigitalItem(dc, class_1802.field_8687);
            if (emeralds <= 0) {
                helper.method_73071("Emeralds should reach DC through barrel \u2192 iron chest \u2192 DC chain");
            }
        });
    }

    // --- Edge: empty DC should not cause extraction ---

    @GameTest(maxTicks = 60)
    public void emptyDigitalChestNoExtraction(class_4516 helper) {
        // An INPUT pipe between a digital chest and a barrel, with the chest left empty, so
        // nothing should move.
        class_2338 dcPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 barrelPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        // The INPUT face is set as in the transfer tests, so the only difference from those tests
        // is the empty source.
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        // Don't deposit anything in DC — no items should move
        helper.method_36003(40, () -> {
            // The barrel is read without a null check; the layout always places it above.
            class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
            boolean empty = true;
            // Scans every slot and stops at the first non-empty one, so a single item of any kind
            // anywhere in the barrel counts as movement.
            for (int i = 0; i < barrel.method_5439(); i++) {
                if (!barrel.method_5438(i).method_7960()) {
                    empty = false;
                    break;
                }
            }
            // An empty barrel passes through method_36036; anything else fails with a message.
            if (empty) {
                helper.method_36036();
            } else {
                helper.method_73071("Barrel should be empty; nothing in source DC");
            }
        });
    }

    // --- Edge: DC with multiple item types ---

    @GameTest(maxTicks = 80)
    public void digitalChestMultipleItemTypes(class_4516 helper) {
        // Digital chest source holding three item types, checking that extraction still works when
        // the storage has more than one entry.
        class_2338 dcPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 barrelPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

        class_3218 level = helper.method_35943();
        DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
        // Eight each of diamonds, emeralds and gold ingots give the chest three separate stored
        // entries.
        dc.depositItem(new class_1799(class_1802.field_8477, 8));
        dc.depositItem(new class_1799(class_1802.field_8687, 8));
        dc.depositItem(new class_1799(class_1802.field_8695, 8));

        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
            if (barrel == null) helper.method_73071("Missing barrel");

            // The three counts are summed, so it does not matter which type the pipe chose first;
            // for example, 8 diamonds, 0 emeralds and 0 gold gives a total of 8 and passes.
            int total = countItem(barrel, class_1802.field_8477) + countItem(barrel, class_1802.field_8687) + countItem(barrel, class_1802.field_8695);
            if (total <= 0) {
                helper.method_73071("At least some items should transfer from multi-type DC");
            }
        });
    }

    // --- Edge: full destination blocks delivery (full iron chest) ---

    @GameTest(maxTicks = 80)
    public void fullIronChestBlocksDelivery(class_4516 helper) {
        // Barrel with items, iron chest is full; no flow possible
        class_2338 barrelPos = new class_2338(0, 1, 0);
        // A barrel source and an iron chest destination that is filled up before the pipe is
        // configured.
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 ironPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());
        helper.method_35986(ironPos, ModBlocks.IRON_CHEST.method_9564());

        class_3218 level = helper.method_35943();

        // Put items in barrel (valid source)
        class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
        // Eight diamonds in barrel slot 0; this is the count that must still be present at the
        // end.
        barrel.method_5447(0, new class_1799(class_1802.field_8477, 8));

        // Fill iron chest with a non-matching item at max stacks
        class_1263 ironChest = (class_1263) level.method_8321(helper.method_36052(ironPos));
        // Every iron chest slot is filled with 64 of field_20412, a different item from the
        // diamonds, so no slot can take even one diamond.
        for (int i = 0; i < ironChest.method_5439(); i++) {
            ironChest.method_5447(i, new class_1799(class_1802.field_20412, 64));
        }

        // The mode is set only after the iron chest is full, so the pipe never sees the chest with
        // free space.
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36003(40, () -> {
            class_1263 src = (class_1263) level.method_8321(helper.method_36052(barrelPos));
            // The source barrel is checked, not the iron chest, so the test also fails if the pipe
            // pulls diamonds it cannot deliver.
            int remaining = countItem(src, class_1802.field_8477);
            // Passes only if all 8 diamonds are still in the barrel; 7 or fewer fails and shows
            // the remaining count.
            if (remaining == 8) {
                helper.method_36036();
            } else {
                helper.method_73071("Full iron chest should block delivery; barrel has " + remaining);
            }
        });
    }

    // --- Vertical transfer: barrel below, pipe above, DC at top ---

    @GameTest(maxTicks = 80)
    public void verticalTransferToDigitalChest(class_4516 helper) {
        // Vertical stack at x=0: barrel at y=1, pipe at y=2, digital chest at y=3, so the source
        // is below the pipe and the destination above it.
        class_2338 barrelPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(0, 2, 0);
        class_2338 dcPos = new class_2338(0, 3, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());

        class_3218 level = helper.method_35943();
        class_1263 barrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));
        // Sixteen quartz go into barrel slot 0 as the stock to lift.
        barrel.method_5447(0, new class_1799(class_1802.field_8155, 16));

        // Pipe's DOWN face (toward barrel) is INPUT to pull from below; DC is UP
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11033, PipeMode.INPUT);

        // Only the DOWN face is INPUT; the face toward the digital chest above keeps its starting
        // mode.
        helper.method_36018(() -> {
            DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
            if (dc == null) helper.method_73071("Missing digital chest");

            // Any quartz in the digital chest proves items moved upward through the pipe.
            long quartz = countDigitalItem(dc, class_1802.field_8155);
            if (quartz <= 0) {
                helper.method_73071("Quartz should transfer vertically from barrel to DC above");
            }
        });
    }

    // --- Item conservation: total items unchanged while transferring ---

    @GameTest(maxTicks = 80)
    public void itemConservationDigitalChestTransfer(class_4516 helper) {
        // Digital chest, pipe and barrel in the usual row, checking that the two counts always add
        // up to the amount deposited.
        class_2338 dcPos = new class_2338(0, 1, 0);
        class_2338 pipePos = new class_2338(1, 1, 0);
        class_2338 barrelPos = new class_2338(2, 1, 0);

        helper.method_35986(pipePos, ModPipeBlocks.PIPE.method_9564());
        helper.method_35986(dcPos, ModBlocks.DIGITAL_CHEST.method_9564());
        helper.method_35986(barrelPos, class_2246.field_16328.method_9564());

        // TOTAL is the single amount used both for the deposit and for the conservation check, so
        // the two stay in step.
        final int TOTAL = 32;
        class_3218 level = helper.method_35943();
        DigitalChestBlockEntity dc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
        dc.depositItem(new class_1799(class_1802.field_8477, TOTAL));
        setPipeMode(level, helper.method_36052(pipePos), class_2350.field_11039, PipeMode.INPUT);

        helper.method_36018(() -> {
            DigitalChestBlockEntity srcDc = (DigitalChestBlockEntity) level.method_8321(helper.method_36052(dcPos));
            class_1263 destBarrel = (class_1263) level.method_8321(helper.method_36052(barrelPos));

            // Both counts are taken from fresh lookups in the same run, so they describe the same
            // tick.
            long dcCount = countDigitalItem(srcDc, class_1802.field_8477);
            int barrelCount = countItem(destBarrel, class_1802.field_8477);
            // The digital chest count is a long and the barrel count an int; their sum is a long
            // compared against TOTAL.
            long sum = dcCount + barrelCount;

            // Any item that is in neither container when the check runs, such as one still inside
            // the pipe, makes the sum fall short; for example, DC=24 with barrel=8 gives 32 and
            // passes, while DC=24 with barrel=0 gives 24 and fails.
            if (sum != TOTAL) {
                helper.method_73071("Item conservation violated! DC=" + dcCount + " barrel=" + barrelCount + " total=" + sum);
            }
            // Transfer hasn't started yet — retried next tick
            if (barrelCount <= 0) {
                helper.method_73071("Waiting for transfer to start");
            }
        });
    }

    // --- Helper methods ---

    private static void setPipeMode(class_3218 level, class_2338 absPos, class_2350 face, PipeMode mode) {
        // Does nothing when the position holds no pipe block entity, so a test with a missing pipe
        // does not fail here; it fails later in its transfer or no-transfer check.
        if (level.method_8321(absPos) instanceof PipeBlockEntity pbe) {
            pbe.setMode(face, mode);
        }
    }

    /**
     * Sums stack counts over every slot whose stack matches the item, so spread-out stacks add up;
     * for example, 8 in slot 0 and 8 in slot 3 return 16, and an empty container returns 0.
     */
    private static int countItem(class_1263 container, class_1792 item) {
        int count = 0;
        for (int i = 0; i < container.method_5439(); i++) {
            class_1799 stack = container.method_5438(i);
            if (stack.method_31574(item)) {
                count += stack.method_7947();
            }
        }
        return count;
    }

    /**
     * Returns the count of the first entry whose template matches the item and ignores any later
     * matching entry, so it assumes one entry per item type.
     */
    private static long countDigitalItem(DigitalChestBlockEntity dc, class_1792 item) {
        for (StoredItemEntry entry : dc.getItems()) {
            if (entry.getTemplate().method_31574(item)) {
                return entry.getCount();
            }
        }
        // Zero is returned both when the item was never stored and when every stored entry belongs
        // to a different item.
        return 0L;
    }
}
