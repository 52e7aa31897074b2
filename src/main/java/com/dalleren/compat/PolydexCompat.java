/*
 * Adds a hover display for the pipe block through the Polydex API, and nothing is registered until
 * init runs. When the hovered target's block entity is a pipe, the builder fills two lines. The
 * input line shows the tier name and the effective transfer amount per interval in ticks. The
 * output line counts how many of the pipe's faces are set to input and how many to output.
 */
package com.dalleren.compat;

import com.dalleren.block.ModPipeBlocks;
import com.dalleren.block.PipeBlockEntity;

import eu.pb4.polydex.api.v1.hover.HoverDisplayBuilder;
import eu.pb4.polydex.api.v1.hover.PolydexTarget;

import net.minecraft.class_124;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2586;

/**
 * Polydex compatibility for Polymer Pipes.
 *
 * Registers a hover display for pipe blocks that shows the pipe's tier,
 * transfer rate and current face configuration.
 */
public final class PolydexCompat {
    
    /**
     * Never instantiated; init is the only entry point.
     */
    private PolydexCompat() {}
    
    /**
     * Must be called during setup, because the pipe hover display does not exist before
     * registerPipeHover has run.
     */
    public static void init() {
        registerPipeHover();
    }
    
    private static void registerPipeHover() {
        HoverDisplayBuilder.register(ModPipeBlocks.PIPE, builder -> {
            PolydexTarget target = builder.getTarget();
            class_2586 be = target.blockEntity();
            
            // Any other block entity, or none at all, leaves both lines unset for this target.
            if (be instanceof PipeBlockEntity pipe) {
                // Show tier and transfer rate as input info line
                builder.setComponent(HoverDisplayBuilder.INPUT,
                    class_2561.method_43470("Pipe")
                        .method_27692(class_124.field_1068)
                        .method_10852(class_2561.method_43470(" [" + pipe.getTier().name() + "]")
                            .method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43470(" — " + pipe.getEffectiveMaxTransfer() + "/" +
                            pipe.getEffectiveTransferInterval() + "t")
                            .method_27692(class_124.field_1063)));
                
                // Show face modes summary as output info line
                int inputCount = 0;
                int outputCount = 0;
                // Every direction value is checked by the name of its mode, so a mode other than
                // INPUT or OUTPUT counts toward neither; for example, two input faces, one output
                // face and three others give "2 in / 1 out".
                for (class_2350 dir : class_2350.values()) {
                    String mode = pipe.getMode(dir).name();
                    if (mode.equals("INPUT")) inputCount++;
                    else if (mode.equals("OUTPUT")) outputCount++;
                }
                
                // A zero count uses the dim format, while a nonzero count gets its own color, so
                // sides with no input or output stand out.
                builder.setComponent(HoverDisplayBuilder.OUTPUT,
                    class_2561.method_43470("Faces: ")
                        .method_27692(class_124.field_1080)
                        .method_10852(class_2561.method_43470(inputCount + " in")
                            .method_27692(inputCount > 0 ? class_124.field_1060 : class_124.field_1063))
                        .method_10852(class_2561.method_43470(" / ")
                            .method_27692(class_124.field_1080))
                        .method_10852(class_2561.method_43470(outputCount + " out")
                            .method_27692(outputCount > 0 ? class_124.field_1065 : class_124.field_1063)));
            }
        });
    }
}
