/*
 * Starts a reply to the memo the engine reports after command 8. The given author is set, that
 * memo's id becomes nParentId, nMemoId is set to -1, and command 17 is issued. An empty or missing
 * "memo-author" returns unhandled; otherwise the result is handled whatever command 17 did.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * Slide Memo Reply (Thread)
 *
 */
public class SlideMemoReplyCommand extends EvCommand {

    private final int MEMO_NO_ID = -1;
    private EvInterface evInterface;

    public SlideMemoReplyCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle params) {
        String memoAuthor = params.getString("memo-author");
        if (TextUtils.isEmpty(memoAuthor)) {
            return CommandResult.unhandled();
        }

        EV.MEMO_CMD_DATA stCmdData = evInterface.getMemoCmdData();
        evInterface.IMemoCommand(8, stCmdData);
        stCmdData.szAuthor			= memoAuthor;
        int nMemoId					= stCmdData.nMemoId;
        stCmdData.nMemoId			= MEMO_NO_ID;
        stCmdData.nParentId			= nMemoId;

        evInterface.IMemoCommand(17, stCmdData);
        return CommandResult.handledResult();
    }
}
