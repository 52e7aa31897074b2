// Stand-in for the digital-chest mod's blocks: the digital chest and the iron, gold and diamond
// chests (plain inventories of 54, 81 and 108 slots).
package com.digitalchest.block;

import java.util.Set;

import net.minecraft.ContainerBlockEntity;
import net.minecraft.EntityBlock;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_2960;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModBlocks {
    private ModBlocks() {}

    public static final EntityBlock DIGITAL_CHEST = block("digital_chest");
    public static final EntityBlock IRON_CHEST = block("iron_chest");
    public static final EntityBlock GOLD_CHEST = block("gold_chest");
    public static final EntityBlock DIAMOND_CHEST = block("diamond_chest");

    public static class_2591<DigitalChestBlockEntity> DIGITAL_CHEST_ENTITY;

    public static void register() {
        DIGITAL_CHEST_ENTITY = type("digital_chest", new class_2591<>(DigitalChestBlockEntity::new, Set.of(DIGITAL_CHEST)));
        DIGITAL_CHEST.setType(DIGITAL_CHEST_ENTITY);
        chest(IRON_CHEST, "iron_chest", 54);
        chest(GOLD_CHEST, "gold_chest", 81);
        chest(DIAMOND_CHEST, "diamond_chest", 108);
    }

    private static void chest(EntityBlock block, String id, int size) {
        class_2591<?>[] holder = new class_2591<?>[1];
        holder[0] = type(id, new class_2591<>((pos, state) -> new ContainerBlockEntity(holder[0], pos, state, size), Set.of(block)));
        block.setType(holder[0]);
    }

    private static <T extends net.minecraft.class_2586> class_2591<T> type(String id, class_2591<T> type) {
        return class_2378.method_10230(class_7923.field_41181, class_2960.method_60655("digitalchest", id), type);
    }

    private static EntityBlock block(String id) {
        class_2960 identifier = class_2960.method_60655("digitalchest", id);
        EntityBlock block = class_2378.method_10230(class_7923.field_41175, identifier, new EntityBlock(
                class_4970.class_2251.method_9637().method_63500(class_5321.method_29179(class_7924.field_41254, identifier))));
        class_2378.method_10230(class_7923.field_41178, identifier, new class_1747(block,
                new class_1792.class_1793().method_63686(class_5321.method_29179(class_7924.field_41197, identifier))));
        return block;
    }
}
