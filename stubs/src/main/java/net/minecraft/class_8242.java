// Stand-in for Minecraft's SignText: the four lines of one side of a sign, and its glow.
package net.minecraft;

import java.util.Arrays;

public record class_8242(class_2561[] messages, boolean glowing) {
    public class_8242() {
        this(new class_2561[]{class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473(), class_2561.method_43473()}, false);
    }

    public class_8242 method_49857(int line, class_2561 message) {
        class_2561[] copy = Arrays.copyOf(messages, 4);
        copy[line] = message;
        return new class_8242(copy, glowing);
    }

    public class_8242 method_49867(boolean glowing) {
        return new class_8242(messages, glowing);
    }

    public class_2561 getMessage(int line) {
        return messages[line];
    }
}
