// Stand-in for Minecraft's SoundEvents: the vanilla sounds the project plays.
package net.minecraft;

public final class class_3417 {
    private class_3417() {}

    public static final class_3414 field_26982 = new class_3414(class_2960.method_60656("block.amethyst_block.hit"));
}
