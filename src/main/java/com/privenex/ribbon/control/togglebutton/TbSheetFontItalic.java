/*
 * Sheet variant of the italic toggle that inherits everything else from TbFontItalic but sends the
 * sheet italic command. It uses the bar style when mIsRibbonBar is set and the small-icon panel
 * style otherwise.
 */
package com.privenex.ribbon.control.togglebutton;

import com.privenex.polariswidget.ribbon.RibbonControlStyle;

import unnamed.CommandClassNames;

public class TbSheetFontItalic extends TbFontItalic {

	public TbSheetFontItalic() {
		super();
	}

	public TbSheetFontItalic(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbSheetFontItalic createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbSheetFontItalic(ribbonControlStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.sheetFontItalicCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;

		return RibbonControlStyle.PANEL_SMALL_ICON;
	}

}
