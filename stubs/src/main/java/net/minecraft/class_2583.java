// Stand-in for Minecraft's Style: colour, bold, italic and the click and hover events of text.
package net.minecraft;

public record class_2583(Integer color, Boolean bold, Boolean italic, class_2558 clickEvent, class_2568 hoverEvent) {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null, null);

    public class_2583 method_36139(int rgb) {
        return new class_2583(rgb, bold, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10977(class_124 formatting) {
        return formatting.isColor() ? method_36139(formatting.getColorValue()) : this;
    }

    public class_2583 method_10982(Boolean bold) {
        return new class_2583(color, bold, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, bold, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, bold, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, bold, italic, clickEvent, hoverEvent);
    }

    /** A colour sets the colour; BOLD and ITALIC set their flag. */
    public class_2583 withFormatting(class_124 formatting) {
        if (formatting.isColor()) return method_10977(formatting);
        return switch (formatting) {
            case field_1067 -> method_10982(true);
            case field_1056 -> method_10978(true);
            default -> this;
        };
    }

    /** This style, with what it leaves unset taken from parent. */
    public class_2583 withParent(class_2583 parent) {
        return new class_2583(color != null ? color : parent.color, bold != null ? bold : parent.bold,
                italic != null ? italic : parent.italic, clickEvent != null ? clickEvent : parent.clickEvent,
                hoverEvent != null ? hoverEvent : parent.hoverEvent);
    }
}
