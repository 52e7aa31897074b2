// Stand-in for Minecraft's CommandRegistryAccess: the registries commands may look things up in.
package net.minecraft;

public interface class_7157 {}
