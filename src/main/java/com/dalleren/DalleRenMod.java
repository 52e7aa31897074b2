package com.dalleren;

import com.dalleren.block.ModPipeBlocks;
import com.dalleren.compat.PolydexCompat;
import com.dalleren.resource.PipeResourceSetup;
import com.dalleren.test.PipeTestFacility;
import com.dalleren.transport.PipeItemAnimator;
import com.dalleren.transport.PipeNetwork;

import eu.pb4.polymer.resourcepack.api.PolymerResourcePackUtils;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DalleRenMod implements ModInitializer {
    /**
     * Also the namespace of the tab id below. ModPipeBlocks writes "dalleren" out literally,
     * so the two strings must stay equal.
     */
    public static final String MOD_ID = "dalleren";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // Register blocks, block entities, items
        ModPipeBlocks.register();

        // Register resource pack content
        PipeResourceSetup.init();

        // Mark our resource pack as required for clients
        PolymerResourcePackUtils.markAsRequired();

        // Register item group
        class_5321<class_1761> tabKey = class_5321.method_29179(
                class_7924.field_44688,
                class_2960.method_60655(MOD_ID, "main")
        );
        // The icon and entry lambdas read ModPipeBlocks item fields. Those fields stay null until
        // ModPipeBlocks.register() has run above, so registration has to come first.
        var tab = FabricItemGroup.builder()
                .method_47321(class_2561.method_43470("Polymer Pipes").method_27694(s -> s.method_36139(0x55FFFF)))
                .method_47320(() -> new class_1799(ModPipeBlocks.PIPE_ITEM))
                .method_47317((ctx, entries) -> {
                    entries.method_45421(ModPipeBlocks.PIPE_ITEM);
                    entries.method_45421(ModPipeBlocks.WRENCH_ITEM);
                    entries.method_45421(ModPipeBlocks.GUIDE_BOOK_ITEM);
                })
                .method_47324();
        class_2378.method_39197(class_7923.field_44687, tabKey, tab);
        // The pipe item is added to the functional_blocks group as well, so it is listed in two
        // tabs.
        ItemGroupEvents.modifyEntriesEvent(
                class_5321.method_29179(class_7924.field_44688, class_2960.method_60656("functional_blocks"))
        ).register(entries -> entries.method_45421(ModPipeBlocks.PIPE_ITEM));

        // Tick handler for item animation every tick
        ServerTickEvents.END_SERVER_TICK.register((MinecraftServer server) -> {
            PipeItemAnimator.tick();
        });
        // Clear all state on server stop
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> {
            // Both classes are reached through static calls. Clearing them here keeps their state
            // from carrying into a later server started in the same process.
            PipeNetwork.clearState();
            PipeItemAnimator.clearAll();
        });

        // The in-world /pipetest facility: its command, button clicks and pending checks.
        PipeTestFacility.register();

        LOGGER.info("Polymer Pipes initialized!");

        // Polydex integration (soft dependency)
        if (FabricLoader.getInstance().isModLoaded("polydex")) {
            // PolydexCompat is referenced only inside this check, so it is not initialized when
            // polydex is absent.
            PolydexCompat.init();
            LOGGER.info("Polydex integration enabled!");
        }
    }
}
