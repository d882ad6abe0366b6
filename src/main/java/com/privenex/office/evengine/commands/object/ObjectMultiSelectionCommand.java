/*
 * Toggles multi-object selection from the bundle's "on" flag. Before that, it leaves cropping
 * mode, and for a caret in frame type 2 or 4 it first sends ICharInsert(3, 9, 1, 0). canUse
 * returns status 1 for activation 2, and for activations 5 to 9 when the wrap type is 1.
 */
package com.privenex.office.evengine.commands.object;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ObjectMultiSelectionCommand extends EvCommand {
	private EvInterface evInterface;

	public ObjectMultiSelectionCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult canUse(int activationId, ObjectControlType parent) {
		switch (activationId) {
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			// Any wrap type other than 1, including unlisted values, gives status 2.
			switch (evInterface.IGetTextWrapType()) {
			case 1:
				return new CommandResult(false, 1, null);
			default:
				return new CommandResult(false, 2, null);
			}
		case 2:
			return new CommandResult(false, 1, null);
		default:
			return new CommandResult(false, 2, null);
		}
	}

	@Override
	public CommandResult fire(Bundle args) {
		if (evInterface.IGetCroppingMode()) {
			evInterface.ISetCroppingMode(0, 1);
		}

		// The caret step needs non-null caret info with bCaret 1; otherwise it is skipped and only
		// the select flag is sent.
		EV.CARET_INFO caretInfo = evInterface.IGetCaretInfo_Editor();
		if (caretInfo != null && caretInfo.bCaret == 1) {
			if (caretInfo.nFrameType == 2 || caretInfo.nFrameType == 4) {
				evInterface.ICharInsert(3, 9, 1, 0);
			}
		}

		boolean on = args.getBoolean("on");
		if (on) {
			evInterface.ISetMultiSelect(1);
		} else {
			evInterface.ISetMultiSelect(0);
		}
		return CommandResult.handledResult();
	}
}
