/*
 * Sheet gridlines switch: it keeps the label, style and state refresh of SwViewGridlines and adds
 * only the sheet command name and the sheet icon.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;

import unnamed.CommandList;

public class SwViewSheetGridlines extends SwViewGridlines {
	

	@Override
    public String initCommand() {
        return CommandList.sheetViewGridlinesCommandName;
    }
	
    @Override
    public int initIconResource() {
        return R.drawable.ribbon_big_ico_gridline_sheet;
    }
}
