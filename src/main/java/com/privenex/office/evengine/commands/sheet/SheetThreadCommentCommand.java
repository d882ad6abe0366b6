/*
 * Reads one threaded comment on the active cell. fetch looks up the reply at
 * "sheet_comment_reply_index" (0 when absent) on the current sheet, at the active range's top-left
 * cell. It then writes the comment's author, date text and content back into the same bundle.
 */
package com.privenex.office.evengine.commands.sheet;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SheetThreadCommentCommand extends EvCommand {
    protected EvInterface e = null;

    public SheetThreadCommentCommand(EvInterface iface) {
        e = iface;
    }

    @Override
    public CommandResult fetch(Bundle params) {
        int threadIndex = params.getInt("sheet_comment_reply_index", 0);

        int sheetId = app.xml.stream.IGetCurrentSheetIndex();
        EV.SHEET_CELL_INFO curCell = app.xml.stream.IGetCellInfo();
        EV.RANGE cellPos = curCell.tActiveRange;

        // The THREADED_COMMENT is read from e.EV() only after this lookup call for the chosen
        // sheet, row, column and index.
        app.xml.stream.IGetThreadedCommentInfo(sheetId, cellPos.nRow1, cellPos.nCol1, threadIndex);

        final EV.THREADED_COMMENT comment = e.EV().getThreadedComment();

        final String EVDATE_DIVIDER = "-";
        final String EVTIME_DIVIDER = ":";
        final String ISO8601_DATE_TIME_DIVIDER = "T";
        final String sec = "0.0";
        // Fields are cast to int without zero-padding, and seconds are always the literal "0.0".
        // Month 3, day 7, hour 9 and minute 5 end as "-3-7T9:5:0.0".
        String date = String.valueOf((int) comment.wYear) + EVDATE_DIVIDER +
                (int) comment.wMonth + EVDATE_DIVIDER +
                (int) comment.wDay +
                ISO8601_DATE_TIME_DIVIDER +
                (int) comment.wHour + EVTIME_DIVIDER +
                (int) comment.wMinute + EVTIME_DIVIDER +
                sec;

        params.putString("sheet_comment_author", comment.szAuthor);
        params.putString("sheet_comment_date", date);
        params.putString("sheet_comment_content", comment.szCommentText);

        return new CommandResult(true, 0, params); /* Fetch succeeded; returning parameter with modified fields as return data */
    }

    @Override
    public CommandResult fire(Bundle params) {
        return null;
    }
}
