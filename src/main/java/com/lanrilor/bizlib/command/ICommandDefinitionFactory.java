/*
 * Turns a parsed command type and its raw XML into a CommandDefinition.
 */
package com.lanrilor.bizlib.command;

public abstract interface ICommandDefinitionFactory
{
    public abstract CommandDefinition createDefinition(CommandType paramCommandType, String paramString);
}
