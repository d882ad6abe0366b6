/*
 * Deletes the memo the engine reports as current. Both canUse and fire first run memo command 8 on
 * the data from getMemoCmdData to fill nMemoId.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

/**
 * @Usage 메모 삭제 커맨드
 */
public class MemoDeleteCommand extends EvCommand {
	private final int MEMO_NO_ID = -1;
	private final EvInterface evInterface;
	
	public MemoDeleteCommand(EvInterface evInterface){
		this.evInterface = evInterface;
	}
	
	@Override
	public CommandResult canUse(int id, ObjectControlType type) {
		if (id == 20) {
			return new CommandResult(false, 2, null);
		}
		// 편집 가능상태 인지 판단한다.
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand(8, data);
		// Status 2 when a current memo exists and 1 when none does; id 20 returns 2 before the
		// engine is asked.
		if ( data.nMemoId != MEMO_NO_ID) {
			return new CommandResult(false, 2, null);
		}
		else {
			return new CommandResult(false, 1, null);
		}
	}
	
	@Override
	public CommandResult fire(Bundle property) {
		
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand(8, data);
		// fire queries again instead of relying on canUse, and sends delete command 4 only when an
		// id is present. With no memo it reports unhandled and sends nothing.
		if ( data.nMemoId == MEMO_NO_ID) {
			return CommandResult.unhandled();
		}
		evInterface.IMemoCommand(4 , data);
		return CommandResult.handledResult();
	}
	
}
