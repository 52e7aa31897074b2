// Stand-in for Minecraft's VoxelShape: a union of boxes in block units (0..1).
package net.minecraft;

import java.util.List;

public record class_265(List<double[]> boxes) {}
