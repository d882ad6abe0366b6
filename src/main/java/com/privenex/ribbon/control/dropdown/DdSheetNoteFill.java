/*
 * Reuses DdShapeFill's drop-down unchanged and swaps only the label, icon and command, so the
 * inherited fill choices are sent under sheetNoteFillCommandName.
 */
package com.privenex.ribbon.control.dropdown;

import com.privenex.branovex.R;

import unnamed.CommandClassNames;

public class DdSheetNoteFill extends DdShapeFill {

	@Override
	public int initTextResource() {
		return R.string.ribbon_sheet_note_fill;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_drop_down_sheet_note_fill_color_layer_list;
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.sheetNoteFillCommandName;
	}
}
