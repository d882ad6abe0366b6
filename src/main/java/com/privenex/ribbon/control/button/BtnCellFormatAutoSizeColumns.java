/*
 * Ribbon button for auto-sizing sheet columns. It declares its icon, label, fixed style and
 * command name for the RibbonButton base, which reads them through the init methods and handles
 * taps.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnCellFormatAutoSizeColumns extends RibbonButton {

	public static BtnCellFormatAutoSizeColumns createInstance(RibbonControlStyle style) {
		return new BtnCellFormatAutoSizeColumns(style);
	}

	public BtnCellFormatAutoSizeColumns() {
		super();
	}

	public BtnCellFormatAutoSizeColumns(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_column_width_auto;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_auto_size_col;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Ignores mIsRibbonBar and returns panel style in every host, unlike the bar-aware
		// buttons.
		return RibbonControlStyle.PANEL;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetCellFormatAutoSizeColumnsCommandName;
	}
}
