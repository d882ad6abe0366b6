/*
 * Opens the current memo for editing through a fixed sequence of memo commands on one command-data
 * object.
 */
package com.privenex.office.evengine.commands.common;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

/**
 * @Usage 메모 편집 커맨드
 */
public class MemoEditCommand extends EvCommand {
	
	private final int MEMO_NO_ID = -1;
	private final EvInterface evInterface;
	
	public MemoEditCommand(EvInterface evInterface){
		this.evInterface = evInterface;
	}
	
	@Override
	public CommandResult fire(Bundle property) {
		EV.MEMO_CMD_DATA tMemoCmdData = evInterface.getMemoCmdData();
		
		// Command 7 must succeed first. Command 9 must then succeed and leave a memo id before
		// command 12 runs and the caret moves with ICaretMove(5, 0); a failure at any step ends
		// unhandled.
		if ( evInterface.IMemoCommand(7, tMemoCmdData) == false)
			return CommandResult.unhandled();
		
		boolean result = evInterface.IMemoCommand(9, tMemoCmdData);
		
		if (tMemoCmdData.nMemoId != MEMO_NO_ID && result) {
			evInterface.IMemoCommand(12 , tMemoCmdData);
			evInterface.ICaretMove(5,0);
			return CommandResult.handledResult();
		}
		
		return CommandResult.unhandled();
	}
	
}
