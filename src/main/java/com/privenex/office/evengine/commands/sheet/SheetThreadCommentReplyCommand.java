/*
 * Appends a reply to the threaded comment on the active cell. The text comes from the
 * "sheet_comment_content" bundle entry (empty if absent), and the target comes from the current
 * sheet index and the top-left cell of the active range. Unlike the insert command, no edit
 * request is sent before the reply.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetThreadCommentReplyCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetThreadCommentReplyCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        final String text = bundle.getString("sheet_comment_content", "");
        int sheetIdx = evInterface.IGetCurrentSheetIndex();
        EV.SHEET_CELL_INFO cellInfo = evInterface.IGetCellInfo();

        // The structure comes from the EV() accessor, and its sheet, column, row and text fields
        // are all set before the engine call.
        EV.INSERT_THREADED_COMMENT_REPLY replyInsertInfo = com.privenex.office.evengine.EV().getInsertThreadedCommentReply();
        replyInsertInfo.nSheet = (short) sheetIdx;
        replyInsertInfo.nCol = cellInfo.tActiveRange.nCol1;
        replyInsertInfo.nRow = cellInfo.tActiveRange.nRow1;
        replyInsertInfo.strCommentText = text;
        evInterface.ISheetInsertThreadedCommentReply(replyInsertInfo);

        return null;
    }
}
