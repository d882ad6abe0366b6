/*
 * Builds one conditional-formatting rule for the current cell selection and passes it to the
 * engine. fire reads the rule kind from the bundle's "type" key and an optional argument from the
 * first element of "value". setRules then sends the four top/bottom kinds to setTopBottomRules and
 * the two average kinds to setAverageRules. Both builders first call setSelectedCellRange, which
 * gets an edit-rule object from getSheetEditCF and copies the selection bounds into it; they then
 * fill in colours and rule settings. fire makes the result the only entry of the rule list and
 * calls ISetSheetEditCF, and a null from any step gives an unhandled result.
 */
package com.privenex.office.evengine.commands.sheet;

import android.graphics.Color;
import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class CellConditionalFormattingTopBottomRulesCommand extends EvCommand {

    /**
     * These three colours go into every rule this class builds, written into whichever property
     * block the rule uses, either average or top-10.
     */
    private final int BORDER_COLOR = Color.parseColor("#00000000");
    private final int FILL_COLOR = Color.parseColor("#FFCEC7FF");
    private final int TEXT_COLOR = Color.parseColor("#FF06009C");
    private EvInterface evInterface;

    public CellConditionalFormattingTopBottomRulesCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * Returns null when no edit-rule object or cell info is available. The colours are written
     * into aboveAverageProperty before the switch, so a type that matches no case still gets them.
     * Both cases use a zero deviation and exclude values equal to the average, and they differ
     * only in the direction flag.
     */
    private EV.SHEET_EDIT_C_F setAverageRules(String type, String data) {

        EV.SHEET_EDIT_C_F sheetEditCF = setSelectedCellRange();

        if (sheetEditCF == null) {
            return null;
        }

        sheetEditCF.aboveAverageProperty.nBorderColor = BORDER_COLOR;
        sheetEditCF.aboveAverageProperty.nFillColor = FILL_COLOR;
        sheetEditCF.aboveAverageProperty.nTextColor = TEXT_COLOR;

        switch (type) {
            case "above-average":
                // rule type 1: above/below average
                sheetEditCF.eRuleType = 1;
                sheetEditCF.aboveAverageProperty.nStdDev = 0;
                sheetEditCF.aboveAverageProperty.bAboveAverage = true;
                sheetEditCF.aboveAverageProperty.bEqualAverage = false;
                break;

            case "below-average":
                sheetEditCF.eRuleType = 1;
                sheetEditCF.aboveAverageProperty.nStdDev = 0;
                sheetEditCF.aboveAverageProperty.bAboveAverage = false;
                sheetEditCF.aboveAverageProperty.bEqualAverage = false;
                break;

            default:
                break;
        }

        return sheetEditCF;
    }

    /**
     * Any string outside the six listed kinds returns null, which fire turns into an unhandled
     * result.
     */
    private EV.SHEET_EDIT_C_F setRules(String type, String data) {

        EV.SHEET_EDIT_C_F rules = null;

        switch (type) {
            case "top-ten-items":
            case "top-ten-percent":
            case "bottom-ten-items":
            case "bottom-ten-percent":
                rules = setTopBottomRules(type, data);
                break;

            case "above-average":
            case "below-average":
                rules = setAverageRules(type, data);
                break;
            default:
                break;
        }

        return rules;
    }

    /**
     * Must run before any rule field is filled, because it supplies the object the builders write
     * into. All eight range fields are copied from the current selection: the two row/column
     * corners and the left, top, right and bottom values. Returns null if either the edit-rule
     * object or the cell info is unavailable.
     */
    private EV.SHEET_EDIT_C_F setSelectedCellRange() {

        EV.SHEET_EDIT_C_F sheetEditCF = com.privenex.office.evengine.EV().getSheetEditCF();

        if (sheetEditCF == null) {
            return null;
        }

        EV.SHEET_CELL_INFO cellInfo = evInterface.IGetCellInfo();

        if (cellInfo == null) {
            return null;
        }

        sheetEditCF.tCFtargetRuleRange.nRow1 = cellInfo.tSelectedRange.nRow1;
        sheetEditCF.tCFtargetRuleRange.nCol1 = cellInfo.tSelectedRange.nCol1;
        sheetEditCF.tCFtargetRuleRange.nRow2 = cellInfo.tSelectedRange.nRow2;
        sheetEditCF.tCFtargetRuleRange.nCol2 = cellInfo.tSelectedRange.nCol2;
        sheetEditCF.tCFtargetRuleRange.nLeft = cellInfo.tSelectedRange.nLeft;
        sheetEditCF.tCFtargetRuleRange.nTop = cellInfo.tSelectedRange.nTop;
        sheetEditCF.tCFtargetRuleRange.nRight = cellInfo.tSelectedRange.nRight;
        sheetEditCF.tCFtargetRuleRange.nBottom = cellInfo.tSelectedRange.nBottom;

        return sheetEditCF;
    }

    private EV.SHEET_EDIT_C_F setTopBottomRules(String type, String data) {

        EV.SHEET_EDIT_C_F sheetEditCF = setSelectedCellRange();

        if (sheetEditCF == null) {
            return null;
        }

        sheetEditCF.top10Property.nBorderColor = BORDER_COLOR;
        sheetEditCF.top10Property.nFillColor = FILL_COLOR;
        sheetEditCF.top10Property.nTextColor = TEXT_COLOR;

        // The bottom variants set bBottom true and the percent variants set bPercent true, so the
        // four cases cover every combination of the two flags.
        switch (type) {
            case "top-ten-items":
                // rule type 17: top/bottom ranked values
                sheetEditCF.eRuleType = 17;
                // data is parsed as the rank, so "5" gives nRank 5. When fire found no "value" key
                // it passes an empty string, and parseInt then throws NumberFormatException, as it
                // does for any non-integer text.
                sheetEditCF.top10Property.nRank = Integer.parseInt(data);
                sheetEditCF.top10Property.bBottom = false;
                sheetEditCF.top10Property.bPercent = false;
                break;

            case "top-ten-percent":
                sheetEditCF.eRuleType = 17;
                sheetEditCF.top10Property.nRank = Integer.parseInt(data);
                sheetEditCF.top10Property.bBottom = false;
                sheetEditCF.top10Property.bPercent = true;
                break;

            case "bottom-ten-items":
                sheetEditCF.eRuleType = 17;
                sheetEditCF.top10Property.nRank = Integer.parseInt(data);
                sheetEditCF.top10Property.bBottom = true;
                sheetEditCF.top10Property.bPercent = false;
                break;

            case "bottom-ten-percent":
                sheetEditCF.eRuleType = 17;
                sheetEditCF.top10Property.nRank = Integer.parseInt(data);
                sheetEditCF.top10Property.bBottom = true;
                sheetEditCF.top10Property.bPercent = true;
                break;

            default:
                break;
        }

        return sheetEditCF;
    }

    @Override
    public CommandResult fire(Bundle data) {

        EV.SHEET_EDIT_CFS_INFO condInfo = com.privenex.office.evengine.EV().getSheetEditCFSInfo();

        if (condInfo == null) {
            return CommandResult.unhandled();
        }

        // The list is declared to hold one rule, matching the single-element array assigned to
        // pCFList below.
        condInfo.nCfListSize = 1;
        condInfo.nEditOption = 1;

        String type = data.getString("type");
        String value = "";
        // Only the first element of the string array is used. A present but empty array throws
        // ArrayIndexOutOfBoundsException, and an absent key leaves value as the empty string.
        if (data.containsKey("value")) {
            String[] values = data.getStringArray("value");
            value = values[0];
        }

        EV.SHEET_EDIT_C_F sheetEditCF = setRules(type, value);
        if (sheetEditCF == null) {
            return CommandResult.unhandled();
        }

        condInfo.pCFList = new EV.SHEET_EDIT_C_F[]{sheetEditCF};

        evInterface.ISetSheetEditCF(condInfo);

        return CommandResult.handledResult();
    }
}
