/*
 * Reads and sets the font size. fetch puts the size as an int under "font-size", and fire writes
 * the requested size with mask 12 and undo on, applying it through api.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class FontSizeCommand extends EvCommand 
{
	protected final EvInterface e;
	
	public FontSizeCommand(EvInterface e) 
	{
		this.e = e;
	}
	
	/**
	 * Single write point for fire; a subclass can override it to change how the edited font info
	 * is applied.
	 */
	public void api(EV.FONT_INFO fontInfo)
	{
		app.xml.stream.ISetFontAttribute(fontInfo);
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
		// The cast to int drops any fractional part of fFSize.
		bundle.putInt("font-size", (int)fontInfo.fontAtt.fFSize);
		
		return new CommandResult(true, 0, bundle);
	}
	
	@Override
	public CommandResult fire(final Bundle inputParams) 
	{
		// A missing "font-size" key reads as 0, and that 0 is still written.
		int fontSize = inputParams.getInt("font-size");
		
		EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
		fontInfo.fontAtt.fFSize = fontSize;
		fontInfo.fontAtt.nMaskFontAtt = 12;
		fontInfo.bUndo = true;
		fontInfo.fontAtt.nMaskFontAttEx = 0;
		
		api(fontInfo);
		
		Bundle bundle = new Bundle();
		// Echoes the caller's "skip_ribbon_update" flag, false when absent, instead of returning
		// the shared handled result.
		bundle.putBoolean("skip_ribbon_update", inputParams.getBoolean("skip_ribbon_update"));
		return new CommandResult(true, 0, bundle);
	}
}
