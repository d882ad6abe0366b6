/*
 * A ribbon switch for the paragraph editing-marks command. It overrides the command name, the
 * editing-mark icon, the label and a layout style, and inherits clicks and state handling from
 * RibbonSwitch.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwParaEditingMarks extends RibbonSwitch {

	public SwParaEditingMarks() {
		super();
	}

	public SwParaEditingMarks(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}

	public static SwParaEditingMarks createInstance(RibbonControlStyle ribbonStyle) {
		return new SwParaEditingMarks(ribbonStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.paraEditingMarksCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_editingmark;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// BAR when the inherited mIsRibbonBar flag is set, PANEL otherwise; no other input affects
		// the style.
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_paragraph_editing_marks;
	}

}
