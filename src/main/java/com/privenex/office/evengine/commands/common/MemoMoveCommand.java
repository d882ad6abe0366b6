/*
 * Moves the memo selection forward or backward. canUse repeats the delete-all check with memo
 * command 13. fire reads memo state with command 0 and turns display on with command 1 if bShow
 * was false. It then loads the current id with command 8 and sends 11 for "memo-next" or 10 for
 * "memo-prev".
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

/**
 * @Usage 메모 이전 / 다음  커맨드
 */
public class MemoMoveCommand extends EvCommand {
	private final int MEMO_NO_ID = -1;
	private final EvInterface evInterface;
	
	public MemoMoveCommand(EvInterface evInterface){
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
		
		String mode = property.getString("type", "");

		if(TextUtils.isEmpty(mode)) {
			return CommandResult.unhandled();
		}
		
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();
		evInterface.IMemoCommand(0, data);
		if(!data.bShow) {
			data.bShow = true;
			evInterface.IMemoCommand(1, data);
		}
		
		// 현재 Memo Id 를 셋팅한다.
		evInterface.IMemoCommand(8, data);
		
		// An unknown non-empty mode skips the move but still reaches the id check below.
		switch (mode) {
			case "memo-next":{
				evInterface.IMemoCommand(11 , data);
				break;
			}
			case "memo-prev":{
				evInterface.IMemoCommand(10, data);
				break;
			}
		}
		
		// The result depends on the id left in the data after the move; MEMO_NO_ID means
		// unhandled.
		if (data.nMemoId == MEMO_NO_ID) {
			return CommandResult.unhandled();
		} 
		
		return CommandResult.handledResult();
	}

}
