/*
 * Reads and writes Word-style borders for text or paragraph selections. fetch asks the engine for
 * the current selector, reads the border at that selector and flattens it into the bundle. It uses
 * the top border's style, thickness and color plus each side's spacing. fire does the reverse,
 * writing one style, width and color to all four sides with per-side spacing. Thickness travels as
 * a point string in the bundle and as an integer width prefix in the engine, converted by the two
 * paired lookup methods, which must stay in step.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordBorderCommand extends EvCommand {
    private final EvInterface evInterface;

    /**
     * Preset thickness strings. Each equals its engine width prefix divided by eight, as the
     * conversion methods show.
     */
    private final String BORDER_PRESET_THICKNESS_25 = "0.25";
    private final String BORDER_PRESET_THICKNESS_50 = "0.5";
    private final String BORDER_PRESET_THICKNESS_75 = "0.75";
    private final String BORDER_PRESET_THICKNESS_100 = "1";
    private final String BORDER_PRESET_THICKNESS_150 = "1.5";
    private final String BORDER_PRESET_THICKNESS_225 = "2.25";
    private final String BORDER_PRESET_THICKNESS_300 = "3";
    private final String BORDER_PRESET_THICKNESS_450 = "4.5";
    private final String BORDER_PRESET_THICKNESS_600 = "6";

    public WordBorderCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * Example: prefix 12 gives "1.5" (12 / 8). A prefix outside the nine presets gives null, which
     * fetch stores as a null "thickness".
     */
    private String convertWidthPrefixToWidthValue(int widthPrefix) {
        switch (widthPrefix) {
            case 48:
                return BORDER_PRESET_THICKNESS_600;
            case 36:
                return BORDER_PRESET_THICKNESS_450;
            case 24:
                return BORDER_PRESET_THICKNESS_300;
            case 18:
                return BORDER_PRESET_THICKNESS_225;
            case 12:
                return BORDER_PRESET_THICKNESS_150;
            case 8:
                return BORDER_PRESET_THICKNESS_100;
            case 6:
                return BORDER_PRESET_THICKNESS_75;
            case 4:
                return BORDER_PRESET_THICKNESS_50;
            case 2:
                return BORDER_PRESET_THICKNESS_25;
            default:
                return null;
        }
    }

    /**
     * Inverse of convertWidthPrefixToWidthValue, and an unmatched string maps to 0. A switch on a
     * string needs a non-null argument.
     */
    private int convertWidthValueToWidthPrefix(String widthValue) {
        switch (widthValue) {
            case BORDER_PRESET_THICKNESS_600:
                return 48;
            case BORDER_PRESET_THICKNESS_450:
                return 36;
            case BORDER_PRESET_THICKNESS_300:
                return 24;
            case BORDER_PRESET_THICKNESS_225:
                return 18;
            case BORDER_PRESET_THICKNESS_150:
                return 12;
            case BORDER_PRESET_THICKNESS_100:
                return 8;
            case BORDER_PRESET_THICKNESS_75:
                return 6;
            case BORDER_PRESET_THICKNESS_50:
                return 4;
            case BORDER_PRESET_THICKNESS_25:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Accepts 1, 3 and every value from 6 to 23. fetch substitutes style 1 for anything else.
     */
    private boolean isLineStyleValue(int lineStyle) {
        switch (lineStyle) {
            case 1:
            case 3:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                return true;
            default:
                return false;
        }
    }

    @Override
    public CommandResult canUse(int objectType, ObjectControlType type) {
        // Control types at ordinals 33 to 35 disable the command with status 1 before the
        // header/footer check runs.
        switch (type.ordinal()) {
            case 33:
            case 34:
            case 35:
                return new CommandResult(false, 1, null);
            default:
                break;
        }
        EV.HEADER_FOOTER_EDIT headerEditInfo = evInterface.IGetHeaderFooterEdit();
        if (headerEditInfo != null)
            if (headerEditInfo.eHeaderFooterType == 1 || headerEditInfo.eHeaderFooterType == 2)
                return new CommandResult(false, 1, null);

        // In every other case the base class decides.
        return super.canUse(objectType, type);
    }

    @Override
    public CommandResult fetch(Bundle in) {
        // Called first with -1 to learn the current selector, then again with that selector to get
        // the full border.
        int selectionType = evInterface.IGetWordBorder(-1).nSelector;
        EV.WORDBORDER result = evInterface.IGetWordBorder(selectionType);
        if (result == null)
            return CommandResult.unhandled();

        // Selector 0 is reported as "text" and any other as "paragraph", matching the codes fire
        // uses.
        if(result.nSelector == 0x00)
            in.putString("type", "text");
        else
            in.putString("type", "paragraph");

        // Values are written into the incoming bundle, which is also returned as the result.
        in.putInt("sub-type", result.nBorderType);
        // Only the top border is inspected for style, thickness and color, so sides that differ
        // collapse to the top's values.
        if (isLineStyleValue(result.stTopBorder.nLineStyle))
            in.putInt("word-border-line-style", result.stTopBorder.nLineStyle);
        else
            in.putInt("word-border-line-style", 1);

        in.putString("thickness", convertWidthPrefixToWidthValue(result.stTopBorder.nWidthPrefix));
        in.putInt("color", result.stTopBorder.nColor);
        in.putInt("margin-top", result.stTopBorder.nSpace);
        in.putInt("margin-left", result.stLeftBorder.nSpace);
        in.putInt("margin-bottom", result.stBottomBorder.nSpace);
        in.putInt("margin-right", result.stRightBorder.nSpace);
        return new CommandResult(true, 0, in);
    }

    @Override
    public CommandResult fire(Bundle in) {
        String type = in.getString("type");
        if (TextUtils.isEmpty(type))
            return CommandResult.unhandled();

        int selectionType;
        switch (type) {
            case "text":
                selectionType = 0;
                break;
            case "paragraph":
                selectionType = 1;
                break;
            default:
                return CommandResult.unhandled();
        }

        // The struct read back for the chosen selector is modified and sent back, so fields not
        // set below keep their current values.
        EV.WORDBORDER result = evInterface.IGetWordBorder(selectionType);
        result.nSelector = selectionType;
        result.nBorderType = in.getInt("sub-type");

        int lineStyle = in.getInt("word-border-line-style");
        // A missing or unmatched thickness yields width prefix 0.
        int width = convertWidthValueToWidthPrefix(in.getString("thickness"));
        int color = in.getInt("color");

        result.stTopBorder.bExist = true;
        result.stTopBorder.nLineStyle = lineStyle;
        result.stTopBorder.nWidthPrefix = width;
        result.stTopBorder.nColor = color;
        // Missing margin keys default to 0 on each side.
        result.stTopBorder.nSpace = in.getInt("margin-top", 0);

        result.stLeftBorder.bExist = true;
        result.stLeftBorder.nLineStyle = lineStyle;
        result.stLeftBorder.nWidthPrefix = width;
        result.stLeftBorder.nColor = color;
        result.stLeftBorder.nSpace = in.getInt("margin-left", 0);

        result.stBottomBorder.bExist = true;
        result.stBottomBorder.nLineStyle = lineStyle;
        result.stBottomBorder.nWidthPrefix = width;
        result.stBottomBorder.nColor = color;
        result.stBottomBorder.nSpace = in.getInt("margin-bottom", 0);

        result.stRightBorder.bExist = true;
        result.stRightBorder.nLineStyle = lineStyle;
        result.stRightBorder.nWidthPrefix = width;
        result.stRightBorder.nColor = color;
        result.stRightBorder.nSpace = in.getInt("margin-right", 0);

        // Any nonzero border type also sets nOffsetFrom to 1. Type 0 leaves it as read.
        if(result.nBorderType != 0)
            result.nOffsetFrom = 1;
        evInterface.ISetWordBorder(result);
        return CommandResult.handledResult();
    }
}
