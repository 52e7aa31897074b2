// Stand-in for Minecraft's TestContext: one game test's area of the world (positions relative to
// its origin), its scheduled checks and its result.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_4516 {
    private record Scheduled(long dueTick, Runnable task) {}

    private final class_3218 world;
    private final class_2338 origin;
    private final List<Runnable> finalTasks = new ArrayList<>();
    private final List<Scheduled> scheduled = new ArrayList<>();
    private final Set<class_2338> placed = new LinkedHashSet<>();
    private long tick;
    private boolean passed;
    private String failure;
    private String lastMessage;

    public class_4516(class_3218 world, class_2338 origin) {
        this.world = world;
        this.origin = origin;
    }

    public class_3218 method_35943() {
        return world;
    }

    public class_2338 method_36052(class_2338 relative) {
        return origin.method_10069(relative.method_10263(), relative.method_10264(), relative.method_10260());
    }

    public void method_35986(class_2338 relative, class_2680 state) {
        class_2338 pos = method_36052(relative);
        placed.add(pos);
        world.method_8501(pos, state);
    }

    public void method_35972(class_2248 block, class_2338 relative) {
        class_2248 there = world.method_8320(method_36052(relative)).method_26204();
        if (there != block) method_73071("Expected " + block + " at " + relative + ", got " + there);
    }

    public <T extends class_2586> T method_36014(class_2338 relative, Class<T> type) {
        class_2586 entity = world.method_8321(method_36052(relative));
        if (!type.isInstance(entity)) method_73071("Expected a " + type.getSimpleName() + " at " + relative + ", got " + entity);
        return type.cast(entity);
    }

    public void method_36003(long ticks, Runnable task) {
        scheduled.add(new Scheduled(tick + ticks, task));
    }

    public void method_36018(Runnable check) {
        finalTasks.add(check);
    }

    public void method_36036() {
        passed = true;
    }

    public void method_73071(String message) {
        throw new GameTestException(message);
    }

    /**
     * After a server tick: due scheduled tasks run once (a throw fails the test), then the final
     * checks run; when every one of them passes, so does the test.
     */
    public void afterServerTick() {
        tick++;
        for (Scheduled s : new ArrayList<>(scheduled)) {
            if (s.dueTick() > tick || isDone()) continue;
            scheduled.remove(s);
            try {
                s.task().run();
            } catch (GameTestException e) {
                failure = e.getMessage();
                return;
            }
        }
        if (isDone() || finalTasks.isEmpty()) return;
        try {
            for (Runnable check : finalTasks) check.run();
            passed = true;
        } catch (GameTestException e) {
            lastMessage = e.getMessage();
        }
    }

    public boolean isDone() {
        return passed || failure != null;
    }

    public boolean hasPassed() {
        return passed;
    }

    /** Why the test failed: a failed check, or the last message of the final check at time-out. */
    public String getFailure() {
        if (failure != null) return failure;
        return lastMessage != null ? lastMessage : "Timed out after " + tick + " ticks";
    }

    /** Clears the blocks the test placed, so nothing of it keeps running after it. */
    public void clearArea() {
        List<class_2338> positions = new ArrayList<>(placed);
        for (int i = positions.size() - 1; i >= 0; i--) world.method_8501(positions.get(i), class_2246.field_10124.method_9564());
    }
}
