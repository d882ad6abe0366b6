/*
 * Groups the selected frames by calling ISetFrameGroup(1) when the bundle's "on" flag is true; a
 * false or missing flag returns unhandled.
 */
package com.privenex.office.evengine.commands.object;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ObjectGroupCommand extends EvCommand {
	private EvInterface evInterface;

	public ObjectGroupCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult canUse(int activationId, ObjectControlType parent) {
		// Only activation id 120 in doc type 10 or 19 yields status 0; every other combination
		// yields status 2.
		if (activationId == 120) {
			int nDocType = evInterface.IGetDocType();
			if (nDocType == 10 || nDocType == 19) {
				return new CommandResult(false, 0, null);
			}
		}
		return new CommandResult(false, 2, null);
	}

	@Override
	public CommandResult fire(Bundle args) {
		boolean on = args.getBoolean("on");
		if (on) {
			evInterface.ISetFrameGroup(1);
			return CommandResult.handledResult();
		}
		return CommandResult.unhandled();
	}
}
