// Stand-in for Minecraft's ScheduledTickView: where a block can schedule ticks (the world).
package net.minecraft;

public interface class_10225 {}
