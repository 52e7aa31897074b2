// Stand-in for the digital-chest mod's StoredItemEntry: one kind of item and how many are stored.
package com.digitalchest.storage;

import net.minecraft.class_1799;

public final class StoredItemEntry {
    private final class_1799 template;
    private long count;

    public StoredItemEntry(class_1799 template, long count) {
        this.template = template.method_46651(1);
        this.count = count;
    }

    public class_1799 getTemplate() {
        return template;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }
}
