// Stand-in for Minecraft's ReadView: where a block entity reads its saved data back.
package net.minecraft;

public interface class_11368 {
    String method_71428(String key, String fallback);

    int method_71424(String key, int fallback);
}
