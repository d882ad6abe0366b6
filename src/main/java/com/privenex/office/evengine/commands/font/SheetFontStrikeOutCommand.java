/*
 * Reports and toggles strikethrough for the current selection in a sheet. canUse classifies the
 * selected object type and stores the result in mNotCellType. fetch then reads that flag to choose
 * between the editor font attributes and the sheet cell format, so canUse must run before fetch
 * for the state to be current. fire always writes through the editor font attributes with undo
 * enabled, whatever the object type.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetFontStrikeOutCommand extends EvCommand {
    private final EvInterface evInterface;

    /**
     * Set only by canUse through isNotCellType; while it stays false, fetch reads the cell format
     * info.
     */
    private boolean mNotCellType = false;

    public SheetFontStrikeOutCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    // Objects that are not sheet cells take their font state from the editor attributes.
    private void isNotCellType(ObjectControlType objectControlType) {
        switch (objectControlType.ordinal()) {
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
                // Ordinals 49 to 54 count as non-cell only when IIsTextEditableSmartArt reports
                // true; otherwise they fall back to the cell format.
                mNotCellType = (evInterface.IIsTextEditableSmartArt());
                break;

            default:
                mNotCellType = false;
                break;
        }
    }

    @Override
    public CommandResult canUse(int taskId, ObjectControlType currentObjectControlType) {
        isNotCellType(currentObjectControlType);
        // Ordinals 33 to 35 return status code 1 and every other type returns code 2, both with
        // the first argument false and no bundle.
        switch (currentObjectControlType.ordinal()) {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
            default:
                return new CommandResult(false, 2, null);
        }
    }

    @Override
    public CommandResult fetch( Bundle param ) {
        Bundle bundle = new Bundle();
        Boolean hasAttribute = false;
        if (mNotCellType == true) {
            EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
            // Bit 128 (0x80) of nFontAtt is the same bit that fire sets or clears.
            hasAttribute = EvCommandManager.hasAttribute(info.fontAtt.nFontAtt, 128L);
        } else {
            EV.SHEET_FORMAT_INFO info = evInterface.IGetFormatInfo();
            hasAttribute = (info.bStrikeout == 1);
        }
        bundle.putBoolean("on", hasAttribute);

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire( Bundle param ) {
        // A missing "on" key reads as false, so fire then clears the bit.
        boolean isStrikeout = param.getBoolean( "on" );

        EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
        info.fontAtt.nMaskFontAtt = 256;
        if( isStrikeout ) {
            // Only bit 0x80 changes and the other bits keep the values just read from the editor,
            // e.g. 0x81 becomes 0x01 when turning strikethrough off.
            info.fontAtt.nFontAtt |= 0x80;
        } else {
            info.fontAtt.nFontAtt &= ~0x80;
        }

        info.bUndo = true;
        info.fontAtt.nMaskFontAttEx = 0;

        evInterface.ISetFontAttribute( info );

        return CommandResult.handledResult();
    }

}
