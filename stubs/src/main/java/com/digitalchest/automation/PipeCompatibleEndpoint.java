// Stand-in for the digital-chest mod's PipeCompatibleEndpoint: a block entity that tells pipes,
// per side, whether it takes an item, its priority and whether it pushes items out itself.
package com.digitalchest.automation;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.minecraft.class_2350;

public interface PipeCompatibleEndpoint {
    boolean canAutomationInsert(class_2350 side, ItemVariant resource);

    int getEndpointPriority(class_2350 side);

    boolean canActivePush(class_2350 side);
}
