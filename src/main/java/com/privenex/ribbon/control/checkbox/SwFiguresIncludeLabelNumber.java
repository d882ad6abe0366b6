/*
 * A ribbon switch for the figures table that issues the shared contents-table command and returns
 * -1 for its icon. Its text resource is the same one SwContentsShowPageNumber returns, so both
 * controls show the same label.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwFiguresIncludeLabelNumber extends RibbonSwitch {

	public SwFiguresIncludeLabelNumber() {
		super();
	}

	public SwFiguresIncludeLabelNumber(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}

	public static SwFiguresIncludeLabelNumber createInstance(RibbonControlStyle ribbonStyle){
		return new SwFiguresIncludeLabelNumber(ribbonStyle);
	}

	@Override
	public String initCommand() {
		// This matches the command name of the contents switches, so a listener sees no difference
		// in command between them.
		return CommandClassNames.wordInsertContentsTableCommandName;
	}

	@Override
	public int initIconResource() {
		return -1;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_contents_show_page_number;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// BAR is returned while mIsRibbonBar is true, PANEL otherwise.
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

}
