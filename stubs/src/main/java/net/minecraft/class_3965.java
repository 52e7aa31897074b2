// Stand-in for Minecraft's BlockHitResult: the block and face a player's use aims at.
package net.minecraft;

public record class_3965(class_2338 blockPos, class_2350 side) {
    public class_2338 method_17777() {
        return blockPos;
    }
}
