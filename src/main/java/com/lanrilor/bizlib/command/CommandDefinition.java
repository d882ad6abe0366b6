/*
 * Holds one command received from the server: its type, its raw response text and a priority used
 * for ordering, with Gson field names for JSON persistence.
 */
package com.lanrilor.bizlib.command;

import com.google.gson.annotations.SerializedName;

public class CommandDefinition
{
	@SerializedName(value="command_type")
	public CommandType commandType;
	@SerializedName(value="command_response")
	public String response;
	@SerializedName(value="command_priority")
	private CommandPriority priority = CommandPriority.LOW;
	
	public CommandDefinition(CommandType type, String response)
	{
		commandType = type;
		this.response = response;
		// initialize() runs from the constructor, so a subclass override executes before that
		// subclass's own field initializers.
		initialize();
	}
	
	protected void initialize() {}
	
	public void setPriority(CommandPriority priority)
	{
		this.priority = priority;
	}
	
	public CommandPriority getPriority()
	{
		return this.priority;
	}

	/**
	 * Equality and hashCode use only commandType and response; priority is ignored, so two
	 * definitions differing only in priority count as duplicates.
	 */
	@Override
	public boolean equals(final Object o)
	{
	    boolean commandTypeEqual = false;
	    if (this == o)
	    {
	    	commandTypeEqual = true;
	    }
	    else if (o == null || getClass() != o.getClass())
	    {
	    	commandTypeEqual = false;
	    }
	    else
	    {
		    final CommandDefinition that = (CommandDefinition) o;
		    commandTypeEqual = this.commandType == that.commandType;
		    return commandTypeEqual && response.equals(that.response);
	    }
	    return commandTypeEqual;
	}

	@Override
	public int hashCode() { return this.commandType.hashCode() * 31 + response.hashCode(); }
}
