/*
 * Reports and applies single or double underline for the current sheet selection. canUse records
 * in mNotCellType whether the object takes its font from the editor attributes or from the cell
 * format. fetch follows that choice, so canUse must precede fetch. fire always writes through the
 * editor font attributes and remembers the last chosen style, which fetch offers as the type
 * whenever underline is off.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetFontUnderlineCommand extends EvCommand {
    private final EvInterface evInterface;

    private boolean mNotCellType = false;
    /**
     * Style reported while underline is off; it is replaced only when fire is called with "on"
     * true.
     */
    private String mLastSelectedUnderLine = "single";

    public SheetFontUnderlineCommand(EvInterface evInterface) {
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
        // Returns status code 2 with no bundle for every type; its side effect refreshes
        // mNotCellType for the next fetch.
        return new CommandResult(false, 2, null);
    }

    @Override
    public CommandResult fetch( Bundle param ) {
        Bundle bundle = new Bundle();
        Boolean hasAttribute = false;
        if (mNotCellType == true) {
            EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
            hasAttribute = EvCommandManager.hasAttribute(info.fontAtt.nFontAtt, 256L);
            if (hasAttribute) {
                // With bit 256 set, nUNum 1 maps to single and 3 to double; any other value
                // reports off and puts no type in the bundle.
                switch (info.fontAtt.nUNum) {
                    case 1:
                        bundle.putBoolean("on", true);
                        bundle.putString("type", "single");
                        break;
                    case 3:
                        bundle.putBoolean("on", true);
                        bundle.putString("type", "double");
                        break;
                    default:
                        bundle.putBoolean("on", false);
                }
            } else {
                bundle.putBoolean("on", false);
                bundle.putString("type", mLastSelectedUnderLine);
            }
        } else {
            EV.SHEET_FORMAT_INFO info = evInterface.IGetFormatInfo();
            // Single underline is checked first, so if both flags are 1 the result is single.
            if (info.bUnderLine == 1) {
                bundle.putString( "type", "single" );
                bundle.putBoolean( "on", true );
            }
            else if (info.bDoubleUnderLine == 1) {
                bundle.putString( "type", "double" );
                bundle.putBoolean( "on", true );
            } else {
                bundle.putBoolean( "on", false );
                bundle.putString( "type", mLastSelectedUnderLine);
            }
        }

        return new CommandResult(true, 0, bundle);
    }

    @Override
    public CommandResult fire( Bundle param ) {

        int type = 0;
        boolean isOn = param.getBoolean( "on" );
        if( isOn ) {
            // The style is stored before it is checked, so an unrecognised string, or a missing
            // key read as a single space, returns unhandled without changing the font but still
            // replaces the remembered style.
            mLastSelectedUnderLine = param.getString("type", " ");
            switch ( mLastSelectedUnderLine ) {
                case "single":
                    type = 1;
                    break;
                case "double":
                    type = 3;
                    break;
                default:
                    return CommandResult.unhandled();
            }
        }

        // When "on" is false, type stays 0, so bit 0x100 is still set but nUNum becomes 0; fetch
        // then reports off because it only accepts 1 or 3.
        EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
        info.fontAtt.nMaskFontAtt = 128;
        info.fontAtt.nFontAtt |= 0x100;
        info.fontAtt.nUNum = (short)type;

        info.bUndo = true;
        info.fontAtt.nMaskFontAttEx = 0;

        evInterface.ISetFontAttribute( info );

        return CommandResult.handledResult();
    }

}
