// Stand-in for Minecraft's ActionResult: how an interaction ended.
package net.minecraft;

/**
 * These are plain named singletons; Minecraft's success results also carry a swing source and an
 * item context.
 */
public final class class_1269 {
    public static final class_1269 field_5812 = new class_1269("SUCCESS", true);
    public static final class_1269 field_52422 = new class_1269("SUCCESS_SERVER", true);
    public static final class_1269 field_5814 = new class_1269("FAIL", false);
    public static final class_1269 field_5811 = new class_1269("PASS", false);
    public static final class_1269 field_52423 = new class_1269("PASS_TO_DEFAULT_BLOCK_ACTION", false);

    private final String name;
    private final boolean accepted;

    private class_1269(String name, boolean accepted) {
        this.name = name;
        this.accepted = accepted;
    }

    public boolean isAccepted() {
        return accepted;
    }

    @Override
    public String toString() {
        return name;
    }
}
