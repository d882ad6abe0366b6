/*
 * Reuses DdObjectBring's dropdown, binding it to the image position command name.
 */
package com.privenex.ribbon.control.dropdown;

import unnamed.CommandClassNames;

public class DdImageBring extends DdObjectBring
{
	@Override
	public String initCommand()
	{
		return CommandClassNames.imagePositionCommandName;
	}
}
