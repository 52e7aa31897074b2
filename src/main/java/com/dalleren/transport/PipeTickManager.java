/*
 * Moves items through pipe networks once per server tick per network. The first handlePipeTick
 * call in a tick gathers every pipe connected to the caller and stamps each with the tick, so
 * calls from the rest of that network return at once. processNetwork then lets each ready pipe
 * pull from adjacent inventories and route the items through PipeNetwork. The working collections
 * are static and shared, so calls must not overlap, and each call empties them when it finishes.
 */
package com.dalleren.transport;

import com.digitalchest.automation.PipeCompatibleEndpoint;
import com.dalleren.block.PipeBlock;
import com.dalleren.block.PipeBlockEntity;
import com.dalleren.block.PipeMode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2609;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * Item transport engine.
 * When a pipe ticks, its network is gathered via BFS (once per server tick), then
 * each ready pipe reads its adjacent inventories directly, extracts up to maxTransfer
 * items, filters, and routes them to a destination found by PipeNetwork.
 */
public final class PipeTickManager {

    private PipeTickManager() {}

    /**
     * Advanced by the listener registered below; compared with each pipe's lastNetworkTick.
     */
    private static long tickCounter = 0;
    private static final List<PipeBlockEntity> networkPipes = new ArrayList<>();
    private static final Deque<class_2338> bfsQueue = new ArrayDeque<>();
    private static final Set<class_2338> bfsVisited = new HashSet<>();
    private static final Map<class_2338, PipeBlockEntity> pipeByPos = new HashMap<>();

    static {
        // Runs when the class is first initialised, so counting starts only from then.
        ServerTickEvents.START_SERVER_TICK.register(server -> tickCounter++);
    }

    public static long currentTick() {
        return tickCounter;
    }

    public static void handlePipeTick(PipeBlockEntity pipe) {
        // This pipe's network was already gathered and processed this tick.
        if (pipe.lastNetworkTick == tickCounter) return;

        class_3218 level = (class_3218) pipe.method_10997();
        if (level == null) return;

        try {
            gatherNetwork(pipe, level);
            processNetwork(level);
        } finally {
            // Clearing in finally leaves the shared collections empty for the next call even if
            // gathering or routing throws.
            networkPipes.clear();
            bfsQueue.clear();
            bfsVisited.clear();
            pipeByPos.clear();
        }
    }

    /**
     * Each position is visited once; non-pipe neighbours are marked but not queued. Only pipes
     * with a PipeBlockEntity not yet stamped this tick join networkPipes and pipeByPos.
     */
    private static void gatherNetwork(PipeBlockEntity start, class_3218 level) {
        class_2338 startPos = start.method_11016();
        bfsQueue.add(startPos);
        bfsVisited.add(startPos);
        start.lastNetworkTick = tickCounter;
        networkPipes.add(start);
        pipeByPos.put(startPos, start);

        while (!bfsQueue.isEmpty()) {
            class_2338 current = bfsQueue.poll();
            class_2680 state = level.method_8320(current);
            // A queued position whose block is no longer a pipe, possibly the start, is not
            // expanded.
            if (!(state.method_26204() instanceof PipeBlock)) continue;

            for (class_2350 dir : class_2350.values()) {
                if (!PipeBlock.isConnected(state, dir)) continue;
                class_2338 neighbor = current.method_10093(dir);
                if (bfsVisited.contains(neighbor)) continue;
                bfsVisited.add(neighbor);

                class_2680 neighborState = level.method_8320(neighbor);
                if (neighborState.method_26204() instanceof PipeBlock) {
                    class_2586 be = level.method_8321(neighbor);
                    if (be instanceof PipeBlockEntity pbe && pbe.lastNetworkTick != tickCounter) {
                        pbe.lastNetworkTick = tickCounter;
                        networkPipes.add(pbe);
                        pipeByPos.put(neighbor, pbe);
                        bfsQueue.add(neighbor);
                    }
                }
            }
        }
    }

