/*
 * Reads and writes the current paragraph's left, right and first-line indents through the engine's
 * paragraph attribute record. fetch copies only the values whose mask bit is set (64 left, 128
 * right, 32 first line) and, for doc types 11 and 20, adds the engine's indent-availability bits.
 * fire picks one value by "type", replaces the mask with that single bit so only that value is
 * applied, and writes the record back with undo enabled.
 */
package com.privenex.office.evengine.commands.para;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ParaIndentCommand extends EvCommand {
	private final EvInterface evInterface;

	public ParaIndentCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	
	/**
	 * Checks the engine's document type, not canUse's docType argument.
	 */
	private boolean isSlide() {
		int docType = evInterface.IGetDocType();
		return docType == 11 || docType == 20;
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
		Bundle result = new Bundle();
		EV.PARAATT_INFO info = evInterface.IGetParaAttInfo_Editor();
		
		// Values are cast to int, and a margin whose bit is clear is absent from the Bundle rather
		// than reported as 0.
		if (EvCommandManager.hasAttribute(info.a_MaskAtt, 64L))
			result.putInt("margin-left", (int)info.a_LeftMargineValue);
		if (EvCommandManager.hasAttribute(info.a_MaskAtt, 128L))
			result.putInt("margin-right", (int)info.a_RightMarginValue);
		if (EvCommandManager.hasAttribute(info.a_MaskAtt, 32L))
			result.putInt("margin-first-line", (int)info.a_FirstLineValue);
		
		// For slides, also report which indent changes are available
		if(isSlide())
			result.putInt("slide-indent-available", evInterface.IGetIndentAvailable());
		
		return new CommandResult(true, 0, result);
	}
	
	@Override
	public CommandResult fire(Bundle state) {
		// "type" is compared case-insensitively, so "Left" selects the left margin, and a missing
		// "value" sets the chosen margin to 0.
		String type = state.getString("type");
		int value = state.getInt("value", 0);

		EV.PARAATT_INFO info = evInterface.IGetParaAttInfo_Editor();

		if (type.equalsIgnoreCase("left")) {
			info.a_MaskAtt = 64;
			info.a_LeftMargineValue = value;

		} else if (type.equalsIgnoreCase("right")) {
			info.a_MaskAtt = 128;
			info.a_RightMarginValue = value;

		} else if (type.equalsIgnoreCase("first-line")) {
			info.a_MaskAtt = 32;
			info.a_FirstLineValue = value;

		} else {
			// An unknown type returns before the record is changed or written back.
			return CommandResult.unhandled();

		}

		info.a_Undo = 1;
		evInterface.ISetParaAttribute(info);
		
		return CommandResult.handledResult();
	}	
}
