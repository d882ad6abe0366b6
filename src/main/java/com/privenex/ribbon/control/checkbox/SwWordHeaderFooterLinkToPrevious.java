/*
 * Ribbon switch for linking a word header or footer to the previous section. It is built only from
 * a command name, a link icon, a label and a style chosen from mIsRibbonBar.
 */
package com.privenex.ribbon.control.checkbox;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandList;

public class SwWordHeaderFooterLinkToPrevious extends RibbonSwitch {
	
	public SwWordHeaderFooterLinkToPrevious() {
		super();
	}
	public SwWordHeaderFooterLinkToPrevious(RibbonControlStyle style) {
		super(style);
	}
	
	/**
	 * Static factory that does nothing beyond calling the style constructor.
	 */
	public static SwWordHeaderFooterLinkToPrevious createInstance(RibbonControlStyle style){
		return new SwWordHeaderFooterLinkToPrevious(style);
	}
	
	@Override
	public String initCommand() {
		return CommandList.wordHeaderFooterLinkToPreviousCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Chooses BAR inside the ribbon bar and PANEL otherwise, whatever style the constructor
		// received.
		if( mIsRibbonBar )
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_word_header_footer_link_previous;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_header_link;
	}

}
