// Stand-in for sgui's VirtualScreenHandler: the screen handler of an open gui, which routes the
// client's slot clicks to the gui.
package eu.pb4.sgui.virtual;

import eu.pb4.sgui.api.ClickType;
import eu.pb4.sgui.api.gui.SimpleGui;

import net.minecraft.class_1657;
import net.minecraft.class_1703;
import net.minecraft.class_1713;

public class VirtualScreenHandler extends class_1703 {
    private final SimpleGui gui;

    public VirtualScreenHandler(SimpleGui gui) {
        super(gui.getType());
        this.gui = gui;
    }

    public SimpleGui getGui() {
        return gui;
    }

    @Override
    public void method_7593(int slot, int button, class_1713 action, class_1657 player) {
        gui.click(slot, ClickType.of(button, action), action);
    }
}
