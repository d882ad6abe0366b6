/*
 * Ribbon panel button that, on click, closes any open ribbon drop-down and the ribbon panel and
 * sends the text-box command with "type" "vertical". It then requests the soft keyboard with "on"
 * set to true.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;

public class BtnVerticalTextBox extends RibbonButton implements View.OnClickListener {

	public BtnVerticalTextBox(){}

	public BtnVerticalTextBox( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnVerticalTextBox의 Instance를 생성.
	 * </pre>
	 */
	public static BtnVerticalTextBox createInstance( RibbonControlStyle style ) {
		return new BtnVerticalTextBox(style);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.verticalTextBoxCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_verticaltextbox;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_vertical_text_box;
	}

	@Override
	public void onClick(View v) {
		// The two UI listeners are optional, and each is called only when set. The commands below
		// are sent regardless.
		if( mDropDownDismissListener != null )
			mDropDownDismissListener.onDismissRibbonDropDown();

		if (mPanelStateChangeListener != null)
			mPanelStateChangeListener.hideRibbonPanel();

		Bundle args = BundleUtils2.createBundle("type", "vertical");
		mListener.onCommand(mCommand, args);

		// The keyboard request comes after the text-box command has been sent. A separate Bundle
		// carries its boolean flag.
		Bundle args2 = new Bundle();
		args2.putBoolean("on", true);
		mListener.onCommand(CommandClassNames.uiSoftKeyboardName, args2);
	}
}
