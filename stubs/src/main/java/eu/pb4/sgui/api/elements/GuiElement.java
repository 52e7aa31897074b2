// Stand-in for sgui's GuiElement: a stack and its click callback.
package eu.pb4.sgui.api.elements;

import net.minecraft.class_1799;

public record GuiElement(class_1799 stack, GuiElementInterface.ClickCallback callback) implements GuiElementInterface {
    @Override
    public class_1799 getItemStack() {
        return stack;
    }

    @Override
    public ClickCallback getGuiCallback() {
        return callback;
    }
}
