/*
 * Reads and toggles a double underline for either sheet cells or objects, choosing the path from
 * the object type last passed to canUse. canUse records that choice in mNotCellType and reports
 * availability from the current sheet's protection flag. fetch then reads cell format info or
 * editor font info accordingly. fire always writes through the editor font attributes, setting the
 * underline bit and choosing the underline number. Because fetch relies on state left by canUse,
 * canUse must run first for fetch to read the right source.
 */
package com.privenex.office.evengine.commands.font;

import android.os.Bundle;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommand;
import com.privenex.office.evengine.EvCommandManager;
import com.privenex.office.evengine.EvInterface;

import unnamed.CommandResult;
import unnamed.ObjectControlType;

public class CellUnderlineDoubleCommand extends EvCommand {

	private final EvInterface evInterface;

	public CellUnderlineDoubleCommand(EvInterface evInterface) {
		this.evInterface = evInterface;
	}

	/**
	 * Shared between canUse, which sets it, and fetch, which reads it; before any canUse call it
	 * is false, so fetch takes the cell format path.
	 */
	private boolean mNotCellType = false;
	/**
	 * Ordinals 10–13, 16–19, 33–35 and 45–48 always mark a non-cell target, ordinals 49–54 do so
	 * only when the engine reports editable SmartArt text, and every other ordinal means a cell.
	 */
	private void isNotCellType(ObjectControlType objectControlType) {

		// object types are matched by their ordinal
		switch (objectControlType.ordinal()) {
			case 10:
			case 11:
			case 12:
			case 13:
			case 16:
			case 17:
			case 18:
			case 19:
			case 33:
			case 34:
			case 35:
			case 45:
			case 46:
			case 47:
			case 48:
				mNotCellType = true;
				break;
			case 51:
			case 52:
			case 53:
			case 54:
			case 49:
			case 50:
				// depends on whether the SmartArt text is editable
				mNotCellType = evInterface.IIsTextEditableSmartArt();
				break;
			default:
				mNotCellType = false;
				break;
		}
	}

	@Override
	public CommandResult canUse(int type, ObjectControlType objectControlType) {

		// Called for its side effect on mNotCellType, which the next fetch uses.
		isNotCellType(objectControlType);
		// The sheet info object is filled in place by IGetSheetInfo for the sheet currently
		// selected, so its fields are only meaningful after that call.
		EV.SHEET_INFO sheetInfo = com.privenex.office.evengine.EV().getSheetInfo();
		evInterface.IGetSheetInfo(sheetInfo, evInterface.IGetCurrentSheetIndex());
		// Both outcomes carry false and no bundle; only the integer code differs, 2 when
		// bProtectSheet is 0 and 1 otherwise.
		if(sheetInfo.bProtectSheet == 0) {
			return new CommandResult(false, 2, null);
		}
		return new CommandResult(false, 1, null);
	}

	@Override
	public CommandResult fetch(Bundle arg) {
		Bundle fetch = new Bundle();
		if(!mNotCellType) {
			boolean isOn = evInterface.IGetFormatInfo().bDoubleUnderLine == 1;
			fetch.putBoolean("on", isOn);
		} else {
			EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
			// 256L is the same bit that fire sets with 0x100; the state counts as on only when
			// that bit is set and nUNum is 3, so a set bit with nUNum 1 reports off.
			boolean state = EvCommandManager.hasAttribute(info.fontAtt.nFontAtt, 256L);
			if (state == true) {
				if (info.fontAtt.nUNum == 3) {
					fetch.putBoolean("on", true);
					fetch.putString("type", "double");
				} else {
					fetch.putBoolean("on", false);
				}
			} else {
				fetch.putBoolean("on", false);
			}
		}
		return new CommandResult(true, 0, fetch);
    }
	
    @Override
    public CommandResult fire(Bundle arg) {
    	final boolean on = arg.getBoolean("on");

		EV.FONT_INFO info = evInterface.IGetFontAttInfo_Editor();
		// The mask and the extended mask of 0 limit which attributes ISetFontAttribute applies
		// from the otherwise unchanged info it was just read into.
		info.fontAtt.nMaskFontAtt = 128;
		// The bit is set in both branches; turning off clears only nUNum to 0, which is why fetch
		// also checks nUNum rather than the bit alone.
		info.fontAtt.nFontAtt |= 0x100;
		if (on) {
			info.fontAtt.nUNum = 3;
		} else {
			info.fontAtt.nUNum = 0;
		}

		info.bUndo = true;
		info.fontAtt.nMaskFontAttEx = 0;
		evInterface.ISetFontAttribute(info);
    	return CommandResult.handledResult();
    }
}
