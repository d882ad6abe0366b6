/*
 * A ribbon button for inserting a new page. It is its own click listener: each click wraps "type"
 * = "blank-page" in a Bundle and sends it with mCommand to mListener.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

public class BtnWordNewPage extends RibbonButton implements View.OnClickListener{
	
	public BtnWordNewPage() {
	}
	
	public BtnWordNewPage(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}
	
	public static BtnWordNewPage createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new BtnWordNewPage(ribbonControlStyle);
	}
	

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_new_page;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_newpage;
	}
	
	/**
	 * The command name is returned without a setUiCommand call, unlike the image and video
	 * buttons.
	 */
	@Override
	public String initCommand() {
		return CommandClassNames.wordNewPageCommandName;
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
		// Unlike the end-note and foot-note buttons, this one does not hide the ribbon panel
		// before dispatching.
		Bundle bundle = BundleUtils2.createBundle("type", "blank-page");
		mListener.onCommand(mCommand, bundle);
	}
}
