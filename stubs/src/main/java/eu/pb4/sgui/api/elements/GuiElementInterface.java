// Stand-in for sgui's GuiElementInterface: a slot's shown stack and what clicking it does.
package eu.pb4.sgui.api.elements;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.gui.SlotGuiInterface;

import net.minecraft.class_1713;
import net.minecraft.class_1799;

public interface GuiElementInterface {
    @FunctionalInterface
    interface ClickCallback {
        void click(int index, ClickType type, class_1713 action, SlotGuiInterface gui);
    }

    ClickCallback EMPTY_CALLBACK = (index, type, action, gui) -> {};

    class_1799 getItemStack();

    default ClickCallback getGuiCallback() {
        return EMPTY_CALLBACK;
    }
}
