/*
 * Lets the user choose how the current slide animation is triggered, using three toggle buttons
 * matched to the ClickEffectType values CLICKEFFECT, WITHEFFECT and AFTETEFFECT. doLayoutDropDown
 * builds the toggles from AnimationController's effect info, selects the one matching touchEffect,
 * and enables the WITHEFFECT toggle only under one condition. A click dismisses the dropdown,
 * moves the selection to the tapped toggle, and sends the trigger type with the current effect id
 * to mListener under mCommand. updateDropDownState repeats the selection and enable steps, but
 * only from its second call onward.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.AnimationController;
import unnamed.ClickEffectType;
import unnamed.CommandClassNames;
import unnamed.EffectInfo;
import unnamed.TextEngineApi;
import unnamed.TextEngineImpl;

public class DdAnimationStartPoint extends RibbonDropDown implements View.OnClickListener {
	private RibbonToggleButton mTbStartPointClickEffect;
	private RibbonToggleButton mTbStartPointWithEffect;
	private RibbonToggleButton mTbStartPointAfterEffect;
	/**
	 * Snapshot of the controller's effect info, re-read in doLayoutDropDown and
	 * updateDropDownState so touchEffect reflects the current effect.
	 */
	private EffectInfo mAniInfo;
	/**
	 * Stays false until the first updateDropDownState call, which only flips it; every later call
	 * does the refresh.
	 */
	private boolean mDoLayoutDropDown = false;
	
	public static DdAnimationStartPoint createInstance(RibbonControlStyle style) {
		return new DdAnimationStartPoint(style);
	}
	
	public DdAnimationStartPoint() {
		super();
	}
	
	public DdAnimationStartPoint(RibbonControlStyle style) {
		super(style);
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.slideAnimationStartPointCommandName;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_transitiontime;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// mIsRibbonBar comes from the base class and picks the bar or panel look for the outer
		// control.
		if (mIsRibbonBar) return RibbonControlStyle.BAR;
		else return RibbonControlStyle.PANEL;
	}
	
	@Override
	public int initTextResource() {
		return R.string.ribbon_animation_start_point;
	}
	
	@Override
	public int initDropDownWidth() {
		return 300;
	}
	
	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		createDropDown(v);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		// Read before the toggles are built so that setSelectToggleButton at the end of this
		// method can use touchEffect.
		mAniInfo = AnimationController.getInstance().effectInfo;
		// The inner toggles always use PANEL, whatever style the outer control has.
		RibbonControlStyle style = RibbonControlStyle.PANEL;
		
		mTbStartPointClickEffect = RibbonToggleButton.createInstance(style);
		mTbStartPointClickEffect.setTextResource(R.string.slide_ani_effect_01);
		mTbStartPointClickEffect.setOnClickListener(this);
		mTbStartPointClickEffect.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbStartPointClickEffect);
		
		mTbStartPointWithEffect = RibbonToggleButton.createInstance(style);
		mTbStartPointWithEffect.setTextResource(R.string.slide_ani_effect_02);
		mTbStartPointWithEffect.setOnClickListener(this);
		mTbStartPointWithEffect.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbStartPointWithEffect);
		
		mTbStartPointAfterEffect = RibbonToggleButton.createInstance(style);
		mTbStartPointAfterEffect.setTextResource(R.string.slide_ani_effect_03);
		mTbStartPointAfterEffect.setOnClickListener(this);
		mTbStartPointAfterEffect.createRibbonControl(mContext, (ViewGroup)box.getBoxView(), null);
		box.addRibbonControl(mTbStartPointAfterEffect);
		
		// This must follow the creation of all three toggles, because setSelectToggleButton
		// touches every one of their views.
		setSelectToggleButton(mAniInfo.touchEffect);
		
		checkStartPointWithEffectEnable();
	}
	
	// "With previous" start point is only allowed when the current effect is of that type
	private void checkStartPointWithEffectEnable() {
		// The WITHEFFECT toggle is enabled only when this type id equals the current effect id;
		// for example, if they differ, the toggle is greyed out and cannot be clicked.
		int withId = ((TextEngineImpl) TextEngineApi.getInstance()).engine.getEffectType(3, 1);
		int currentfectId = AnimationController.getInstance().currentEffectId;
		
		mTbStartPointWithEffect.getView().setEnabled(withId == currentfectId);
	}
	
	@Override
	public void onClick(View v) {
		// The dropdown closes before the command is sent.
		dismissDropDown(initDropDownTag());
		
		Bundle params = new Bundle();
		// CLICKEFFECT is the fallback if the clicked view matches none of the three toggles.
		ClickEffectType eStartPoint = ClickEffectType.CLICKEFFECT;
		if (v == mTbStartPointClickEffect.getView())
			eStartPoint = ClickEffectType.CLICKEFFECT;
		else if (v == mTbStartPointWithEffect.getView())
			eStartPoint = ClickEffectType.WITHEFFECT;
		else if (v == mTbStartPointAfterEffect.getView())
			eStartPoint = ClickEffectType.AFTETEFFECT;
		setSelectToggleButton(eStartPoint);
		// The value sent is the enum ordinal, so reordering ClickEffectType's constants changes
		// the integer the receiver gets.
		params.putInt("animation-trigger-type", eStartPoint.ordinal());
		params.putInt("animation-index", AnimationController.getInstance().currentEffectId);
		mListener.onCommand(mCommand, params);
	}
	
	/**
	 * Clears all three toggles, then selects at most one, so exactly one is selected for a known
	 * type and none for any other value.
	 */
	private void setSelectToggleButton(ClickEffectType eStartPoint) {
		mTbStartPointClickEffect.getView().setSelected(false);
		mTbStartPointWithEffect.getView().setSelected(false);
		mTbStartPointAfterEffect.getView().setSelected(false);
		if (eStartPoint == ClickEffectType.CLICKEFFECT)
			mTbStartPointClickEffect.getView().setSelected(true);
		else if (eStartPoint == ClickEffectType.WITHEFFECT)
			mTbStartPointWithEffect.getView().setSelected(true);
		else if (eStartPoint == ClickEffectType.AFTETEFFECT)
			mTbStartPointAfterEffect.getView().setSelected(true);
	}
	
	@Override
	public void updateDropDownState() {
		// doLayoutDropDown 후 호출이 1회 선행되어야 함
		if (mDoLayoutDropDown) {
			// Refreshes from the controller so the dropdown matches the effect that is current
			// now, not the one seen at layout.
			mAniInfo = AnimationController.getInstance().effectInfo;
			setSelectToggleButton(mAniInfo.touchEffect);
			checkStartPointWithEffectEnable();
		} else {
			mDoLayoutDropDown = true;
		}
	}

}
