// Stand-in for Polymer's BlockModelType: pools of vanilla block states that look the same to a
// player and so can be handed out to show other models.
package eu.pb4.polymer.blocks.api;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2680;
import net.minecraft.class_2741;

public enum BlockModelType {
    TRIPWIRE_BLOCK(class_2246.TRIPWIRE, s -> s.method_11654(class_2741.ATTACHED)),
    TRIPWIRE_BLOCK_FLAT(class_2246.TRIPWIRE, s -> !s.method_11654(class_2741.ATTACHED) && s.method_11654(class_2741.POWERED)),
    CACTUS_BLOCK(class_2246.CACTUS, s -> s.method_11654(class_2741.AGE_15) != 0),
    VINES_BLOCK(class_2246.VINE, s -> s != class_2246.VINE.method_9564()),
    PLANT_BLOCK(class_2246.SUGAR_CANE, s -> s.method_11654(class_2741.AGE_15) != 0),
    BIOME_PLANT_BLOCK(class_2246.SWEET_BERRY_BUSH, s -> s.method_11654(class_2741.AGE_3) != 0);

    private final class_2248 block;
    private final Predicate<class_2680> free;

    BlockModelType(class_2248 block, Predicate<class_2680> free) {
        this.block = block;
        this.free = free;
    }

    /** The states of this pool, in state order. */
    public List<class_2680> states() {
        return block.getStateManager().getStates().stream().filter(free).toList();
    }
}
