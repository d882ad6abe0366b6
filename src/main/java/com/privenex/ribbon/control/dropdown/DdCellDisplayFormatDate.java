/*
 * Builds a drop-down of date format choices that the listener supplies at layout time. The choices
 * are loaded by sending the item-load command with type 0 and the device locale, then reading its
 * properties back. One toggle button is created per returned string, and each is tagged with its
 * list index. updateDropDownState and onClick select one button by that index, and onCommand sends
 * the index together with a locale mapped to a supported set.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;
import com.privenex.util.Utils;

import java.util.ArrayList;

import unnamed.CommandClassNames;

public class DdCellDisplayFormatDate extends RibbonDropDown implements OnClickListener {

	/**
	 * Item texts, index-aligned with mDateItemControl. Both stay null if the item-load properties
	 * come back null.
	 */
	private ArrayList<String>		mDateItemList;
	private RibbonToggleButton[]	mDateItemControl;
	/**
	 * Index of the selected date item, sent as "cell-display-format-date".
	 */
	private int						mDateIndex;

	public static DdCellDisplayFormatDate createInstance(RibbonControlStyle style) {
		return new DdCellDisplayFormatDate(style);
	}

	public DdCellDisplayFormatDate() {
	}

	public DdCellDisplayFormatDate(RibbonControlStyle style) {
		super(style);
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_display_format_date;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.cellDisplayFormatDateCommandName;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panel) {
		createDateListControls(panel);
	}

	/**
	 * DateList Controls
	 * @param panel RibbonPanelBox Object
	 */
	private void createDateListControls(RibbonPanelBox panel) {

		// The load command must run before getProperties, because the item list is read back from
		// that same command's properties.
		Bundle bundle = new Bundle(4);
		bundle.putInt("type", 0);
		bundle.putInt("locale", Utils.getLocaleType(mContext.getResources().getConfiguration()));
		mListener.onCommand(CommandClassNames.cellDisplayFormatDateTimeItemLoadCommandName, bundle);
		Bundle outState = mListener.getProperties(CommandClassNames.cellDisplayFormatDateTimeItemLoadCommandName);

		// Without load results no buttons are built, and mDateItemControl stays null.
		if (outState == null) {
			return;
		}

		mDateItemList = outState.getStringArrayList("cell-display-format-date-time-item-list");
		mDateItemControl = new RibbonToggleButton[mDateItemList.size()];

		for (int index = 0; index < mDateItemList.size(); index++) {
			mDateItemControl[index] = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL);
			mDateItemControl[index].setOnClickListener(this);
			mDateItemControl[index].setText(mDateItemList.get(index));
			mDateItemControl[index].createRibbonControl(mContext, (ViewGroup) panel.getBoxView(), null);
			// The index tag is how onClick finds which item was pressed.
			mDateItemControl[index].getView().setTag(index);
			panel.addRibbonControl(mDateItemControl[index]);
		}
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
		Bundle properties = mListener.getProperties(mCommand);

		if (properties == null) {
			return;
		}

		mDateIndex = properties.getInt("cell-display-format-date");

		// A stored index past the end falls back to the first item. For example, with 5 items a
		// stored 7 becomes 0.
		if (mDateItemControl.length <= mDateIndex) {
			mDateIndex = 0;
		}

		mDateItemControl[mDateIndex].getView().setSelected(true);
	}

	@Override
	public void onClick(View v) {
		// Reads back the Integer tag set during layout, so this handler expects only this
		// drop-down's buttons.
		mDateIndex = (Integer) v.getTag();

		// Clears every button, so only the clicked index stays selected.
		for (int i = 0; i < mDateItemControl.length; i++) {
			mDateItemControl[i].getView().setSelected(false);
		}

		mDateItemControl[mDateIndex].getView().setSelected(true);
		onCommand();
	}

	public void onCommand() {
		Bundle arg = new Bundle();
		// The locale is recomputed on every command from the current configuration and then mapped
		// through setSupportEngineLocale.
		arg.putInt("locale", setSupportEngineLocale(Utils.getLocaleType(mContext.getResources().getConfiguration())));
		arg.putInt("cell-display-format-date", mDateIndex);
		mListener.onCommand(mCommand, arg);
	}

	/**
	 * Returns the locale if the engine supports it, otherwise the engine's default locale
	 * @param locale	locale type
	 * @return	locale type passed to the engine
	 */
	private int setSupportEngineLocale(int locale) {
		// The ten listed codes pass through unchanged, and any other code becomes 34. For example,
		// 22 stays 22, while 3 becomes 34.
		switch (locale) {
		case 0:
		case 1:
		case 6:
		case 22:
		case 28:
		case 44:
		case 8:
		case 9:
		case 25:
		case 26:
			break;

		default:
			locale = 34;
			break;
		}
		return locale;
	}
}
