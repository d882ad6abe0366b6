/*
 * A table-of-contents option switch labeled for using hyperlinks. It sends the shared
 * contents-table command and has no drawable id, returning -1. Clicks and state come from
 * RibbonSwitch.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwContentsUseHyperlink extends RibbonSwitch {

	public SwContentsUseHyperlink() {
		super();
	}

	public SwContentsUseHyperlink(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}

	public static SwContentsUseHyperlink createInstance(RibbonControlStyle ribbonStyle){
		return new SwContentsUseHyperlink(ribbonStyle);
	}

	@Override
	public String initCommand() {
		// The same command name is returned by the other contents switches, so the command alone
		// does not identify this option.
		return CommandClassNames.wordInsertContentsTableCommandName;
	}

	@Override
	public int initIconResource() {
		return -1;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_contents_use_hyperlink;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The layout is chosen from mIsRibbonBar only: BAR if set, PANEL otherwise.
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

}
