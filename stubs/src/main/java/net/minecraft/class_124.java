// Stand-in for Minecraft's Formatting: the chat colours and modifiers the project names.
package net.minecraft;

/**
 * This stub has fewer constants than Minecraft's Formatting, which also has reset and more
 * colours.
 */
public enum class_124 {
    field_1074(0x000000),
    field_1077(0x00AA00),
    field_1062(0x00AAAA),
    field_1065(0xFFAA00),
    field_1080(0xAAAAAA),
    field_1063(0x555555),
    field_1060(0x55FF55),
    field_1075(0x55FFFF),
    field_1061(0xFF5555),
    field_1054(0xFFFF55),
    field_1068(0xFFFFFF),
    field_1067(null),
    field_1056(null);

    private final Integer colorValue;

    class_124(Integer colorValue) {
        this.colorValue = colorValue;
    }

    public boolean isColor() {
        return colorValue != null;
    }

    public Integer getColorValue() {
        return colorValue;
    }
}
