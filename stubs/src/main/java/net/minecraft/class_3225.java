// Stand-in for Minecraft's ServerPlayerInteractionManager: what the server does when a player's
// client uses an item on a block, uses an item in the air or breaks a block.
package net.minecraft;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;

public class class_3225 {
    private final class_3222 player;

    public class_3225(class_3222 player) {
        this.player = player;
    }

    /**
     * The use-block path: Fabric's callback first; unless the player sneaks with something in hand,
     * the block's use-with-item, then (when it passes to the default action) its plain use; then the
     * item's use on the block.
     */
    public class_1269 interactBlock(class_1268 hand, class_3965 hit) {
        class_3218 world = player.method_51469();
        class_1269 callback = UseBlockCallback.EVENT.invoker().interact(player, world, hand, hit);
        if (callback != class_1269.field_5811) return callback;

        class_1799 stack = player.getStackInHand(hand);
        class_2338 pos = hit.method_17777();
        class_2680 state = world.method_8320(pos);
        boolean handsFull = !player.getStackInHand(class_1268.field_5808).method_7960()
                || !player.getStackInHand(class_1268.field_5810).method_7960();
        if (!(player.isSneaking() && handsFull)) {
            class_1269 result = state.method_26204().method_55765(stack, state, world, pos, player, hand, hit);
            if (result.isAccepted()) return result;
            if (result == class_1269.field_52423 && hand == class_1268.field_5808) {
                class_1269 plain = state.method_26204().method_55766(state, world, pos, player, hit);
                if (plain.isAccepted()) return plain;
            }
        }
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7909().method_7884(new class_1838(world, player, hand, stack, hit));
    }

    public class_1269 interactItem(class_1268 hand) {
        class_1799 stack = player.getStackInHand(hand);
        if (stack.method_7960()) return class_1269.field_5811;
        return stack.method_7909().method_7836(player.method_51469(), player, hand);
    }

    /** The block's own break handling, then its removal; drops come from the block through dropStack. */
    public boolean tryBreakBlock(class_2338 pos) {
        class_3218 world = player.method_51469();
        class_2680 state = world.method_8320(pos);
        if (state.isAir()) return false;
        state.method_26204().method_9576(world, pos, state, player);
        return world.method_8501(pos, class_2246.field_10124.method_9564());
    }
}
