// Stand-in for Minecraft's PlayerInventory: 36 main slots, 4 armour slots and the off hand (40).
package net.minecraft;

public class class_1661 implements class_1263 {
    public static final int OFF_HAND_SLOT = 40;
    private final class_1799[] slots = new class_1799[41];
    public int selectedSlot;

    public class_1661() {
        java.util.Arrays.fill(slots, class_1799.field_8037);
    }

    @Override
    public int method_5439() {
        return slots.length;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    /**
     * Does nothing in this stub; the game's player inventory counts a change here.
     */
    @Override
    public void method_5431() {}
}
