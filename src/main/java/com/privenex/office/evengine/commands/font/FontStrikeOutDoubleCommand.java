/*
 * Reuses the fetch and fire of the strikethrough command unchanged and adds only canUse. canUse
 * gives code 1 for objectType ordinals 33 to 35 and code 2 for all others, always with false and
 * no bundle.
 */
package com.privenex.office.evengine.commands.font;

import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class FontStrikeOutDoubleCommand extends FontStrikeOutCommand
{
    public FontStrikeOutDoubleCommand(final EvInterface ei) 
    {
		super(ei);
	}
    
    @Override
	public CommandResult canUse(final int documentType, final ObjectControlType objectType) 
    {
		switch (objectType.ordinal()) 
		{
			case 33:
			case 34:
			case 35:
				return new CommandResult(false, 1, null);
				
			default:
				return new CommandResult(false, 2, null);
		}		
	}
}
