// Stand-in for Polymer's ElementHolder: a group of virtual elements shown at one attachment.
package eu.pb4.polymer.virtualentity.api;

import eu.pb4.polymer.virtualentity.api.attachment.HolderAttachment;
import eu.pb4.polymer.virtualentity.api.elements.VirtualElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ElementHolder {
    private final List<VirtualElement> elements = new ArrayList<>();
    private HolderAttachment attachment;

    public boolean addElement(VirtualElement element) {
        if (elements.contains(element)) return false;
        elements.add(element);
        element.setHolder(this);
        return true;
    }

    public List<VirtualElement> getElements() {
        return Collections.unmodifiableList(elements);
    }

    public HolderAttachment getAttachment() {
        return attachment;
    }

    public void setAttachment(HolderAttachment attachment) {
        this.attachment = attachment;
    }

    public void tick() {
        for (VirtualElement element : elements) element.tick();
    }

    /** Detaches the holder; its elements are no longer shown anywhere. */
    public void destroy() {
        // The stub keeps no watching players, so unlike Polymer it sends no removal packets to
        // anyone when the holder is destroyed.
        HolderAttachment old = attachment;
        attachment = null;
        if (old != null) old.destroy();
    }
}
