/*
 * Reads and sets the font size through the editor font attributes. fetch reports fFSize as an int
 * under "font-size", and fire writes the bundle's "font-size" value back with a size mask and undo
 * enabled.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class EncodingCommand extends EvCommand {
    
    private EvInterface evInterface;

    public EncodingCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fetch(Bundle arg) {
        Bundle fetch = new Bundle();
        EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
        // The cast drops any fractional part, so a size of 10.5 reads back as 10.
        fetch.putInt("font-size", (int)info.fontAtt.fFSize);
        return new CommandResult(true, 0, fetch);
    }
    
    @Override
    public CommandResult fire(Bundle arg) {
        // An absent key yields 0, which is written as the size unchanged.
        int size = arg.getInt("font-size");
        EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
        info.fontAtt.fFSize = size;
        // Mask 12 with extended mask 0 tells ISetFontAttribute which fields to apply.
        info.fontAtt.nMaskFontAtt = 12;

        info.bUndo = true;
        info.fontAtt.nMaskFontAttEx = 0;
        evInterface.ISetFontAttribute(info);
        return CommandResult.handledResult();
    }
    
}
