// Stand-in for Minecraft's ButtonBlock: a button on a floor, wall or ceiling, facing one way.
package net.minecraft;

public class class_2269 extends class_2248 {
    public static final class_2754<class_2738> field_11007 = class_2741.BLOCK_FACE;
    public static final class_2754<class_2350> field_11177 = class_2741.HORIZONTAL_FACING;

    public class_2269(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11007, field_11177, class_2741.POWERED);
    }
}
