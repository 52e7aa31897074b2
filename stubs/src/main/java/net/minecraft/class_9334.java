// Stand-in for Minecraft's DataComponentTypes: the item stack components the project and the host use.
package net.minecraft;

import java.util.List;

public final class class_9334 {
    private class_9334() {}

    public static final class_9331<class_9302> field_49606 = new class_9331<>("minecraft:written_book_content");
    public static final class_9331<class_2561> field_50239 = new class_9331<>("minecraft:item_name");
    public static final class_9331<class_2561> CUSTOM_NAME = new class_9331<>("minecraft:custom_name");
    /**
     * Vanilla holds a LoreComponent here, not a bare list.
     */
    public static final class_9331<List<class_2561>> LORE = new class_9331<>("minecraft:lore");
    public static final class_9331<class_2960> ITEM_MODEL = new class_9331<>("minecraft:item_model");
    public static final class_9331<Boolean> ENCHANTMENT_GLINT_OVERRIDE = new class_9331<>("minecraft:enchantment_glint_override");
    /**
     * Vanilla holds a TooltipDisplayComponent here, not a Boolean.
     */
    public static final class_9331<Boolean> HIDE_TOOLTIP = new class_9331<>("minecraft:tooltip_display");
}
