/*
 * Reports and sets the space above and below the current paragraph through the engine's paragraph
 * attribute record. canUse gates on the docType argument alone. fetch reports "margin-top" and
 * "margin-bottom" only when mask bits 2048 and 4096 are set. fire changes one of the two values
 * and writes the record back with undo enabled.
 */
package com.privenex.office.evengine.commands.para;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ParaSpaceCommand extends EvCommand {
	private EvInterface evInterface;

	public ParaSpaceCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult canUse(int docType, ObjectControlType objectType) {
		// Doc types 0, 5, 8, 9, 16, 19 and 113 get code 1 and every other type gets code 2;
		// objectType is never checked.
		if (docType != 0 && docType != 5 && docType != 16 && docType != 19 && docType != 113 && docType != 8 && docType != 9) {
			return new CommandResult(false, 2, null);
		}
		return new CommandResult(false, 1, null);
	}

	@Override
	public CommandResult fetch(Bundle state) {
		Bundle result = new Bundle();
		EV.PARAATT_INFO info = evInterface.IGetParaAttInfo_Editor();
		
		// A spacing whose mask bit is clear is left out of the Bundle instead of being reported as
		// 0.
		if (EvCommandManager.hasAttribute(info.a_MaskAtt, 2048L))
			result.putInt("margin-top", info.a_ParaTopValue);
		if (EvCommandManager.hasAttribute(info.a_MaskAtt, 4096L))
			result.putInt("margin-bottom", info.a_ParaBottomValue);
		
		return new CommandResult(true, 0, result);
	}
	
	@Override
	public CommandResult fire(Bundle state) {
		// A missing "value" reads as 0, so the chosen spacing is then set to 0.
		int value = state.getInt("value");
		String type = state.getString("type");
		
		if (TextUtils.isEmpty(type)) {
			return CommandResult.unhandled();
		}

		EV.PARAATT_INFO info = evInterface.IGetParaAttInfo_Editor();
	
		// Matching ignores case, and the mask is replaced by the single chosen bit so only that
		// spacing is applied.
		if (type.equalsIgnoreCase("top")) {
			info.a_MaskAtt = 2048;
			info.a_ParaTopValue = value;
		} else if (type.equalsIgnoreCase("bottom")) {
			info.a_MaskAtt = 4096;
			info.a_ParaBottomValue = value;
		} else {
			return CommandResult.unhandled();
		}
		
		info.a_Undo = 1;
		evInterface.ISetParaAttribute(info);
		
		return CommandResult.handledResult();
	}
}
