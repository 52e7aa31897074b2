// Stand-in for Minecraft's ParticleTypes: the vanilla particles the project shows.
package net.minecraft;

public final class class_2398 {
    private class_2398() {}

    public static final class_2400 field_29644 = new class_2400(class_2960.method_60656("electric_spark"));
}
