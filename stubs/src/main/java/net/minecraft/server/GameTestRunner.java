// Stand-in for Fabric's game test runner: every @GameTest method of the fabric-gametest entrypoints,
// each in a fresh area of the one world, ticked until it passes, fails or runs out of ticks.
package net.minecraft.server;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.fabricmc.fabric.api.gametest.v1.GameTest;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2338;
import net.minecraft.class_4516;

public final class GameTestRunner {
    private GameTestRunner() {}

    public record TestCase(Object instance, Method method, int maxTicks) {
        public String name() {
            return method.getDeclaringClass().getSimpleName() + "." + method.getName();
        }
    }

    public record Result(TestCase test, boolean passed, String message) {}

    private static int nextArea;

    public static List<TestCase> discover() {
        List<TestCase> tests = new ArrayList<>();
        for (Object instance : FabricLoader.getInstance().getEntrypoints("fabric-gametest", Object.class)) {
            List<Method> methods = new ArrayList<>();
            for (Method m : instance.getClass().getDeclaredMethods()) if (m.isAnnotationPresent(GameTest.class)) methods.add(m);
            methods.sort(Comparator.comparing(Method::getName));
            for (Method m : methods) tests.add(new TestCase(instance, m, m.getAnnotation(GameTest.class).maxTicks()));
        }
        return tests;
    }

    /** Runs one test in its own area of the server's world; the area is cleared afterwards. */
    public static Result run(MinecraftServer server, TestCase test) {
        class_2338 origin = new class_2338(100_000 + 256 * nextArea++, 0, 100_000);
        class_4516 context = new class_4516(server.method_30002(), origin);
        try {
            test.method().invoke(test.instance(), context);
            for (int t = 0; t < test.maxTicks() && !context.isDone(); t++) {
                server.tick();
                context.afterServerTick();
            }
            return new Result(test, context.hasPassed(), context.hasPassed() ? "passed" : context.getFailure());
        } catch (InvocationTargetException e) {
            return new Result(test, false, String.valueOf(e.getCause()));
        } catch (RuntimeException | IllegalAccessException e) {
            return new Result(test, false, String.valueOf(e));
        } finally {
            context.clearArea();
        }
    }

    /** Runs every test, prints each result and the closing count; returns how many failed. */
    public static int runAll(MinecraftServer server) {
        int passed = 0;
        int failed = 0;
        for (TestCase test : discover()) {
            Result result = run(server, test);
            System.out.println((result.passed() ? "PASS " : "FAIL ") + test.name() + (result.passed() ? "" : ": " + result.message()));
            if (result.passed()) passed++;
            else failed++;
        }
        System.out.println(passed + " passed, " + failed + " failed");
        return failed;
    }
}
