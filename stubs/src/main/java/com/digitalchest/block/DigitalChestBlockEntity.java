// Stand-in for the digital-chest mod's DigitalChestBlockEntity: item entries of any size, a side
// mode per face, and an item storage that follows those modes.
package com.digitalchest.block;

import com.digitalchest.automation.EndpointSideMode;
import com.digitalchest.automation.PipeCompatibleEndpoint;
import com.digitalchest.storage.StoredItemEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1799;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public class DigitalChestBlockEntity extends class_2586 implements PipeCompatibleEndpoint {
    private final List<StoredItemEntry> items = new ArrayList<>();
    private final Map<class_2350, EndpointSideMode> sideModes = new EnumMap<>(class_2350.class);

    public DigitalChestBlockEntity(class_2338 pos, class_2680 state) {
        super(ModBlocks.DIGITAL_CHEST_ENTITY, pos, state);
    }

    /** Adds the stack's items to the entry of its kind (or a new one); returns how many were stored. */
    public long depositItem(class_1799 stack) {
        if (stack.method_7960()) return 0;
        add(ItemVariant.of(stack), stack.method_7947());
        method_5431();
        return stack.method_7947();
    }

    public List<StoredItemEntry> getItems() {
        return Collections.unmodifiableList(items);
    }

    public void setEndpointMode(class_2350 side, EndpointSideMode mode) {
        sideModes.put(side, mode);
        method_5431();
    }

    public EndpointSideMode getEndpointMode(class_2350 side) {
        return sideModes.getOrDefault(side, EndpointSideMode.NORMAL);
    }

    @Override
    public boolean canAutomationInsert(class_2350 side, ItemVariant resource) {
        return getEndpointMode(side) != EndpointSideMode.OUTPUT;
    }

    @Override
    public int getEndpointPriority(class_2350 side) {
        return 0;
    }

    @Override
    public boolean canActivePush(class_2350 side) {
        return getEndpointMode(side) == EndpointSideMode.OUTPUT;
    }

    private StoredItemEntry entryOf(ItemVariant resource) {
        for (StoredItemEntry entry : items) if (resource.matches(entry.getTemplate())) return entry;
        return null;
    }

    private void add(ItemVariant resource, long amount) {
        StoredItemEntry entry = entryOf(resource);
        if (entry == null) items.add(new StoredItemEntry(resource.toStack(1), amount));
        else entry.setCount(entry.getCount() + amount);
    }

    private long remove(ItemVariant resource, long maxAmount) {
        StoredItemEntry entry = entryOf(resource);
        if (entry == null) return 0;
        long amount = Math.min(entry.getCount(), maxAmount);
        entry.setCount(entry.getCount() - amount);
        if (entry.getCount() == 0) items.remove(entry);
        return amount;
    }

    private long take(ItemVariant resource, long maxAmount, TransactionContext transaction) {
        long amount = remove(resource, maxAmount);
        if (amount > 0) {
            transaction.addUndo(() -> add(resource, amount));
            transaction.addOuterCommit(this::method_5431);
        }
        return amount;
    }

    /** The chest seen from a side: it takes items unless the side only outputs. */
    public Storage<ItemVariant> getStorage(class_2350 side) {
        return new Storage<>() {
            @Override
            public long insert(ItemVariant resource, long maxAmount, TransactionContext transaction) {
                if (resource.isBlank() || maxAmount <= 0 || !canAutomationInsert(side, resource)) return 0;
                add(resource, maxAmount);
                transaction.addUndo(() -> remove(resource, maxAmount));
                transaction.addOuterCommit(DigitalChestBlockEntity.this::method_5431);
                return maxAmount;
            }

            @Override
            public long extract(ItemVariant resource, long maxAmount, TransactionContext transaction) {
                return take(resource, maxAmount, transaction);
            }

            @Override
            public Iterator<StorageView<ItemVariant>> iterator() {
                List<StorageView<ItemVariant>> views = new ArrayList<>();
                for (StoredItemEntry entry : List.copyOf(items)) {
                    ItemVariant resource = ItemVariant.of(entry.getTemplate());
                    views.add(new StorageView<>() {
                        @Override
                        public long extract(ItemVariant r, long maxAmount, TransactionContext transaction) {
                            return r.equals(resource) ? take(r, maxAmount, transaction) : 0;
                        }

                        @Override
                        public boolean isResourceBlank() {
                            return entry.getCount() <= 0;
                        }

                        @Override
                        public ItemVariant getResource() {
                            return resource;
                        }

                        @Override
                        public long getAmount() {
                            return entry.getCount();
                        }

                        @Override
                        public long getCapacity() {
                            return Long.MAX_VALUE;
                        }
                    });
                }
                return views.iterator();
            }
        };
    }
}
