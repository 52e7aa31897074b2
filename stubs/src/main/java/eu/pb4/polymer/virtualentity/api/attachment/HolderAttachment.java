// Stand-in for Polymer's HolderAttachment: where a holder is shown, and whether it ticks there.
package eu.pb4.polymer.virtualentity.api.attachment;

import eu.pb4.polymer.virtualentity.api.ElementHolder;

public interface HolderAttachment {
    ElementHolder holder();

    void destroy();

    boolean shouldTick();

    void tick();
}
