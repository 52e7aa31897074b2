// Stand-in for Polymer's PolymerItemUtils: the stack a client is sent for a server stack.
package eu.pb4.polymer.core.api.item;

import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_9331;
import net.minecraft.class_9334;
import xyz.nucleoid.packettweaker.PacketContext;

public final class PolymerItemUtils {
    private PolymerItemUtils() {}

    /**
     * A vanilla stack of the polymer item's client item, with the server stack's components, the
     * item model it names, then the item's own changes.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static class_1799 getPolymerItemStack(class_1799 stack, PacketContext context) {
        if (!(stack.method_7909() instanceof PolymerItem polymer)) return stack.copy();
        class_1799 out = new class_1799(polymer.getPolymerItem(stack, context), stack.method_7947());
        stack.getComponentChanges().forEach((type, value) -> out.method_57379((class_9331) type, value));
        class_2960 model = polymer.getPolymerItemModel(stack, context);
        if (model != null) out.method_57379(class_9334.ITEM_MODEL, model);
        polymer.modifyBasePolymerItemStack(out, stack, context);
        return out;
    }
}
