/*
 * Creates the pipe block once, when the class loads, then registers it, its block entity type and
 * three items when register() is called during mod start-up. register() fills the public static
 * fields that other code reads, so they stay null until it has run. The block entity type is built
 * from PIPE, so the block is registered first. The pipe block and its item share one id, and each
 * item's settings carry a registry key built from the same id it is registered under.
 */
package com.dalleren.block;

import com.dalleren.DalleRenMod;
import com.dalleren.item.PipeGuideBookItem;
import com.dalleren.item.PipeWrenchItem;

import eu.pb4.polymer.core.api.block.PolymerBlockUtils;
import eu.pb4.polymer.core.api.item.PolymerBlockItem;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.class_9334;

import xyz.nucleoid.packettweaker.PacketContext;

public final class ModPipeBlocks {
    private ModPipeBlocks() {}

    /**
     * Each id is used twice, for the registry entry and for the registry key in the matching
     * settings, so changing one of these constants keeps both in step.
     */
    private static final class_2960 PIPE_ID = class_2960.method_60655("dalleren", "polymer_pipe");
    private static final class_2960 WRENCH_ID = class_2960.method_60655("dalleren", "pipe_wrench");
    private static final class_2960 GUIDE_ID = class_2960.method_60655("dalleren", "pipe_guide");

    public static final PipeBlock PIPE = new PipeBlock(
            class_4970.class_2251.method_9637()
                    .method_9632(1.5f)
                    .method_9626(class_2498.field_11537)
                    .method_22488()
                    .method_42327()
                    .method_63500(class_5321.method_29179(class_7924.field_41254, PIPE_ID))
    );

    /**
     * PipeBlock's ticker factory compares block entity types to this field by identity, so it must
     * hold the registered instance before any pipe ticks.
     */
    public static class_2591<PipeBlockEntity> PIPE_BLOCK_ENTITY;
    public static class_1792 PIPE_ITEM;
    public static class_1792 WRENCH_ITEM;
    public static class_1792 GUIDE_BOOK_ITEM;

    public static void register() {
        // Block
        class_2378.method_10230(class_7923.field_41175, PIPE_ID, PIPE);

        // Block entity
        PIPE_BLOCK_ENTITY = class_2378.method_10230(
                class_7923.field_41181,
                class_2960.method_60655("dalleren", "pipe_entity"),
                FabricBlockEntityTypeBuilder.create(PipeBlockEntity::new, PIPE).build()
        );
        // Hands the new type to Polymer's block entity handling.
        PolymerBlockUtils.registerBlockEntity(PIPE_BLOCK_ENTITY);

        // Pipe item
        PIPE_ITEM = class_2378.method_10230(
                class_7923.field_41178,
                PIPE_ID,
                new PolymerBlockItem(PIPE, new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, PIPE_ID)), class_1802.field_8280) {
                    // Uses the pipe's own id as the item model given to clients; the vanilla item
                    // passed to the constructor is only the base item.
                    public class_2960 getPolymerItemModel(class_1799 stack, PacketContext ctx) {
                        return class_2960.method_60655("dalleren", "polymer_pipe");
                    }
                }
        );

        // Wrench
        WRENCH_ITEM = class_2378.method_10230(
                class_7923.field_41178,
                WRENCH_ID,
                new PipeWrenchItem(new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, WRENCH_ID)))
        );

        // Guide book
        GUIDE_BOOK_ITEM = class_2378.method_10230(
                class_7923.field_41178,
                GUIDE_ID,
                new PipeGuideBookItem(new class_1792.class_1793()
                        .method_63686(class_5321.method_29179(class_7924.field_41197, GUIDE_ID))
                        .method_7889(1)
                        .method_57349(class_9334.field_49606,
                                PipeGuideBookItem.bookContent()))
        );

        DalleRenMod.LOGGER.info("Registered pipe block + entity + items");
    }
}
