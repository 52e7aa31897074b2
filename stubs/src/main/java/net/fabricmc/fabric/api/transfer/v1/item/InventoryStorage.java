// Stand-in for Fabric's InventoryStorage: an inventory seen from one side as a storage of slots,
// with the sided rules of a sided inventory; changes are undone with an uncommitted transaction.
package net.fabricmc.fabric.api.transfer.v1.item;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1263;
import net.minecraft.class_1278;
import net.minecraft.class_1799;
import net.minecraft.class_2350;

public final class InventoryStorage implements Storage<ItemVariant> {
    private final class_1263 inventory;
    private final class_2350 side;
    private final List<Slot> slots = new ArrayList<>();

    private InventoryStorage(class_1263 inventory, class_2350 side) {
        this.inventory = inventory;
        this.side = side;
        if (inventory instanceof class_1278 sided && side != null) {
            for (int slot : sided.getAvailableSlots(side)) slots.add(new Slot(slot));
        } else {
            for (int slot = 0; slot < inventory.method_5439(); slot++) slots.add(new Slot(slot));
        }
    }

    public static InventoryStorage of(class_1263 inventory, class_2350 side) {
        return new InventoryStorage(inventory, side);
    }

    /** Fills slots that already hold the resource first, then empty ones. */
    @Override
    public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        long inserted = 0;
        for (Slot slot : slots) {
            if (!slot.stack().method_7960() && resource.matches(slot.stack())) inserted += slot.insert(resource, maxAmount - inserted, transaction);
        }
        for (Slot slot : slots) {
            if (inserted >= maxAmount) break;
            if (slot.stack().method_7960()) inserted += slot.insert(resource, maxAmount - inserted, transaction);
        }
        return inserted;
    }

    @Override
    public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        long extracted = 0;
        for (Slot slot : slots) {
            if (extracted >= maxAmount) break;
            extracted += slot.extract(resource, maxAmount - extracted, transaction);
        }
        return extracted;
    }

    @Override
    public Iterator<StorageView<ItemVariant>> iterator() {
        return new ArrayList<StorageView<ItemVariant>>(slots).iterator();
    }

    private final class Slot implements StorageView<ItemVariant> {
        private final int index;

        Slot(int index) {
            this.index = index;
        }

        class_1799 stack() {
            return inventory.method_5438(index);
        }

        private void set(class_1799 stack, TransactionContext transaction) {
            class_1799 before = stack();
            transaction.addUndo(() -> inventory.method_5447(index, before));
            // Queues the inventory's mark-changed once for every set call, so one commit can run
            // it many times; Fabric's slot wrapper marks its inventory changed once per outer
            // commit.
            transaction.addOuterCommit(inventory::method_5431);
            inventory.method_5447(index, stack);
        }

        long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            if (maxAmount <= 0 || resource.isBlank()) return 0;
            class_1799 current = stack();
            class_1799 probe = resource.toStack(1);
            if (!inventory.isValid(index, probe)) return 0;
            if (inventory instanceof class_1278 sided && side != null && !sided.canInsert(index, probe, side)) return 0;
            if (!current.method_7960() && !resource.matches(current)) return 0;
            int limit = Math.min(inventory.getMaxCountPerStack(), probe.getMaxCount());
            int room = limit - current.method_7947();
            int amount = (int) Math.min(room, maxAmount);
            if (amount <= 0) return 0;
            set(resource.toStack(current.method_7947() + amount), transaction);
            return amount;
        }

        @Override
        public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
            class_1799 current = stack();
            if (maxAmount <= 0 || current.method_7960() || !resource.matches(current)) return 0;
            if (inventory instanceof class_1278 sided && side != null && !sided.canExtract(index, current, side)) return 0;
            int amount = (int) Math.min(current.method_7947(), maxAmount);
            set(amount == current.method_7947() ? class_1799.field_8037 : current.method_46651(current.method_7947() - amount), transaction);
            return amount;
        }

        @Override
        public boolean isResourceBlank() {
            return stack().method_7960();
        }

        @Override
        public ItemVariant getResource() {
            return ItemVariant.of(stack());
        }

        @Override
        public long getAmount() {
            return stack().method_7947();
        }

        @Override
        public long getCapacity() {
            return stack().method_7960() ? inventory.getMaxCountPerStack() : Math.min(inventory.getMaxCountPerStack(), stack().getMaxCount());
        }
    }
}
