/*
 * Ribbon toggle for the paragraph editing-marks command that supplies only its icon, label, bar
 * style and command, leaving click handling and selection updates to the base class.
 */
package com.privenex.ribbon.control.togglebutton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class TbParaEditingMarks extends RibbonToggleButton {

	public TbParaEditingMarks() {
		super();
	}

	public TbParaEditingMarks(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbParaEditingMarks createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbParaEditingMarks(ribbonControlStyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_editingmark;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_etc;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The bar style is returned whether or not mIsRibbonBar is set, unlike the pen and sheet
		// buttons.
		return RibbonControlStyle.BAR;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.paraEditingMarksCommandName;
	}
}
