/*
 * Reports and sets the current paragraph's line spacing through the engine's paragraph attribute
 * record. fetch maps engine modes 1 to 4 to "percentage", "fix", "at-least" or "multiple" and
 * writes them into the Bundle it was given, returning that same Bundle. fire maps the names back
 * to modes, stores the matching number and writes the record with undo enabled.
 */
package com.privenex.office.evengine.commands.para;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ParaLineSpaceCommand extends EvCommand {
	private final EvInterface evInterface;

	public ParaLineSpaceCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	
	@Override
	public CommandResult canUse(int docType, ObjectControlType objectType) {
		// Ordinals 33 to 35 give code 1 and all other object types give code 2.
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
		EV.PARAATT_INFO info = evInterface.IGetParaAttInfo_Editor();
		
		// Modes 1 to 3 report "value" as a truncated int, while mode 4 keeps the fraction under
		// "double-value", e.g. 1.5 stays 1.5. Any other mode adds nothing, leaving keys already in
		// state unchanged.
		switch(info.a_LineSpace) {
		case 1:
			state.putString("type", "percentage");
			state.putInt("value", (int)info.a_LineSpaceValue);
			break;
		case 2:
			state.putString("type", "fix");
			state.putInt("value", (int)info.a_LineSpaceValue);
			break;
		case 3:
			state.putString("type", "at-least");
			state.putInt("value", (int)info.a_LineSpaceValue);
			break;
		case 4:
			state.putString("type", "multiple");
			state.putDouble("double-value", info.a_LineSpaceValue);
			break;
		}

		return new CommandResult(true, 0, state);
	}

	@Override
	public CommandResult fire(Bundle state) {
		// Both numbers are read up front and default to 0 and 0.0 when absent; only the one
		// matching the type is used.
		int value = state.getInt("value");
		double double_value = state.getDouble("double-value");
		String type = state.getString("type");
		
		if (TextUtils.isEmpty(type)) {
			return CommandResult.unhandled();
		}

		EV.PARAATT_INFO info = evInterface.IGetParaAttInfo_Editor();
		// The mask is set once for all four modes; an unknown type still returns unhandled before
		// anything is written.
		info.a_MaskAtt = 24;
	
		switch (type) {
		case "percentage":
			info.a_LineSpace = 1;
			info.a_LineSpaceValue = value;
			break;
		case "fix":
			info.a_LineSpace = 2;
			info.a_LineSpaceValue = value;
			break;
		case "at-least":
			info.a_LineSpace = 3;
			info.a_LineSpaceValue = value;
			break;
		case "multiple":
			info.a_LineSpace = 4;
			// Only "multiple" takes the double, so fractional multiples survive while the other
			// modes store the int value.
			info.a_LineSpaceValue = double_value;
			break;
		default:
			return CommandResult.unhandled();
		}
		
		info.a_Undo = 1;
		evInterface.ISetParaAttribute(info);
		
		return CommandResult.handledResult();
	}
}
