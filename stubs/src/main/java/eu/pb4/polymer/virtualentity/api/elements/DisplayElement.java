// Stand-in for Polymer's DisplayElement: the shared state of display entities (scale, offset,
// billboard, brightness, interpolation), sent to watchers on tick when it changed.
package eu.pb4.polymer.virtualentity.api.elements;

import eu.pb4.polymer.virtualentity.api.ElementHolder;

import net.minecraft.class_8104;
import net.minecraft.class_8113;

import org.joml.Vector3f;

public abstract class DisplayElement implements VirtualElement {
    private ElementHolder holder;
    private Vector3f scale = new Vector3f(1, 1, 1);
    private Vector3f translation = new Vector3f();
    private class_8113.class_8114 billboardMode = class_8113.class_8114.field_42406;
    private class_8104 brightness;
    private int interpolationDuration;
    private int teleportDuration;
    private boolean dirty = true;
    private int updatesSent;

    protected void changed() {
        dirty = true;
    }

    @Override
    public void setHolder(ElementHolder holder) {
        this.holder = holder;
    }

    public ElementHolder getHolder() {
        return holder;
    }

    @Override
    public void tick() {
        // The stub has no watchers, so this only clears the flag and counts the update, unlike
        // Polymer, whose display elements send their changed tracked data to the watching players
        // on tick.
        if (dirty) {
            dirty = false;
            updatesSent++;
        }
    }

    public int getUpdatesSent() {
        return updatesSent;
    }

    public void setScale(Vector3f scale) {
        this.scale = new Vector3f(scale);
        changed();
    }

    public Vector3f getScale() {
        return scale;
    }

    public void setTranslation(Vector3f translation) {
        this.translation = new Vector3f(translation);
        changed();
    }

    public Vector3f getTranslation() {
        return translation;
    }

    public void setBillboardMode(class_8113.class_8114 mode) {
        this.billboardMode = mode;
        changed();
    }

    public class_8113.class_8114 getBillboardMode() {
        return billboardMode;
    }

    public void setBrightness(class_8104 brightness) {
        this.brightness = brightness;
        changed();
    }

    public class_8104 getBrightness() {
        return brightness;
    }

    public void setInterpolationDuration(int ticks) {
        this.interpolationDuration = ticks;
        changed();
    }

    public int getInterpolationDuration() {
        return interpolationDuration;
    }

    public void setTeleportDuration(int ticks) {
        this.teleportDuration = ticks;
        changed();
    }

    public int getTeleportDuration() {
        return teleportDuration;
    }
}
