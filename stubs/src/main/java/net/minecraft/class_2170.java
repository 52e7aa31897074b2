// Stand-in for Minecraft's CommandManager: the server's command dispatcher, literal nodes and the
// permission checks commands require.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Predicate;

public class class_2170 {
    /** A permission a source must hold: here, a minimum operator level. */
    public record PermissionCheck(int level) {}

    public static final PermissionCheck field_31839 = new PermissionCheck(2);

    public enum class_5364 {
        ALL,
        DEDICATED,
        INTEGRATED
    }

    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static Predicate<class_2168> method_71774(PermissionCheck check) {
        return source -> source.hasPermissionLevel(check.level());
    }

    public CommandDispatcher<class_2168> getDispatcher() {
        return dispatcher;
    }

    /** Runs a typed command (a leading slash is allowed); a failure is told to the source. */
    public int execute(class_2168 source, String command) {
        String input = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(input, source);
        } catch (CommandSyntaxException e) {
            source.method_9213(class_2561.method_43470(e.getMessage()));
            return 0;
        }
    }
}
