/*
 * Default factory that builds a plain CommandRecord from its three arguments with no other setup.
 */
package com.lanrilor.bizlib.command;

public class DefaultCommandFactory implements CommandFactory {
    @Override
    public CommandRecord createCommand(CommandType commandType, int targetEventId, String responseMessage) {
        return new CommandRecord(commandType, targetEventId, responseMessage);
    }
}
