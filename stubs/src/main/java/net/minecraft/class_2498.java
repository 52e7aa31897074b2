// Stand-in for Minecraft's BlockSoundGroup: the sounds a block makes.
package net.minecraft;

public record class_2498(String name) {
    public static final class_2498 STONE = new class_2498("stone");
    public static final class_2498 field_11537 = new class_2498("glass");
}
