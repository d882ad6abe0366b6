/*
 * Enables and runs deletion of all memos. canUse reports status 2 when id is 20, or when memo
 * command 13 leaves a memo id other than MEMO_NO_ID in the command data, and 1 otherwise. fire
 * just sends command 15 with the data from getMemoCmdData and always reports handled.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

/**
 * @Usage 메모 모두 삭제 커맨드
 */
public class MemoDeleteAllCommand extends EvCommand {
	
	private final int MEMO_NO_ID = -1;
	private EvInterface evInterface;
	
	public MemoDeleteAllCommand(EvInterface evInterface){
		this.evInterface = evInterface;
	}
	
	@Override
	public CommandResult canUse(int id, ObjectControlType type) {
		if (id == 20) {
			return new CommandResult(false, 2, null);
		}
		
		// 편집 가능상태 인지 판단한다.
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand(13, data);
		if ( data.nMemoId != MEMO_NO_ID)
			return new CommandResult(false, 2, null);
		else
			return new CommandResult(false, 1, null);
	}
	
	@Override
	public CommandResult fire(Bundle property) {
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand(15 , data);
		return CommandResult.handledResult();
	}
	
}
