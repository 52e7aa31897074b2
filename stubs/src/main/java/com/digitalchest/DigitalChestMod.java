// Stand-in for the digital-chest mod's entrypoint: registers its chests and the digital chest's storage.
package com.digitalchest;

import com.digitalchest.block.DigitalChestBlockEntity;
import com.digitalchest.block.ModBlocks;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;

public class DigitalChestMod implements ModInitializer {
    @Override
    public void onInitialize() {
        ModBlocks.register();
        ItemStorage.SIDED.registerForBlocks((world, pos, state, blockEntity, side) ->
                blockEntity instanceof DigitalChestBlockEntity chest ? chest.getStorage(side) : null);
    }
}
