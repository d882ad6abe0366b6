/*
 * Sets and reports the number of page columns, from one to three, through the engine's PAPER_INFO
 * record. fire maps the "type" string to nColNum, marks the record with mask 264, menu type 1 and
 * apply mode 3, and passes it to ISetPaperInfo with 8. fetch fills a record with IGetPaperInfo and
 * maps nColNum back to a type, using "custom" for any other count. canUse blocks the command while
 * header/footer edit type 1 or 2 is active.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;
import android.text.TextUtils;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class WordPageColumnCommand extends EvCommand {

	private EvInterface evInterface;
	
	public WordPageColumnCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}
	
	@Override public CommandResult canUse(int controlType, ObjectControlType control) {
		EV.HEADER_FOOTER_EDIT dataHF = evInterface.IGetHeaderFooterEdit();
		if (dataHF != null) {
			if(dataHF.eHeaderFooterType == 1 || dataHF.eHeaderFooterType == 2)
				return new CommandResult(false, 1, null);
		}
		
		return super.canUse(controlType, control);
	}
	
	@Override public CommandResult fire(Bundle parameters) {
		// The type is checked before paper info is requested, so an empty type returns unhandled
		// without reading the record.
		String type = parameters.getString("type");
		if(TextUtils.isEmpty(type)) {
			return CommandResult.unhandled();
		}
		
		EV.PAPER_INFO data = com.privenex.office.evengine.EV().getPaperInfo();
		if(data == null) {
			return CommandResult.unhandled();
		}
		
		switch(type) {
			case "column-one" :
				data.nColNum = 1;
				break;
			case "column-two" :
				data.nColNum = 2;
				break;
			case "column-three" :
				data.nColNum = 3;
				break;
			default :
				return CommandResult.unhandled();
		}
		
		data.nPaperMask = 264;
		data.eMenuType = 1;
		data.ePaperApply = 3;
		evInterface.ISetPaperInfo(8, data);
		
		return CommandResult.handledResult();
	}
	
	@Override public CommandResult fetch(Bundle parameters) {		
		EV.PAPER_INFO data = com.privenex.office.evengine.EV().getPaperInfo();
		evInterface.IGetPaperInfo(data);
		
		if(data == null) {
			return CommandResult.unhandled();
		}
		
		Bundle bundle = new Bundle();
		
		// fetch answers in a new bundle, not in the caller's parameters.
		switch(data.nColNum) {
			case 1 :
				bundle.putString("type", "column-one");
				break;
			case 2 :
				bundle.putString("type", "column-two");
				break;
			case 3 :
				bundle.putString("type", "column-three");
				break;
			default :
				bundle.putString("type", "custom");
				break;
		}
		
		return new CommandResult(true, 0, bundle);
	}
}
