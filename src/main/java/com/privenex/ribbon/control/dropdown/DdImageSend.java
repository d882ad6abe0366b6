/*
 * Reuses DdObjectSend, binding it to the image position command name.
 */
package com.privenex.ribbon.control.dropdown;

import unnamed.CommandClassNames;

public class DdImageSend extends DdObjectSend
{
	@Override
	public String initCommand()
	{
		return CommandClassNames.imagePositionCommandName;
	}
}
