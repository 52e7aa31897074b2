// Stand-in for Minecraft's ScreenHandler: an open screen's server side, with the stack on the
// player's cursor.
package net.minecraft;

public class class_1703 {
    private final class_3917 type;
    private class_1799 cursorStack = class_1799.field_8037;

    public class_1703(class_3917 type) {
        this.type = type;
    }

    public class_3917 getType() {
        return type;
    }

    public class_1799 method_34255() {
        return cursorStack;
    }

    public void setCursorStack(class_1799 stack) {
        this.cursorStack = stack;
    }

    /** A click on a slot, as the client's click packet reports it. The player's own screen ignores it here. */
    public void method_7593(int slot, int button, class_1713 action, class_1657 player) {}
}
