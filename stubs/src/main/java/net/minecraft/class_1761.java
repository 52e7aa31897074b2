// Stand-in for Minecraft's ItemGroup: a creative tab with a name, an icon and the stacks it lists.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroupEntries;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;

public class class_1761 {
    private final class_2561 displayName;
    private final Supplier<class_1799> iconSupplier;
    private final class_7914 entryCollector;

    protected class_1761(class_2561 displayName, Supplier<class_1799> iconSupplier, class_7914 entryCollector) {
        this.displayName = displayName;
        this.iconSupplier = iconSupplier;
        this.entryCollector = entryCollector;
    }

    public class_2561 getDisplayName() {
        return displayName;
    }

    public class_1799 getIcon() {
        return iconSupplier.get();
    }

    /** The stacks the tab shows: its own entries, then what Fabric's modify-entries event adds. */
    public List<class_1799> getDisplayStacks() {
        // Rebuilds the entries and fires the event on every call; the game builds a tab's stacks
        // on update and returns them cached.
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        entryCollector.accept(new class_8128(), entries);
        class_5321<class_1761> key = class_5321.method_29179(class_7924.field_44688, class_7923.field_44687.method_10221(this));
        ItemGroupEvents.modifyEntriesEvent(key).invoker().modifyEntries(entries);
        return entries.getStacks();
    }

    /** What the tab is shown for. */
    public static final class class_8128 {}

    public interface class_7704 {
        void method_45421(class_1935 item);
    }

    @FunctionalInterface
    public interface class_7914 {
        void accept(class_8128 context, class_7704 entries);
    }

    public static class class_7913 {
        private class_2561 displayName = class_2561.method_43473();
        private Supplier<class_1799> icon = () -> class_1799.field_8037;
        private class_7914 entries = (context, e) -> {};

        public class_7913 method_47321(class_2561 name) {
            this.displayName = name;
            return this;
        }

        public class_7913 method_47320(Supplier<class_1799> icon) {
            this.icon = icon;
            return this;
        }

        public class_7913 method_47317(class_7914 collector) {
            this.entries = collector;
            return this;
        }

        public class_1761 method_47324() {
            return new class_1761(displayName, icon, entries);
        }
    }

    /** Collects entry stacks in order. */
    public static class Entries implements class_7704 {
        private final List<class_1799> stacks = new ArrayList<>();

        @Override
        public void method_45421(class_1935 item) {
            // Keeps duplicates; the game's collector throws when the same stack is added to one
            // tab twice.
            stacks.add(new class_1799(item));
        }

        public List<class_1799> getStacks() {
            return stacks;
        }
    }
}
