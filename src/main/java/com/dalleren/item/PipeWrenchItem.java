/*
 * Implements the pipe wrench. Using it on a pipe block removes that pipe's hologram and opens its
 * configuration GUI on the server, while use on any other block keeps the inherited item
 * behaviour. Clients are shown a vanilla item with a wrench model.
 */
package com.dalleren.item;

import com.dalleren.block.PipeBlock;
import com.dalleren.block.PipeBlockEntity;
import com.dalleren.gui.PipeConfigGui;

import eu.pb4.polymer.core.api.item.PolymerItem;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

public class PipeWrenchItem extends class_1792 implements PolymerItem {

    public PipeWrenchItem(class_1792.class_1793 properties) {
        // method_7889(1) limits the stack size to one before the properties reach the superclass.
        super(properties.method_7889(1));
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        class_2680 state = level.method_8320(context.method_8037());
        // Blocks that are not pipes go to the inherited behaviour, so the wrench acts like a plain
        // item there.
        if (!(state.method_26204() instanceof PipeBlock)) {
            return super.method_7884(context);
        }

        // The client returns before touching the block entity, so the GUI is opened only from the
        // server side.
        if (level.method_8608()) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();
        if (player instanceof class_3222 serverPlayer) {
            class_2586 be = level.method_8321(context.method_8037());
            if (be instanceof PipeBlockEntity pipeBE) {
                // The hologram is destroyed first so that it is gone when the configuration GUI
                // opens.
                pipeBE.destroyHologram();
                PipeConfigGui.open(serverPlayer, pipeBE);
            }
            return class_1269.field_5812;
        }

        return class_1269.field_5812;
    }

    @Override
    public class_1792 getPolymerItem(class_1799 itemStack, @Nullable PacketContext context) {
        return class_1802.field_8620;
    }

    @Override
    public @Nullable class_2960 getPolymerItemModel(class_1799 stack, @Nullable PacketContext context) {
        return class_2960.method_60655("dalleren", "pipe_wrench");
    }
}
