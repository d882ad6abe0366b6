/*
 * A ribbon switch for the sheet filter command. Its overrides supply the command name, the filter
 * icon, the cell-filter label and a layout style, and every other switch behavior is inherited
 * from RibbonSwitch.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwCellFilter extends RibbonSwitch {
	
	public SwCellFilter() {
		super();
	}
	
	public SwCellFilter(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}
	
	public static SwCellFilter createInstance(RibbonControlStyle ribbonStyle) {
		return new SwCellFilter(ribbonStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetFilterCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_filter;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The inherited mIsRibbonBar flag is the only input here: BAR when it is set, PANEL
		// otherwise. No other style can come back.
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_filter;
	}
	
}
