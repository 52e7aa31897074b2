/*
 * Static, stateless helpers that emit feedback around a pipe's block position on a class_3218
 * level. Sounds are centred on the block by adding 0.5 to each coordinate. Both particle helpers
 * lift the origin to the block's top face with a y offset of 1.0.
 */
package com.dalleren.visual;

import net.minecraft.class_2338;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class PipeEffects {

    private PipeEffects() {}


    public static void playModeClickSound(class_3218 level, class_2338 pos) {
        level.method_43128(
                null, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                class_3417.field_26982, class_3419.field_15245,
                0.6F, 2.0F
        );
    }

    /**
     * The call is the same as the mode click except for the two float arguments, which are 0.5 and
     * 1.5 instead of 0.6 and 2.0.
     */
    public static void playPriorityClickSound(class_3218 level, class_2338 pos) {
        level.method_43128(
                null, pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5,
                class_3417.field_26982, class_3419.field_15245,
                0.5F, 1.5F
        );
    }


    public static void spawnClickParticles(class_3218 level, class_2338 pos) {
        double cx = pos.method_10263() + 0.5;
        double cy = pos.method_10264() + 1.0;
        double cz = pos.method_10260() + 0.5;
        // Makes four separate calls with a count of one each, so four emissions happen rather than
        // one batched call.
        for (int i = 0; i < 4; i++) {
            level.method_65096(
                    class_2398.field_29644,
                    cx, cy, cz,
                    1,
                    0.15, 0.15, 0.15,
                    0.02
            );
        }
    }

    public static void spawnModeParticles(class_3218 level, class_2338 pos, int color) {

        // The packed int color and 0.8F go into a new class_2390 on every call, so different
        // colors can be shown at once.
        class_2390 dustOptions = new class_2390(color, 0.8F);
        level.method_65096(
                dustOptions,
                pos.method_10263() + 0.5,
                pos.method_10264() + 1.0,
                pos.method_10260() + 0.5,
                6,
                0.2, 0.2, 0.2,
                0.01
        );
    }
}
