// Stand-in for Polymer's VirtualElement: a client-only entity shown by a holder.
package eu.pb4.polymer.virtualentity.api.elements;

import eu.pb4.polymer.virtualentity.api.ElementHolder;

public interface VirtualElement {
    void setHolder(ElementHolder holder);

    /** Sends what changed since the last tick to the players watching. */
    void tick();
}
