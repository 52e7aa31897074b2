// Stand-in for Minecraft's Random: the world's random source.
package net.minecraft;

public interface class_5819 {
    int nextInt(int bound);

    static class_5819 create(long seed) {
        java.util.Random random = new java.util.Random(seed);
        return random::nextInt;
    }
}
