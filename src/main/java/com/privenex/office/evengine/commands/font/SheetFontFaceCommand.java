/*
 * Reads and sets the font face name for the current sheet selection. canUse records in
 * mNotCellType whether the selected object type takes the editor path, so it must run before
 * fetch. fetch then reads the name from either the cell format info or the editor font attributes.
 * fire rejects an empty name and otherwise writes the name into the editor font info. It also
 * adjusts the attributes returned by getFontAtt from the cell format's underline flags.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetFontFaceCommand extends EvCommand
{
    private final EvInterface e;
    private boolean mNotCellType = false;

    public SheetFontFaceCommand(EvInterface e) {
		this.e = e;
	}

    // Object types are matched by their ordinal in ObjectControlType.
    private void isNotCellType(ObjectControlType objectType)
    {
        // Reset first so that any ordinal not listed below leaves the flag false.
        mNotCellType = false;
        switch(objectType.ordinal())
        {
            case 10:
            case 11:
            case 12:
            case 13:
            case 16:
            case 17:
            case 18:
            case 19:
            case 33:
            case 34:
            case 35:
            case 45:
            case 46:
            case 47:
            case 48:
                mNotCellType = true;
                break;

            case 49:
            case 50:
            case 51:
            case 52:
            case 53:
            case 54:
                mNotCellType = app.xml.stream.IIsTextEditableSmartArt();
                break;
        }
    }

	@Override
	public CommandResult canUse(int command, ObjectControlType objectType)
	{
        isNotCellType( objectType );
        // The result is the same for every object type; only mNotCellType changes.
        return new CommandResult(false, 2, null);
    }

	@Override
	public CommandResult fetch(Bundle params)
	{
		Bundle result = new Bundle();
		if(!mNotCellType)
			result.putString("font-face", app.xml.stream.IGetFormatInfo().szFontName);
		else
			result.putString("font-face", app.xml.stream.IGetFontAttInfo_Editor().fontAtt.szFontName);

		return new CommandResult(true, 0, result);
	}

	@Override
	public CommandResult fire(Bundle params)
	{
		String fontName = params.getString("font-face");
		// A null or empty name returns unhandled before any engine state is read or changed.
		if(TextUtils.isEmpty(fontName))
		{
			return CommandResult.unhandled();
		}

		EV.FONT_INFO info = app.xml.stream.IGetFontAttInfo_Editor();
		EV.FONT_ATT att = e.EV().getFontAtt();
		EV.FONT_ATT infoAtt = info.fontAtt;
		// Both name fields get the same string, and nMaskFontAtt 3 with a cleared extended mask
		// accompanies the change.
		infoAtt.szEngFontName = fontName;
		infoAtt.szFontName = fontName;
		infoAtt.nMaskFontAtt = 3;
		infoAtt.nMaskFontAttEx = 0;
        info.bUndo = true;

        // font format info 를 가져와서 세팅.
		EV.SHEET_FORMAT_INFO finfo = app.xml.stream.IGetFormatInfo();
		// Single underline is checked first, so if both flags are 1, nUNum becomes 1. Each branch
		// sets bit 0x100 on att, and when neither flag is 1, att is left unchanged.
		if (finfo.bUnderLine == 1)
        {
			att.nFontAtt |= 0x100;
			att.nUNum = 1;
		} else if(finfo.bDoubleUnderLine == 1)
        {
			att.nFontAtt |= 0x100;
			att.nUNum = 3;
		}
        app.xml.stream.ISetFontAttribute( info );
		return CommandResult.handledResult();
	}
}
