// Stand-in for Minecraft's Properties: the shared block-state properties.
package net.minecraft;

import java.util.List;

public final class class_2741 {
    private class_2741() {}

    public static final class_2746 field_12489 = class_2746.of("north");
    public static final class_2746 field_12487 = class_2746.of("east");
    public static final class_2746 field_12540 = class_2746.of("south");
    public static final class_2746 field_12527 = class_2746.of("west");
    public static final class_2746 field_12519 = class_2746.of("up");
    public static final class_2746 field_12546 = class_2746.of("down");
    public static final class_2746 ATTACHED = class_2746.of("attached");
    public static final class_2746 DISARMED = class_2746.of("disarmed");
    public static final class_2746 POWERED = class_2746.of("powered");
    public static final class_2746 LIT = class_2746.of("lit");
    public static final class_2758 AGE_3 = class_2758.of("age", 0, 3);
    public static final class_2758 AGE_15 = class_2758.of("age", 0, 15);
    public static final class_2754<class_2350> HORIZONTAL_FACING = class_2754.of("facing",
            List.of(class_2350.field_11043, class_2350.field_11035, class_2350.field_11039, class_2350.field_11034),
            class_2350::method_10151);
    public static final class_2754<class_2738> BLOCK_FACE = class_2754.of("face",
            List.of(class_2738.values()), class_2738::asString);
}
