// Stand-in for Minecraft's Registries: the static registries the project registers into and reads.
package net.minecraft;

/**
 * These registries never freeze, unlike Minecraft's, which reject registrations after startup.
 */
public final class class_7923 {
    private class_7923() {}

    public static final class_2378<class_2248> field_41175 =
            new class_2378<>(class_7924.field_41254, class_2960.method_60656("air"), class_2248::getRegistryKey);
    public static final class_2378<class_1792> field_41178 =
            new class_2378<>(class_7924.field_41197, class_2960.method_60656("air"), class_1792::getRegistryKey);
    public static final class_2378<class_2591<?>> field_41181 =
            new class_2378<>(class_7924.BLOCK_ENTITY_TYPE, null, null);
    public static final class_2378<class_1761> field_44687 =
            new class_2378<>(class_7924.field_44688, null, null);
}
