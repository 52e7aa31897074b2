// Stand-in for Polymer's PolymerItem: a server-side item shown to clients as a vanilla item with
// its own model and changed components.
package eu.pb4.polymer.core.api.item;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import xyz.nucleoid.packettweaker.PacketContext;

public interface PolymerItem {
    class_1792 getPolymerItem(class_1799 stack, PacketContext context);

    default class_2960 getPolymerItemModel(class_1799 stack, PacketContext context) {
        return null;
    }

    default void modifyBasePolymerItemStack(class_1799 out, class_1799 stack, PacketContext context) {}
}
