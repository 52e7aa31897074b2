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

    @Override
    public void method_5431() {}

    /** Puts a stack into the first main slot that can take it whole; false when none can. */
    public boolean insertStack(class_1799 stack) {
        for (int i = 0; i < 36; i++) {
            class_1799 there = slots[i];
            if (!there.method_7960() && class_1799.areItemsAndComponentsEqual(there, stack)
                    && there.method_7947() + stack.method_7947() <= there.getMaxCount()) {
                there.increment(stack.method_7947());
                return true;
            }
        }
        for (int i = 0; i < 36; i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }
}
