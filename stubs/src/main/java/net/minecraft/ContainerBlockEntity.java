// Stand-in for Minecraft's container block entities (barrel, chest, hopper, dispenser, ...): a
// fixed number of slots.
package net.minecraft;

public class ContainerBlockEntity extends class_2586 implements class_1263 {
    private final class_1799[] slots;

    public ContainerBlockEntity(class_2591<?> type, class_2338 pos, class_2680 state, int size) {
        super(type, pos, state);
        this.slots = new class_1799[size];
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
        method_5431();
    }
}
