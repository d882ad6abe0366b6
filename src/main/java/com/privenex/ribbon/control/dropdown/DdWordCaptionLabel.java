/*
 * Builds a dropdown that picks a caption label and keeps the current choice in mLabel.
 * makeLabelToggleButtonList rebuilds the panel from three built-in labels, their localized forms
 * when the device country is not the US, and then any custom labels. Each button's click lambda
 * stores its label and refreshes the face text. addCustomLabel, deleteCustomLabel and
 * onLocaleChanged each change the inputs and then rebuild the list the same way.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import unnamed.CommandClassNames;

public class DdWordCaptionLabel extends RibbonDropDown
		implements View.OnClickListener {

	/**
	 * The built-in labels always head the list. Index 0 is both the starting label and the
	 * fallback once no custom labels remain.
	 */
	private final ArrayList<String> mDefaultLabelList = new ArrayList<>(Arrays.asList(
			"Figure",
			"Formulas",
			"Table"
	));

	private RibbonPanelBox mPanelBox;
	private RibbonToggleButton mSelectedToggleButton;
	/**
	 * Custom labels are appended after the built-in and localized ones. Duplicates are not
	 * rejected.
	 */
	private ArrayList<String> mCustomLabelList = new ArrayList<>();
	/**
	 * The rebuilt list behind the buttons. Click lambdas read it by index when the click happens.
	 */
	private ArrayList<String> mCaptionLabelList = new ArrayList<>();

	private String mLabel = mDefaultLabelList.get(0);

	public DdWordCaptionLabel() {
	}

	public DdWordCaptionLabel(RibbonControlStyle style) {
		super(style);
	}

	public static DdWordCaptionLabel createInstance(RibbonControlStyle style) {
		return new DdWordCaptionLabel(style);
	}

	private void makeLabelToggleButtonList() {
		// Both the panel and the list are cleared first, so repeated rebuilds do not stack
		// duplicate buttons.
		mPanelBox.clear();
		mCaptionLabelList.clear();

		mCaptionLabelList.addAll(mDefaultLabelList);
		// Outside the US, the localized default labels are offered as well
		if (!mContext.getResources().getConfiguration().getLocales()
				.get(0).getCountry().equals(Locale.US.getCountry()))
		{
			mCaptionLabelList.add(mContext.getResources().getString(R.string.ribbon_word_caption_label_figure));
			mCaptionLabelList.add(mContext.getResources().getString(R.string.ribbon_category_tab_formulas));
			mCaptionLabelList.add(mContext.getResources().getString(R.string.ribbon_category_tab_contextual_table));
		}
		mCaptionLabelList.addAll(mCustomLabelList);

		// Each lambda captures its own index copy and its own button. A click therefore selects
		// that button and reads the label at that position.
		for (int i = 0; i < mCaptionLabelList.size(); i++) {
			final int index = i;
			RibbonToggleButton tbLabel = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
			tbLabel.setText(mCaptionLabelList.get(index));
			tbLabel.setOnClickListener(v -> {
				// click한 label을 mSelectedToggleButton에 저장.
				mSelectedToggleButton = tbLabel;
				v.setSelected(true);

				popBackStackDropDown(mContainerDialogTag);
				Bundle props = new Bundle();
				mLabel = mCaptionLabelList.get(index);

				notifyControlDataChanged();
				if(mDropDownDismissListener != null)
				{
					mDropDownDismissListener.onDismissRibbonDropDown();
				}
			});

			// Every rebuild resets the tracked button to the first one. updateDropDownState
			// highlights that button until another one is clicked.
			if (i == 0) {
				mSelectedToggleButton = tbLabel;
			}

			tbLabel.createRibbonControl(mContext, (ViewGroup) mPanelBox.getBoxView(), null);
			mPanelBox.addRibbonControl(tbLabel);
		}
	}

	public void addCustomLabel(String label) {
		// The new label becomes current before the rebuild adds its button.
		mCustomLabelList.add(label);
		mLabel = label;

		notifyControlDataChanged();
		makeLabelToggleButtonList();
	}

	public void deleteCustomLabel(String label) {
		// Only the first equal entry is removed. If the label is absent, nothing is removed, but
		// mLabel is still reset below.
		for (int i = 0; i < mCustomLabelList.size(); i++) {
			if (mCustomLabelList.get(i).equals(label)) {
				mCustomLabelList.remove(i);
				break;
			}
		}

		// 커스텀 라벨이 없을 경우 기본라벨로 초기화.
		if (mCustomLabelList.size() != 0) {
			// With custom labels [A, B], deleting B makes A current; deleting A afterwards falls
			// back to "Figure".
			mLabel = mCustomLabelList.get(mCustomLabelList.size() - 1);
		} else {
			mLabel = mDefaultLabelList.get(0);
		}

		notifyControlDataChanged();
		makeLabelToggleButtonList();
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox target) {
		mPanelBox = target;

		makeLabelToggleButtonList();
	}

	public String getCurrentLabel()
	{
		return mLabel;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordWatermarkCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public int initTextResource() { return R.string.ribbon_word_caption_label; }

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
				tvDropdownText.setText(mLabel);
			}
		}
	}

	@Override
	public void onClick(View v) {
		popBackStackDropDown(mContainerDialogTag);

		notifyControlDataChanged();
	}

	@Override
	public void onLocaleChanged() {
		super.onLocaleChanged();

		// The dropdown is cleared and rebuilt so the localized labels follow the new locale.
		clearDropDown();

		makeLabelToggleButtonList();
	}

	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void updateDropDownState() {
		// Relies on mSelectedToggleButton, which is only set by makeLabelToggleButtonList, so the
		// layout must have run first.
		mSelectedToggleButton.getView().setSelected(true);
	}
}
