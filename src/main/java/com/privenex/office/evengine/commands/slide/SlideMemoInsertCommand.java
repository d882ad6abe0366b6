/*
 * Inserts a memo by a named author. fire issues two memo commands on the same data struct: first
 * command 1 with bShow set, then command 2 with parent id MEMO_NO_ID and the author.
 */
package com.privenex.office.evengine.commands.slide;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class SlideMemoInsertCommand extends EvCommand {

    public SlideMemoInsertCommand(EvInterface evInterface) {
        this.evInterface = evInterface;
    }

    @Override
    public CommandResult fire(Bundle param) {
        String memoAuthor = param.getString("memo-author");
        // A null or empty author is unhandled, and no memo command is sent.
        if (TextUtils.isEmpty(memoAuthor)) return CommandResult.unhandled();
        
        EV.MEMO_CMD_DATA memo = evInterface.getMemoCmdData();
        memo.bShow = true;
        evInterface.IMemoCommand(1, memo);
        
        // bShow is still true for the second call, because the same struct is reused.
        memo.nParentId = MEMO_NO_ID;
        memo.szAuthor = memoAuthor;
        evInterface.IMemoCommand(2, memo);

        return CommandResult.handledResult();
    }

    private EvInterface evInterface;
	private final int MEMO_NO_ID = -1;
}
