// Stand-in for Minecraft's ItemPlacementContext: where a block item would place its block.
package net.minecraft;

public class class_1750 extends class_1838 {
    private final class_2338 placementPos;

    public class_1750(class_1838 context) {
        super(context.method_8045(), context.method_8036(), context.getHand(), context.getStack(), context.getHit());
        class_2338 clicked = context.getHit().blockPos();
        class_2680 there = context.method_8045().method_8320(clicked);
        this.placementPos = there.method_26204().isReplaceable() ? clicked : clicked.method_10093(context.getHit().side());
    }

    /** The position the block goes to: the clicked one when it can be replaced, else the one beside it. */
    @Override
    public class_2338 method_8037() {
        return placementPos;
    }

    public boolean canPlace() {
        return method_8045().method_8320(placementPos).method_26204().isReplaceable();
    }
}
