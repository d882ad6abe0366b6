/*
 * A ribbon button with the contextual video tab label and the large video icon. initCommand flags
 * it as a UI command and returns uiVideoCommandName. Like the image button, it adds no click
 * listener and leaves click handling to RibbonButton.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnVideo extends RibbonButton {

	public BtnVideo() {
	}

	public BtnVideo(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}

	public static BtnVideo createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new BtnVideo(ribbonControlStyle);
	}

	@Override
	public String initCommand() {
		setUiCommand(true);
		return CommandClassNames.uiVideoCommandName;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_category_tab_contextual_video;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_video;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The style is BAR inside a ribbon bar and PANEL otherwise.
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

}
