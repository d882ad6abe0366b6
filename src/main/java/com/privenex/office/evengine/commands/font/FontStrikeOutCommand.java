/*
 * Handles single and double strikethrough as bits 0x80 (128) and 0x4000 (16384) of nFontAtt. fetch
 * reports which bit is set as a "type" string. fire turns a type or an off request into bit and
 * mask changes before writing the font info with undo on. The class is also the base of the double
 * variant, which inherits both methods.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class FontStrikeOutCommand extends EvCommand 
{
	protected final EvInterface e;

	public FontStrikeOutCommand(EvInterface e) 
	{
		this.e = e;
	}
	
	@Override
	public CommandResult fetch(final Bundle inputParams) 
	{
		Bundle bundle = new Bundle();
		
		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
		
		// Single is tested first, so with both bits set fetch reports "single".
		if (EvCommandManager.hasAttribute(fontInfo.fontAtt.nFontAtt, 128L)) 
		{
			bundle.putString("type", "single");
			bundle.putBoolean("on", true);
		} 
		else if (EvCommandManager.hasAttribute(fontInfo.fontAtt.nFontAtt, 16384L)) 
		{
			bundle.putString("type", "double");
			bundle.putBoolean("on", true);
		} 
		else 
		{
			bundle.putBoolean("on", false);
		}
		
		return new CommandResult(true, 0, bundle);
	}
	
	@Override
	public CommandResult fire(final Bundle inputParams) 
	{
		boolean onOff = inputParams.getBoolean("on");
		
		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();

		if (onOff == true) 
		{
			String style = inputParams.getString("type");
			// A null or empty type returns unhandled before any write; the matching below ignores
			// case.
			if (TextUtils.isEmpty(style)) {
				return CommandResult.unhandled();
			}
			
			if (style.equalsIgnoreCase("single")) 
			{
				// Choosing single sets 0x80 but leaves 0x4000 as it was, while choosing double
				// below clears 0x80.
				fontInfo.fontAtt.nMaskFontAtt = 256;
				fontInfo.fontAtt.nFontAtt |= 0x80;
			} 
			else if (style.equalsIgnoreCase("double")) 
			{
				fontInfo.fontAtt.nMaskFontAtt = 2097152;
				fontInfo.fontAtt.nFontAtt |= 0x4000;
				fontInfo.fontAtt.nFontAtt &= ~0x80;
			} 
			else 
			{
				return CommandResult.unhandled();
			}
		} 
		else 
		{
			// Each set bit is cleared. If both are set, the second test overwrites the mask, so it
			// ends as 2097152. If neither is set, the mask keeps the value read from the editor.
			if ((fontInfo.fontAtt.nFontAtt & 0x80) == 0x80) {
				fontInfo.fontAtt.nMaskFontAtt = 256;
				fontInfo.fontAtt.nFontAtt &= ~0x80;
			}
			
			if ((fontInfo.fontAtt.nFontAtt & 0x4000) == 0x4000) {
				fontInfo.fontAtt.nMaskFontAtt = 2097152;
				fontInfo.fontAtt.nFontAtt &= ~0x4000;
			}
		}
		
		fontInfo.bUndo = true;
		fontInfo.fontAtt.nMaskFontAttEx = 0; 
		app.xml.stream.ISetFontAttribute(fontInfo);
		
		return CommandResult.handledResult();
	}
}
