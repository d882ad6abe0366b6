/*
 * Inserts a page break or a blank page through ISetPageBreakEvent, with canUse checking the
 * editing context first. canUse refuses when controlType is 0 and the caret reports state 4 in
 * frame type 1, while header/footer edit type 1 or 2 is active, or while the reference-note status
 * is 1 or 2.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordPageDivideCommand extends EvCommand {
	
	protected EvInterface evInterface;
	
	public WordPageDivideCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	
	@Override 
	public CommandResult canUse(int controlType, ObjectControlType control) {
		if(controlType==0){
			// 1. 커서가 Shape 와 Control 에 있을 때
			EV.CARET_INFO CaretInfo = evInterface.IGetCaretInfo_Editor();
			if(CaretInfo != null && 
					CaretInfo.bCaret == 4 &&
					CaretInfo.nFrameType == 1)
				return new CommandResult(false, 1, null);
		}
		
		EV.HEADER_FOOTER_EDIT dataHF = evInterface.IGetHeaderFooterEdit();
		if (dataHF != null) {
			if(dataHF.eHeaderFooterType == 1 || dataHF.eHeaderFooterType == 2)
				return new CommandResult(false, 1, null);
		}
		
		// 3. Ref Note View Mode 일 때,
		int refNoteType = EvInterface.getInterface().IGetRefNoteStatus();
		
		// The status is read from EvInterface.getInterface(), not from the evInterface field.
		if(refNoteType == 1 ||
				refNoteType == 2)
			return new CommandResult(false, 1, null);
		
		return super.canUse(controlType, control);
	}
	
	@Override public CommandResult fire(Bundle parameters) {
		String type = parameters.getString("type");
		if(TextUtils.isEmpty(type)) {
			return CommandResult.unhandled();
		}
		int nPageEvent;
		// Matching ignores case, so "Page-Break" also works; a blank page sends event 8 and a page
		// break sends event 1.
		if(type.equalsIgnoreCase("blank-page"))
			nPageEvent = 8;
		else if(type.equalsIgnoreCase("page-break"))
			nPageEvent = 1; 
		else
			return CommandResult.unhandled();		
			
		evInterface.ISetPageBreakEvent(nPageEvent);
		
		return CommandResult.handledResult();
	}
}
