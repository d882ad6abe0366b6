/*
 * Changes the selected object's stacking position by mapping the bundle's "type" string to an
 * ISetObjPos code. canUse reads the reference note status from the shared
 * EvInterface.getInterface(), not from the constructor's instance.
 */
package com.privenex.office.evengine.commands.object;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ObjectPositionCommand extends EvCommand {
	protected EvInterface evInterface;

	public ObjectPositionCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult canUse(int activationId, ObjectControlType parent) {
		// Reference note status 1 or 2 gives status 1; any other status gives status 2.
		int nStatus = EvInterface.getInterface().IGetRefNoteStatus();
		if (nStatus == 1 || nStatus == 2) {
			return new CommandResult(false, 1, null);
		}
		return new CommandResult(false, 2, null);
	}

	@Override
	public CommandResult fire(Bundle args) {
		int nArg = -1;
		String posType = args.getString("type");
		if (TextUtils.isEmpty(posType)) {
			return CommandResult.unhandled();
		}

		// The codes do not follow the string order: forward is 1, backward 2, first 3 and last 4.
		// Unknown strings return unhandled, so the initial -1 is never sent.
		switch (posType) {
		case "first":
			nArg = 3;
			break;
		case "last":
			nArg = 4;
			break;
		case "forward":
			nArg = 1;
			break;
		case "backward":
			nArg = 2;
			break;
		default:
			return CommandResult.unhandled();
		}

		evInterface.ISetObjPos(nArg);
		return CommandResult.handledResult();
	}
}
