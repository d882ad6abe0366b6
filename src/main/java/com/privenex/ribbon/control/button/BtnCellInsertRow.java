/*
 * Ribbon button for inserting a sheet row. It declares its icon, label, command name and a style
 * chosen by where it is hosted. Taps are left to the RibbonButton base, which reads these values
 * through the init methods.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnCellInsertRow extends RibbonButton {

	public static BtnCellInsertRow createInstance(RibbonControlStyle style) {
		return new BtnCellInsertRow(style);
	}

	public BtnCellInsertRow() {
		super();
	}

	public BtnCellInsertRow(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_table_top_insert;
	}
	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_insert_row;
	}
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Bar style inside the ribbon bar, panel style otherwise.
		if (mIsRibbonBar) return RibbonControlStyle.BAR;
		else return RibbonControlStyle.PANEL;
	}
	@Override
	public String initCommand() {
		return CommandClassNames.sheetCellInsertRowCommandName;
	}
}
