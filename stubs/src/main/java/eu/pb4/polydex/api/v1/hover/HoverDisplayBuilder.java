// Stand-in for Polydex's HoverDisplayBuilder: the lines shown for the block a player looks at,
// built by the callbacks registered for that block, in component order.
package eu.pb4.polydex.api.v1.hover;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.class_2248;
import net.minecraft.class_2561;

public final class HoverDisplayBuilder {
    public enum ComponentType {
        NAME,
        INPUT,
        OUTPUT
    }

    public static final ComponentType NAME = ComponentType.NAME;
    public static final ComponentType INPUT = ComponentType.INPUT;
    public static final ComponentType OUTPUT = ComponentType.OUTPUT;

    private static final Map<class_2248, List<Consumer<HoverDisplayBuilder>>> CALLBACKS = new HashMap<>();

    private final PolydexTarget target;
    private final Map<ComponentType, class_2561> components = new EnumMap<>(ComponentType.class);

    private HoverDisplayBuilder(PolydexTarget target) {
        this.target = target;
    }

    public static void register(class_2248 block, Consumer<HoverDisplayBuilder> callback) {
        CALLBACKS.computeIfAbsent(block, b -> new ArrayList<>()).add(callback);
    }

    /** The hover lines for a target: the block's name, then what its callbacks set. */
    public static List<class_2561> build(PolydexTarget target) {
        HoverDisplayBuilder builder = new HoverDisplayBuilder(target);
        class_2248 block = target.blockState().method_26204();
        builder.setComponent(NAME, block.method_9518());
        for (Consumer<HoverDisplayBuilder> callback : CALLBACKS.getOrDefault(block, List.of())) callback.accept(builder);
        return List.copyOf(builder.components.values());
    }

    public PolydexTarget getTarget() {
        return target;
    }

    public void setComponent(ComponentType type, class_2561 text) {
        components.put(type, text);
    }
}
