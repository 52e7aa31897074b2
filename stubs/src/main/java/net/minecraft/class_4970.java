// Stand-in for Minecraft's AbstractBlock: the overridable behaviour of a block, and its settings.
package net.minecraft;

import java.util.function.BiConsumer;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) {
        if (settings.registryKey == null) throw new NullPointerException("Block id not set");
        this.settings = settings;
    }

    public class_5321<class_2248> getRegistryKey() {
        return settings.registryKey;
    }

    protected class_2680 method_9559(class_2680 state, class_4538 world, class_10225 tickView, class_2338 pos,
                                     class_2350 direction, class_2338 neighborPos, class_2680 neighborState,
                                     class_5819 random) {
        return state;
    }

    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.fullCube();
    }

    /** An explosion that destroys blocks removes the block; loot would go to the dropper, and the stand-in has no loot tables. */
    protected void method_55124(class_2680 state, class_3218 world, class_2338 pos, class_1927 explosion,
                                BiConsumer<class_1799, class_2338> dropper) {
        // After removing the block, vanilla also calls the block's onDestroyedByExplosion hook;
        // this stub does not.
        if (!state.isAir() && explosion.method_55109() != class_1927.class_4179.field_47326) world.method_8501(pos, class_2246.field_10124.method_9564());
    }

    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_52423;
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
                                      class_3965 hit) {
        return class_1269.field_5811;
    }

    public class_1792 method_8389() {
        return class_1792.BLOCK_ITEMS.getOrDefault(this, class_1802.field_8162);
    }

    public boolean dropsNothing() {
        return settings.dropsNothing;
    }

    public static class class_2251 {
        float hardness;
        class_2498 sounds = class_2498.STONE;
        boolean opaque = true;
        boolean dropsNothing;
        boolean replaceable;
        class_5321<class_2248> registryKey;

        public static class_2251 method_9637() {
            return new class_2251();
        }

        /**
         * Only the hardness is set here; vanilla strength(float) also sets the blast resistance to
         * the same value, which this stub does not keep.
         */
        public class_2251 method_9632(float strength) {
            this.hardness = strength;
            return this;
        }

        public class_2251 method_9626(class_2498 sounds) {
            this.sounds = sounds;
            return this;
        }

        public class_2251 method_22488() {
            this.opaque = false;
            return this;
        }

        public class_2251 method_42327() {
            this.dropsNothing = true;
            return this;
        }

        public class_2251 method_63500(class_5321<class_2248> key) {
            this.registryKey = key;
            return this;
        }

        public class_2251 replaceable() {
            this.replaceable = true;
            return this;
        }
    }
}
