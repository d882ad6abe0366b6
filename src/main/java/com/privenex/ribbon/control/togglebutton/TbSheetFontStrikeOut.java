/*
 * Ribbon toggle for single strike-through in sheets that supplies only its icon, label, style and
 * the sheet strike-out command. Clicks and selection are left to the base class.
 */
package com.privenex.ribbon.control.togglebutton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbSheetFontStrikeOut extends RibbonToggleButton {

	public TbSheetFontStrikeOut() {
		super();
	}

	public TbSheetFontStrikeOut(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbSheetFontStrikeOut createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbSheetFontStrikeOut(ribbonControlStyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_strikethrough;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_font_strike_out_single;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// mIsRibbonBar chooses the bar style; otherwise the control is a small-icon panel entry.
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;

		return RibbonControlStyle.PANEL_SMALL_ICON;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetFontStrikeOutCommandName;
	}
}
