/*
 * Reads and sets font colour through the editor font attributes. canUse answers from the type code
 * alone. fetch decides on, off or automatic colour from two bits of nMaskFontAtt and one of
 * nMaskFontAttEx. fire writes the colour and selects one of the same two mask bits from the
 * bundle's "on" flag.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class FontColorCommand extends EvCommand {
    
	private EvInterface evInterface;

    public FontColorCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

	@Override
	public CommandResult canUse(int type, ObjectControlType objectControlType) {
		
		// Only type 96 gets code 1; every other type gets code 2, whatever the object type.
		if (type == 96) {
			return new CommandResult(false, 1, null);
		} else {
			return new CommandResult(false, 2, null);
		}
	}
	
    @Override
    public CommandResult fetch(Bundle arg) {
        Bundle fetch = new Bundle();
        EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
		// The 16384 bit is checked first, so when both mask bits are set the colour is reported as
		// on.
		if (EvCommandManager.hasAttribute(info.fontAtt.nMaskFontAtt, 16384L)) {
			fetch.putBoolean("on", true);
			fetch.putLong("color", info.fontAtt.nFColor);
		} 
		else if (EvCommandManager.hasAttribute(info.fontAtt.nMaskFontAtt, 67108864L)) {
			fetch.putBoolean("on", false);
			// When the 64 bit is set in the extended mask, "auto" is reported instead of a colour
			// value.
			if (EvCommandManager.hasAttribute(info.fontAtt.nMaskFontAttEx, 64L)) {
				fetch.putBoolean("auto", true);
			} else {
				fetch.putLong("color", info.fontAtt.nFColor);
			}
		} else {
			fetch.putBoolean("on", false);
		}
        return new CommandResult(true, 0, fetch);
    }
    
    @Override
    public CommandResult fire(Bundle arg) {	
        final boolean on = arg.getBoolean("on");
        final long color = arg.getLong("color");
        EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();

		// These two values are the bits fetch tests, so on maps to the 16384 branch and off to the
		// 67108864 branch.
		if (on) {
			info.fontAtt.nMaskFontAtt = 16384;
		} else {
			info.fontAtt.nMaskFontAtt = 67108864;
		}

		info.fontAtt.nMaskFontAttEx = 0;
		info.fontAtt.stFColor.nColor = color;
		// The int cast keeps only the low 32 bits, so 0x1FF0000FF is stored in nFColor as
		// 0xFF0000FF, while stColor keeps the full long.
		info.fontAtt.nFColor = (int)color;
		info.bUndo = true;
		evInterface.ISetFontAttribute(info);
    	return CommandResult.handledResult();
    }
}
