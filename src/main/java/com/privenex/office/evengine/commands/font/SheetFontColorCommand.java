/*
 * Reads and applies the font colour for the current sheet selection. canUse records in
 * mNotCellType whether the object type takes the editor path. fetch uses that flag to read the
 * colour from either the cell format info or the editor font attributes, while fire always writes
 * through the editor font info. The "on" key travels with the colour in both directions, and
 * canUse must run before fetch for the current selection.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetFontColorCommand extends EvCommand
{
    private final EvInterface e;
    private boolean mNotCellType = false;

    public SheetFontColorCommand(EvInterface e) {
		this.e = e;
	}

    // Object types are matched by their ordinal in ObjectControlType.
    private void isNotCellType(ObjectControlType objectType)
    {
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

        // Ordinals 33 to 35 also set the flag above, and this check runs before the command test,
        // so for them result code 1 is returned even when command is 96.
        switch( objectType.ordinal() )
        {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
        }

        if(command == 96)
            return new CommandResult(false, 1, null);

        // Any other object type gets result code 2 unless the command is 96.
        return new CommandResult(false, 2, null);
    }
	
	@Override
	public CommandResult fetch(Bundle params)
	{
		Bundle result = new Bundle();
		// The cell path always reports "on" true, with dwFontColor as the colour.
		if(!mNotCellType)
		{
			result.putLong("color", app.xml.stream.IGetFormatInfo().dwFontColor);
			result.putBoolean("on", true);
		}
		else
		{
			EV.FONT_INFO info = app.xml.stream.IGetFontAttInfo_Editor();
			EV.FONT_ATT att = info.fontAtt;
			// The two mask bits are tested in order, so if both 16384 and 67108864 are set the
			// first wins and "on" is true. With neither bit set, only "on" false is stored and no
			// "color" key is written, so a caller's getLong returns Bundle's default of 0.
			if( EvCommandManager.hasAttribute(att.nMaskFontAtt, 16384L) )
			{
				result.putBoolean("on", true);
				result.putLong("color", att.nFColor);
			}
            else if( EvCommandManager.hasAttribute(att.nMaskFontAtt, 67108864L) )
            {
                result.putBoolean("on", false);
                result.putLong("color", att.nFColor);
            }
			else
			{
				result.putBoolean("on", false);
			}
		}
		return new CommandResult(true, 0, result);
	}

	@Override
	public CommandResult fire(Bundle params)
	{

		// A missing "on" or "color" key reads as false or 0 by Bundle's defaults.
		boolean isAutoColor = params.getBoolean("on");
		long color = params.getLong("color");
		EV.FONT_INFO info = app.xml.stream.IGetFontAttInfo_Editor();
		EV.FONT_ATT att = info.fontAtt;

		// nMaskFontAtt is replaced, not ORed, so exactly one of the two mask bits is sent.
		// Extended bit 0x40 is cleared in the first case and set in the second, and the other
		// extended bits are kept.
		if( isAutoColor )
        {
			att.nMaskFontAtt = 16384;
			att.nMaskFontAttEx &= ~0x40;
		}
        else
        {
			att.nMaskFontAtt = 67108864;
			att.nMaskFontAttEx |= 0x40;
		}

		// The long is narrowed to int, keeping its low 32 bits; for example 0xFF00FF00L becomes
		// the same bit pattern as a negative int.
		att.nFColor = (int)color;
		info.bUndo = true;
        app.xml.stream.ISetFontAttribute(info);
		return CommandResult.handledResult();
	}
}
