// Stand-in for Minecraft's StateManager: every state of a block, built from its properties.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class class_2689<O, S> {
    private final List<class_2680> states;

    private class_2689(List<class_2680> states) {
        this.states = states;
    }

    @SuppressWarnings("unchecked")
    public S method_11664() {
        return (S) states.get(0);
    }

    public List<class_2680> getStates() {
        return Collections.unmodifiableList(states);
    }

    public static final class class_2690<O, S> {
        private final O owner;
        private final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690(O owner) {
            this.owner = owner;
        }

        /**
         * Adds properties without checks, so a repeated one is kept twice, where Minecraft's
         * builder throws.
         */
        public class_2690<O, S> method_11667(class_2769<?>... props) {
            Collections.addAll(properties, props);
            return this;
        }

        /** Builds every combination of the property values, the first value of each first. */
        public class_2689<O, S> build() {
            List<Map<class_2769<?>, Comparable<?>>> combos = new ArrayList<>();
            combos.add(new LinkedHashMap<>());
            for (class_2769<?> p : properties) {
                List<Map<class_2769<?>, Comparable<?>>> next = new ArrayList<>();
                for (Map<class_2769<?>, Comparable<?>> combo : combos) {
                    for (Comparable<?> v : p.getValues()) {
                        Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(combo);
                        m.put(p, v);
                        next.add(m);
                    }
                }
                combos = next;
            }
            Map<Map<class_2769<?>, Comparable<?>>, class_2680> byValues = new HashMap<>();
            List<class_2680> states = new ArrayList<>();
            for (Map<class_2769<?>, Comparable<?>> combo : combos) {
                class_2680 state = new class_2680((class_2248) owner, Collections.unmodifiableMap(combo));
                byValues.put(combo, state);
                states.add(state);
            }
            for (class_2680 state : states) {
                for (class_2769<?> p : properties) {
                    Map<Comparable<?>, class_2680> row = new HashMap<>();
                    for (Comparable<?> v : p.getValues()) {
                        Map<class_2769<?>, Comparable<?>> m = new LinkedHashMap<>(state.getEntries());
                        m.put(p, v);
                        row.put(v, byValues.get(m));
                    }
                    state.neighbours.put(p, row);
                }
            }
            return new class_2689<>(states);
        }
    }
}
