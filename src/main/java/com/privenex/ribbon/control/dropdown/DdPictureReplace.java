/*
 * Builds a picture-replace drop-down with two buttons: one to replace the picture and one to take
 * a new one. A click closes the drop-down and sends the replace command with a "type" string
 * naming the chosen source. updateDropDownState shows or removes each button according to the
 * matching B2BConfig flag.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.porting.B2BConfig;

import unnamed.CommandClassNames;

public class DdPictureReplace extends RibbonDropDown implements View.OnClickListener {
	private RibbonButton mBtnPictureReplacePicture;
	private RibbonButton mBtnPictureReplaceTakePicture;

	public DdPictureReplace() {
	}

	public DdPictureReplace(RibbonControlStyle controlStyle) {
		super(controlStyle);
	}

	public static DdPictureReplace createInstance(RibbonControlStyle controlStyle) {
		return new DdPictureReplace(controlStyle);
	}

	/**
	 * The buttons get a null listener and this class as click listener, so onClick, not the
	 * buttons, issues the command.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox layoutBox) {
		// Picture Replace
		mBtnPictureReplacePicture = RibbonButton
				.createInstance(RibbonControlStyle.PANEL);
		mBtnPictureReplacePicture.setOnClickListener(this);
		mBtnPictureReplacePicture
				.setTextResource(R.string.ribbon_category_tab_contextual_image);
		mBtnPictureReplacePicture.setIconResource(R.drawable.ribbon_big_ico_image);
		mBtnPictureReplacePicture.createRibbonControl(mContext,
				(ViewGroup) layoutBox.getBoxView(), null);
		layoutBox.addRibbonControl(mBtnPictureReplacePicture);

		// Picture Replace Take Picture
		mBtnPictureReplaceTakePicture = RibbonButton
				.createInstance(RibbonControlStyle.PANEL);
		mBtnPictureReplaceTakePicture.setOnClickListener(this);
		mBtnPictureReplaceTakePicture
				.setTextResource(R.string.ribbon_picture_replace_take_picture);
		mBtnPictureReplaceTakePicture
				.setIconResource(R.drawable.ribbon_big_ico_camera);
		mBtnPictureReplaceTakePicture.createRibbonControl(mContext,
				(ViewGroup) layoutBox.getBoxView(), null);
		layoutBox.addRibbonControl(mBtnPictureReplaceTakePicture);

	}

	@Override
	public String initCommand() {
		return CommandClassNames.uiImageReplaceCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_image_chang;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.dm_replace_picture;
	}

	/**
	 * The drop-down closes before the view is checked, so even an unmatched view closes it without
	 * sending a command. "picture" and "take-picture" are the only two type values sent.
	 */
	@Override
	public void onClick(View view) {
		dismissDropDown(initDropDownTag());

		Bundle params = new Bundle();
		if (mBtnPictureReplacePicture.getView() == view) {
			params.putString("type", "picture");
		} else if (mBtnPictureReplaceTakePicture.getView() == view) {
			params.putString("type", "take-picture");
		} else {
			return;
		}

		mListener.onCommand(mCommand, params);
	}

	@Override
	public void onPanelControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public void onRibbonControlClick(View view) {
		createDropDown(view);
	}

	/**
	 * GONE removes a button from the layout rather than leaving a gap. If both flags are false,
	 * the drop-down opens empty.
	 */
	@Override
	public void updateDropDownState() {
		mBtnPictureReplacePicture.getView().setVisibility(
				B2BConfig.USE_Gallery() ? View.VISIBLE : View.GONE);
		mBtnPictureReplaceTakePicture.getView().setVisibility(
				B2BConfig.USE_Camera() ? View.VISIBLE : View.GONE);
	}
}
