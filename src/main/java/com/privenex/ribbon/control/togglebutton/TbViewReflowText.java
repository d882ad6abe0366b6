/*
 * A ribbon toggle button for the word web-mode command, showing a realignment icon and the
 * reflow-text label. onClick sends the command with the opposite of the button's selected state.
 * It then checks the engine's web-mode state. In web mode it sends the pen-ink and gridline
 * commands with "on" false and stores the gridlines preference as false. Otherwise it sends those
 * commands with the on parameter only where their properties report "value" true.
 */
package com.privenex.ribbon.control.togglebutton;

import android.os.Bundle;
import android.view.View;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvCommandParams;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class TbViewReflowText extends RibbonToggleButton implements View.OnClickListener {

	public TbViewReflowText() {
		super();
	}

	public TbViewReflowText(RibbonControlStyle a_controlStyle) {
		super(a_controlStyle);
	}

	public static TbViewReflowText createInstance(RibbonControlStyle a_controlStyle) {
		TbViewReflowText control = new TbViewReflowText(a_controlStyle);
		return control;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordViewWebModeCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_realignment;
	}

	@Override
	public View.OnClickListener initOnClickListener() {
		// The control handles its own clicks through onClick below.
		return this;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The style follows mIsRibbonBar: BAR when true, PANEL otherwise.
		if (mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_view_reflow_text;
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = new Bundle();
		// A selected button requests "on" false and an unselected one requests true.
		bundle.putBoolean("on", !v.isSelected());

		mListener.onCommand(mCommand, bundle);

		// This check runs after the web-mode command has been dispatched, so it reads the engine
		// state from after that call.
		if (EvInterface.getInterface().IsWebMode() == 1) {
			Bundle penShowInkBundle = BundleUtils.createBundle("on", false);
			// Alongside "on" false, "value" carries the engine's current ink-frame visibility.
			penShowInkBundle.putBoolean("value", EvInterface.getInterface().IsPenDrawFrameShow());
			mListener.onCommand(CommandClassNames.penShowInkCommandName, penShowInkBundle);
			
			bundle = new Bundle();
			bundle.putBoolean("on", false);
			EV.BWPGRID sGridGuildeVal = EvInterface.getInterface().EV().getBwpGrid();
			// bShow is read from the same struct after IGetGridGuides has been passed it.
			EvInterface.getInterface().IGetGridGuides(sGridGuildeVal);
			bundle.putBoolean("value", sGridGuildeVal.bShow);
			mListener.onCommand(CommandClassNames.wordViewGridlinesCommandName, bundle);
			// Keeps the stored gridlines preference in step with the gridline command just sent.
			RuntimeConfig.getInstance().setBooleanPreference(mContext, "key_word_gridlines", false);
		} else {
			// Ink is only turned back on if its property reports "value" true.
			if (mListener.getProperties(CommandClassNames.penShowInkCommandName).getBoolean("value")) {
				mListener.onCommand(CommandClassNames.penShowInkCommandName, EvCommandParams.makeOnParam());
			}
			
			if (mListener.getProperties(CommandClassNames.wordViewGridlinesCommandName).getBoolean("value")) {
				mListener.onCommand(CommandClassNames.wordViewGridlinesCommandName, EvCommandParams.makeOnParam());
				// The preference is set true only when gridlines were turned back on here.
				RuntimeConfig.getInstance().setBooleanPreference(mContext, "key_word_gridlines", true);
			}
		}
	}
}
