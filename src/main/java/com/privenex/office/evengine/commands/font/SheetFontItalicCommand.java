/*
 * Reports and toggles italic for sheet text. canUse stores in mNotCellType whether the control
 * type is edited outside a cell, and fetch reads that flag, so canUse must run first; otherwise
 * fetch sees the flag from the previous call, or false. Cell text is judged by bItalic in the
 * sheet format info, other text by bit 512 of the editor's font attributes. fire always edits the
 * editor's font info.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetFontItalicCommand extends EvCommand {

	private final EvInterface e;
	public SheetFontItalicCommand(EvInterface evInterface) {
		e = evInterface;
	}
	private boolean mNotCellType = false;
	/**
	 * Overwrites the flag on each call: the listed ordinals give true, 49 to 54 take
	 * IIsTextEditableSmartArt, and any other ordinal gives false.
	 */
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
		// The returned result is the same for every control; only the flag depends on it.
		return new CommandResult(false, 2, null);
	}
	
	@Override
	public CommandResult fetch(Bundle params) {
		Bundle output = new Bundle();
		if(!mNotCellType){
			EV.SHEET_FORMAT_INFO info = app.xml.stream.IGetFormatInfo();
			if(info.bItalic == 1)
				output.putBoolean("on", true);
			else 
				output.putBoolean("on", false);
		}else {
			final EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
			// 512L equals 0x200, the same bit that fire sets and clears.
			output.putBoolean("on", EvCommandManager.hasAttribute(fontInfo.fontAtt.nFontAtt, 512L));
		}
		
		return new CommandResult(true, 0, output);
		
	}
	
	@Override
	public CommandResult fire(Bundle params) {
		boolean on = params.getBoolean("on");
		
		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
		fontInfo.fontAtt.nMaskFontAtt = 64;
		// Only that bit changes: with nFontAtt 0x203, off gives 0x003 and on keeps 0x203.
		if(on)
			fontInfo.fontAtt.nFontAtt |= 0x200;
		else
			fontInfo.fontAtt.nFontAtt &= ~0x200;
		
		fontInfo.bUndo = true;
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		app.xml.stream.ISetFontAttribute(fontInfo);
		
		return CommandResult.handledResult();
	}
}
