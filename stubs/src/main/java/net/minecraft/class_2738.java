// Stand-in for Minecraft's BlockFace: where a wall-mounted block (a button) is attached.
package net.minecraft;

public enum class_2738 {
    field_12475("floor"),
    field_12471("wall"),
    field_12473("ceiling");

    private final String name;

    class_2738(String name) {
        this.name = name;
    }

    public String asString() {
        return name;
    }
}
