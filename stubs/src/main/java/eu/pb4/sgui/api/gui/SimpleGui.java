// Stand-in for sgui's SimpleGui: a chest-like screen of element slots with a title, opened for one
// player; a click goes to onAnyClick, then to the element's callback when that returns true.
package eu.pb4.sgui.api.gui;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.elements.GuiElementInterface;
import eu.pb4.sgui.virtual.VirtualScreenHandler;

import net.minecraft.class_1713;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3917;

public class SimpleGui implements SlotGuiInterface {
    protected final class_3222 player;
    private final class_3917 type;
    private final GuiElementInterface[] slots;
    private class_2561 title = class_2561.method_43473();
    private VirtualScreenHandler handler;

    public SimpleGui(class_3917 type, class_3222 player, boolean manipulatePlayerSlots) {
        this.type = type;
        this.player = player;
        this.slots = new GuiElementInterface[type.size()];
    }

    public class_3917 getType() {
        return type;
    }

    public void setTitle(class_2561 title) {
        this.title = title;
    }

    public class_2561 getTitle() {
        return title;
    }

    @Override
    public void setSlot(int index, GuiElementInterface element) {
        slots[index] = element;
    }

    @Override
    public GuiElementInterface getSlot(int index) {
        return slots[index];
    }

    @Override
    public int getSize() {
        return slots.length;
    }

    public boolean isOpen() {
        return handler != null && player.field_7512 == handler;
    }

    /** Opens this gui for its player, closing whatever screen the player had open. */
    public boolean open() {
        if (player.field_7512 instanceof VirtualScreenHandler other && other.getGui() != this) other.getGui().close();
        handler = new VirtualScreenHandler(this);
        player.field_7512 = handler;
        return true;
    }

    public void close() {
        if (isOpen()) player.field_7512 = player.field_7498;
        handler = null;
    }

    public boolean onAnyClick(int index, ClickType type, class_1713 action) {
        return true;
    }

    /** A click on a slot of this open gui. */
    public void click(int index, ClickType type, class_1713 action) {
        if (!onAnyClick(index, type, action)) return;
        if (index >= 0 && index < slots.length && slots[index] != null) {
            slots[index].getGuiCallback().click(index, type, action, this);
        }
    }
}
