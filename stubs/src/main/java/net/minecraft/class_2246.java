// Stand-in for Minecraft's Blocks: the vanilla blocks the project and the host use, registered
// under their vanilla ids, with the block entity types of the containers, furnaces and signs.
package net.minecraft;

import java.util.Set;

/**
 * Only the blocks listed here exist, whereas Minecraft's Blocks declares every vanilla block.
 */
public final class class_2246 {
    private class_2246() {}

    public static final class_2248 field_10124 = register("air", new class_2248(settings("air").replaceable()));
    public static final class_2248 field_10340 = register("stone", new class_2248(settings("stone")));
    public static final class_2248 field_10033 = register("glass", new class_2248(settings("glass").method_22488()));
    public static final class_2248 field_10056 = register("stone_bricks", new class_2248(settings("stone_bricks")));
    public static final class_2248 field_28892 = register("polished_deepslate", new class_2248(settings("polished_deepslate")));
    public static final class_2248 field_10360 = register("smooth_stone", new class_2248(settings("smooth_stone")));
    public static final class_2248 field_10171 = register("glowstone", new class_2248(settings("glowstone")));
    public static final class_2248 field_10002 = register("redstone_block", new class_2248(settings("redstone_block")));
    public static final class_2248 field_10252 = register("stone_brick_wall", new class_2248(settings("stone_brick_wall")) {
        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.field_12519);
        }
    });
    /**
     * This is a plain block with only a lit property, whereas Minecraft's redstone lamp also turns
     * on and off with redstone power.
     */
    public static final class_2248 field_10524 = register("redstone_lamp", new class_2248(settings("redstone_lamp")) {
        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.LIT);
        }
    });
    public static final class_2248 field_10494 = register("stone_button", new class_2269(settings("stone_button")));
    public static final class_2248 field_10187 = register("oak_wall_sign", new class_2551(settings("oak_wall_sign")));

    /**
     * Each container and furnace here is a generic block with no state properties, unlike
     * Minecraft, where each has its own class with facing and similar properties.
     */
    public static final class_2248 field_16328 = register("barrel", new EntityBlock(settings("barrel")));
    public static final class_2248 field_10034 = register("chest", new EntityBlock(settings("chest")));
    public static final class_2248 field_10380 = register("trapped_chest", new EntityBlock(settings("trapped_chest")));
    public static final class_2248 field_10312 = register("hopper", new EntityBlock(settings("hopper")));
    public static final class_2248 field_10200 = register("dispenser", new EntityBlock(settings("dispenser")));
    public static final class_2248 field_10228 = register("dropper", new EntityBlock(settings("dropper")));
    public static final class_2248 field_10333 = register("brewing_stand", new EntityBlock(settings("brewing_stand")));
    public static final class_2248 field_10181 = register("furnace", new EntityBlock(settings("furnace")));
    public static final class_2248 field_16334 = register("smoker", new EntityBlock(settings("smoker")));
    public static final class_2248 field_16333 = register("blast_furnace", new EntityBlock(settings("blast_furnace")));

    /** The blocks whose otherwise unused states Polymer hands out to show server-side blocks. */
    public static final class_2248 TRIPWIRE = register("tripwire", new class_2248(settings("tripwire").replaceable()) {
        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.ATTACHED, class_2741.DISARMED, class_2741.field_12487, class_2741.field_12489,
                    class_2741.POWERED, class_2741.field_12540, class_2741.field_12527);
        }
    });
    public static final class_2248 CACTUS = register("cactus", ageBlock("cactus", class_2741.AGE_15));
    public static final class_2248 VINE = register("vine", new class_2248(settings("vine").replaceable()) {
        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            builder.method_11667(class_2741.field_12519, class_2741.field_12489, class_2741.field_12487,
                    class_2741.field_12540, class_2741.field_12527);
        }
    });
    public static final class_2248 SUGAR_CANE = register("sugar_cane", ageBlock("sugar_cane", class_2741.AGE_15));
    public static final class_2248 SWEET_BERRY_BUSH = register("sweet_berry_bush", ageBlock("sweet_berry_bush", class_2741.AGE_3));

    static {
        // Each container gets one generic block entity with the given slot count, whereas
        // Minecraft gives chests, hoppers, brewing stands and the rest their own block entity
        // classes.
        container("barrel", 27, field_16328);
        container("chest", 27, field_10034);
        container("trapped_chest", 27, field_10380);
        container("hopper", 5, field_10312);
        container("dispenser", 9, field_10200);
        container("dropper", 9, field_10228);
        container("brewing_stand", 5, field_10333);
        for (String id : new String[]{"furnace", "smoker", "blast_furnace"}) {
            EntityBlock block = (EntityBlock) class_7923.field_41175.method_63535(class_2960.method_60656(id));
            block.setType(registerType(id, new class_2591<>((pos, state) -> new class_2609(typeOf(id), pos, state), Set.of(block))));
        }
        ((EntityBlock) field_10187).setType(registerType("sign",
                new class_2591<>((pos, state) -> new class_2625(typeOf("sign"), pos, state), Set.of(field_10187))));
    }

    private static class_2248 ageBlock(String id, class_2758 age) {
        return new class_2248(settings(id)) {
            @Override
            protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
                builder.method_11667(age);
            }
        };
    }

    private static void container(String id, int size, class_2248 block) {
        ((EntityBlock) block).setType(registerType(id,
                new class_2591<>((pos, state) -> new ContainerBlockEntity(typeOf(id), pos, state, size), Set.of(block))));
    }

    private static class_2591<?> typeOf(String id) {
        return class_7923.field_41181.method_63535(class_2960.method_60656(id));
    }

    private static class_2591<?> registerType(String id, class_2591<?> type) {
        return class_2378.method_10230(class_7923.field_41181, class_2960.method_60656(id), type);
    }

    private static class_4970.class_2251 settings(String id) {
        return class_4970.class_2251.method_9637()
                .method_63500(class_5321.method_29179(class_7924.field_41254, class_2960.method_60656(id)));
    }

    private static <T extends class_2248> T register(String id, T block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block);
    }
}
