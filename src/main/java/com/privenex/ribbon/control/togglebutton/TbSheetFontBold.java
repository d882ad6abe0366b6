/*
 * Sheet variant of the bold toggle that inherits everything else from TbFontBold but sends the
 * sheet bold command. It uses the bar style on the ribbon bar and the small-icon panel style
 * elsewhere.
 */
package com.privenex.ribbon.control.togglebutton;

import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import unnamed.CommandClassNames;

public class TbSheetFontBold extends TbFontBold {

	public TbSheetFontBold() {
		super();
	}

	public TbSheetFontBold(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbSheetFontBold createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbSheetFontBold(ribbonControlStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetFontBoldCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;

		return RibbonControlStyle.PANEL_SMALL_ICON;
	}
}
