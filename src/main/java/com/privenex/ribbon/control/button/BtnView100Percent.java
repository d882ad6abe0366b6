/*
 * A ribbon button for the 100% scale view that sends the shared view-fit command with a "type" of
 * "fit-origin". It acts as its own click listener, so each click builds a one-entry Bundle and
 * hands it with mCommand to mListener. The fit-window, one-page and page-width buttons send the
 * same command and differ from this one only in that type value.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnView100Percent extends RibbonButton implements View.OnClickListener{
	
	public BtnView100Percent() {
	}
	
	public BtnView100Percent(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}
	
	public static BtnView100Percent createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new BtnView100Percent(ribbonControlStyle);
	}
	

	@Override
	public int initTextResource() {
		return R.string.ribbon_scale_100;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_page_100;
	}
	
	@Override
	public String initCommand() {
		// Unlike BtnViewFitWindow, this button does not call setUiCommand.
		return CommandClassNames.viewFitCommandName;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}
	
	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public void onClick(View v)
	{
		Bundle bundle = BundleUtils2.createBundle("type", "fit-origin");
		mListener.onCommand(mCommand, bundle);
	}
}
