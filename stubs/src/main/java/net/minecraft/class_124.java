// Stand-in for Minecraft's Formatting: the chat colours and modifiers the project names.
package net.minecraft;

public enum class_124 {
    field_1074('0', 0x000000),
    field_1077('2', 0x00AA00),
    field_1062('3', 0x00AAAA),
    field_1065('6', 0xFFAA00),
    field_1080('7', 0xAAAAAA),
    field_1063('8', 0x555555),
    field_1060('a', 0x55FF55),
    field_1075('b', 0x55FFFF),
    field_1061('c', 0xFF5555),
    field_1054('e', 0xFFFF55),
    field_1068('f', 0xFFFFFF),
    field_1067('l', null),
    field_1056('o', null);

    private final char code;
    private final Integer colorValue;

    class_124(char code, Integer colorValue) {
        this.code = code;
        this.colorValue = colorValue;
    }

    public boolean isColor() {
        return colorValue != null;
    }

    public Integer getColorValue() {
        return colorValue;
    }

    public char getCode() {
        return code;
    }
}
