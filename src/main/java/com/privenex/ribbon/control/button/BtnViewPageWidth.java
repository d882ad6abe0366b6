/*
 * A ribbon button for fitting the page width. It shares viewFitCommandName with the other view-fit
 * buttons and is told apart from them only by its Bundle. Each click creates a Bundle with "type"
 * set to "fit-width" and forwards it with mCommand to mListener.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnViewPageWidth extends RibbonButton implements View.OnClickListener{
	
	public BtnViewPageWidth() {
	}
	
	public BtnViewPageWidth(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}
	
	public static BtnViewPageWidth createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new BtnViewPageWidth(ribbonControlStyle);
	}
	

	@Override
	public int initTextResource() {
		return R.string.ribbon_view_page_width;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_pagewidth;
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
		// The button returns itself as the listener, so onClick below runs on every click.
		return this;
	}
	
	@Override
	public void onClick(View v)
	{	
		// A fresh Bundle is built for each click, so no state carries over between clicks.
		Bundle bundle = BundleUtils2.createBundle("type", "fit-width");
		mListener.onCommand(mCommand, bundle);
	}
}
