/*
 * Shape send drop-down with DdObjectSend's behaviour, but it issues the shape position command.
 */
package com.privenex.ribbon.control.dropdown;

import unnamed.CommandClassNames;

public class DdShapeSend extends DdObjectSend {

	public DdShapeSend() {
		super();
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.shapePositionCommandName;
	}
}
