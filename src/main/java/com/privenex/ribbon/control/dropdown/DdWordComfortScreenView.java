/*
 * Builds a dropdown for the comfort screen color, with a palette of sixteen colors and a no-color
 * button beneath a separator. Picking a color sends the command with "on" set to true plus
 * "color", stores that color as a preference, and dismisses the dropdown. The no-color button
 * sends "on" set to false, stores Color.WHITE, and dismisses. updateDropDownState reads the
 * command's current properties from mListener to mark the palette or the no-color button.
 * updateSelected turns the ribbon control off in night mode.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.privenex.common.config.RuntimeConfig;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonColorPalette;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.BundleUtils;
import unnamed.CommandClassNames;

public class DdWordComfortScreenView extends RibbonDropDown
		implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private RibbonColorPalette mCpComfortScreenView;
	private RibbonToggleButton mTbComfortScreenViewNoColor;
	/**
	 * Given to the palette as its color set. onItemClick reads the picked value back from the
	 * palette adapter rather than from this array.
	 */
	private final int mColorSet[] = new int[] {
			Color.parseColor("#FBF2DB"),
			Color.parseColor("#F2E4C5"),
			Color.parseColor("#E6CD95"),
			Color.parseColor("#C8C8AA"),
			Color.parseColor("#BDAA8C"),

			Color.parseColor("#F0F0F0"),
			Color.parseColor("#E1E1DF"),
			Color.parseColor("#AFAFAF"),
			Color.parseColor("#7B7B7B"),
			Color.parseColor("#D6E6EB"),

			Color.parseColor("#D1E6BB"),
			Color.parseColor("#A3CCA3"),
			Color.parseColor("#98AA7C"),
			Color.parseColor("#768B5E"),
			Color.parseColor("#2F794C"),

			Color.parseColor("#5E8282")
	};
	public DdWordComfortScreenView() {
	}

	public DdWordComfortScreenView(RibbonControlStyle style) {
		super(style);
	}

	public static DdWordComfortScreenView createInstance(RibbonControlStyle style) {
		return new DdWordComfortScreenView(style);
	}

	private Bundle getComfortScreenViewColorPreference() {
		// Wraps the stored color under "color", using Color.WHITE when nothing has been saved yet.
		Bundle props = new Bundle();
		int color = RuntimeConfig.getInstance().getIntPreference(mContext, "key_word_comfort_screen_view_color", Color.WHITE);
		props.putInt("color", color);
		return props;
	}

	private void setComfortScreenViewColorPreference(int color) {
		// Uses the same key as the reader above. White is also the value written when no color is
		// chosen.
		RuntimeConfig.getInstance().setIntPreference(mContext, "key_word_comfort_screen_view_color", color);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox target) {
		mCpComfortScreenView = RibbonColorPalette.createInstance(RibbonControlStyle.NONE);
		mCpComfortScreenView.setColorSet(mColorSet);
		mCpComfortScreenView.setOnItemClickListener(this);
		mCpComfortScreenView.createRibbonControl(mContext, (ViewGroup) target.getBoxView(), null);
		target.addRibbonControl(mCpComfortScreenView);

		// Visually splits the palette from the no-color button.
		target.addSeparator(false);

		mTbComfortScreenViewNoColor = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
		mTbComfortScreenViewNoColor.setTextResource(R.string.ribbon_no_color);
		mTbComfortScreenViewNoColor.setIconResource(R.drawable.p7_rb_ico_colornone);
		mTbComfortScreenViewNoColor.setOnClickListener(this);
		mTbComfortScreenViewNoColor.createRibbonControl(mContext, (ViewGroup) target.getBoxView(), null);
		target.addRibbonControl(mTbComfortScreenViewNoColor);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordComfortScreenViewCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_comfort_screen_view;
	}

	@Override
	public int initIconResource() { return R.drawable.ribbon_big_ico_eyeprotect; }

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// The ribbon bar uses the BAR style; every other placement uses PANEL.
		if (mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public void onClick(View v) {
		Bundle props = new Bundle();
		// Only the no-color button is handled. The palette selection is cleared and the command is
		// sent with "on" false and no color.
		if (v == mTbComfortScreenViewNoColor.getView()) {
			mCpComfortScreenView.clearSelectedItem();
			props.putBoolean("on", false);
			mListener.onCommand(mCommand, props);
			this.setComfortScreenViewColorPreference(Color.WHITE);
			dismissDropDown(initDropDownTag());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle props = BundleUtils.createBundle("on", true);
		// The adapter item is cast to Integer and unboxed by putInt.
		Integer color = (Integer)parent.getAdapter().getItem(position);
		props.putInt("color", color);
		mListener.onCommand(mCommand, props);
		// The preference is written after the command is sent, then the dropdown is closed.
		this.setComfortScreenViewColorPreference(color);
		dismissDropDown(initDropDownTag());
	}

	@Override
	public void onPanelControlClick(View v) {
		// Opens the dropdown with createDropDown, where the caption dropdowns use pushDropDown.
		createDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		createDropDown(v);
	}

	@Override
	public void updateDropDownState() {
		BaseBundle props = mListener.getProperties(mCommand);
		// When the command has no properties, no selection is changed.
		if (props == null) {
			return;
		}

		final boolean on = props.getBoolean("on");
		if (on) {
			// A missing color reads as Color.TRANSPARENT before it is passed to the palette.
			final int color = props.getInt("color", Color.TRANSPARENT);
			mCpComfortScreenView.setSelectedColor(color);
		} else {
			mCpComfortScreenView.clearSelectedItem();
			// The no-color button is highlighted only in the off state.
			mTbComfortScreenViewNoColor.getView().setSelected(true);
		}
	}

	@Override
	public void updateSelected(Bundle props) {
		// The base class runs first; the night mode check then overrides the enabled state.
		super.updateSelected(props);

		// Comfort screen view is unavailable in night mode
		int currentNightMode = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
		switch (currentNightMode) {
			case Configuration.UI_MODE_NIGHT_NO:
				mRibbonControlView.setEnabled(true);
				break;
			case Configuration.UI_MODE_NIGHT_YES:
				// In night mode the control is both deselected and disabled.
				mRibbonControlView.setSelected(false);
				mRibbonControlView.setEnabled(false);
				break;
		}
	}
}
