/*
 * Shape group drop-down whose command is the one inherited from DdObjectGroup.
 */
package com.privenex.ribbon.control.dropdown;

public class DdShapeGroup extends DdObjectGroup
{
	@Override
	public String initCommand() 
	{
		return super.initCommand();
	}
}
