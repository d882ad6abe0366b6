/*
 * Holds the head of a handler chain and gives it each command with its parameters, returning
 * whatever status the chain produces.
 */
package app.command;

import com.lanrilor.bizlib.command.CommandStatusType;
import com.lanrilor.bizlib.command.CommandType;

public class CommandDispatcher {
    public final CommandHandler chain;

    public CommandDispatcher(CommandHandler commandChain) {
        this.chain = commandChain;
    }

    public CommandStatusType dispatch(CommandType command, String parameters) {
        return this.chain.handle(command, parameters);
    }
}
