/*
 * Shows or hides editing symbols in the engine view. fetch has the engine fill a
 * SHOW_EDIT_SYMBOL_INFO and reports a single "on" flag derived from its space, CR and tab fields.
 * fire turns the engine's symbol state on or off in one call from the "on" boolean.
 */
package com.privenex.office.evengine.commands.para;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ParaEditingMarksCommand extends EvCommand {
	private final EvInterface evInterface;

	public ParaEditingMarksCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	
	@Override
	public CommandResult canUse(int docType, ObjectControlType objectType) {
		switch (objectType.ordinal()) {
		case 33:
		case 34:
		case 35:
			return new CommandResult(false, 1, null);
		}
		return new CommandResult(false, 2, null);
	}	
	
	
	
	@Override
	public CommandResult fetch(Bundle state) {
		Bundle result = new Bundle();

		// The info object from EV() is filled in place by the next call, so its flags must be read
		// only after IGetEditSymbolShowStateInfo returns.
		EV.SHOW_EDIT_SYMBOL_INFO tmp = com.privenex.office.evengine.EV().getShowEditSymbolInfo();
		evInterface.IGetEditSymbolShowStateInfo(tmp);
		
		// "on" is true if any of the three flags is set, e.g. showing only tabs still reports
		// true.
		result.putBoolean("on", tmp.bSpace | tmp.bCR | tmp.bTab);
		
		return new CommandResult(true, 0, result);
	}
	
	@Override
	public CommandResult fire(Bundle state) {
		// A missing "on" key reads as false, so fire then clears every symbol flag.
		boolean on = state.getBoolean("on");
		
		if (on) {
			// Turning on sets the first four flags and leaves the last three false; turning off
			// clears all seven.
			evInterface.ISetShowEditSymbolState(true,true,true, true, false,false,false);

		} else {
			evInterface.ISetShowEditSymbolState(false,false,false, false, false,false,false);			
		}
		
		return CommandResult.handledResult();
	}
}
