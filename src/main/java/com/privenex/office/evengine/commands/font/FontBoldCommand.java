/*
 * Reads and toggles bold through the editor font attributes, using bit 0x400 of nFontAtt in both
 * directions. fetch reports that bit as "on", and fire sets or clears it before applying the info
 * with undo enabled.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class FontBoldCommand extends EvCommand {
    
    private EvInterface evInterface;

    public FontBoldCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle arg) {
        Bundle fetch = new Bundle();
        EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
        // 1024L is the same bit fire sets and clears with 0x400, so fetch reads back exactly what
        // fire writes.
        boolean isOn = EvCommandManager.hasAttribute(info.fontAtt.nFontAtt, 1024L);
        fetch.putBoolean("on", isOn);
        return new CommandResult(true, 0, fetch);
    }
    
    @Override
    public CommandResult fire(Bundle arg) {
    	// A missing "on" key reads as false and so clears bold.
    	final boolean on = arg.getBoolean("on");
    	EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
		// Mask 32 limits the apply to this attribute while the rest of info keeps the values just
		// read.
		info.fontAtt.nMaskFontAtt = 32;
		if (on)
			info.fontAtt.nFontAtt |= 0x400;
		else
			info.fontAtt.nFontAtt &= ~0x400;
		info.bUndo = true;
		info.fontAtt.nMaskFontAttEx = 0;
		evInterface.ISetFontAttribute(info);
    	return CommandResult.handledResult();
    }
    
}
