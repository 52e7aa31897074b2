// Stand-in for Minecraft's Items: the vanilla items the project and the host use, registered under
// their vanilla ids; the vanilla container blocks get their block items here too.
package net.minecraft;

/**
 * Only the items listed here exist, whereas Minecraft's Items declares a field for every vanilla
 * item.
 */
public final class class_1802 {
    private class_1802() {}

    public static final class_1792 field_8162 = blockItem(class_2246.field_10124);
    public static final class_1792 field_8054 = item("gunpowder", 64);
    public static final class_1792 field_8077 = item("barrier", 64);
    public static final class_1792 field_8106 = blockItem(class_2246.field_10034);
    public static final class_1792 field_8107 = item("arrow", 64);
    public static final class_1792 field_8131 = item("lime_dye", 64);
    public static final class_1792 field_8155 = item("quartz", 64);
    /**
     * The glass panes, concretes, cobblestone and the gold, diamond and iron blocks are plain
     * items here with no block behind them, unlike Minecraft, where each is the block item of its
     * block.
     */
    public static final class_1792 field_8157 = item("black_stained_glass_pane", 64);
    public static final class_1792 field_8187 = item("lava_bucket", 1);
    public static final class_1792 field_8196 = item("light_blue_stained_glass_pane", 64);
    public static final class_1792 field_8197 = item("red_concrete", 64);
    public static final class_1792 field_8239 = blockItem(class_2246.field_10312);
    public static final class_1792 field_8240 = item("light_gray_stained_glass_pane", 64);
    public static final class_1792 field_8264 = item("red_dye", 64);
    public static final class_1792 field_8280 = blockItem(class_2246.field_10033);
    public static final class_1792 field_8341 = item("white_concrete", 64);
    public static final class_1792 field_8360 = item("written_book", 16);
    public static final class_1792 field_8397 = item("gold_nugget", 64);
    public static final class_1792 field_8477 = item("diamond", 64);
    public static final class_1792 field_8494 = item("gold_block", 64);
    public static final class_1792 field_8501 = item("brown_stained_glass_pane", 64);
    public static final class_1792 field_8550 = item("bucket", 16);
    public static final class_1792 field_8581 = item("lime_stained_glass_pane", 64);
    public static final class_1792 field_8603 = item("diamond_block", 64);
    public static final class_1792 field_8620 = item("iron_ingot", 64);
    public static final class_1792 field_8656 = item("green_stained_glass_pane", 64);
    public static final class_1792 field_8674 = item("writable_book", 1);
    public static final class_1792 field_8687 = item("emerald", 64);
    public static final class_1792 field_8695 = item("gold_ingot", 64);
    public static final class_1792 field_8703 = item("yellow_stained_glass_pane", 64);
    public static final class_1792 field_8713 = item("coal", 64);
    public static final class_1792 field_8725 = item("redstone", 64);
    public static final class_1792 field_8747 = item("blue_stained_glass_pane", 64);
    public static final class_1792 field_8759 = item("lapis_lazuli", 64);
    public static final class_1792 field_8771 = item("orange_concrete", 64);
    public static final class_1792 field_8773 = item("iron_block", 64);
    public static final class_1792 field_8839 = item("lime_concrete", 64);
    public static final class_1792 field_8871 = item("gray_stained_glass_pane", 64);
    public static final class_1792 field_8879 = item("red_stained_glass_pane", 64);
    public static final class_1792 field_20391 = blockItem(class_2246.field_10340);
    public static final class_1792 field_20412 = item("cobblestone", 64);
    public static final class_1792 field_22020 = item("netherite_ingot", 64);
    public static final class_1792 field_27022 = item("copper_ingot", 64);
    public static final class_1792 field_27063 = item("amethyst_shard", 64);
    public static final class_1792 field_33400 = item("raw_iron", 64);

    static {
        // These container block items are registered but get no field, unlike Minecraft's Items,
        // which names each one.
        for (class_2248 block : new class_2248[]{class_2246.field_16328, class_2246.field_10380, class_2246.field_10200,
                class_2246.field_10228, class_2246.field_10333, class_2246.field_10181, class_2246.field_16334,
                class_2246.field_16333}) {
            blockItem(block);
        }
    }

    private static class_5321<class_1792> key(class_2960 id) {
        return class_5321.method_29179(class_7924.field_41197, id);
    }

    private static class_1792 item(String id, int maxCount) {
        class_2960 identifier = class_2960.method_60656(id);
        return class_2378.method_10230(class_7923.field_41178, identifier,
                new class_1792(new class_1792.class_1793().method_63686(key(identifier)).method_7889(maxCount)));
    }

    private static class_1792 blockItem(class_2248 block) {
        class_2960 id = block.getRegistryKey().value();
        return class_2378.method_10230(class_7923.field_41178, id,
                new class_1747(block, new class_1792.class_1793().method_63686(key(id))));
    }
}
