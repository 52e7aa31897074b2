/*
 * Starts one server and turns each game test that GameTestRunner.discover finds into its own JUnit
 * dynamic test, named after that test. Each one runs on that shared server and fails with the
 * runner's message.
 */
package com.dalleren;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Stream;

import net.minecraft.server.GameTestRunner;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.DynamicTest;
import org.junit.jupiter.api.TestFactory;

/** Every @GameTest method of the mod's fabric-gametest entrypoints, each a test of its own. */
class GameTestSuiteTest {
    @TestFactory
    Stream<DynamicTest> gameTests() {
        MinecraftServer server = Main.startServer();
        return GameTestRunner.discover().stream().map(test -> DynamicTest.dynamicTest(test.name(), () -> {
            GameTestRunner.Result result = GameTestRunner.run(server, test);
            assertTrue(result.passed(), result.message());
        }));
    }
}
