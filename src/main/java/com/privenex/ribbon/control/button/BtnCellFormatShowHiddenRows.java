/*
 * Ribbon button for showing hidden sheet rows. It declares its icon, label, fixed style and
 * command name for the RibbonButton base, which reads them through the init methods and handles
 * taps.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnCellFormatShowHiddenRows extends RibbonButton {

	public static BtnCellFormatShowHiddenRows createInstance(RibbonControlStyle style) {
		return new BtnCellFormatShowHiddenRows(style);
	}

	public BtnCellFormatShowHiddenRows() {
		super();
	}

	public BtnCellFormatShowHiddenRows(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_row_hide_undo;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_show_hidden_row;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Panel style in every host, because mIsRibbonBar is not consulted.
		return RibbonControlStyle.PANEL;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetCellFormatShowHiddenRowsCommandName;
	}
}
