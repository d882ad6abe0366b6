/*
 * Ribbon button for sort options that declares its icon, label and a host-dependent style, but
 * names no command of its own.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

public class BtnCellSortOption extends RibbonButton {

	public static BtnCellSortOption createInstance(RibbonControlStyle style) {
		return new BtnCellSortOption(style);
	}

	public BtnCellSortOption() {
		super();
	}

	public BtnCellSortOption(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_alignsort;
	}
	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_sort_option;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Bar style in the ribbon bar, panel style elsewhere.
		if (mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public String initCommand() {
		// Defers to the RibbonButton default instead of naming a command from CommandClassNames.
		return super.initCommand();
	}
}
