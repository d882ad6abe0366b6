/*
 * Deletes the current slide animation effect from the ribbon, and handles its own taps instead of
 * leaving them to the RibbonButton base. A tap takes the effect index from AnimationController and
 * sends it with the delete command. It then sends a separate data-set-change notification, so
 * listeners hear of the change only after the delete request has gone out.
 */
package com.privenex.ribbon.control.button;

import android.os.Bundle;
import android.view.View;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;

import unnamed.AnimationController;
import unnamed.CommandClassNames;

public class BtnAnimationDelete extends RibbonButton implements View.OnClickListener {

	public static BtnAnimationDelete createInstance(RibbonControlStyle style) {
		return new BtnAnimationDelete(style);
	}
	public BtnAnimationDelete() {
		super();
	}
	public BtnAnimationDelete(RibbonControlStyle controlstyle) {
		super(controlstyle);
	}
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_ani_delete;
	}
	@Override
	public int initTextResource() {
		return R.string.ribbon_animation_delete;
	}
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Bar style when hosted in the ribbon bar, panel style anywhere else.
		if (mIsRibbonBar) return RibbonControlStyle.BAR;
		else return RibbonControlStyle.PANEL;
	}
	@Override
	public String initCommand() {
		return CommandClassNames.slideAnimationDeleteCommandName;
	}
	@Override
	public void onClick(View v) {
		Bundle uiCommand = new Bundle();
		// The index is read at tap time, so it is whatever effect AnimationController holds as
		// current at that moment.
		uiCommand.putInt("animation-index", AnimationController.getInstance().currentEffectId);
		mListener.onCommand(mCommand, uiCommand);
		// This follows the delete command and carries an empty bundle.
		Bundle notifyChangeCommand = new Bundle();
		mListener.onCommand(CommandClassNames.uiSlideNotifyDataSetChangeCommandName, notifyChangeCommand);
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		// Hands this object back as the click listener, which ties taps to the onClick above.
		return this;
	}
}
