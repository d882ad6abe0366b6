/*
 * Reads and writes the column count and the line-between-columns flag in the engine's PAPER_INFO
 * record. Both methods first fill a record with IGetPaperInfo, so paper settings they do not touch
 * are written back unchanged. fire stores the count, derives eColumnType from it, sets the line
 * style to 1 or 0, then calls ISetPaperInfo with mask 264. fetch returns a new bundle holding the
 * flag and the count.
 */
package com.privenex.office.evengine.commands.word;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;

public class WordPageColumnOptionCommand extends EvCommand {
	
	private EvInterface evInterface;

	public WordPageColumnOptionCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	@Override
	public CommandResult fetch(Bundle parameters) {
        EV.PAPER_INFO data = com.privenex.office.evengine.EV().getPaperInfo();
		evInterface.IGetPaperInfo(data);

		if(data == null) {
			return CommandResult.unhandled();
		}

		Bundle bundle = new Bundle();

		// Any non-zero line style reads as true, while fire only ever writes 1.
		bundle.putBoolean("page-column-line-between", (data.eColumnLineStyle != 0 ? true : false));		
		bundle.putInt("page-column-count", data.nColNum);
			
		return new CommandResult(true, 0, bundle);
	}

	@Override public CommandResult fire(Bundle parameters) {

        EV.PAPER_INFO data = com.privenex.office.evengine.EV().getPaperInfo();
		evInterface.IGetPaperInfo(data);
		
		if(data == null) {
			return CommandResult.unhandled();
		}

		int numColumn = parameters.getInt("page-column-count");
		// Counts 1, 2 and 3 map to column types 0, 1 and 2; any other count, including 0 from a
		// missing key, uses type 5 and is still stored as nColNum. Every branch sets equal widths.
		switch (numColumn) {
		case 1:
			data.eColumnType = 0;
			data.bEqualWidth = true;
			break;
		case 2:
			data.eColumnType = 1;
			data.bEqualWidth = true;
			break;
		case 3:
			data.eColumnType = 2;
			data.bEqualWidth = true;
			break;
		default:
			data.eColumnType = 5;
			data.bEqualWidth = true;
			break;
		}
		data.nColNum = numColumn;

		if(parameters.getBoolean("page-column-line-between")) {
			data.eColumnLineStyle = 1;
		} else {
			data.eColumnLineStyle = 0;
		}
		
		data.nPaperMask = 264;
		data.eMenuType = 0x03;
		data.ePaperApply = 3;
		
		evInterface.ISetPaperInfo(264, data);

		return CommandResult.handledResult();
	}

}
