/*
 * A ribbon button for the split-page-break command. The button handles its own clicks: onClick
 * builds a Bundle with "type" = "page-break" and hands it with mCommand to mListener. This is the
 * same pattern BtnWordNewPage uses with "blank-page".
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnWordPageDivide extends RibbonButton implements View.OnClickListener {
	
	public BtnWordPageDivide() {
	}
	
	public BtnWordPageDivide(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}
	
	public static BtnWordPageDivide createInstance(RibbonControlStyle ribbonControlStyle) {
		return new BtnWordPageDivide(ribbonControlStyle);
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_word_split_page_break;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_pagesplit;
	}
	
	@Override
	public String initCommand() {
		// There is no setUiCommand call here, so the flag keeps whatever value RibbonButton gives
		// it.
		return CommandClassNames.wordPageDivideCommandName;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}
	
	@Override
	public View.OnClickListener initOnClickListener() {
		// Returning this is what connects onClick below to the button.
		return this;
	}
	
	@Override
	public void onClick(View v)
	{
		Bundle bundle = BundleUtils2.createBundle("type", "page-break");
		mListener.onCommand(mCommand, bundle);
	}
}
