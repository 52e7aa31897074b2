// Stand-in for Minecraft's SoundCategory: the volume slider a sound belongs to.
package net.minecraft;

public enum class_3419 {
    field_15245("block");

    private final String name;

    class_3419(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