    private static void processNetwork(class_3218 level) {
        // Each source inventory yields at most one successful extraction per network per tick,
        // however many pipe faces touch it.
        Set<class_2338> extractedFrom = new HashSet<>();
        long gameTime = level.method_75260();

        for (PipeBlockEntity pipe : networkPipes) {
            if (!pipe.isReadyAndReset()) continue;

            class_2680 state = pipe.method_11010();
            class_2338 pipePos = pipe.method_11016();

            for (class_2350 dir : class_2350.values()) {
                if (!PipeBlock.isConnected(state, dir)) continue;
                PipeMode mode = pipe.getMode(dir);
                if (!mode.allowsTraversal()) continue;

                class_2338 sourcePos = pipePos.method_10093(dir);
                if (extractedFrom.contains(sourcePos)) continue;

                class_2680 neighborState = level.method_8320(sourcePos);
                if (neighborState.method_26204() instanceof PipeBlock) continue;

                // An inventory that received items within the last 40 ticks is not pulled from, so
                // freshly delivered items stay put.
                if (PipeNetwork.isRecentDeliveryTarget(sourcePos, gameTime)) continue;

                class_2586 sourceEntity = level.method_8321(sourcePos);
                // A face pulls if its mode allows input or the endpoint pushes on the side facing
                // the pipe; pipeInputFace becomes applyPipeFilter, so a push-only face skips the
                // pipe filter.
                boolean pipeInputFace = mode.allowsInput();
                boolean endpointExportFace = sourceEntity instanceof PipeCompatibleEndpoint endpoint
                        && endpoint.canActivePush(dir.method_10153());
                if (!pipeInputFace && !endpointExportFace) continue;

                // Furnaces are only pulled from their bottom face
                if (sourceEntity instanceof class_2609) {
                    class_2350 inventoryFace = dir.method_10153();
                    // Only a pipe directly below the furnace passes this check.
                    if (inventoryFace != class_2350.field_11033) continue;
                }

                Storage<ItemVariant> sourceStorage = ItemStorage.SIDED.find(
                        level, sourcePos, dir.method_10153());
                if (sourceStorage == null) continue;

                if (tryExtractAndRoute(level, pipe, dir, pipePos, sourcePos,
                        sourceStorage, pipe.getEffectiveMaxTransfer(), pipeInputFace)) {
                    extractedFrom.add(sourcePos);
                }
            }
        }
    }

    /**
     * Moves at most one resource per call. findDestination inserts inside a nested transaction,
     * then the same amount is extracted from the source view in that transaction. Only when the
     * amounts match are both transactions committed and true returned.
     */
    private static boolean tryExtractAndRoute(class_3218 level,
                                               PipeBlockEntity extractingPipe, class_2350 extractDir,
                                              class_2338 pipePos, class_2338 sourcePos,
                                              Storage<ItemVariant> sourceStorage, int maxTransfer,
                                              boolean applyPipeFilter) {
        try (Transaction tx = Transaction.openOuter()) {
            for (StorageView<ItemVariant> view : sourceStorage) {
                if (view.isResourceBlank() || view.getAmount() <= 0) continue;

                ItemVariant resource = view.getResource();
                if (applyPipeFilter && !extractingPipe.matchesFilter(extractDir, resource)) continue;

                // Example: a view of 64 with maxTransfer 8 offers 8; if the destination takes only
                // 5, exactly 5 are extracted.
                long maxExtract = Math.min(view.getAmount(), maxTransfer);
                // Each attempt is rolled back on its own if the extraction falls short
                try (Transaction attempt = tx.openNested()) {
                    PipeNetwork.RouteResult route = PipeNetwork.findDestination(level, pipePos, sourcePos, resource, maxExtract, attempt, pipeByPos);
                    // Leaving the try block closes attempt uncommitted, rolling back anything it
                    // recorded.
                    if (route == null || route.inserted() <= 0) continue;

                    long extracted = view.extract(resource, route.inserted(), attempt);
                    // A short extraction leaves attempt uncommitted, undoing the insertion, and
                    // the next resource is tried.
                    if (extracted == route.inserted()) {
                        attempt.commit();
                        // Committing the outer transaction makes both the insertion and the
                        // extraction take effect.
                        tx.commit();
                        // Spawn client-cosmetic animation: source block to destination block
                        PipeItemAnimator.spawnAnimation(
                                level,
                                sourcePos, route.destination(),
                                resource.toStack((int) extracted), 10);
                        return true;
                    }
                }
            }
        }
        // Nothing moved; the outer transaction closes uncommitted.
        return false;
    }
}
