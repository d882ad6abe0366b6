/*
 * Subclasses DdObjectGroup without change; initCommand only returns the parent's command.
 */
package com.privenex.ribbon.control.dropdown;

public class DdImageGroup extends DdObjectGroup
{
	@Override
	public String initCommand()
	{
		return super.initCommand();
	}
}
