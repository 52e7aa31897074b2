// Stand-in for Polydex's PolydexTarget: the block a player is looking at.
package eu.pb4.polydex.api.v1.hover;

import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3222;

public record PolydexTarget(class_3222 player, class_2338 pos, class_2680 blockState, class_2586 blockEntity) {
    public static PolydexTarget of(class_3222 player, class_2338 pos) {
        return new PolydexTarget(player, pos, player.method_51469().method_8320(pos), player.method_51469().method_8321(pos));
    }
}
