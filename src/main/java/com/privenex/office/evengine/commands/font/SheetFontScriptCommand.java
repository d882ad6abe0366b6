/*
 * Reports and sets superscript or subscript through a "script-style" string ("super" or "sub") and
 * an "on" flag. canUse stores mNotCellType from the control type, and both fetch and fire read it,
 * so canUse must run first. Cell text is judged by the sheet format flags, other text by bits 1
 * and 2 of the editor's font attributes, which fetch maps to "super" and "sub". fire always edits
 * the editor's font info and writes it back with undo enabled.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetFontScriptCommand extends EvCommand {

	private final EvInterface e;
	private boolean mNotCellType = false;
	
	public SheetFontScriptCommand(EvInterface evInterface) {
		e = evInterface;
	}
	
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
		default:
			mNotCellType = false;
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
		}
	}
	
	@Override
	public CommandResult canUse(int objectType, ObjectControlType control) {
		isNotCellType(control);
		// Ordinals 33 to 35 give status 1 and all others 2, separately from the flag set just
		// above.
		switch(control.ordinal()){
		case 33:
		case 34:
		case 35:
			return new CommandResult(false, 1, null);
		default:
			return new CommandResult(false, 2, null);
		}
	
	}
	
	@Override
	public CommandResult fetch(Bundle params) {
		Bundle output = new Bundle();
		if(!mNotCellType){
			EV.SHEET_FORMAT_INFO info = app.xml.stream.IGetFormatInfo();
			// Super is checked first, so if both flags are 1 only "super" is reported; with
			// neither, "script-style" is left out and only on=false is put.
			if(info.bSuperScript == 1){
				output.putString("script-style", "super");
				output.putBoolean("on", true);
			}
			else if (info.bSubScript == 1){
				output.putString("script-style", "sub");
				output.putBoolean("on", true);
			}
			else 
				output.putBoolean("on", false);
		}else{
			final EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
			if(EvCommandManager.hasAttribute(fontInfo.fontAtt.nFontAtt, 1L)){
				output.putString("script-style", "super");
				output.putBoolean("on", true);
			}
			else if (EvCommandManager.hasAttribute(fontInfo.fontAtt.nFontAtt, 2L)){
				output.putString("script-style", "sub");
				output.putBoolean("on", true);
			}
			else 
				output.putBoolean("on", false);
		}
		
		return new CommandResult(true, 0, output);
	}
	
	@Override
	public CommandResult fire(Bundle params) {
		
		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
		if(params.getBoolean("on")){
			// A missing key yields "error", which reaches the default case and returns unhandled
			// before anything is written.
			switch (params.getString("script-style", "error")) {
			case "super":
				fontInfo.fontAtt.nMaskFontAtt = 8192;
				// Setting one bit clears the other: nFontAtt 2 becomes 3 and then 1, so both
				// styles are never left on together.
				fontInfo.fontAtt.nFontAtt |= 1;
				fontInfo.fontAtt.nFontAtt &= ~2;
				break;
	
			case "sub":
				fontInfo.fontAtt.nMaskFontAtt = 4096;
				fontInfo.fontAtt.nFontAtt |= 2;
				fontInfo.fontAtt.nFontAtt &= ~1;
				break;
	
			default:
				return CommandResult.unhandled();
			}
		}
		else {
			// Turning off clears only the style now in effect; for cell text that style comes from
			// the format info, but the bit is still cleared on the editor's font info. If neither
			// style is on, no mask is assigned and the masks stay as read.
			EV.SHEET_FORMAT_INFO info = app.xml.stream.IGetFormatInfo();
			if(!mNotCellType){
				if(info.bSuperScript == 1){
					fontInfo.fontAtt.nFontAtt &= ~1;
					fontInfo.fontAtt.nMaskFontAtt = 8192;
				} else if (info.bSubScript == 1){
					fontInfo.fontAtt.nFontAtt &= ~2;
					fontInfo.fontAtt.nMaskFontAtt = 4096;
				}
			}else {
				if(EvCommandManager.hasAttribute(fontInfo.fontAtt.nFontAtt, 1L)){
					fontInfo.fontAtt.nFontAtt &= ~1;
					fontInfo.fontAtt.nMaskFontAtt = 8192;
				}
				else if (EvCommandManager.hasAttribute(fontInfo.fontAtt.nFontAtt, 2L)){
					fontInfo.fontAtt.nFontAtt &= ~2;
					fontInfo.fontAtt.nMaskFontAtt = 4096;
				}
			}
		}
		
		fontInfo.bUndo = true;
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		app.xml.stream.ISetFontAttribute(fontInfo);
		
		return CommandResult.handledResult();
	}
}
