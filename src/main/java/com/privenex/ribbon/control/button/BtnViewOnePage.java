/*
 * A ribbon button for the one-page view. Each click sends viewFitCommandName with a Bundle whose
 * "type" is "fit-whole-page". initOnClickListener returns the button itself so that onClick
 * handles its clicks, and initCommand leaves the UI-command flag unset.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnViewOnePage extends RibbonButton implements View.OnClickListener{
	
	public BtnViewOnePage() {
	}
	
	public BtnViewOnePage(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}
	
	public static BtnViewOnePage createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new BtnViewOnePage(ribbonControlStyle);
	}
	

	@Override
	public int initTextResource() {
		return R.string.ribbon_view_one_page;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_onepage;
	}
	
	@Override
	public String initCommand() {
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
		// This is the same type value BtnViewFitWindow sends, so the two buttons differ in label,
		// icon and the UI-command flag, not in what the listener receives.
		Bundle bundle = BundleUtils2.createBundle("type", "fit-whole-page");
		mListener.onCommand(mCommand, bundle);
	}
}
