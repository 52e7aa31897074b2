// Stand-in for Minecraft's BlockEntity: per-position data of a block, saved and loaded by the world.
package net.minecraft;

public class class_2586 {
    private final class_2591<?> type;
    private final class_2338 pos;
    private class_2680 cachedState;
    protected class_1937 field_11863;
    private boolean removed;
    private int dirtyCount;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.pos = pos;
        this.cachedState = state;
    }

    public class_2591<?> getType() {
        return type;
    }

    public class_2338 method_11016() {
        return pos;
    }

    public class_1937 method_10997() {
        return field_11863;
    }

    public void setWorld(class_1937 world) {
        this.field_11863 = world;
    }

    public class_2680 method_11010() {
        return cachedState;
    }

    public void setCachedState(class_2680 state) {
        this.cachedState = state;
    }

    public boolean method_11015() {
        return removed;
    }

    public void method_11012() {
        removed = true;
    }

    /** Marks the data changed, so the chunk is saved again. */
    public void method_5431() {
        dirtyCount++;
    }

    public int getDirtyCount() {
        return dirtyCount;
    }

    protected void method_11007(class_11372 output) {}

    protected void method_11014(class_11368 input) {}

    /** What a chunk save writes for this block entity. */
    public SavedData save() {
        SavedData data = new SavedData();
        method_11007(data);
        return data;
    }

    /** What a chunk load reads back into a fresh block entity. */
    public void load(SavedData data) {
        method_11014(data);
    }
}
