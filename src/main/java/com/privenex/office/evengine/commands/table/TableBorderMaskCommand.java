/*
 * Bridges the table border toggles in the UI and the engine's border bit mask. fetch reads a
 * GUI_BORDER_EVENT from IGetBorderProperty and turns nBorderMask into one boolean per edge, plus
 * combined keys. fire picks one position value from the first key set in the bundle, then either
 * applies style, width and color to it or clears it through ISetTableProperty. In both methods
 * single edges use bit 1 for left, 2 top, 4 right, 8 bottom, 16 vertical inside, 32 horizontal
 * inside, 64 down diagonal and 128 up diagonal. The style string becomes an engine number through
 * a table chosen by document type.
 */
package com.privenex.office.evengine.commands.table;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class TableBorderMaskCommand extends EvCommand {

    private EvInterface evInterface;

    public TableBorderMaskCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult canUse(int id, ObjectControlType type) {
        switch (id) {
            case 1:
            case 2:
            case 4:
            case 27:
            case 131:
            case 135:
                return new CommandResult(false, 2, null);
            default:
                return new CommandResult(false, 1, null);
        }
    }

    @Override
    public CommandResult fetch(Bundle bundle) {
        EV.GUI_BORDER_EVENT stGuiTableBorderEvent = evInterface.IGetBorderProperty();
        if (stGuiTableBorderEvent == null) {
            return CommandResult.unhandled();
        }

        // get border
        Bundle newBundle = new Bundle();
        // A zero mask is reported only as border-none, with no edge keys at all.
        if (stGuiTableBorderEvent.nBorderMask == 0) {
            newBundle.putBoolean("border-none", true);
        } else {
            if (EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 2L))
                newBundle.putBoolean("border-top", true);
            if (EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 1L))
                newBundle.putBoolean("border-left", true);
            if (EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 4L))
                newBundle.putBoolean("border-right", true);
            if (EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 8L))
                newBundle.putBoolean("border-bottom", true);
            // border-outside is set only when all four outer edge bits (2, 1, 4, 8) are present,
            // each checked separately.
            if (EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 2L)
                    && EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 1L)
                    && EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 4L)
                    && EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 8L))
                newBundle.putBoolean("border-outside", true);
            if (EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 16L))
                newBundle.putBoolean("border-vertical-inside", true);
            if (EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 32L))
                newBundle.putBoolean("border-horizontal-inside", true);
            // border-inside likewise needs both inner bits, 16 and 32.
            if (EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 16L) &&
                    EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 32L))
                newBundle.putBoolean("border-inside", true);
            // 63 is 1|2|4|8|16|32, the six edges without the diagonals; how a multi-bit mask is
            // tested depends on hasAttribute.
            if (EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 63L))
                newBundle.putBoolean("border-all", true);
            if (EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 128L))
                newBundle.putBoolean("border-up-diagonal", true);
            if (EvCommandManager.hasAttribute(stGuiTableBorderEvent.nBorderMask, 64L))
                newBundle.putBoolean("border-down-diagonal", true);
        }

        // doc-type is copied into the reply so the caller knows which style list applies.
        newBundle.putInt("doc-type", bundle.getInt("doc-type"));

        return new CommandResult(true, 0, newBundle);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        // A missing "on" reads as false, which sends fire into the clearing branch.
        boolean on = bundle.getBoolean("on");
        int position = 0;

        // The current border event is fetched and then overwritten with the new values; if the
        // engine returns none, nothing is changed.
        EV.GUI_BORDER_EVENT stGuiBorderEvent = evInterface.IGetBorderProperty();
        if (stGuiBorderEvent == null) {
            return CommandResult.unhandled();
        }

        // Only the first matching key in this order counts, so a bundle with both border-left and
        // border-all sets only the left edge. Combined keys use the sums of their edges: outside
        // 15 = 1+2+4+8, inside 48 = 16+32, all 63. If no key matches, position stays 0 and is
        // still sent.
        if (bundle.getBoolean("border-left"))
            position = 1;
        else if (bundle.getBoolean("border-top"))
            position = 2;
        else if (bundle.getBoolean("border-right"))
            position = 4;
        else if (bundle.getBoolean("border-bottom"))
            position = 8;
        else if (bundle.getBoolean("border-all"))
            position = 63;
        else if (bundle.getBoolean("border-none")) {
            // 255 is 1+2+4+...+128, every edge bit including the diagonals. on is forced false so
            // that border-none always takes the clearing branch.
            position = 255;
            on = false;
        }
        else if (bundle.getBoolean("border-outside"))
            position = 15;
        else if (bundle.getBoolean("border-inside"))
            position = 48;
        else if (bundle.getBoolean("border-vertical-inside"))
            position = 16;
        else if (bundle.getBoolean("border-horizontal-inside"))
            position = 32;
        else if (bundle.getBoolean("border-down-diagonal"))
            position = 64;
        else if (bundle.getBoolean("border-up-diagonal"))
            position = 128;

        if (on) {
            // A missing color reads as 0.
            stGuiBorderEvent.nColorMask = bundle.getInt("color");
            // The bundle gives thickness in points, and it goes through
            // EvCommandManager.pointToTwip before being stored as nBorderWidth; a missing value
            // reads as 0.0.
            stGuiBorderEvent.nBorderWidth = EvCommandManager.pointToTwip(bundle.getDouble("thickness"));
            // The style number depends on doc-type as well as the key, because each document type
            // has its own numbering of styles.
            stGuiBorderEvent.nBorderStyle = getEngineValueToBorderStyle(
                    bundle.getInt("doc-type"),
                    bundle.getString("table-border-style")
            );

            // The set branch passes 38400 first, with the style in both the third and seventh
            // places; the clear branch below passes 1024 with every value zero.
            evInterface.ISetTableProperty(
                    38400,
                    position,
                    stGuiBorderEvent.nBorderStyle,
                    stGuiBorderEvent.nBorderWidth,
                    stGuiBorderEvent.nColorMask,
                    0,
                    stGuiBorderEvent.nBorderStyle,
                    true
            );
        } else {
            evInterface.ISetTableProperty(
                    1024,
                    position,
                    0,
                    0,
                    0,
                    0,
                    0,
                    true
            );
        }
        return CommandResult.handledResult();
    }

    /**
     * Document types 6 and 3 each get their own table; every other type, unknown ones included,
     * uses the Word table.
     */
    private int getEngineValueToBorderStyle(int engineDocumentType, String tableBorderStyleKey) {
        switch (engineDocumentType) {
            default:
                return getEngineValueToWordBorderStyle(tableBorderStyleKey);
            case 6:
                return getEngineValueToHwpBorderSlideStyle(tableBorderStyleKey);
            case 3:
                return getEngineValueToSlideBorderSlideStyle(tableBorderStyleKey);
        }
    }

    /**
     * "none" maps to 0 and any unrecognised key falls back to 1. Example: "dash" gives 4, while a
     * key not listed here, such as "long-dash", gives 1.
     */
    private int getEngineValueToWordBorderStyle(String tableBorderStyleKey) {
        int result;
        switch (tableBorderStyleKey) {
            case "square-dot":
                result = 2;
                break;
            case "long-square-dot":
                result = 3;
                break;
            case "dash":
                result = 4;
                break;
            case "dash-dot":
                result = 5;
                break;
            case "dash-dot-dot":
                result = 6;
                break;
            case "double-solid":
                result = 7;
                break;
            case "triple-eq-solid":
                result = 8;
                break;
            case "thick-thin-sg-solid":
                result = 9;
                break;
            case "thin-thick-sg-solid":
                result = 10;
                break;
            case "triple-sg-solid":
                result = 11;
                break;
            case "triple":
                result = 14;
                break;
            case "thin-thick-solid":
                result = 13;
                break;
            case "thick-thin-solid":
                result = 12;
                break;
            case "thin-thick-lg-solid":
                result = 16;
                break;
            case "thick-thin-lg-solid":
                result = 15;
                break;
            case "triple-lg-solid":
                result = 17;
                break;
            case "wave-one-solid":
                result = 18;
                break;
            case "wave-double-solid":
                result = 19;
                break;
            case "diagonal-line-solid":
                result = 20;
                break;
            case "none":
                result = 0;
                break;
            default:
                result = 1;
        }

        return result;
    }

    /**
     * Codes lie between 31 and 40, with 0 for "none" and 31 for any key not listed. For example
     * "double-solid", valid in the Word table, gives 31 here.
     */
    private int getEngineValueToSlideBorderSlideStyle(String tableBorderStyleKey) {
        int result;
        switch (tableBorderStyleKey) {
            case "square-dot":
                result = 33;
                break;
            case "long-square-dot":
                result = 32;
                break;
            case "dash":
                result = 37;
                break;
            case "dash-dot":
                result = 39;
                break;
            case "long-dash-dot":
                result = 40;
                break;
            case "small-dash-dot":
                result = 34;
                break;
            case "small-dash-dot-dot":
                result = 35;
                break;
            case "long-dash":
                result = 38;
                break;
            case "large-gap-dot":
                result = 36;
                break;
            case "none":
                result = 0;
                break;
            default:
                result = 31;
        }

        return result;
    }

    /**
     * Codes lie between 51 and 61, with 0 for "none" and 51 for unlisted keys. For example
     * "long-square-dot" is not in this table and gives 51.
     */
    private int getEngineValueToHwpBorderSlideStyle(String tableBorderStyleKey) {
        int result;
        switch (tableBorderStyleKey) {
            case "square-dot":
                result = 53;
                break;
            case "dash":
                result = 52;
                break;
            case "dash-dot":
                result = 54;
                break;
            case "dash-dot-dot":
                result = 55;
                break;
            case "long-dash":
                result = 56;
                break;
            case "round-dash":
                result = 57;
                break;
            case "double-solid":
                result = 58;
                break;
            case "triple":
                result = 61;
                break;
            case "thin-thick-solid":
                result = 59;
                break;
            case "thick-thin-solid":
                result = 60;
                break;
            case "none":
                result = 0;
                break;
            default:
                result = 51;
        }

        return result;
    }
}
