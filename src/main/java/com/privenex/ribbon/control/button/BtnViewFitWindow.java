/*
 * A ribbon button that fits the page to the window by sending viewFitCommandName with "type" set
 * to "fit-whole-page", the same pair BtnViewOnePage sends. Of the view-fit buttons shown, only
 * this one calls setUiCommand(true) in initCommand. That flag is the one difference between this
 * button and BtnViewOnePage, apart from label and icon.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnViewFitWindow extends RibbonButton implements View.OnClickListener{
	
	public BtnViewFitWindow() {
	}
	
	public BtnViewFitWindow(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}
	
	public static BtnViewFitWindow createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new BtnViewFitWindow(ribbonControlStyle);
	}
	

	@Override
	public int initTextResource() {
		return R.string.ribbon_view_fit_window;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_fittowindow;
	}
	
	@Override
	public String initCommand() {
		setUiCommand(true);
		return CommandClassNames.viewFitCommandName;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}
	
	@Override
	public View.OnClickListener initOnClickListener() {
		// Returning this routes clicks to onClick below, so the Bundle with the fit type is
		// attached to every dispatch.
		return this;
	}
	
	@Override
	public void onClick(View v)
	{
		Bundle bundle = BundleUtils2.createBundle("type", "fit-whole-page");
		mListener.onCommand(mCommand, bundle);
	}
}
