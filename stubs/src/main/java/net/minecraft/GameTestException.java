// Stand-in for Minecraft's GameTestException: a failed game test check.
package net.minecraft;

public class GameTestException extends RuntimeException {
    public GameTestException(String message) {
        super(message);
    }
}
