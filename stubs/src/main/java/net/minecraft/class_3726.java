// Stand-in for Minecraft's ShapeContext: who asks for a block's shape.
package net.minecraft;

public interface class_3726 {}
