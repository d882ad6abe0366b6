/*
 * A ribbon button with the header/footer close label and the large close icon, returning
 * wordHeaderFooterCloseCommandName. It overrides neither initOnClickListener nor onClick and does
 * not call setUiCommand. Everything beyond the label, icon, command name and style therefore comes
 * from RibbonButton.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnWordHeaderFooterClose extends RibbonButton{

	public BtnWordHeaderFooterClose() {
	}

	public BtnWordHeaderFooterClose(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}

	public static BtnWordHeaderFooterClose createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new BtnWordHeaderFooterClose(ribbonControlStyle);
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_header_footer_close;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_close;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordHeaderFooterCloseCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The style is BAR or PANEL depending on mIsRibbonBar.
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}
}
