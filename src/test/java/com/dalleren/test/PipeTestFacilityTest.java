/*
 * Exercises the pipetest command and the facility's in-world buttons against one server that all
 * tests share. run executes a command as a player and returns the newest message that player
 * received. click presses a block as OP, and the reply is then read from OP's messages. The
 * server, world, OP and ORIGIN are static fields, so each test sees the world the earlier tests
 * left behind.
 */
package com.dalleren.test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.class_1263;
import net.minecraft.class_1268;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The Order values carry state from one test to the next: order 1 needs the facility not yet
 * built, order 2 builds it, and order 3 presses buttons that exist only after that build.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PipeTestFacilityTest {
    private static final MinecraftServer SERVER = Main.startServer();
    private static final class_3218 WORLD = SERVER.method_30002();
    private static final class_3222 OP = SERVER.addPlayer("op", 4, new class_2338(0, 64, 0));
    /** The facility starts two blocks east of the player. */
    private static final class_2338 ORIGIN = new class_2338(2, 64, 0);

    /**
     * If a command sends the player no message, an earlier message becomes the result, so each
     * expected string must be the reply this command sends.
     */
    private static String run(class_3222 player, String command) {
        SERVER.getCommandManager().execute(player.getCommandSource(), command);
        return player.receivedMessages.getLast().getString();
    }

    private static void click(class_2338 button) {
        OP.interactionManager.interactBlock(class_1268.field_5808, new class_3965(button, class_2350.field_11043));
    }

    @Test
    @Order(1)
    void onlyAnOperatorPlayerBuildsAndOnlyABuiltFacilityRuns() {
        class_3222 guest = SERVER.addPlayer("guest", 0, new class_2338(0, 64, 40));
        // A player without permission gets the same text as for a word that does not exist,
        // because a node the source may not use is reported as unknown.
        assertEquals("Unknown or incomplete command: pipetest build", run(guest, "pipetest build"));
        assertEquals("No facility built. Use /pipetest build first.", run(OP, "pipetest reset"));
        // The server's own source is refused too: build returns 0, and the next line shows that
        // nothing was placed.
        assertEquals(0, SERVER.getCommandManager().execute(SERVER.getCommandSource(), "pipetest build"));
        // Offset (3, 1, 2) is station 1's button. Station n's button is at x = 10(n-1)+3, y 1, z
        // 2, which is why test 3 clicks x 13 for station 2 and x 93 for station 10.
        assertTrue(WORLD.method_8320(ORIGIN.method_10069(3, 1, 2)).isAir());
    }

    @Test
    @Order(2)
    void runAllPassesEveryStation() {
        assertEquals("Pipe Test Facility built! Walk east to explore.", run(OP, "pipetest build"));
        assertEquals("Running all tests...", run(OP, "pipetest runall"));
        // The 100 ticks give the stations time to move their items before the indicators are read.
        for (int i = 0; i < 100; i++) SERVER.tick();
        for (int id = 0; id < 15; id++) {
            // Each indicator is one above its station's button, so id 0 reads x 3 and id 14 reads
            // x 143; all must show field_10002.
            assertEquals(class_2246.field_10002, WORLD.method_8320(ORIGIN.method_10069(id * 10 + 3, 2, 3)).method_26204(), "station " + (id + 1));
        }
    }

    @Test
    @Order(3)
    void buttonsRunOneStationOrResetAll() {
        // Station 2's source is at x 10, y 0, z 5, inside its ten-wide column.
        class_2338 stationTwoSource = ORIGIN.method_10069(10, 0, 5);
        click(ORIGIN.method_10069(13, 1, 2));
        assertEquals("Running test 2...", OP.receivedMessages.getLast().getString());
        // With no tick in between, station 2's indicator shows field_10056 right after the click,
        // although test 2 left it at field_10002.
        assertEquals(class_2246.field_10056, WORLD.method_8320(ORIGIN.method_10069(13, 2, 3)).method_26204());
        // The click has stocked station 2's source with 32 items in slot 0; the reset below
        // empties it again.
        assertEquals(32, ((class_1263) WORLD.method_8321(stationTwoSource)).method_5438(0).method_7947());

        // Once the block at (92, 0, 5) in station 10's column is set to field_10124's default
        // state, that station's run does not end at field_10002, even after 100 ticks.
        WORLD.method_8501(ORIGIN.method_10069(92, 0, 5), class_2246.field_10124.method_9564());
        click(ORIGIN.method_10069(93, 1, 2));
        for (int i = 0; i < 100; i++) SERVER.tick();
        assertEquals(class_2246.field_10056, WORLD.method_8320(ORIGIN.method_10069(93, 2, 3)).method_26204());

        // The reset button is at x -1, just below ORIGIN's x, with field_10524 above it.
        assertEquals(class_2246.field_10494, WORLD.method_8320(ORIGIN.method_10069(-1, 1, 2)).method_26204());
        assertEquals(class_2246.field_10524, WORLD.method_8320(ORIGIN.method_10069(-1, 2, 2)).method_26204());
        click(ORIGIN.method_10069(-1, 1, 2));
        assertEquals("All tests reset!", OP.receivedMessages.getLast().getString());
        assertTrue(((class_1263) WORLD.method_8321(stationTwoSource)).method_5438(0).method_7960());
        // Station 1 passed in test 2 and shows field_10056 again after the reset.
        assertEquals(class_2246.field_10056, WORLD.method_8320(ORIGIN.method_10069(3, 2, 3)).method_26204());
        // The command form of reset gives the same reply as the button.
        assertEquals("All tests reset!", run(OP, "pipetest reset"));
    }
}
