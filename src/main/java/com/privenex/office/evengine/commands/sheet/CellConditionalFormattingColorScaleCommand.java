/*
 * Builds one color-scale conditional formatting rule over the current selection and hands it to
 * the engine. fire gets a rule-list holder and sets it to one entry with edit option 1. It then
 * has setSheetEditCF fill a rule from the "type" name, wraps that rule in a one-element array and
 * calls ISetSheetEditCF. setSheetEditCF copies the selected range, sets the rule type and fixed
 * min and max value types, and then picks two or three colors by name. A null holder, rule or cell
 * info makes fire return unhandled without calling the engine.
 */
package com.privenex.office.evengine.commands.sheet;

import android.graphics.Color;
import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class CellConditionalFormattingColorScaleCommand extends EvCommand {
    private EvInterface evInterface;

    /**
     * The colors are parsed once per instance from ARGB hex strings and are shared by every scale
     * below.
     */
    private final int GREEN = Color.parseColor("#FF7BBE63");
    private final int YELLOW = Color.parseColor("#FF9CEEFF");
    private final int RED = Color.parseColor("#FF6B69F8");
    private final int WHITE = Color.parseColor("#FFFFFFFF");
    private final int BLUE = Color.parseColor("#FFC68B5A");
    /**
     * The midpoint value is passed as a string and is set only for the three-color scales.
     */
    private final String CF_RULE_VALUE_MID = "50";

    public CellConditionalFormattingColorScaleCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override public CommandResult fire(Bundle params) {
        EV.SHEET_EDIT_CFS_INFO sheetEditCFSInfo = com.privenex.office.evengine.EV().getSheetEditCFSInfo();
        if (sheetEditCFSInfo == null) {
            return CommandResult.unhandled();
        }
        sheetEditCFSInfo.nCfListSize = 1;
        sheetEditCFSInfo.nEditOption = 1;

        // The name must not be null, because switch on a null String throws NullPointerException
        // once the earlier null checks pass.
        EV.SHEET_EDIT_C_F sheetEditCF = setSheetEditCF(params.getString("type"));
        if (sheetEditCF == null) {
            return CommandResult.unhandled();
        }

        // The list size of 1 set above matches this single-element array.
        sheetEditCFSInfo.pCFList = new EV.SHEET_EDIT_C_F[]{sheetEditCF};
        evInterface.ISetSheetEditCF(sheetEditCFSInfo);

        return CommandResult.handledResult();
    }


    /**
     * Fills a rule object from the engine with the selection and the scale for the given name. It
     * returns null if the rule object or the cell info is unavailable.
     */
    private EV.SHEET_EDIT_C_F setSheetEditCF (String colorScale) {
        EV.SHEET_EDIT_C_F sheetEditCF = com.privenex.office.evengine.EV().getSheetEditCF();
        if (sheetEditCF == null) {
            return null;
        }
        // set cell info
        EV.SHEET_CELL_INFO guiSheetCellInfo = evInterface.IGetCellInfo();
        if (guiSheetCellInfo == null) {
            return null;
        }
        // 모든 선택을 기본으로 한다.
        sheetEditCF.tCFtargetRuleRange.nRow1 = guiSheetCellInfo.tSelectedRange.nRow1;
        sheetEditCF.tCFtargetRuleRange.nCol1 = guiSheetCellInfo.tSelectedRange.nCol1;
        sheetEditCF.tCFtargetRuleRange.nRow2 = guiSheetCellInfo.tSelectedRange.nRow2;
        sheetEditCF.tCFtargetRuleRange.nCol2 = guiSheetCellInfo.tSelectedRange.nCol2;
        sheetEditCF.tCFtargetRuleRange.nLeft = guiSheetCellInfo.tSelectedRange.nLeft;
        sheetEditCF.tCFtargetRuleRange.nTop = guiSheetCellInfo.tSelectedRange.nTop;
        sheetEditCF.tCFtargetRuleRange.nRight = guiSheetCellInfo.tSelectedRange.nRight;
        sheetEditCF.tCFtargetRuleRange.nBottom = guiSheetCellInfo.tSelectedRange.nBottom;

        // Every scale this command builds uses rule type 4.
        sheetEditCF.eRuleType = 4;

        // set color scale item
        EV.CFVO_COLORSCALE_CUSTOM colorScaleCustomAttr = sheetEditCF.cellValueBaseProperty.colorScaleCustomAttr;
        // The max and min value types are the same for every scale, and only the mid type and
        // colors differ by name.
        colorScaleCustomAttr.nCfvoMaxType = 2;
        colorScaleCustomAttr.nCfvoMinType = 3;

        // mid type 6 marks a three-color scale with a mid point, 0 a two-color scale
        switch (colorScale) {
            // Each name lists its colors from minimum to maximum. Here the minimum is GREEN, the
            // midpoint YELLOW at "50", and the maximum RED.
            case ("color-scale-green-yellow-red"):
                colorScaleCustomAttr.nCfvoMidType = 6;
                colorScaleCustomAttr.nMaxColor = RED;
                colorScaleCustomAttr.nMidColor = YELLOW;
                colorScaleCustomAttr.nMinColor = GREEN;
                colorScaleCustomAttr.szCFRuleValueMid = CF_RULE_VALUE_MID;
                break;
            // The two-color cases leave nMidColor and szCFRuleValueMid as the rule object held
            // them, and only the mid type of 0 sets them apart.
            case ("color-scale-white-red"):
                colorScaleCustomAttr.nCfvoMidType = 0;
                colorScaleCustomAttr.nMaxColor = RED;
                colorScaleCustomAttr.nMinColor = WHITE;
                break;
            case ("color-scale-green-white-red"):
                colorScaleCustomAttr.nCfvoMidType = 6;
                colorScaleCustomAttr.nMaxColor = RED;
                colorScaleCustomAttr.nMidColor = WHITE;
                colorScaleCustomAttr.nMinColor = GREEN;
                colorScaleCustomAttr.szCFRuleValueMid = CF_RULE_VALUE_MID;
                break;
            case ("color-scale-white-green"):
                colorScaleCustomAttr.nCfvoMidType = 0;
                colorScaleCustomAttr.nMaxColor = GREEN;
                colorScaleCustomAttr.nMinColor = WHITE;
                break;
            case ("color-scale-red-white"):
                colorScaleCustomAttr.nCfvoMidType = 0;
                colorScaleCustomAttr.nMaxColor = WHITE;
                colorScaleCustomAttr.nMinColor = RED;
                break;
            case ("color-scale-yellow-green"):
                colorScaleCustomAttr.nCfvoMidType = 0;
                colorScaleCustomAttr.nMaxColor = GREEN;
                colorScaleCustomAttr.nMinColor = YELLOW;
                break;
            case ("color-scale-green-yellow"):
                colorScaleCustomAttr.nCfvoMidType = 0;
                colorScaleCustomAttr.nMaxColor = YELLOW;
                colorScaleCustomAttr.nMinColor = GREEN;
                break;
            case ("color-scale-green-white"):
                colorScaleCustomAttr.nCfvoMidType = 0;
                colorScaleCustomAttr.nMaxColor = WHITE;
                colorScaleCustomAttr.nMinColor = GREEN;
                break;
            case ("color-scale-red-yellow-green"):
                colorScaleCustomAttr.nCfvoMidType = 6;
                colorScaleCustomAttr.nMaxColor = GREEN;
                colorScaleCustomAttr.nMidColor = YELLOW;
                colorScaleCustomAttr.nMinColor = RED;
                colorScaleCustomAttr.szCFRuleValueMid = CF_RULE_VALUE_MID;
                break;
            // BLUE is used only in this case and in "color-scale-red-white-blue", where the order
            // is reversed.
            case ("color-scale-blue-white-red"):
                colorScaleCustomAttr.nCfvoMidType = 6;
                colorScaleCustomAttr.nMaxColor = RED;
                colorScaleCustomAttr.nMidColor = WHITE;
                colorScaleCustomAttr.nMinColor = BLUE;
                colorScaleCustomAttr.szCFRuleValueMid = CF_RULE_VALUE_MID;
                break;
            case ("color-scale-red-white-green"):
                colorScaleCustomAttr.nCfvoMidType = 6;
                colorScaleCustomAttr.nMaxColor = GREEN;
                colorScaleCustomAttr.nMidColor = WHITE;
                colorScaleCustomAttr.nMinColor = RED;
                colorScaleCustomAttr.szCFRuleValueMid = CF_RULE_VALUE_MID;
                break;
            case ("color-scale-red-white-blue"):
                colorScaleCustomAttr.nCfvoMidType = 6;
                colorScaleCustomAttr.nMaxColor = BLUE;
                colorScaleCustomAttr.nMidColor = WHITE;
                colorScaleCustomAttr.nMinColor = RED;
                colorScaleCustomAttr.szCFRuleValueMid = CF_RULE_VALUE_MID;
                break;
        }
        // A name that matches no case still returns the rule, with the range, rule type and min
        // and max types set but the colors and mid type untouched. fire then sends it.
        return sheetEditCF;
    }
}
