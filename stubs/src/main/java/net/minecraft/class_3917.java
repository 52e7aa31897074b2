// Stand-in for Minecraft's ScreenHandlerType: a kind of screen; chest-like ones have rows of 9 slots.
package net.minecraft;

public record class_3917(class_2960 id, int size) {
    public static final class_3917 field_17327 = new class_3917(class_2960.method_60656("generic_9x6"), 54);
}
