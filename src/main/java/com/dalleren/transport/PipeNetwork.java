/*
 * Finds where a stack of items can go by breadth-first search over the pipes the caller gathered,
 * then tries the candidates best first until one accepts an insertion inside the caller's
 * transaction. A static map shared across all calls records when each inventory last received
 * items. findDestination writes to it on success, and isRecentDeliveryTarget lets callers leave
 * such an inventory alone for 40 ticks. The map persists until clearState empties it.
 */
package com.dalleren.transport;

import com.digitalchest.automation.PipeCompatibleEndpoint;
import com.dalleren.block.PipeBlock;
import com.dalleren.block.PipeBlockEntity;
import com.dalleren.block.PipeMode;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import net.fabricmc.fabric.api.transfer.v1.item.ItemStorage;
import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;

/**
 * BFS pathfinding from a pipe sink to nearest capable destination.
 * Returns the inventory position and matching side — never the endpoint entity itself.
 */
public final class PipeNetwork {

    /**
     * Once the visited set holds this many positions, queued pipes are still polled but no longer
     * expanded, so the search ends with the candidates it has already found.
     */
    private static final int MAX_VISITED_NODES = 4096;

    private PipeNetwork() {}

    /**
     * Maps a delivery position to the game time of its last successful insertion; entries are
     * pruned only in markDelivery.
     */
    private static final Map<class_2338, Long> recentDeliveries = new HashMap<>();
    private static final long DELIVERY_COOLDOWN_TICKS = 40L;

    public static void clearState() {
        recentDeliveries.clear();
    }

    public static boolean isRecentDeliveryTarget(class_2338 pos, long currentGameTime) {
        Long deliveredAt = recentDeliveries.get(pos);
        // Example: delivered at 100, a check at 139 gives 39 < 40 and returns true, a check at 140
        // returns false; a position never delivered to returns false.
        return deliveredAt != null && currentGameTime - deliveredAt < DELIVERY_COOLDOWN_TICKS;
    }

    public static void markDelivery(class_2338 pos, long currentGameTime) {
        recentDeliveries.put(pos.method_10062(), currentGameTime);
        // Pruning starts only past 256 entries and drops only expired entries, so the map can stay
        // above 256 when every entry is recent.
        if (recentDeliveries.size() > 256) {
            recentDeliveries.entrySet().removeIf(e ->
                    currentGameTime - e.getValue() >= DELIVERY_COOLDOWN_TICKS);
        }
    }

    /** Result of a BFS route find: the destination pos and the inventory side to insert. */
    public record RouteResult(class_2338 destination, class_2350 side, long inserted) {}

    /**
     * Find a delivery destination via BFS, collecting ALL valid candidates and tie-breaking
     * by priority (higher wins) then distance (shorter breaks ties).
     */
    public static RouteResult findDestination(class_3218 level, class_2338 startPipe, class_2338 sourcePos,
                                               ItemVariant resource, long amount,
                                               TransactionContext transaction,
                                               Map<class_2338, PipeBlockEntity> pipeByPos) {
        Queue<class_2338> queue = new ArrayDeque<>();
        Map<class_2338, Integer> distances = new HashMap<>();
        Set<class_2338> visited = new HashSet<>();
        List<DeliveryCandidate> allCandidates = new ArrayList<>();
        queue.add(startPipe);
        visited.add(startPipe);
        // Pre-marking the source means it can never become a candidate, so items are not routed
        // back into the inventory they came from.
        visited.add(sourcePos);
        distances.put(startPipe, 0);

        while (!queue.isEmpty()) {
            class_2338 current = queue.poll();
            int dist = distances.get(current);
            if (visited.size() >= MAX_VISITED_NODES) continue;

            PipeBlockEntity currentPbe = pipeByPos.get(current);
            if (currentPbe == null) continue;

            class_2680 currentState = currentPbe.method_11010();
            for (class_2350 dir : class_2350.values()) {
                if (!isConnected(currentState, dir)) continue;
                PipeMode mode = currentPbe.getMode(dir);
                if (!mode.allowsTraversal()) continue;

                class_2338 neighbor = current.method_10093(dir);
                // A position is claimed when it is queued or becomes a candidate. A face that
                // rejects it leaves it open to another face that reaches it later.
                if (visited.contains(neighbor)) continue;

                PipeBlockEntity neighborPbe = pipeByPos.get(neighbor);
                // A gathered pipe is queued only when its own facing side, the opposite direction,
                // also allows traversal, and it never becomes a candidate.
                if (neighborPbe != null) {
                    if (neighborPbe.getMode(dir.method_10153()).allowsTraversal()) {
                        visited.add(neighbor);
                        queue.add(neighbor);
                        distances.put(neighbor, dist + 1);
                    }
                } else if (mode.allowsOutput() && currentPbe.matchesFilter(dir, resource)) {
                    // Any other neighbour on an output face whose filter accepts the resource is a
                    // candidate, with or without a block entity; a PipeCompatibleEndpoint adds its
                    // own priority for the side facing the pipe, e.g. face 2 plus endpoint 3 gives
                    // 5.
                    int priority = currentPbe.getPriority(dir);
                    class_2586 endpoint = level.method_8321(neighbor);
                    if (endpoint instanceof PipeCompatibleEndpoint configurable) {
                        class_2350 endpointSide = dir.method_10153();
                        if (!configurable.canAutomationInsert(endpointSide, resource)) continue;
                        priority += configurable.getEndpointPriority(endpointSide);
                    }
                    visited.add(neighbor);
                    allCandidates.add(new DeliveryCandidate(neighbor, dir, priority, dist + 1));
                }
            }
        }

        // Example: candidates (priority 1, distance 2), (3, 7), (3, 4) are tried as (3, 4), (3,
        // 7), (1, 2); the sort is stable, so full ties keep discovery order.
        allCandidates.sort(Comparator
                .comparingInt(DeliveryCandidate::priority).reversed()
                .thenComparingInt(DeliveryCandidate::distance));

        for (DeliveryCandidate c : allCandidates) {
            // The lookup side is the inventory's face touching the pipe.
            Storage<ItemVariant> storage = ItemStorage.SIDED.find(
                    level, c.destination, c.side.method_10153());
            if (storage == null) continue;
            long inserted = storage.insert(resource, amount, transaction);
            if (inserted > 0) {
                // The first candidate accepting any amount, even a partial one, wins; the returned
                // count tells the caller how much to extract.
                markDelivery(c.destination, level.method_8503()
                        .method_30002().method_75260());
                return new RouteResult(c.destination, c.side, inserted);
            }
        }
        // Null when there were no candidates or none accepted anything.
        return null;
    }

    private record DeliveryCandidate(class_2338 destination, class_2350 side,
                                      int priority, int distance) {}

    private static boolean isConnected(class_2680 state, class_2350 dir) {
        return PipeBlock.isConnected(state, dir);
    }
}
