/*
 * Adds a threaded comment to the active cell. canUse reports whether the action applies, and fire
 * first sends an edit request in mode 2 for the cell's threaded comment and then inserts the
 * bundle's text as a reply. Both engine calls target the current sheet and the top-left cell of
 * the active range (nRow1, nCol1).
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class SheetThreadCommentInsertCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetThreadCommentInsertCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    /**
     * Gives status 1 whenever a comment already exists on the selection. Otherwise it gives 0 if
     * bProtectSheet equals 1, and 2 for any other value.
     */
    @Override
    public CommandResult canUse(int type, ObjectControlType objType) {
        boolean isEnable = false;
        EV.SHEET_INFO info = this.evInterface.EV().getSheetInfo();
        evInterface.IGetSheetInfo(info, this.evInterface.IGetCurrentSheetIndex());
        if(info.bProtectSheet == 1) {
            isEnable = true;
        }
        if (!evInterface.IIsExistComment()) {
            if (isEnable) {
                return new CommandResult(false, 0, null);
            }
            return new CommandResult(false, 2, null);
        }
        return new CommandResult(false, 1, null);
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        // A missing "sheet_comment_content" key yields an empty string, so the reply is still
        // inserted, with no text.
        final String text = bundle.getString("sheet_comment_content", "");
        int sheetIdx = evInterface.IGetCurrentSheetIndex();
        EV.SHEET_CELL_INFO cellInfo = evInterface.IGetCellInfo();

        EV.EDIT_THREADED_COMMENT editCommentInfo = com.privenex.office.evengine.EV().getEditThreadedComment();
        // The sheet index is narrowed to short to fit the engine structure's field.
        editCommentInfo.nSheet = (short) sheetIdx;
        editCommentInfo.nMode = 2;
        editCommentInfo.nCol = cellInfo.tActiveRange.nCol1;
        editCommentInfo.nRow = cellInfo.tActiveRange.nRow1;

        // The edit request is sent before the reply structure is filled and sent, so the engine
        // receives the two calls for this cell in that order.
        evInterface.ISheetEditThreadedComment(editCommentInfo);

        EV.INSERT_THREADED_COMMENT_REPLY replyInsertInfo = com.privenex.office.evengine.EV().getInsertThreadedCommentReply();
        replyInsertInfo.nSheet = (short) sheetIdx;
        replyInsertInfo.nCol = cellInfo.tActiveRange.nCol1;
        replyInsertInfo.nRow = cellInfo.tActiveRange.nRow1;
        replyInsertInfo.strCommentText = text;
        evInterface.ISheetInsertThreadedCommentReply(replyInsertInfo);

        return CommandResult.handledResult();
    }
}
