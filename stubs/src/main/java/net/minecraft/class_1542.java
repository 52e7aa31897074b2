// Stand-in for Minecraft's ItemEntity: a stack dropped in the world, where it was dropped.
package net.minecraft;

public record class_1542(class_2338 pos, class_1799 stack) {}
