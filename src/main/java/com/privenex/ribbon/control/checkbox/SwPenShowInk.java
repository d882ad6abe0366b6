/*
 * A show-ink switch that handles its own taps. Turning it off first clears the pen type and turns
 * finger drawing off, and only then sends the show-ink command with the new "on" value.
 * updateState takes the checked state from the "on" property the listener reports after the
 * inherited refresh.
 */
package com.privenex.ribbon.control.checkbox;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.privenex.office.evengine.EvCommandParams;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.BundleUtils2;
import unnamed.BundleUtils3;
import unnamed.CommandClassNames;

public class SwPenShowInk extends RibbonSwitch implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	public SwPenShowInk() {
		super();
	}

	public SwPenShowInk(RibbonControlStyle ribbonStyle){
		super(ribbonStyle);
	}

	public static SwPenShowInk createInstance(RibbonControlStyle ribbonStyle){
		return new SwPenShowInk(ribbonStyle);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.penShowInkCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_showink;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (this.mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_pen_show_ink;
	}

	@Override
	public CompoundButton.OnCheckedChangeListener initOnCheckedChangedListener() {
		// This object's onCheckedChanged receives the switch's check changes, in place of
		// inherited handling.
		return this;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		// Clicks on both the control view and the switch come to onClick below.
		return this;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a user touch counts; setChecked calls from updateState or onClick leave isPressed
		// false and send nothing from here.
		if (buttonView.isPressed() == true) {
			if (!isChecked) {	// Clear pen type and turn finger drawing off
				Bundle extras = BundleUtils2.createBundle("type", "none");
				// Both pen-setting commands receive the same bundle, with type "none". Finger
				// drawing then receives the off parameter from EvCommandParams.
				mListener.onCommand(CommandClassNames.uiPenSettingCommandName, extras);
				mListener.onCommand(CommandClassNames.penSettingCommandName, extras);
				mListener.onCommand(CommandClassNames.uiFingerDrawingCommandName, EvCommandParams.makeOffParam());
			}

			// The show-ink command is sent for both values, and after the cleanup when turning
			// off. For example, unchecking sends the three commands above and then "on" false.
			Bundle args = BundleUtils3.createBundle("on", isChecked);
			mListener.onCommand(mCommand, args);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == getView()) {
			// The view has not toggled, so the new state is the inverse of its selected state,
			// stored with setChecked before it is read back.
			setChecked(!getView().isSelected());
		} else if (v == getSwitchCompat()) {
			// The switch has already flipped itself, so its checked value is copied as the new
			// state.
			setChecked(getSwitchCompat().isChecked());
		} else {
			return;
		}
		
		if (!isChecked()) {	// Clear pen type and turn finger drawing off
			Bundle extras = BundleUtils2.createBundle("type", "none");
			mListener.onCommand(CommandClassNames.uiPenSettingCommandName, extras);
			mListener.onCommand(CommandClassNames.penSettingCommandName, extras);
			mListener.onCommand(CommandClassNames.uiFingerDrawingCommandName, EvCommandParams.makeOffParam());
		}

		// The bundle carries the same "on" key as in onCheckedChanged, here filled from isChecked
		// after the setChecked calls above.
		Bundle args = new Bundle();
		args.putBoolean("on", isChecked());
		mListener.onCommand(mCommand, args);
	}

	@Override
	public void updateState() {
		// The base refresh runs first, so the "on" property read next decides the final checked
		// state.
		super.updateState();

		if (mListener != null) {
			BaseBundle prop = mListener.getProperties(mCommand);
			// Without a property bundle the base-set state stays. A bundle missing "on" makes
			// getBoolean return false, which unchecks the switch.
			if (prop != null) {
				setChecked(prop.getBoolean("on"));
			}
		}
	}
}
