/*
 * Reads and sets the editor's font color through the font attribute record. fetch derives "on",
 * "auto" and "color" from two bits of nMaskFontAtt and one bit of nMaskFontAttEx. fire sets those
 * same bits from "on" and "doc-type", stores the color and sends the record with bUndo set.
 */
package com.privenex.office.evengine.commands.shape;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class ShapeFontColorCommand extends EvCommand
{
	private final EvInterface e;

	public ShapeFontColorCommand(EvInterface e)
	{
		this.e = e;
	}

	@Override
	public CommandResult canUse(int docType, ObjectControlType type)
	{
		switch( docType )
		{
			case 117:
				return new CommandResult(false, 1, null);

			default:
				return new CommandResult(false, 2, null);
		}
	}

	@Override
	public CommandResult fetch(Bundle ioParam)
	{
		Bundle info = new Bundle();
        EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
        // The 16384 bit is tested first, so if both mask bits are set the color is reported as on.
        if( EvCommandManager.hasAttribute(fontInfo.fontAtt.nMaskFontAtt, 16384L) )
        {
        	info.putBoolean("on", true);
        	info.putLong("color", fontInfo.fontAtt.nFColor);
        }
        else if( EvCommandManager.hasAttribute(fontInfo.fontAtt.nMaskFontAtt, 67108864L) )
        {
        	info.putBoolean("on", false);
        	
            if( EvCommandManager.hasAttribute(fontInfo.fontAtt.nMaskFontAttEx, 64L) )
            	info.putBoolean("auto", true);
            else
            	info.putLong("color", fontInfo.fontAtt.nFColor);
        }
        else
        	info.putBoolean("on", false);
        
		return new CommandResult(true, 0, info);
	}
	
	@Override
	public CommandResult fire(Bundle ioParam)
	{
		int docType = ioParam.getInt("doc-type");
		boolean isChecked = ioParam.getBoolean("on");
		long color = ioParam.getLong("color");
		
        EV.FONT_INFO fontInfo = app.xml.stream.IGetFontAttInfo_Editor();
        // For doc type 2, only the 0x40 bit changes: "on" clears it and off sets it, and fetch
        // reads a set bit together with the off mask as "auto". For other types the extended mask
        // is cleared.
        if( docType == 2)
        {
        	if( isChecked )
        		fontInfo.fontAtt.nMaskFontAttEx = fontInfo.fontAtt.nMaskFontAttEx & ~0x40;
        	else
        		fontInfo.fontAtt.nMaskFontAttEx = fontInfo.fontAtt.nMaskFontAttEx | 0x40;
        }
        else 
        {
        	fontInfo.fontAtt.stFColor.nColor = color;
        	fontInfo.fontAtt.nMaskFontAttEx = 0;
        	fontInfo.fontAtt.nThemeColorPaletteIdx = 0;
        }
        
        if( isChecked )
        {
            // The mask is replaced, not combined, so it ends up holding only the bit fetch tests
            // for on or only the one it tests for off.
            fontInfo.fontAtt.nMaskFontAtt = 16384;
        }
        else
        {
            fontInfo.fontAtt.nMaskFontAtt = 67108864;
        }
        
        // The cast keeps only the low 32 bits of the long color.
        fontInfo.fontAtt.nFColor = (int) color;
        fontInfo.bUndo = true;
        app.xml.stream.ISetFontAttribute(fontInfo);
		return CommandResult.handledResult();
	}
}
