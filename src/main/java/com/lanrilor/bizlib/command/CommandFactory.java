/*
 * Builds a CommandRecord from a parsed command type, target and raw server reply.
 */
package com.lanrilor.bizlib.command;

public interface CommandFactory {
    public CommandRecord createCommand(final CommandType commandType, final int targetEventId, final String responseMessage);
}
