// Stand-in for Minecraft's VoxelShape: a union of boxes in block units (0..1).
package net.minecraft;

import java.util.List;

public record class_265(List<double[]> boxes) {
    public boolean contains(double x, double y, double z) {
        for (double[] b : boxes) {
            if (x >= b[0] && x < b[3] && y >= b[1] && y < b[4] && z >= b[2] && z < b[5]) return true;
        }
        return false;
    }
}
