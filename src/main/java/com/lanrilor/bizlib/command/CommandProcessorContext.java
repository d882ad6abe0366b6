/*
 * Bundles what a command send thread needs: the processor, the definition factory, the send thread
 * itself and a session id.
 */
package com.lanrilor.bizlib.command;

import com.lanrilor.bizlib.command.chain.CommandProcessor;

public abstract interface CommandProcessorContext
{
    public abstract CommandProcessor getCommandProcessor();

    public abstract ICommandDefinitionFactory getDefinitionFactory();

    public abstract CommandSendThread getSendThread();

    public abstract String getSessionId();
}
