/*
 * Deletes the selected object by choosing an engine call from the bundle's "object-type". Types 1,
 * 2, 3 and 8 get their own calls, and the other listed types go through a lasso-mode check. Any
 * other value, including a missing key read as 0, returns unhandled.
 */
package com.privenex.office.evengine.commands.object;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class ObjectRemoveCommand extends EvCommand {
	private EvInterface evInterface;

	public ObjectRemoveCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult fire(Bundle args) {
		int objectType = args.getInt("object-type");

		switch (objectType) {
		case 3:
			evInterface.ICharInsert(2, 8, 0, 0);
			return CommandResult.handledResult();
		case 2:
		case 8:
			evInterface.ICharInsert(2, 46, 1, 0);
			return CommandResult.handledResult();
		case 1:
			evInterface.ISheetClear(0);
			return CommandResult.handledResult();
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 18:
		case 19:
		case 25:
		case 26:
		case 27:
		case 96:
		case 113:
		case 196:
		case 512:
		case 768:
		case 769:
		case 770:
			break;
		default:
			return CommandResult.unhandled();
		}
		
		// Lasso view mode deletes through ISetObjDelete; otherwise the same ICharInsert(2, 8, 0,
		// 0) used for type 3 is sent.
		boolean lassoMode = evInterface.IsLassoViewMode_Editor();
		if (lassoMode) {
			evInterface.ISetObjDelete();
		} else {
			evInterface.ICharInsert(2, 8, 0, 0);
		}
		return CommandResult.handledResult();
	}
}
