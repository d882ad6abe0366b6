/*
 * Deletes one reply from the threaded comment on the active cell, chosen by the
 * "sheet_comment_reply_index" bundle entry (0 when absent). fire looks the reply up by sheet, row,
 * column and index. It then passes the reply ID from the threaded-comment record, with the same
 * sheet and cell, to the engine's delete call.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetThreadCommentReplyDeleteCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetThreadCommentReplyDeleteCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        int sheetIdx = evInterface.IGetCurrentSheetIndex();
        int replyIndex = bundle.getInt("sheet_comment_reply_index", 0);
        EV.SHEET_CELL_INFO cellInfo = evInterface.IGetCellInfo();
        // The lookup takes row before column, unlike the structures below. It runs before
        // stReplyID is read, so the GUID sent is the one held after looking up this index.
        evInterface.IGetThreadedCommentInfo(sheetIdx, cellInfo.tActiveRange.nRow1, cellInfo.tActiveRange.nCol1, replyIndex);
        EV.DELETE_THREADED_COMMENT_REPLY deleteInfo = com.privenex.office.evengine.EV().getDeleteThreadedCommentReply();
        deleteInfo.nSheet = (short) sheetIdx;
        deleteInfo.stGUID = com.privenex.office.evengine.EV().getThreadedComment().stReplyID;
        deleteInfo.nCol = cellInfo.tActiveRange.nCol1;
        deleteInfo.nRow = cellInfo.tActiveRange.nRow1;
        evInterface.ISheetDeleteThreadedCommentReply(deleteInfo);

        return CommandResult.handledResult();
    }
}
