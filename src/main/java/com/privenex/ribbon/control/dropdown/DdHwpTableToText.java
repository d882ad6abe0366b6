/*
 * Builds a table-to-text dropdown in which the user picks one delimiter from four mutually
 * exclusive toggle buttons, with a one-character text field used only for the "other" choice. The
 * selection lives in the toggle views' selected flags. updateTextSeparateToggleButton sets at most
 * one of those flags and enables the text field only for the other-character button. Pressing the
 * apply button closes the dropdown, turns the selection into a delimiter bundle through getBundle
 * and sends it under the table-to-text command.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonEditText;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;
import unnamed.KeyboardUtils2;

/**
 * Table to Text DropDown
 */
public class DdHwpTableToText extends RibbonDropDown implements View.OnClickListener
{
	/**
	 * These are created in doLayoutDropDown, and their views' selected flags are the only record
	 * of which delimiter is chosen.
	 */
	private RibbonToggleButton mTbTab;
	private RibbonToggleButton mTbComma;
	private RibbonToggleButton mTbBlank;
	private RibbonToggleButton mTbEtcCharacter;
	private RibbonEditText mEtEtcCharacter;

	public DdHwpTableToText() {}

	public DdHwpTableToText(RibbonControlStyle style)
	{
		super(style);
	}

	public static DdHwpTableToText createInstance(RibbonControlStyle style)
	{
		return new DdHwpTableToText(style);
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_table_to_text;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		return ( mIsRibbonBar ) ? RibbonControlStyle.BAR : RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_table_table_to_text;
	}

	@Override
	public int initDropDownWidth() {

		return 360;
	}

	@Override
	public String initCommand() {

		return CommandClassNames.hwpTableToTextCommandName;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox dropDownLayout) {

		// The apply action is wired here, when the layout is built. If no toggle is selected,
		// getBundle returns null and that null is passed to onCommand.
		setApplyButtonClickListener((v) -> {
			dismissDropDown(initDropDownTag());
			Bundle param = getBundle();
			mListener.onCommand(CommandClassNames.hwpTableToTextCommandName, param);
		});
		dropDownLayout.addSubtitle(mContext.getResources().getString(R.string.ribbon_table_text_separator));
		RibbonControlStyle style = RibbonControlStyle.PANEL;
		// Tab
		mTbTab = RibbonToggleButton.createInstance(style);
		mTbTab.setTextResource(R.string.ribbon_table_tab);
		mTbTab.setOnClickListener(this);
		mTbTab.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mTbTab);

		// Comma
		mTbComma = RibbonToggleButton.createInstance(style);
		mTbComma.setTextResource(R.string.ribbon_table_comma);
		mTbComma.setOnClickListener(this);
		mTbComma.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mTbComma);

		// Blank
		mTbBlank = RibbonToggleButton.createInstance(style);
		mTbBlank.setTextResource(R.string.ribbon_table_blank);
		mTbBlank.setOnClickListener(this);
		mTbBlank.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mTbBlank);

		// 그외 문자
		mTbEtcCharacter = RibbonToggleButton.createInstance(style);
		mTbEtcCharacter.setTextResource(R.string.ribbon_table_other);
		mTbEtcCharacter.setOnClickListener(this);
		mTbEtcCharacter.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mTbEtcCharacter);

		// 그외 문자 edit text
		mEtEtcCharacter = RibbonEditText.createInstance(style);
		mEtEtcCharacter.setTextResource(R.string.ribbon_table_other);
		mEtEtcCharacter.setAlertDialogTitle(R.string.ribbon_table_other);
		mEtEtcCharacter.setIsRibbonBar(mIsRibbonBar);
		mEtEtcCharacter.createRibbonControl(mContext, (ViewGroup) dropDownLayout.getBoxView(), null);
		dropDownLayout.addRibbonControl(mEtEtcCharacter);
		// The LengthFilter of 1 caps the custom delimiter at one character, and further typed
		// characters are rejected while one is present.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(1);
		mEtEtcCharacter.setFilters(FilterArray);
		mEtEtcCharacter.setSelectAllOnFocus(true);
		mEtEtcCharacter.setBottomMargin(24);
		mEtEtcCharacter.applyCustomMargin();
	}

	/**
	 * Each refresh resets the selection to Tab and disables the text field; the last choice is not
	 * restored.
	 */
	@Override
	public void updateDropDownState()
	{
		updateTextSeparateToggleButton(mTbTab.getView());
	}

	/**
	 * Ignores the bundle, so the selection is set only by updateDropDownState and by user taps.
	 */
	@Override
	public void updateSelected(Bundle bundle) {}

	@Override
	public void onRibbonControlClick(View v)
	{
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v)
	{
		createDropDown(v);
	}

	/**
	 * Each toggle tap selects the tapped button and clears the rest, so tapping a button that is
	 * already selected keeps it selected instead of turning it off.
	 */
	@Override
	public void onClick(View v)
	{
		updateTextSeparateToggleButton(v);
	}

	/**
	 * Compares each toggle's view with v. If v matches none of them, all four are cleared and the
	 * text field is disabled.
	 */
	private void updateTextSeparateToggleButton(View v) {
		mTbTab.getView().setSelected(mTbTab.getView() == v);
		mTbComma.getView().setSelected(mTbComma.getView() == v);
		mTbBlank.getView().setSelected(mTbBlank.getView() == v);
		mTbEtcCharacter.getView().setSelected(mTbEtcCharacter.getView() == v);

		mEtEtcCharacter.getView().setEnabled(mTbEtcCharacter.getView() == v);
	}

	// delimiter types: 2 tab, 3 comma, 4 blank, 6 other character
	private Bundle getBundle() {
		// The keypad is hidden before the field is read. The if-chain checks the toggles in a
		// fixed order and takes the first selected one. For example, Comma selected yields
		// delimiter_type 3 with no delimiter_text, while Other with "-" typed yields type 6 and
		// delimiter_text "-".
		hideKeypad();
		Bundle param = new Bundle();
		int type = 0;
		if (mTbTab.getView().isSelected()) {
			type = 2;
		} else if (mTbComma.getView().isSelected()) {
			type = 3;
		} else if (mTbBlank.getView().isSelected()) {
			type = 4;
		} else if (mTbEtcCharacter.getView().isSelected()) {
			param.putString("delimiter_text", mEtEtcCharacter.getEditingText());
			type = 6;
		} else {
			return null;
		}
		param.putInt("delimiter_type", type);
		return param;
	}

	/**
	 * Hides the soft keyboard only when the field exists, is an AppCompatEditText and is currently
	 * the input method target. Before doLayoutDropDown has run, it does nothing.
	 */
	public void hideKeypad() {
		if (mEtEtcCharacter == null) {
			return;
		}
		if (mEtEtcCharacter.getView() instanceof AppCompatEditText) {
			if (((AppCompatEditText)mEtEtcCharacter.getView()).isInputMethodTarget()) {
				KeyboardUtils2.hideSoftInput(mContext, mEtEtcCharacter.getView().getWindowToken());
			}
		}
	}
}
