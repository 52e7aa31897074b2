// Stand-in for Minecraft's WriteView: where a block entity writes its saved data.
package net.minecraft;

public interface class_11372 {
    void method_71469(String key, String value);

    void method_71465(String key, int value);
}
