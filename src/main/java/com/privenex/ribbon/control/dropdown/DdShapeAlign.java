/*
 * Shape alignment drop-down that reuses DdObjectAlign, deferring its command to the parent.
 */
package com.privenex.ribbon.control.dropdown;

public class DdShapeAlign extends DdObjectAlign
{
	
	@Override
	public String initCommand()
	{
		return super.initCommand();
	}
}
