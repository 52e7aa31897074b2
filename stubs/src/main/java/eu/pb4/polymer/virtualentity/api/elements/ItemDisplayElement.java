// Stand-in for Polymer's ItemDisplayElement: a floating item.
package eu.pb4.polymer.virtualentity.api.elements;

import net.minecraft.class_1799;

public class ItemDisplayElement extends DisplayElement {
    private class_1799 item = class_1799.field_8037;

    public void setItem(class_1799 item) {
        this.item = item;
        changed();
    }

    public class_1799 getItem() {
        return item;
    }
}
