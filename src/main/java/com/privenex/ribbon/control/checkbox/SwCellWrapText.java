/*
 * A ribbon switch for the sheet wrap-text command. Its overrides give the command name, the
 * wrap-text icon, the label and a style, and everything else is inherited from RibbonSwitch.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwCellWrapText extends RibbonSwitch {

	public SwCellWrapText() {
		super();
	}

	public SwCellWrapText(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}

	public static SwCellWrapText createInstance(RibbonControlStyle ribbonStyle) {
		return new SwCellWrapText(ribbonStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetWrapTextCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_wraptext;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The layout follows the inherited mIsRibbonBar flag only: BAR for true, PANEL for false.
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_wrap_text;
	}

}
