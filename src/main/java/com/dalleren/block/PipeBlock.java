/*
 * A pipe block keeps six boolean properties that record which neighbours it joins, and recomputes
 * them from the world on placement and on every neighbour update. A neighbour counts if it is
 * another PipeBlock or, in a full world, exposes a sided item storage. The same six flags pick a
 * precomputed shape and, through PipeResourceSetup, the state shown to clients. Each block carries
 * a PipeBlockEntity: breaking or exploding the block reads its tier to return upgrade materials,
 * and wrench clicks create or drive its hologram and cycle face modes. Only non-client worlds get
 * a ticker that calls serverTick.
 */
package com.dalleren.block;

import com.dalleren.item.PipeWrenchItem;
import com.dalleren.resource.PipeResourceSetup;
import com.dalleren.visual.PipeEffects;
import com.dalleren.visual.PipeHologram;

import eu.pb4.polymer.blocks.api.PolymerTexturedBlock;

import java.util.function.BiConsumer;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.minecraft.class_10225;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1799;
import net.minecraft.class_1922;
import net.minecraft.class_1927;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_259;
import net.minecraft.class_2591;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2746;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4538;
import net.minecraft.class_4970;
import net.minecraft.class_5558;
import net.minecraft.class_5819;

import org.jetbrains.annotations.Nullable;

import xyz.nucleoid.packettweaker.PacketContext;

/**
 * The core pipe block. Uses PolymerTexturedBlock for its client-side appearance.
 * Connection arms are shown based on neighbouring pipes and item storages.
 */
public class PipeBlock extends class_2248 implements PolymerTexturedBlock, class_2343 {

    // ── Blockstate properties ────────────────────────────────────
    public static final class_2746 NORTH = class_2741.field_12489;
    public static final class_2746 EAST = class_2741.field_12487;
    public static final class_2746 SOUTH = class_2741.field_12540;
    public static final class_2746 WEST = class_2741.field_12527;
    public static final class_2746 UP = class_2741.field_12519;
    public static final class_2746 DOWN = class_2741.field_12546;

    // ── Voxel shapes ─────────────────────────────────────────────
    private static final class_265 CORE = class_2248.method_9541(3, 3, 3, 13, 13, 13);
    /**
     * Shapes are in sixteenths of a block: the core spans 3 to 13 on each axis, and each arm is an
     * 8 by 8 bar (4 to 12) filling the 3 units between the core and one face.
     */
    private static final class_265 ARM_N = class_2248.method_9541(4, 4, 0, 12, 12, 3);
    private static final class_265 ARM_S = class_2248.method_9541(4, 4, 13, 12, 12, 16);
    private static final class_265 ARM_E = class_2248.method_9541(13, 4, 4, 16, 12, 12);
    private static final class_265 ARM_W = class_2248.method_9541(0, 4, 4, 3, 12, 12);
    private static final class_265 ARM_U = class_2248.method_9541(4, 13, 4, 12, 16, 12);
    private static final class_265 ARM_D = class_2248.method_9541(4, 0, 4, 12, 3, 12);

    // Shape cache indexed by connection bitmask
    private static final class_265[] SHAPE_CACHE = new class_265[64];
    static {
        // The bit order is N=1, S=2, E=4, W=8, U=16, D=32, and method_9530 must build its index
        // the same way. For example, north plus up gives 17, the core joined with ARM_N and ARM_U.
        // All 64 combinations are unioned once here, so shape lookups never build shapes.
        for (int i = 0; i < 64; i++) {
            class_265 shape = CORE;
            if ((i & (1 << 0)) != 0) shape = class_259.method_1084(shape, ARM_N);
            if ((i & (1 << 1)) != 0) shape = class_259.method_1084(shape, ARM_S);
            if ((i & (1 << 2)) != 0) shape = class_259.method_1084(shape, ARM_E);
            if ((i & (1 << 3)) != 0) shape = class_259.method_1084(shape, ARM_W);
            if ((i & (1 << 4)) != 0) shape = class_259.method_1084(shape, ARM_U);
            if ((i & (1 << 5)) != 0) shape = class_259.method_1084(shape, ARM_D);
            SHAPE_CACHE[i] = shape;
        }
    }

