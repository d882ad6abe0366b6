/*
 * Base of a chain of handlers: each handler either handles a command itself or passes it on
 * through handleNext to the handler linked after it.
 */
package app.command;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

public abstract class CommandHandler {
    public final CommandHandler mNext;

    public CommandHandler(CommandHandler next) {
        this.mNext = next;
    }

    public abstract CommandStatusType handle(CommandType command, String commandParameters);

    public CommandStatusType handleNext(CommandType command, String commandParameters) {
        // A command that reaches the end of the chain without any handler claiming it yields
        // FAILURE.
        if (this.mNext != null) {
            return this.mNext.handle(command, commandParameters);
        }
        return CommandStatusType.FAILURE;
    }
}
