// Stand-in for sgui's SlotGuiInterface: a screen of element slots.
package eu.pb4.sgui.api.gui;

import eu.pb4.sgui.api.elements.GuiElementInterface;

public interface SlotGuiInterface {
    void setSlot(int index, GuiElementInterface element);

    GuiElementInterface getSlot(int index);

    int getSize();
}
