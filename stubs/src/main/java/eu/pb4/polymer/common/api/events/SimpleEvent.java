// Stand-in for Polymer's SimpleEvent: listeners called in registration order.
package eu.pb4.polymer.common.api.events;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class SimpleEvent<T> {
    private final List<T> handlers = new ArrayList<>();

    public void register(T handler) {
        handlers.add(handler);
    }

    public void invoke(Consumer<T> invoker) {
        for (T handler : new ArrayList<>(handlers)) invoker.accept(handler);
    }
}
