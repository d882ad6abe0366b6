/*
 * Ribbon button for inserting a sheet column. It declares its icon, label, command name and a
 * style chosen by where it is hosted. Taps are left to the RibbonButton base, which reads these
 * values through the init methods.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnCellInsertColumn extends RibbonButton {

	public static BtnCellInsertColumn createInstance(RibbonControlStyle style) {
		return new BtnCellInsertColumn(style);
	}

	public BtnCellInsertColumn() {
		super();
	}

	public BtnCellInsertColumn(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_table_left_insert;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_insert_column;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Bar style inside the ribbon bar, panel style otherwise.
		if (mIsRibbonBar) return RibbonControlStyle.BAR;
		else return RibbonControlStyle.PANEL;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetCellInsertColumnCommandName;
	}
}