    public PipeBlock(class_4970.class_2251 settings) {
        super(settings);
        // Every face starts unconnected; makeConnections fills in the real values on placement.
        method_9590(field_10647.method_11664()
                .method_11657(NORTH, false).method_11657(EAST, false)
                .method_11657(SOUTH, false).method_11657(WEST, false)
                .method_11657(UP, false).method_11657(DOWN, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        // These six properties give 64 combinations, one for each SHAPE_CACHE entry.
        builder.method_11667(NORTH, EAST, SOUTH, WEST, UP, DOWN);
    }

    // ── Placement & connections ──────────────────────────────────

    @Override
    public class_2680 method_9605(class_1750 ctx) {
        // Placement reads the neighbours already present, so a pipe placed beside a storage or
        // another pipe shows the arm at once.
        return makeConnections(ctx.method_8045(), ctx.method_8037());
    }

    @Override
    protected class_2680 method_9559(class_2680 state, class_4538 world,
                                     class_10225 tickView, class_2338 pos,
                                     class_2350 dir, class_2338 neighborPos,
                                     class_2680 neighborState, class_5819 random) {
        // All six faces are recomputed on any neighbour change, not just the face in dir, so the
        // returned state never keeps stale flags from the old state.
        return makeConnections(world, pos);
    }

    private class_2680 makeConnections(class_4538 level, class_2338 pos) {
        // Starts from the default state, so only the six connection flags are set; any other
        // property would fall back to its default here.
        return method_9564()
                .method_11657(NORTH, canConnect(level, pos, class_2350.field_11043))
                .method_11657(EAST, canConnect(level, pos, class_2350.field_11034))
                .method_11657(SOUTH, canConnect(level, pos, class_2350.field_11035))
                .method_11657(WEST, canConnect(level, pos, class_2350.field_11039))
                .method_11657(UP, canConnect(level, pos, class_2350.field_11036))
                .method_11657(DOWN, canConnect(level, pos, class_2350.field_11033));
    }

    /**
     * Determines if a pipe should physically connect (visually arm extend) in the given direction.
     * Connects to other pipes AND any block with item storage capability.
     * Outside a full world, only other pipes are connected to.
     */
    private boolean canConnect(class_4538 level, class_2338 pos, class_2350 dir) {
        class_2338 adj = pos.method_10093(dir);
        class_2680 adjState = level.method_8320(adj);
        // Always connect to pipes directly
        if (adjState.method_26204() instanceof PipeBlock) return true;
        // Check item storage capability on the adjacent block
        if (level instanceof class_1937 realLevel) {
            // A non-null sided item storage at adj, looked up for the side given by
            // dir.method_10153(), is enough to connect; its contents and capacity are not checked.
            return ItemStorage.SIDED.find(realLevel, adj, dir.method_10153()) != null;
        }
        // No world to look up storages in: don't connect
        return false;
    }

    // ── Shape (cached per connection combination) ────────────────

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 ctx) {
        // Builds the same bitmask as the static initializer, and the bit for each face must match
        // there or the wrong arms would show. For example, SOUTH sets value 2, not 4.
        int index = 0;
        if (state.method_11654(NORTH)) index |= (1 << 0);
        if (state.method_11654(SOUTH)) index |= (1 << 1);
        if (state.method_11654(EAST))  index |= (1 << 2);
        if (state.method_11654(WEST))  index |= (1 << 3);
        if (state.method_11654(UP))    index |= (1 << 4);
        if (state.method_11654(DOWN))  index |= (1 << 5);
        return SHAPE_CACHE[index];
    }

    // ── Breaking ─────────────────────────────────────────────────

    @Override
    public class_2680 method_9576(class_1937 world, class_2338 pos, class_2680 state, class_1657 player) {
        // Cleanup and drops run only when method_8608() is false; the superclass call at the end
        // runs either way.
        if (!world.method_8608()) {
            // Clean up hologram immediately
            class_2586 be = world.method_8321(pos);
            if (be instanceof PipeBlockEntity pbe) {
                // The hologram is removed while the block entity can still be read, before the
                // superclass call.
                pbe.destroyHologram();
            }
            // When player.method_68878() is true, this code drops nothing.
            if (!player.method_68878()) {
                dropPipeAndMaterials(world, pos);
            }
        }
        return super.method_9576(world, pos, state, player);
    }

    @Override
    protected void method_55124(class_2680 state, class_3218 world, class_2338 pos,
                                class_1927 explosion, BiConsumer<class_1799, class_2338> dropper) {
        // This reads the block entity, so it runs before the superclass call. The items are
        // spawned directly rather than through dropper. An explosion that only triggers blocks
        // (a wind charge) leaves the pipe in place, so it drops nothing.
        if (explosion.method_55109() != class_1927.class_4179.field_47326) {
            dropPipeAndMaterials(world, pos);
        }
        super.method_55124(state, world, pos, explosion, dropper);
    }

    private void dropPipeAndMaterials(class_1937 world, class_2338 pos) {
        // The pipe item is dropped first, even when no PipeBlockEntity is found.
        class_2248.method_9577(world, pos, new class_1799(ModPipeBlocks.PIPE_ITEM));
        class_2586 be = world.method_8321(pos);
        if (be instanceof PipeBlockEntity pbe) {
            // Tiers are cumulative: ordinal n returns the materials of tiers 1 to n and skips any
            // with no material, and tier 0 never adds one. For example, a pipe at ordinal 2 drops
            // the pipe plus the materials of PipeTier.values()[1] and [2], while at ordinal 0 it
            // drops only the pipe. This depends on the PipeTier constants being declared in
            // upgrade order.
            PipeTier currentTier = pbe.getTier();
            // Re-drop upgrade materials for each tier this pipe had
            for (int i = 1; i <= currentTier.ordinal(); i++) {
                PipeTier t = PipeTier.values()[i];
                if (t.getUpgradeMaterial() != null) {
                    class_2248.method_9577(world, pos, new class_1799(t.getUpgradeMaterial()));
                }
            }
        }
    }

    // ── Wrench interaction — shows hologram with mode indicators ──

    @Override
    protected class_1269 method_55765(class_1799 stack, class_2680 state, class_1937 world,
                                      class_2338 pos, class_1657 player, class_1268 hand,
                                      class_3965 hit) {
        // Non-wrench items return field_52423; every later exit returns field_5812, including the
        // client side and a missing block entity.
        if (!(stack.method_7909() instanceof PipeWrenchItem)) return class_1269.field_52423;
        if (world.method_8608()) return class_1269.field_5812;
        if (!(player instanceof class_3222)) return class_1269.field_5812;

        class_2586 be = world.method_8321(pos);
        if (!(be instanceof PipeBlockEntity pbe)) return class_1269.field_5812;

        class_3218 serverLevel = (class_3218) world;
        // The current server tick is stamped on the hologram, either as its creation tick or
        // through touch.
        long tick = serverLevel.method_8503().method_3780();

        // Cycle all active faces and show hologram with feedback
        PipeHologram holo = pbe.getHologram();
        // A hologram that exists but is no longer alive is replaced as if none were present, so
        // the first click after it lapses shows it again without cycling modes.
        if (holo != null && holo.isAlive()) {
            // Touch before any modification
            holo.touch(tick);
            // Already showing — cycle all faces
            PipeMode next = pbe.cycleAllFacesMode();
            // Update hologram display
            holo.forceUpdate(pbe);
            // Determine new mode color for feedback
            int modeColor = switch (next) {
                case NORMAL -> 0xFFFFFF;
                case INPUT -> 0x55FF55;
                case OUTPUT -> 0xFFAA00;
                case DISABLED -> 0xFF5555;
            };
            PipeEffects.playModeClickSound(serverLevel, pos);
            PipeEffects.spawnModeParticles(serverLevel, pos, modeColor);
        } else {
            // First time — create hologram
            holo = new PipeHologram(tick);
            // The new hologram is stored on the block entity before attach, so later clicks find
            // it through getHologram.
            pbe.setHologram(holo);
            holo.attach(serverLevel, pbe);
            // Force display update on first show
            holo.forceUpdate(pbe);
            PipeEffects.playModeClickSound(serverLevel, pos);
            PipeEffects.spawnClickParticles(serverLevel, pos);
        }
        return class_1269.field_5812;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos,
                                      class_1657 player, class_3965 hit) {
        // Use without an item stack returns field_5811 and does nothing.
        return class_1269.field_5811;
    }

    // ── Utility ──────────────────────────────────────────────────

    /** Check if this state has a connection in the given direction. */
    public static boolean isConnected(class_2680 state, class_2350 dir) {
        // Covers all six directions with no default and reads the same properties that
        // makeConnections sets.
        return switch (dir) {
            case field_11043 -> state.method_11654(NORTH);
            case field_11035 -> state.method_11654(SOUTH);
            case field_11034 -> state.method_11654(EAST);
            case field_11039 -> state.method_11654(WEST);
            case field_11036 -> state.method_11654(UP);
            case field_11033 -> state.method_11654(DOWN);
        };
    }

    // ── Polymer ──────────────────────────────────────────────────

    @Override
    public class_2680 getPolymerBlockState(class_2680 state, PacketContext context) {
        // PipeResourceSetup chooses the client-facing state from this server state.
        return PipeResourceSetup.getPipeState(state);
    }

    @Override
    public class_2680 getPolymerBreakEventBlockState(class_2680 state, PacketContext context) {
        // Break events use a fixed vanilla block's default state instead of the textured pipe
        // state.
        return class_2246.field_10033.method_9564();
    }

    // ── BlockEntity ──────────────────────────────────────────────

    @Nullable
    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        // Each pipe position gets its own PipeBlockEntity, which holds the tier, face modes and
        // hologram used above.
        return new PipeBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends class_2586> class_5558<T> method_31645(class_1937 level, class_2680 state,
                                                             class_2591<T> type) {
        // No ticker is returned when method_8608() is true or for any other block entity type; the
        // type check is what makes the cast to PipeBlockEntity below hold.
        if (level.method_8608()) return null;
        if (type != ModPipeBlocks.PIPE_BLOCK_ENTITY) return null;
        return (lvl, pos, st, be) -> ((PipeBlockEntity) be).serverTick();
    }
}
