/*
 * Replaces the text of one reply in the threaded comment on the active cell. fire resolves the
 * reply from the current sheet, the top-left cell of the active range and the
 * "sheet_comment_reply_index" entry (default 0). It then sends the new text from
 * "sheet_comment_content" (default empty), with that reply's ID, to the engine's text-edit call.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetThreadCommentReplyEditCommand extends EvCommand {
    private EvInterface evInterface;

    public SheetThreadCommentReplyEditCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle bundle) {
        int sheetIdx = evInterface.IGetCurrentSheetIndex();
        int replyIndex = bundle.getInt("sheet_comment_reply_index", 0);
        EV.SHEET_CELL_INFO cellInfo = evInterface.IGetCellInfo();
        // Must run before stReplyID is read at the GUID assignment, so that the ID sent is the one
        // held after this index was looked up.
        evInterface.IGetThreadedCommentInfo(sheetIdx, cellInfo.tActiveRange.nRow1, cellInfo.tActiveRange.nCol1, replyIndex);

        final String text = bundle.getString("sheet_comment_content", "");
        EV.TEXT_EDIT_THREADED_COMMENT_REPLY replyEditInfo = com.privenex.office.evengine.EV().getTextEditThreadedCommentReply();
        replyEditInfo.nSheet = (short) sheetIdx;
        replyEditInfo.strCommentText = text;
        replyEditInfo.stGUID = com.privenex.office.evengine.EV().getThreadedComment().stReplyID;
        replyEditInfo.nCol = cellInfo.tActiveRange.nCol1;
        replyEditInfo.nRow = cellInfo.tActiveRange.nRow1;
        evInterface.ISheetTextEditThreadedCommentReply(replyEditInfo);

        return CommandResult.handledResult();
    }
}
