/*
 * Ribbon toggle that selects the "none" pen type. A click sends that type to the UI pen-setting
 * command and to mCommand, then sends an off parameter to the UI finger-drawing command.
 * updateSelected marks the button when the reported type is "none", and updateState clears it
 * whenever mCommand is reported disabled.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.office.evengine.EvCommandParams;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class TbPenNone extends RibbonToggleButton implements View.OnClickListener {

	public TbPenNone() {
		super();
	}

	public TbPenNone(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static TbPenNone createInstance(RibbonControlStyle ribbonControlStyle) {
		return new TbPenNone(ribbonControlStyle);
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_move;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_pen_panning;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;

		return RibbonControlStyle.PANEL_SMALL_ICON;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.penSettingCommandName;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		return this;
	}

	@Override
	public void onClick(View v) {
		Bundle bundlePen = BundleUtils.createBundle("type", "none");
		mListener.onCommand(CommandClassNames.uiPenSettingCommandName, bundlePen);

		Bundle bundle = new Bundle();
		bundle.putString("type", "none");
		mListener.onCommand(mCommand, bundle);

		// Finger drawing is turned off last, after both pen-setting commands, using the prebuilt
		// off parameter from EvCommandParams.
		mListener.onCommand(CommandClassNames.uiFingerDrawingCommandName, EvCommandParams.makeOffParam());
	}

	@Override
	public void updateSelected(Bundle properties) {
		if(properties == null)
			return;

		String penType = properties.getString("type");
		if(penType == null)
			return;

		// Matching ignores case, so "None" also selects the button. A null bundle or null type
		// keeps the current state.
		if(penType.equalsIgnoreCase("none")) {
			setRibbonControlSelected(true);
		} else {
			setRibbonControlSelected(false);
		}
	}

	@Override
	public void updateState() {
		super.updateState();

		// This runs after the base update, so a disabled command always leaves the button
		// unselected. With no listener, nothing changes here.
		if(mListener != null)
			if(!mListener.getEnabled(mCommand))
				setRibbonControlSelected(false);
	}

	@Override
	public void onDoneControlVisibilitySetting(View bigView, View smallView) {
		bigView.setVisibility(View.VISIBLE);
		smallView.setVisibility(View.GONE);
	}

}
