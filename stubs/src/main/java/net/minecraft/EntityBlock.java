// Stand-in for Minecraft's vanilla blocks that carry a block entity (containers, furnaces, signs).
package net.minecraft;

public class EntityBlock extends class_2248 implements class_2343 {
    private class_2591<?> type;

    public EntityBlock(class_4970.class_2251 settings) {
        super(settings);
    }

    public void setType(class_2591<?> type) {
        this.type = type;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return type.instantiate(pos, state);
    }
}
