/*
 * Builds an effects drop-down that nests four effect sub-drop-downs in its panel: shadow,
 * reflection, neon and 3D rotation. Each one gets this drop-down's tag as its container, the same
 * panel state listener, and mListener, so its commands go through the same listener. Only the
 * reflection, neon and 3D rotation views are kept. updateDropDownState enables or dims each of
 * them by asking the listener whether its own command is enabled. It relies on doLayoutDropDown
 * having stored those views first.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdPictureEffect extends RibbonDropDown {
	/**
	 * Root view of the nested reflection drop-down, kept so updateDropDownState can enable or dim
	 * it.
	 */
	private View mEffectReflectionView;
	private View mEffectNeonView;
	private View mEffect3DRotation;

	public DdPictureEffect() {
	}

	public DdPictureEffect(final RibbonControlStyle controlStyle) {
		super(controlStyle);
	}

	public static DdPictureEffect createInstance(RibbonControlStyle controlStyle) {
		return new DdPictureEffect(controlStyle);
	}

	/**
	 * Unlike the plain buttons in the sibling drop-downs, the nested controls get mListener
	 * instead of null, so they can issue their own commands. The shadow control is not stored, so
	 * updateDropDownState never changes its state.
	 */
	@Override
	public void doLayoutDropDown(RibbonPanelBox boxLayout) {
		DdImageEffectShadow shadow = DdImageEffectShadow
				.createInstance(RibbonControlStyle.PANEL);
		// Passing this drop-down's tag lets the nested control treat this drop-down as its
		// container.
		shadow.setContainerDialogFragment(initDropDownTag());
		shadow.setPanelStateChangeListener(mPanelStateChangeListener);
		shadow.createRibbonControl(mContext,
				(ViewGroup) boxLayout.getBoxView(), mListener);
		boxLayout.addRibbonControl(shadow);

		DdShapeEffectReflection reflcetion = DdShapeEffectReflection
				.createInstance(RibbonControlStyle.PANEL);
		reflcetion.setContainerDialogFragment(initDropDownTag());
		reflcetion.setPanelStateChangeListener(mPanelStateChangeListener);
		reflcetion.createRibbonControl(mContext,
				(ViewGroup) boxLayout.getBoxView(), mListener);
		mEffectReflectionView = reflcetion.getView();
		boxLayout.addRibbonControl(reflcetion);


		DdShapeEffectNeon neon = DdShapeEffectNeon
				.createInstance(RibbonControlStyle.PANEL);
		neon.setContainerDialogFragment(initDropDownTag());
		neon.setPanelStateChangeListener(mPanelStateChangeListener);
		neon.createRibbonControl(mContext,
				(ViewGroup) boxLayout.getBoxView(), mListener);
		mEffectNeonView = neon.getView();
		boxLayout.addRibbonControl(neon);


		DdShapeEffect3DRotation rotation = DdShapeEffect3DRotation
				.createInstance(RibbonControlStyle.PANEL);
		rotation.setContainerDialogFragment(initDropDownTag());
		rotation.setPanelStateChangeListener(mPanelStateChangeListener);
		rotation.createRibbonControl(mContext,
				(ViewGroup) boxLayout.getBoxView(), mListener);
		mEffect3DRotation = rotation.getView();
		boxLayout.addRibbonControl(rotation);

	}


	@Override
	public String initCommand() {
		return CommandClassNames.imageEffectCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_image_effect;
	}


	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if( mIsRibbonBar )
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_picture_effect;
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
	 * Each of the three stored views follows its own command's enabled flag. An enabled command
	 * gives an enabled view at full alpha 1.0. A disabled one gives a disabled view dimmed to
	 * alpha 0.3, so it stays visible but cannot be used.
	 */
	@Override
	public void updateDropDownState() {
		if(mListener.getEnabled(CommandClassNames.shapeEffectReflectionCommandName)) {
			mEffectReflectionView.setEnabled(true);
			mEffectReflectionView.setAlpha(1.0f);
		} else {
			mEffectReflectionView.setEnabled(false);
			mEffectReflectionView.setAlpha(0.3f);
		}

		if(mListener.getEnabled(CommandClassNames.shapeEffectNeonCommandName)) {
			mEffectNeonView.setEnabled(true);
			mEffectNeonView.setAlpha(1.0f);
		} else {
			mEffectNeonView.setEnabled(false);
			mEffectNeonView.setAlpha(0.3f);
		}

		if(mListener.getEnabled(CommandClassNames.shapeEffect3DRotationCommandName)) {
			mEffect3DRotation.setEnabled(true);
			mEffect3DRotation.setAlpha(1.0f);
		} else {
			mEffect3DRotation.setEnabled(false);
			mEffect3DRotation.setAlpha(0.3f);
		}
	}
}
