/*
 * Ribbon button for hiding sheet rows. It declares its icon, label, fixed style and command name
 * for the RibbonButton base, which reads them through the init methods and handles taps.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnCellFormatHideRows extends RibbonButton {

	public static BtnCellFormatHideRows createInstance(RibbonControlStyle style) {
		return new BtnCellFormatHideRows(style);
	}

	public BtnCellFormatHideRows() {
		super();
	}

	public BtnCellFormatHideRows(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_row_hide;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_hide_row;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Panel style regardless of mIsRibbonBar.
		return RibbonControlStyle.PANEL;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetCellFormatHideRowsCommandName;
	}
}
