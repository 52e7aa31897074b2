// Stand-in for Polymer's PolymerBlock: a server-side block shown to clients as a vanilla state.
package eu.pb4.polymer.core.api.block;

import net.minecraft.class_2680;
import xyz.nucleoid.packettweaker.PacketContext;

public interface PolymerBlock {
    class_2680 getPolymerBlockState(class_2680 state, PacketContext context);

    default class_2680 getPolymerBreakEventBlockState(class_2680 state, PacketContext context) {
        return getPolymerBlockState(state, context);
    }
}
