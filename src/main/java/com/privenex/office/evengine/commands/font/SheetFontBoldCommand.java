/*
 * Reads and toggles one font-attribute bit for the current sheet selection. canUse classifies the
 * selected object type and stores the answer in mNotCellType. fetch then reports "on" from either
 * the editor font attributes or the cell format info, so canUse must run for the current selection
 * before fetch. fire always writes the bit back through the editor font info.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetFontBoldCommand extends EvCommand
{
    private final EvInterface e;
    /**
     * Set only by isNotCellType and stays false until canUse first runs, so a fetch before any
     * canUse takes the cell-format path.
     */
    private boolean mNotCellType = false;

    public SheetFontBoldCommand(EvInterface e) {
		this.e = e;
	}

    // Object types are matched by their ordinal in ObjectControlType.
    private void isNotCellType(ObjectControlType objectType)
    {
        // Reset first so that any ordinal not listed below, including every ordinal under 10,
        // leaves the flag false.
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
                // For this range the flag follows the engine's answer for the current selection
                // rather than a fixed value.
                mNotCellType = app.xml.stream.IIsTextEditableSmartArt();
                break;
        }
    }

	@Override
	public CommandResult canUse(int command, ObjectControlType objectType)
	{
        isNotCellType(objectType);
        // The returned result is the same for every object type; only the side effect on
        // mNotCellType differs.
        return new CommandResult(false, 2, null);
    }
	
	@Override
	public CommandResult fetch(Bundle params)
	{
        Bundle result = new Bundle();
        // 1024L equals 0x400, the same bit that fire sets or clears, so fetch on the editor path
        // reflects fire's last write.
        if( mNotCellType )
            result.putBoolean("on",EvCommandManager.hasAttribute(app.xml.stream.IGetFontAttInfo_Editor().fontAtt.nFontAtt, 1024L));
        else
            result.putBoolean("on", app.xml.stream.IGetFormatInfo().bBold == 1);

        return new CommandResult(true, 0, result);
    }

	@Override
	public CommandResult fire(Bundle params)
	{
		boolean onOff = params.getBoolean("on");
		EV.FONT_INFO info = app.xml.stream.IGetFontAttInfo_Editor();
		EV.FONT_ATT att = info.fontAtt;

		// The extended mask is cleared and nMaskFontAtt is set to 32 after the bit change, and all
		// other bits of nFontAtt are kept; for example "on" true turns nFontAtt 0x001 into 0x401.
		att.nMaskFontAttEx = 0;
		if ( onOff )
        {
			att.nFontAtt |= 0x400;
		}
        else
        {
			att.nFontAtt &= (~0x400);
		}

        att.nMaskFontAtt = 32;
		info.bUndo = true;

        app.xml.stream.ISetFontAttribute(info);
		return CommandResult.handledResult();
	}
}
