// Stand-in for Minecraft's ParticleEffect: a particle to show.
package net.minecraft;

public interface class_2394 {}
