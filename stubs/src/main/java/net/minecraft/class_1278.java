// Stand-in for Minecraft's SidedInventory: an inventory whose slots depend on the face used.
package net.minecraft;

public interface class_1278 extends class_1263 {
    int[] getAvailableSlots(class_2350 side);

    boolean canInsert(int slot, class_1799 stack, class_2350 side);

    boolean canExtract(int slot, class_1799 stack, class_2350 side);
}
