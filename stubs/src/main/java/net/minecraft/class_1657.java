// Stand-in for Minecraft's PlayerEntity: inventory, open screen, position, game mode and the chat
// messages the player was sent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1657 {
    public final class_1703 field_7498 = new class_1703(null);
    public class_1703 field_7512 = field_7498;
    private final class_1661 inventory = new class_1661();
    public final List<class_2561> receivedMessages = new ArrayList<>();
    protected class_1937 world;
    private class_2338 blockPos = new class_2338(0, 0, 0);
    private boolean sneaking;
    private boolean creative;

    protected class_1657(class_1937 world) {
        this.world = world;
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public boolean method_68878() {
        return creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /**
     * Only records the message, overlay or not; the game's server player sends it to the client.
     */
    public void method_7353(class_2561 message, boolean overlay) {
        receivedMessages.add(message);
    }

    public class_2338 method_24515() {
        return blockPos;
    }

    public void setBlockPos(class_2338 pos) {
        this.blockPos = pos;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public class_1799 getStackInHand(class_1268 hand) {
        return inventory.method_5438(hand == class_1268.field_5808 ? inventory.selectedSlot : class_1661.OFF_HAND_SLOT);
    }

    public void setStackInHand(class_1268 hand, class_1799 stack) {
        inventory.method_5447(hand == class_1268.field_5808 ? inventory.selectedSlot : class_1661.OFF_HAND_SLOT, stack);
    }
}
