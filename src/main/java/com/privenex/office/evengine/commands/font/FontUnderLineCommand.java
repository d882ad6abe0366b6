/*
 * Handles underline on/off and its style. Bit 0x100 (256) of nFontAtt says whether text is
 * underlined, and nUNum holds the style code, which fetch maps to a "type" string and fire maps
 * back. mLastSelectedUnderLine remembers the last requested type, so fetch can still report a type
 * while underline is off. It starts as "single" and lasts as long as the command instance.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class FontUnderLineCommand extends EvCommand {

	private final EvInterface e;
	/**
	 * Shared between fire, which records each type requested with "on" true, and fetch, which
	 * returns it when no underline is set.
	 */
	private String mLastSelectedUnderLine;

	public FontUnderLineCommand(EvInterface e) 
	{
		super();
		mLastSelectedUnderLine = "single";
		this.e = e;
	}

	@Override
	public CommandResult fetch(final Bundle inputParams) 
	{
		Bundle bundle = new Bundle();

		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();

		// 밑줄
		if (EvCommandManager.hasAttribute(fontInfo.fontAtt.nFontAtt, 256L)) 
		{
			// Codes not listed here report "on" false and no "type" key, even though the underline
			// bit is set.
			switch (fontInfo.fontAtt.nUNum) 
			{
				case 1:
					bundle.putBoolean("on", true);
					bundle.putString("type", "single");
					break;
				case 3:
					bundle.putBoolean("on", true);
					bundle.putString("type", "double");
					break;
				case 4:  
					bundle.putBoolean("on", true);
					bundle.putString("type", "dotted");
					break;
				case 5:
					bundle.putBoolean("on", true);
					bundle.putString("type", "dash");
					break;
				case 7: 
					bundle.putBoolean("on", true);
					bundle.putString("type", "dot-dash");
					break;
				case 9:
					bundle.putBoolean("on", true);
					bundle.putString("type", "wavy");
					break;
				case 17:
					bundle.putBoolean("on", true);
					bundle.putString("type", "wavy-heavy");
					break;
				case 10:
					bundle.putBoolean("on", true);
					bundle.putString("type", "wavy-double");
					break;
				case 11:
					bundle.putBoolean("on", true);
					bundle.putString("type", "thick");
					break;
				default:
					bundle.putBoolean("on", false);
					break;
			}
		} 
		else 
		{
			bundle.putBoolean("on", false);
			bundle.putString("type", mLastSelectedUnderLine);
		}
		
		// A missing key reads as 0, so "underline_only_single" is true unless the caller passes
		// exactly 136.
		int objectType = inputParams.getInt("contextual-object-type", 0);
		bundle.putBoolean("underline_only_single", objectType != 136);
		
		return new CommandResult(true, 0, bundle);
	}

	@Override
	public CommandResult fire(final Bundle inputParams) 
	{
		boolean onOff = inputParams.getBoolean("on");

		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
		// Mask 128 is set before the branch, so turning on and turning off both use it.
		fontInfo.fontAtt.nMaskFontAtt = 128;

		if (onOff == true) 
		{
			String style = inputParams.getString("type");
			// The type is stored before it is checked, so fetch later returns whatever string was
			// last passed with "on" true.
			mLastSelectedUnderLine = style;
			
			if (TextUtils.isEmpty(style)) 
			{
				return CommandResult.unhandled();
			}
			
			fontInfo.fontAtt.nFontAtt |= 0x100;

			// Matching is exact and case sensitive, unlike the strikethrough and script commands;
			// "Single" lands in the fallback branch below and still gets code 1.
			if (style.equals("single")) 
			{
				fontInfo.fontAtt.nUNum = 1;
			}
			else if (style.equals("double"))
			{
				fontInfo.fontAtt.nUNum = 3;
			}
			else if (style.equals("dotted"))
			{
				fontInfo.fontAtt.nUNum = 4; 
			}
			else if (style.equals("dash"))
			{
				fontInfo.fontAtt.nUNum = 5;
			}
			else if (style.equals("dot-dash"))
			{
				fontInfo.fontAtt.nUNum = 7;
			}
			else if (style.equals("wavy"))
			{
				fontInfo.fontAtt.nUNum = 9;
			}
			else if (style.equals("wavy-heavy"))
			{
				fontInfo.fontAtt.nUNum = 17;
			}
			else if (style.equals("wavy-double"))
			{
				fontInfo.fontAtt.nUNum = 10;
			}
			else if (style.equals("thick"))
			{
				fontInfo.fontAtt.nUNum = 11;
			}	
			else 
			{
				// unknown styles fall back to a single underline
				fontInfo.fontAtt.nUNum = 1;
			}
		} 
		else 
		{
			// Turning off clears only the bit and leaves nUNum as read, so the previous style code
			// stays in the font info.
			fontInfo.fontAtt.nFontAtt &= ~0x100;
		}

		fontInfo.bUndo = true;
		fontInfo.fontAtt.nMaskFontAttEx = 0; 
		app.xml.stream.ISetFontAttribute(fontInfo);

		return CommandResult.handledResult();
	}
}
