/*
 * Handles superscript and subscript as two bits of nFontAtt, bit 1 and bit 2, which fire keeps
 * mutually exclusive. fetch maps these bits to a "type" of "super" or "sub". fire maps that string
 * back, chooses the mask and writes the font info with undo on.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class FontScriptCommand extends EvCommand {
	
	private final EvInterface e;
	
	public FontScriptCommand(EvInterface e) {
		this.e = e;
	}
	
	@Override
	public CommandResult canUse(final int documentType, final ObjectControlType objectType) {
		// Only objectType ordinals 33 to 35 yield code 1, and every other type yields code 2; both
		// results carry false and no bundle.
		switch (objectType.ordinal()) {
			case 33:
			case 34:
			case 35:
				return new CommandResult(false, 1, null);
			default:
				return new CommandResult(false, 2, null);
		}		
	}
	
	@Override
	public CommandResult fetch(final Bundle inputParams) {
		Bundle bundle = new Bundle();
		
		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
		
		// Superscript is tested first, so if both bits were set fetch reports "super".
		if (EvCommandManager.hasAttribute(fontInfo.fontAtt.nFontAtt, 1L)) {
			bundle.putString("type", "super");
			bundle.putBoolean("on", true);
		} else if (EvCommandManager.hasAttribute(fontInfo.fontAtt.nFontAtt, 2L)) {
			bundle.putString("type", "sub");
			bundle.putBoolean("on", true);
		} else {
			bundle.putBoolean("on", false);    
		}
		
		return new CommandResult(true, 0, bundle);
	}
	
	@Override
	public CommandResult fire(final Bundle inputParams) {
		boolean onOff = inputParams.getBoolean("on");
		
		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
		if (onOff == true) {
			String style = inputParams.getString("type");
			// With "on" true, a null or empty type returns unhandled before anything is written;
			// the comparison below ignores case, so "SUPER" also matches.
			if (TextUtils.isEmpty(style)) {
				return CommandResult.unhandled();
			}
			
			if (style.equalsIgnoreCase("super")) {
				fontInfo.fontAtt.nMaskFontAtt = 8192;
				fontInfo.fontAtt.nFontAtt |= 1;
				fontInfo.fontAtt.nFontAtt &= (~2);
				
			} else if (style.equalsIgnoreCase("sub")) {
				fontInfo.fontAtt.nMaskFontAtt = 4096;
				fontInfo.fontAtt.nFontAtt |= 2;
				fontInfo.fontAtt.nFontAtt &= (~1);
				
			} else {
				return CommandResult.unhandled();
			}
		} else {
			// Clearing both bits uses 12288, the sum of the 8192 and 4096 masks used for each kind
			// alone.
			fontInfo.fontAtt.nMaskFontAtt = 12288;
			fontInfo.fontAtt.nFontAtt = (fontInfo.fontAtt.nFontAtt & ~1 & ~2);
		}
		
		fontInfo.bUndo = true;
		fontInfo.fontAtt.nMaskFontAttEx = 0; 
		app.xml.stream.ISetFontAttribute(fontInfo);
		
		return CommandResult.handledResult();
	}
}
