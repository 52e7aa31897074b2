// Stand-in for Minecraft's ComponentType: the key of one kind of data an item stack carries.
package net.minecraft;

public record class_9331<T>(String id) {}
