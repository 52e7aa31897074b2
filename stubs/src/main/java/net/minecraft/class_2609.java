// Stand-in for Minecraft's AbstractFurnaceBlockEntity (furnace, smoker, blast furnace): input slot
// 0 from the top, fuel slot 1 from the sides (fuel only), output slot 2 out of the bottom. It does
// not smelt.
package net.minecraft;

import java.util.Set;

public class class_2609 extends ContainerBlockEntity implements class_1278 {
    private static final int[] TOP = {0};
    private static final int[] SIDES = {1};
    private static final int[] BOTTOM = {2};

    public class_2609(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state, 3);
    }

    public static boolean isFuel(class_1799 stack) {
        return Set.of(class_1802.field_8713, class_1802.field_8187).contains(stack.method_7909());
    }

    @Override
    public boolean isValid(int slot, class_1799 stack) {
        return slot == 0 || (slot == 1 && isFuel(stack));
    }

    @Override
    public int[] getAvailableSlots(class_2350 side) {
        return side == class_2350.field_11033 ? BOTTOM : side == class_2350.field_11036 ? TOP : SIDES;
    }

    @Override
    public boolean canInsert(int slot, class_1799 stack, class_2350 side) {
        return isValid(slot, stack);
    }

    @Override
    public boolean canExtract(int slot, class_1799 stack, class_2350 side) {
        return true;
    }
}
