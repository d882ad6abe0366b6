/*
 * Ungroups the selected frames by calling ISetFrameGroup(2) when the bundle's "on" flag is true; a
 * false or missing flag returns unhandled, and canUse is inherited from EvCommand.
 */
package com.privenex.office.evengine.commands.object;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class ObjectUnGroupCommand extends EvCommand {
	private EvInterface evInterface;

	public ObjectUnGroupCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult fire(Bundle args) {
		boolean on = args.getBoolean("on");
		if (on) {
			evInterface.ISetFrameGroup(2);
			return CommandResult.handledResult();
		}
		return CommandResult.unhandled();
	}
}
