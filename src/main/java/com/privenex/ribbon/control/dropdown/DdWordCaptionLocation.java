/*
 * Builds a dropdown with two caption positions, above and below, whose texts come from string
 * resources. doLayoutDropDown fills mLocationList with those two strings, creates one toggle
 * button for each, and defaults the choice to below. onClick and setWordWatermarkTextFontFace
 * store the chosen string in mLocation and refresh the face text. isBottomLocation compares
 * mLocation with the above text, and updateDropDownState highlights a button based on that result.
 */
package com.privenex.ribbon.control.dropdown;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import java.util.ArrayList;

import unnamed.CommandClassNames;

public class DdWordCaptionLocation extends RibbonDropDown
		implements View.OnClickListener {

	private RibbonPanelBox mPanelBox;
	private RibbonToggleButton mTbLocationAbove;
	private RibbonToggleButton mTbLocationBelow;
	/**
	 * Index 0 holds the above text and index 1 the below text, once doLayoutDropDown has filled
	 * the list.
	 */
	private ArrayList<String> mLocationList = new ArrayList<>();

	/**
	 * Stays null until initDefaultValue runs at the end of doLayoutDropDown.
	 */
	private String mLocation = null;

	public DdWordCaptionLocation() {
	}

	public DdWordCaptionLocation(RibbonControlStyle style) {
		super(style);
	}

	public static DdWordCaptionLocation createInstance(RibbonControlStyle style) {
		return new DdWordCaptionLocation(style);
	}

	private void initDefaultValue() {
		// Needs the list already filled, because index 1 (below) is read directly.
		mLocation = mLocationList.get(1);
	}

	public boolean isBottomLocation() {
		// An empty list counts as bottom without reading mLocation. After layout, any string other
		// than the above text counts as bottom, including one passed to
		// setWordWatermarkTextFontFace.
		return mLocationList.size() == 0 || !mLocation.equals(mLocationList.get(0));
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox target) {
		mLocationList.add(mContext.getResources().getString(R.string.ribbon_word_caption_location_above));
		mLocationList.add(mContext.getResources().getString(R.string.ribbon_word_caption_location_below));

		RibbonControlStyle buttonStyle = RibbonControlStyle.PANEL;
		mTbLocationAbove = RibbonToggleButton.createInstance(buttonStyle);
		mTbLocationAbove.setText(mLocationList.get(0));
		mTbLocationAbove.setOnClickListener(this);
		mTbLocationAbove.createRibbonControl(mContext, (ViewGroup) target.getBoxView(), null);
		target.addRibbonControl(mTbLocationAbove);

		mTbLocationBelow = RibbonToggleButton.createInstance(buttonStyle);
		mTbLocationBelow.setText(mLocationList.get(1));
		mTbLocationBelow.setOnClickListener(this);
		mTbLocationBelow.createRibbonControl(mContext, (ViewGroup) target.getBoxView(), null);
		target.addRibbonControl(mTbLocationBelow);

		// Runs after the buttons exist, so each layout resets the choice to below.
		initDefaultValue();
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordWatermarkCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	/**
	 * The face shows the below text at first, matching the default choice.
	 */
	@Override
	public int initTextResource() { return R.string.ribbon_word_caption_location_below; }

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	public void notifyControlDataChanged() {
		if(mRibbonControlStyle == RibbonControlStyle.PANEL)
		{
			AppCompatTextView tvDropdownText = (AppCompatTextView) mRibbonControlView.findViewById(R.id.ribbonPanelDropDownText);
			if(tvDropdownText != null)
			{
				tvDropdownText.setText(mLocation);
			}
		}
	}

	@Override
	public void onClick(View v) {
		popBackStackDropDown(mContainerDialogTag);

		// Buttons are identified by view identity; a view that matches neither keeps the current
		// location.
		if (v == mTbLocationAbove.getView()) {
			mLocation = mLocationList.get(0);
		} else if (v == mTbLocationBelow.getView()) {
			mLocation = mLocationList.get(1);
		}

		notifyControlDataChanged();
	}

	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}


	public void setWordWatermarkTextFontFace(String location) {
		// The string is stored as given, with no check against the list; isBottomLocation later
		// compares it with the above text.
		mLocation = location;
		notifyControlDataChanged();
	}

	@Override
	public void updateDropDownState() {

		if(isBottomLocation()) {
			mTbLocationBelow.getView().setSelected(true);
		} else {
			mTbLocationAbove.getView().setSelected(true);
		}
	}
}
