/*
 * Reads and sets the font size of sheet text. canUse sets mNotCellType from the control type, and
 * fetch reads that flag, so canUse must run first. Cell sizes come from nFontSize in the sheet
 * format info, other sizes from fFSize in the editor's font attributes. fire always writes through
 * the editor's font info and echoes skip_ribbon_update back.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetFontSizeCommand extends EvCommand {

	private final EvInterface e;
	public SheetFontSizeCommand(EvInterface evInterface) {
		e = evInterface;
	}

	private boolean mNotCellType = false;
	private void isNotCellType(ObjectControlType type){
		// ordinals of the control types whose text is edited outside a sheet cell
		switch(type.ordinal())
		{
		case 10:
		case 11:
		case 12:
		case 13:
		case 16:
		case 17:
		case 18:
		case 19:
		case 33:
		case 34:
		case 35:
		case 45:
		case 46:
		case 47:
		case 48:
			mNotCellType = true;
		break;	
		case 51:
		case 52:
			mNotCellType = app.xml.stream.IIsTextEditableSmartArt();
			break;
		case 53:
		case 54:
		case 49:
		case 50:
			mNotCellType = app.xml.stream.IIsTextEditableSmartArt();
			break;
		default:
			mNotCellType = false;
		break;
		}
	}
	
	
	
	@Override
	public CommandResult canUse(int objectType, ObjectControlType control) {
		isNotCellType(control);
		return new CommandResult(false, 2, null);
	}

	@Override
	public CommandResult fetch(Bundle params) {
		Bundle output = new Bundle();
		if(!mNotCellType){
			EV.SHEET_FORMAT_INFO info = app.xml.stream.IGetFormatInfo();
			output.putInt("font-size", info.nFontSize);
		}else {
			EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
			// The (int) cast drops any fractional part, so a stored 10.5 is reported as 10.
			output.putInt("font-size", (int)fontInfo.fontAtt.fFSize);	
		}
		return new CommandResult(true, 0, output);
	}
	
	@Override
	public CommandResult fire(Bundle params) {
		
		// clamp to 1 ~ 1638
		int size = Math.max(1, Math.min(1638, params.getInt("font-size")));
		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
		fontInfo.fontAtt.fFSize = size;
		fontInfo.fontAtt.nMaskFontAtt = 12;
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		app.xml.stream.ISetFontAttribute(fontInfo);
		
		Bundle output = new Bundle();
		// A missing flag is echoed as false, the default of getBoolean.
		output.putBoolean("skip_ribbon_update", params.getBoolean("skip_ribbon_update"));
		return new CommandResult(true, 0, output);
	}
}
