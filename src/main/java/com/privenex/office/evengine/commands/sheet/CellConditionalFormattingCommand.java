/*
 * Removes conditional formatting rules either from the whole sheet or from the selected cells.
 * fire takes the rule-list holder and picks the edit option from "sheet-condition-rule-clear". It
 * then copies the current selection into one rule object and sends that one-element list through
 * ISetSheetEditCF. If the holder, the rule object or the cell info is null, it returns unhandled
 * before the engine is called.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class CellConditionalFormattingCommand extends EvCommand {
    private EvInterface evInterface;

    public CellConditionalFormattingCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override public CommandResult fire(Bundle params) {
        EV.SHEET_EDIT_CFS_INFO sheetEditCFSInfo = com.privenex.office.evengine.EV().getSheetEditCFSInfo();
        if (sheetEditCFSInfo == null) {
            return CommandResult.unhandled();
        }
        sheetEditCFSInfo.nCfListSize = 1;

        // A missing or unmatched value leaves nEditOption as getSheetEditCFSInfo supplied it, and
        // the call below is still made.
        String clearType = params.getString("sheet-condition-rule-clear");
        if ("entire_sheet".equals(clearType)) { // clear the rules of the whole sheet
            sheetEditCFSInfo.nEditOption = 3;
        } else if ("selected-cells".equals(clearType)) { // 선택 수 ,  선택 영역 CF Rule 삭제
            sheetEditCFSInfo.nEditOption = 4;
        }

        // The rule object is sent only to carry the target range, and no rule attributes are set
        // on it here.
        EV.SHEET_EDIT_C_F sheetEditCF = com.privenex.office.evengine.EV().getSheetEditCF();
        if (sheetEditCF == null) {
            return CommandResult.unhandled();
        }
        // set cell info
        EV.SHEET_CELL_INFO guiSheetCellInfo = evInterface.IGetCellInfo();
        if (guiSheetCellInfo == null) {
            return CommandResult.unhandled();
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

        // One element, which matches the nCfListSize of 1 set above.
        sheetEditCFSInfo.pCFList = new EV.SHEET_EDIT_C_F[]{sheetEditCF};
        evInterface.ISetSheetEditCF(sheetEditCFSInfo);

        return CommandResult.handledResult();
    }
}
