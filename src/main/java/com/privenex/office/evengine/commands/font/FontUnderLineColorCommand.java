/*
 * Reads and sets the underline color. fetch derives the state from bits of nMaskFontAtt and
 * reports nUColor. fire selects one of two mask values by "on", makes sure an underline type is
 * present and stores the color in stUColor before writing with undo on.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class FontUnderLineColorCommand extends EvCommand {

	private final EvInterface e;

	public FontUnderLineColorCommand(EvInterface e) {
		this.e = e;
	}

	@Override
	public CommandResult canUse(final int documentType, final ObjectControlType objectType) 
	{
		switch (objectType.ordinal()) 
		{
			case 33:
			case 34:
			case 35:
				return new CommandResult(false, 1, null);
			default:
				return new CommandResult(false, 2, null);
		}
	}

	@Override
	public CommandResult fetch(final Bundle inputParams) 
	{
		Bundle bundle = new Bundle();

		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();

		// The 536870912 bit is checked first and wins over 4194304, so with both set the result is
		// off.
		if (EvCommandManager.hasAttribute(fontInfo.fontAtt.nMaskFontAtt, 536870912L)) 
		{
			bundle.putBoolean("on", false);
		} 
		else if (EvCommandManager.hasAttribute(fontInfo.fontAtt.nMaskFontAtt, 4194304L)) 
		{
			bundle.putBoolean("on", true);
			bundle.putLong("color", fontInfo.fontAtt.nUColor);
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
		long color = inputParams.getLong("color");

		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();

		if (onOff == true)
		{
			fontInfo.fontAtt.nMaskFontAtt = 4194304;
		}
		else
		{
			fontInfo.fontAtt.nMaskFontAtt = 536870912;
		}
	
		// fire always sets underline bit 0x100, whichever "on" value arrives.
		fontInfo.fontAtt.nFontAtt |= 0x100;

		//밑줄 Type이 없으면 강제로 설정시킨다.
		if(fontInfo.fontAtt.nUNum == 0)
		{
			// 0x80 is ORed into the chosen mask, so 4194304 becomes 4194432, while nUNum is set to
			// 1.
			fontInfo.fontAtt.nMaskFontAtt |= 0x80;
			fontInfo.fontAtt.nUNum = 1;
		}

		// The long color is narrowed to int, keeping its low 32 bits; a missing "color" key stores
		// 0.
		fontInfo.fontAtt.stUColor.nColor = (int) color;

		fontInfo.bUndo = true;
		fontInfo.fontAtt.nMaskFontAttEx = 0; 
		app.xml.stream.ISetFontAttribute(fontInfo);

		return CommandResult.handledResult();
	}
}
