/*
 * A table-of-contents option switch labeled for right-aligned page numbers. It issues the same
 * wordInsertContentsTableCommandName as the other contents switches here, so this class differs
 * from them only in its label.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class SwContentsRightAlignPageNumber extends RibbonSwitch {

	public SwContentsRightAlignPageNumber() {
		super();
	}

	public SwContentsRightAlignPageNumber(RibbonControlStyle ribbonStyle) {
		super(ribbonStyle);
	}

	public static SwContentsRightAlignPageNumber createInstance(RibbonControlStyle ribbonStyle){
		return new SwContentsRightAlignPageNumber(ribbonStyle);
	}

	@Override
	public String initCommand() {
		// Several switches share this command name, so a listener receives the same command from
		// each of them.
		return CommandClassNames.wordInsertContentsTableCommandName;
	}

	@Override
	public int initIconResource() {
		// This returns -1 instead of an R.drawable id.
		return -1;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_contents_right_align_page_number;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The style is BAR when mIsRibbonBar is set, otherwise PANEL.
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

}
