// Stand-in for Fabric's FabricItemGroupEntries: the entries of a creative tab while they are built.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.class_1761;

public class FabricItemGroupEntries extends class_1761.Entries {}
