/*
 * Toggles italic on the current text. fetch reports whether bit 512 (0x200) of nFontAtt is set,
 * and fire sets or clears that same bit, sets the mask and writes the font info back with undo
 * enabled.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class FontItalicCommand extends EvCommand {
	
	private EvInterface e;
	
	public FontItalicCommand(EvInterface e) {
		this.e = e;
	}
	
	@Override
	public CommandResult fetch(final Bundle inputParams) {
		Bundle bundle = new Bundle();
		
		EV.FONT_INFO fontInfo = (EV.FONT_INFO) app.xml.stream.IGetFontAttInfo_Editor();
		bundle.putBoolean("on", EvCommandManager.hasAttribute(fontInfo.fontAtt.nFontAtt, 512L));
		
		return new CommandResult(true, 0, bundle);
	}
	
	@Override
	public CommandResult fire(final Bundle inputParams) {
		// A missing "on" key reads as false, so fire then clears the bit.
		boolean onOff = inputParams.getBoolean("on");
		
		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
		fontInfo.fontAtt.nMaskFontAtt = 64;
		if (onOff == true) {
			fontInfo.fontAtt.nFontAtt |= 0x200;
		} else {
			fontInfo.fontAtt.nFontAtt &= ~0x200;
		}
		
		fontInfo.bUndo = true;
		fontInfo.fontAtt.nMaskFontAttEx = 0; 
		app.xml.stream.ISetFontAttribute(fontInfo);
		
		return CommandResult.handledResult();
	}
}
