// Stand-in for Minecraft's VoxelShapes: building and joining shapes.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_259 {
    private class_259() {}

    public static class_265 cuboid(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new class_265(List.of(new double[]{x1, y1, z1, x2, y2, z2}));
    }

    public static class_265 fullCube() {
        return cuboid(0, 0, 0, 1, 1, 1);
    }

    /**
     * Just joins the box lists and keeps overlaps; Minecraft merges the two shapes.
     */
    public static class_265 method_1084(class_265 a, class_265 b) {
        List<double[]> boxes = new ArrayList<>(a.boxes());
        boxes.addAll(b.boxes());
        return new class_265(List.copyOf(boxes));
    }
}
