// Stand-in for Minecraft's WallSignBlock: a sign on a wall, facing one way, with a sign block entity.
package net.minecraft;

public class class_2551 extends EntityBlock {
    public static final class_2754<class_2350> field_11726 = class_2741.HORIZONTAL_FACING;

    public class_2551(class_4970.class_2251 settings) {
        super(settings);
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11726);
    }
}
