package com.privenex.ribbon.control.button;

import unnamed.CommandClassNames;

/**
 * Inherits everything from BtnObjectMibeTor except the command, which is the video size command
 * flagged as a UI command.
 */
public class BtnVideoSize extends BtnObjectMibeTor {

	@Override
	public String initCommand() {
		setUiCommand(true);
		return CommandClassNames.uiVideoSizeCommandName;
	}

}
