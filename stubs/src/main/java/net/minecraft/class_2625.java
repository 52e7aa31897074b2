// Stand-in for Minecraft's SignBlockEntity: the text on the front and back of a sign.
package net.minecraft;

public class class_2625 extends class_2586 {
    private class_8242 frontText = new class_8242();
    private class_8242 backText = new class_8242();

    public class_2625(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    public class_8242 method_49853() {
        return frontText;
    }

    public class_8242 getBackText() {
        return backText;
    }

    public boolean method_49840(class_8242 text, boolean front) {
        if (front) frontText = text;
        else backText = text;
        return true;
    }
}
