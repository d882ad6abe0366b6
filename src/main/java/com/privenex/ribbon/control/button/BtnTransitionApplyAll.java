/*
 * Ribbon button that, on click, sends the slide-transition apply-all command and then a UI
 * notify-data-set-change command, each with its own empty Bundle. Its style is BAR on the ribbon
 * bar and PANEL otherwise.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.CommandClassNames;

public class BtnTransitionApplyAll extends RibbonButton implements View.OnClickListener {

	public BtnTransitionApplyAll(){}

	public BtnTransitionApplyAll( RibbonControlStyle style ){
		super(style);
	}

	/**
	 * <pre>
	 * BtnTransitionApplyAll의 Instance를 생성.
	 * </pre>
	 */
	public static BtnTransitionApplyAll createInstance( RibbonControlStyle style ) {
		return new BtnTransitionApplyAll(style);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.slideTransitionApplyAllCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_allapply;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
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
		return R.string.ribbon_slide_transition_apply_to_all;
	}

	@Override
	public void onClick(View v) {
		Bundle args = new Bundle();
		mListener.onCommand(mCommand, args);

		// The notify command is sent only after the apply-all command has been passed to the
		// listener, so the notification follows the change. A new Bundle keeps the two commands
		// from sharing arguments.
		Bundle args2 = new Bundle();
		mListener.onCommand(CommandClassNames.uiSlideNotifyDataSetChangeCommandName, args2);
	}

}
