// Stand-in for Minecraft's Text: a piece of styled text with appended siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    String content();

    class_2583 getStyle();

    List<class_2561> getSiblings();

    /** A deep copy that can be changed without touching this text. */
    class_5250 method_27661();

    /** The plain text of this piece and all its siblings. */
    default String getString() {
        StringBuilder sb = new StringBuilder(content());
        for (class_2561 sibling : getSiblings()) sb.append(sibling.getString());
        return sb.toString();
    }
}
