// Stand-in for Polymer's PolymerBlockUtils: block entity types that clients must never be sent.
package eu.pb4.polymer.core.api.block;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_2591;

public final class PolymerBlockUtils {
    private PolymerBlockUtils() {}

    private static final Set<class_2591<?>> SERVER_SIDE_TYPES = new HashSet<>();

    public static void registerBlockEntity(class_2591<?>... types) {
        Collections.addAll(SERVER_SIDE_TYPES, types);
    }

    public static boolean isPolymerBlockEntityType(class_2591<?> type) {
        return SERVER_SIDE_TYPES.contains(type);
    }
}
