// Stand-in for Minecraft's Explosion: where it happened and its power.
package net.minecraft;

public record class_1927(class_3218 world, double x, double y, double z, float power) {}
