/*
 * A ribbon button for viewing all images, with the view-all-images label and the large
 * image-collection icon. initCommand marks it as a UI command and returns uiFenleTroCommandName.
 * No click listener is supplied here, so clicks go through RibbonButton's own handling.
 */
package com.privenex.ribbon.control.button;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnFenleTro extends RibbonButton {

	public BtnFenleTro() {
	}

	public BtnFenleTro(RibbonControlStyle ribbonControlStyle)
	{
		super(ribbonControlStyle);
	}

	public static BtnFenleTro createInstance(RibbonControlStyle ribbonControlStyle)
	{
		return new BtnFenleTro(ribbonControlStyle);
	}

	@Override
	public String initCommand() {
		setUiCommand(true);
		return CommandClassNames.uiFenleTroCommandName;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_view_all_images;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_image_collection;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The button uses bar layout when mIsRibbonBar is set and panel layout otherwise.
		return mIsRibbonBar ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

}
