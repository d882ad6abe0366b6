/*
 * Creates a plain CommandDefinition for every command type, with no subclass-specific setup.
 */
package com.lanrilor.bizlib.command;

public class SdkCommandDefinitionFactory implements ICommandDefinitionFactory
{
	@Override
	public CommandDefinition createDefinition(final CommandType commandType, final String response)
	{
		return new CommandDefinition(commandType, response);
	}
}
