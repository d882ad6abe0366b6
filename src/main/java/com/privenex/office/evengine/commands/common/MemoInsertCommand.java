/*
 * Decides when a memo may be inserted and inserts one under a given author. canUse checks
 * header/footer mode first, then fixed control ids, then the caret and reference-note state for
 * each document type, returning 0, 1 or 2 as status. fire makes memos visible and asks the engine
 * for the current memo id. It then chooses between command 2 and command 17, setting nParentId to
 * an existing memo id for command 17.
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
 * @Usage 메모 삽입 커맨드 
 */
public class MemoInsertCommand extends EvCommand {
	private final int MEMO_NO_ID = -1;
	private final EvInterface evInterface;
	
	public MemoInsertCommand(EvInterface evInterface){
		this.evInterface = evInterface;
		
	}
	
	@Override
	public CommandResult canUse(int id, ObjectControlType type) {
		EV.HEADER_FOOTER_EDIT headerFooterEdit = evInterface.IGetHeaderFooterEdit();
		// Header/footer types 1 and 2 block insertion before any id check; null edit info skips
		// this test.
		if( headerFooterEdit != null && 
				(headerFooterEdit.eHeaderFooterType == 1 || headerFooterEdit.eHeaderFooterType == 2)) {
			// 현재 Header/Footer Edit Mode 에서는 메모삽입을 하지 않는다.
			return new CommandResult(false, 1, null);
		}
		
		// Id 6 gives status 0 and ids 19 and 144 give status 1; other ids go on to the
		// document-type checks.
		if (id == 6) {
			return new CommandResult(false, 0, null);
			
		} else if (id == 19 || id == 144) {
			return new CommandResult(false, 1, null);
				
		}
		
		int docType = evInterface.IGetDocType();
		switch(docType) {
		case 2:
		case 3:
		case 15:
		case 38:
			// For document types 2, 3, 15 and 38, nonzero ids are blocked while IGetRefNoteStatus
			// is nonzero. Id 0 with an empty object control is blocked when the caret info has
			// both bCaret and nFrameType at 0.
			if( id != 0) {
			
				if( evInterface.IGetRefNoteStatus() != 0){	// ref edit status
					return new CommandResult(false, 1, null);
				
				}
			} else {
				if(type == ObjectControlType.eObjCtrEmpty) {
					
					EV.CARET_INFO curCaretInfo = evInterface.IGetCaretInfo_Editor();		
					if(curCaretInfo != null && curCaretInfo.bCaret == 0 && curCaretInfo.nFrameType == 0) {
						
						return new CommandResult(false, 1, null);
					}
				}
			}
			break;
		case 27:
			// Document type 27 switches on the ordinal of the control type. Ordinal 0 needs a
			// nonzero bCaret, ordinals 34 and 35 are always blocked, and the rest follow the
			// reference-note status.
			switch(type.ordinal()){
			case 0:
				if (evInterface.IGetCaretInfo_Editor().bCaret == 0) {
					return new CommandResult(false, 1, null);
				}
				break;
			case 34:
			case 35:
				return new CommandResult(false, 1, null);
				
			default:
				if( evInterface.IGetRefNoteStatus() != 0){	// ref edit status
					return new CommandResult(false, 1, null);
				
				}
				break;
			}
			break;
			
		default:
			break;
		}
		
		// Every case not blocked above, including unlisted document types, ends at status 2.
		return new CommandResult(false, 2, null);
	}
	
	@Override
	public CommandResult fire(Bundle props) {
		String author = props.getString("memo-author");
		// An author is required; without one no memo command is sent.
		if(TextUtils.isEmpty(author)) {
			return CommandResult.unhandled();
		}
		EV.MEMO_CMD_DATA data = evInterface.getMemoCmdData();

		data.bShow = true;
		evInterface.IMemoCommand(1, data);
		// Command 1 runs with bShow true before command 8, which fills nMemoId with the current
		// memo or MEMO_NO_ID.
		evInterface.IMemoCommand(8, data);
		
		data.szAuthor = author;
		// 메모 생성애 필요한 Author 정보 셋팅. 
		if ( data.nMemoId == MEMO_NO_ID) {
			
			// Memo 삽입, 재삽입 구분
			int memoType = props.getInt("object-type", 0);
			
			//memoType 값 확인
			if (memoType == 211) {
				// For object type 211, command 7 supplies a memo id. That id becomes the parent of
				// a new memo, whose id is reset to -1, sent with command 17.
				evInterface.IMemoCommand(7, data);
				data.nParentId = data.nMemoId;
				data.nMemoId = -1;
				evInterface.IMemoCommand(17, data);
			} else {
				evInterface.IMemoCommand(2, data);
			}
			
		} else {
			// When a current memo exists, document type 27 inserts a new memo with no parent via
			// command 2. Other document types attach the new memo to the current one via command
			// 17.
			if ( evInterface.IGetDocType() == 27) {
				data.nParentId = -1;
				data.nMemoId = -1;
				evInterface.IMemoCommand(2, data);
			} else {
				data.nParentId = data.nMemoId;
				data.nMemoId = -1;
				evInterface.IMemoCommand(17, data);
			}
		}
		
		return CommandResult.handledResult();
	}
	
}
