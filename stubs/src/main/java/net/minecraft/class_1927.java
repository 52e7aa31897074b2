// Stand-in for Minecraft's Explosion: where it happened, its power and what it does to blocks.
package net.minecraft;

public record class_1927(class_3218 world, double x, double y, double z, float power, class_4179 destructionType) {
    public class_4179 method_55109() {
        return destructionType;
    }

    /** DESTROY removes blocks; TRIGGER_BLOCK (a wind charge) only triggers them and leaves them in place. */
    public enum class_4179 { field_18686, field_47326 }
}
