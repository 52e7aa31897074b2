// Stand-in for sgui's GuiElementBuilder: builds a slot element's stack (name, lore, count, glint)
// and callback.
package eu.pb4.sgui.api.elements;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_9334;

public class GuiElementBuilder {
    private final class_1799 stack;
    private final List<class_2561> lore = new ArrayList<>();
    private GuiElementInterface.ClickCallback callback = GuiElementInterface.EMPTY_CALLBACK;

    public GuiElementBuilder(class_1792 item) {
        this.stack = new class_1799(item);
    }

    public GuiElementBuilder setName(class_2561 name) {
        stack.method_57379(class_9334.CUSTOM_NAME, name);
        return this;
    }

    public GuiElementBuilder addLoreLine(class_2561 line) {
        lore.add(line);
        return this;
    }

    public GuiElementBuilder setCount(int count) {
        stack.setCount(count);
        return this;
    }

    public GuiElementBuilder hideDefaultTooltip() {
        // This sets HIDE_TOOLTIP, which hides the whole tooltip, name and lore included, while
        // sgui's hideDefaultTooltip hides only the item's default tooltip lines and keeps name and
        // lore.
        stack.method_57379(class_9334.HIDE_TOOLTIP, true);
        return this;
    }

    public GuiElementBuilder glow() {
        stack.method_57379(class_9334.ENCHANTMENT_GLINT_OVERRIDE, true);
        return this;
    }

    public GuiElementBuilder setCallback(GuiElementInterface.ClickCallback callback) {
        this.callback = callback;
        return this;
    }

    public GuiElement build() {
        class_1799 built = stack.copy();
        if (!lore.isEmpty()) built.method_57379(class_9334.LORE, List.copyOf(lore));
        return new GuiElement(built, callback);
    }
}
