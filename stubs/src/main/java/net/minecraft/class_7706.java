// Stand-in for Minecraft's ItemGroups: the vanilla tab the project adds its pipe to.
package net.minecraft;

public final class class_7706 {
    private class_7706() {}

    /**
     * Vanilla holds the tab's registry key here, not the tab itself.
     */
    public static final class_1761 FUNCTIONAL = class_2378.method_10230(class_7923.field_44687,
            class_2960.method_60656("functional_blocks"),
            new class_1761.class_7913()
                    .method_47321(class_2561.method_43470("Functional Blocks"))
                    .method_47320(() -> new class_1799(class_1802.field_8106))
                    .method_47317((context, entries) -> {
                        entries.method_45421(class_1802.field_8106);
                        entries.method_45421(class_1802.field_8239);
                    })
                    .method_47324());
}
