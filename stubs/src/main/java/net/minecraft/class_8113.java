// Stand-in for Minecraft's DisplayEntity: here only its billboard modes.
package net.minecraft;

public final class class_8113 {
    private class_8113() {}

    public enum class_8114 {
        field_42406,
        field_42407,
        field_42408,
        field_42409
    }
}
