/*
 * Ribbon button for auto-sizing sheet rows. It declares its icon, label, fixed style and command
 * name for the RibbonButton base, which reads them through the init methods and handles taps.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnCellFormatAutoSizeRows extends RibbonButton {

	public static BtnCellFormatAutoSizeRows createInstance(RibbonControlStyle style) {
		return new BtnCellFormatAutoSizeRows(style);
	}

	public BtnCellFormatAutoSizeRows() {
		super();
	}

	public BtnCellFormatAutoSizeRows(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_row_height_auto;
	}
	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_auto_size_row;
	}
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Ignores mIsRibbonBar, so the style is panel wherever the button is hosted.
		return RibbonControlStyle.PANEL;
	}
	@Override
	public String initCommand() {
		return CommandClassNames.sheetCellFormatAutoSizeRowsCommandName;
	}
}
