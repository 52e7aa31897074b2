// Stand-in for sgui's ClickType: which button and keys a slot click used.
package eu.pb4.sgui.api;

import net.minecraft.class_1713;

public enum ClickType {
    MOUSE_LEFT,
    MOUSE_RIGHT,
    MOUSE_LEFT_SHIFT,
    MOUSE_RIGHT_SHIFT;

    public static ClickType of(int button, class_1713 action) {
        boolean shift = action == class_1713.field_7794;
        if (button == 1) return shift ? MOUSE_RIGHT_SHIFT : MOUSE_RIGHT;
        return shift ? MOUSE_LEFT_SHIFT : MOUSE_LEFT;
    }
}
