// Stand-in for Minecraft's BlockItem: an item that places its block when used on a block.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1792.class_1793 settings) {
        super(settings);
        this.block = block;
        BLOCK_ITEMS.put(block, this);
    }

    public class_2248 getBlock() {
        return block;
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1750 placement = new class_1750(context);
        if (!placement.canPlace()) return class_1269.field_5814;
        class_2680 state = block.method_9605(placement);
        if (state == null) return class_1269.field_5814;
        // Only sets the state; the game also checks that it can stand there and runs the block's
        // placed hook.
        context.method_8045().method_8501(placement.method_8037(), state);
        class_1657 player = context.method_8036();
        if (player == null || !player.method_68878()) context.getStack().method_7934(1);
        return class_1269.field_5812;
    }
}
