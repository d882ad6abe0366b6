/*
 * Increases the current paragraph's indent level through the engine. canUse reports code 0 only
 * when the engine's doc type is 3, 11, 15 or 20 and bit 0x1 of IGetIndentAvailable is set. fire
 * calls IIndentation(0) unconditionally, and fetch returns an empty Bundle.
 */
package com.privenex.office.evengine.commands.para;

import android.os.Bundle;

import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ParaIncreaseIndentCommand extends EvCommand {
	private final EvInterface evInterface;
	
	public ParaIncreaseIndentCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	

	/**
	 * Reads the document type from the engine instead of using the docType argument passed to
	 * canUse.
	 */
	private boolean isWordSlide() {
		int docType = evInterface.IGetDocType();
		return docType == 3 || docType == 11 || docType == 15 || docType == 20;
	}
	
	@Override
	public CommandResult canUse(int docType, ObjectControlType objectType) {
		// Ordinals 33 to 35 return code 1 before the doc type or the indent bits are checked.
		switch (objectType.ordinal()) {
		case 33:
		case 34:
		case 35:
			return new CommandResult(false, 1, null);
		}

		if (isWordSlide()) {
			// bit 0x1: increasing the indent is possible
			if((evInterface.IGetIndentAvailable() & 0x00000001) == 0x00000001)
				return new CommandResult(false, 0, null);
			
			return new CommandResult(false, 1, null);
		}
		
		// Any document type outside the four listed yields code 2, whatever the indent bits say.
		return new CommandResult(false, 2, null);
	}
	
	@Override
	public CommandResult fetch(Bundle state) {
		Bundle result = new Bundle();
		return new CommandResult(true, 0, result);
	}
	
	@Override
	public CommandResult fire(Bundle state) {
		// Argument 0 increases the indent, while the decrease command passes 1 to the same call.
		evInterface.IIndentation(0);
		return CommandResult.handledResult();
	}
}
