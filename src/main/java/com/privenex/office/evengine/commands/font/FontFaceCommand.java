/*
 * Reads and sets the font face through the editor font attributes. canUse gives code 1 for object
 * ordinals 33–35 and code 2 otherwise. fetch returns szEngFontName under "font-face". fire writes
 * one name into both name fields and applies it with undo enabled.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class FontFaceCommand extends EvCommand {
    private final EvInterface evInterface;

    public FontFaceCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }
    
    
    @Override
    public CommandResult canUse(int type, ObjectControlType objectControlType) {
        // object types are matched by their ordinal
        switch(objectControlType.ordinal()) {
        case 33:
        case 34:
        case 35:
            return new CommandResult(false, 1, null);
        default:
            return new CommandResult(false, 2, null);
		}
	}

    @Override
    public CommandResult fetch(Bundle arg) {
        Bundle fetch = new Bundle();
        EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
        fetch.putString("font-face", info.fontAtt.szEngFontName);
        return new CommandResult(true, 0, fetch);
    }
    
    @Override
    public CommandResult fire(Bundle arg) {
        String fontName = arg.getString("font-face");
        // Rejects a missing or empty name before anything in the engine is read or changed.
        if(TextUtils.isEmpty(fontName))
            return CommandResult.unhandled();
        EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor(); 
        // Both name fields receive the same string, so fetch, which reads szEngFontName, returns
        // the name just set; mask 3 selects the fields to apply.
        info.fontAtt.szEngFontName = fontName;
        info.fontAtt.szFontName = fontName;
        info.fontAtt.nMaskFontAtt = 3;
		info.bUndo = true;
        info.fontAtt.nMaskFontAttEx = 0;
        evInterface.ISetFontAttribute(info);
        
        return CommandResult.handledResult();
    }
    
}
