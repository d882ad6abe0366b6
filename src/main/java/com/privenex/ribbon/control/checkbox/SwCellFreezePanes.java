/*
 * A ribbon switch bound to the sheet freeze-panes command. It overrides only the command name, the
 * freeze icon, the label resource and a style, and leaves clicks and state updates to
 * RibbonSwitch.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwCellFreezePanes extends RibbonSwitch {

	public SwCellFreezePanes() {
		super();
	}

	public SwCellFreezePanes(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}

	public static SwCellFreezePanes createInstance(RibbonControlStyle ribbonStyle) {
		return new SwCellFreezePanes(ribbonStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetFreezePanesCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_freeze;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The style depends on the inherited mIsRibbonBar flag alone: BAR when it is true and
		// PANEL when it is false.
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initTextResource() {
		return R.string.dm_freeze;
	}

}
