/*
 * A ribbon switch for the memo-show command. It supplies the command name, the memo-pane icon, the
 * label and a layout style, and inherits all interaction from RibbonSwitch.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwMemoShow extends RibbonSwitch {

	public SwMemoShow(){
		super();
	}

	public SwMemoShow(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}

	public static SwMemoShow createInstance(RibbonControlStyle ribbonStyle){
		return new SwMemoShow(ribbonStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.memoShowCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_memo_pane;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The style depends on mIsRibbonBar alone: BAR for true, PANEL for false.
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_memo_show;
	}
}
