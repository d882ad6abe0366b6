/*
 * A table-of-contents option switch labeled for showing page numbers. It uses the shared
 * contents-table command and supplies -1 in place of an icon id. It inherits all click and state
 * handling from RibbonSwitch.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwContentsShowPageNumber extends RibbonSwitch {

	public SwContentsShowPageNumber() {
		super();
	}

	public SwContentsShowPageNumber(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}

	public static SwContentsShowPageNumber createInstance(RibbonControlStyle ribbonStyle){
		return new SwContentsShowPageNumber(ribbonStyle);
	}

	@Override
	public String initCommand() {
		// This command name is shared with the other contents option switches; only the text
		// resource tells this one apart.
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
		// BAR when the inherited mIsRibbonBar flag is true, PANEL when it is false.
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

}
