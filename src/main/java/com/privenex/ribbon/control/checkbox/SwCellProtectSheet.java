/*
 * A ribbon switch for the sheet-protection command. It provides the command name, the
 * sheet-protection icon, the label and a layout style, and relies on RibbonSwitch for clicks,
 * check changes and state refresh.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwCellProtectSheet extends RibbonSwitch {

	public SwCellProtectSheet() {
		super();
	}
	
	public SwCellProtectSheet(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}
	
	public static SwCellProtectSheet createInstance(RibbonControlStyle ribbonStyle) {
		return new SwCellProtectSheet(ribbonStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetProtectCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_sheetprotection;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// BAR is returned when mIsRibbonBar is set, PANEL in every other case. The choice reads no
		// other state.
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_protect_sheet;
	}

}
