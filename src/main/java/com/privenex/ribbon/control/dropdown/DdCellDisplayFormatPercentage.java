/*
 * Drop-down panel for the percentage cell display format, where the user picks a number of decimal
 * places. doLayoutDropDown adds a subtitle and one integer spin. Each value the spin reports is
 * stored in mDecimalPlaces and sent to the listener at once under this control's command.
 * updateDropDownState reads the current value back from the listener's properties and selects it
 * in the spin. It relies on the layout having run, because mSpDecimalPlaces is only created there.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;

import unnamed.CommandClassNames;

public class DdCellDisplayFormatPercentage extends RibbonDropDown implements RibbonSpin.ValueChangedListener {

	private RibbonSpin mSpDecimalPlaces;
	/**
	 * Holds the spin's current value for onCommand; it is written both by user changes and by
	 * updateDropDownState.
	 */
	private int mDecimalPlaces;		//0 ~ 30

	public DdCellDisplayFormatPercentage() {
		super();
	}

	public DdCellDisplayFormatPercentage(RibbonControlStyle style) {
		super(style);
	}

	public static DdCellDisplayFormatPercentage createInstance(RibbonControlStyle style) {
		DdCellDisplayFormatPercentage control = new DdCellDisplayFormatPercentage(style);
		return control;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.cellDisplayFormatPercentageCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_display_format_percentage;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {
		String name = mContext.getResources().getString(R.string.ribbon_cell_display_format_decimal_places);
		panelBox.addSubtitle(name);

		// The spin is created only here; the list bounds 0 and 30 on the next line match the range
		// noted on mDecimalPlaces.
		mSpDecimalPlaces = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		mSpDecimalPlaces.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0, 30, 1);
		mSpDecimalPlaces.setSpinWidth(initDropDownWidth());
		mSpDecimalPlaces.setValueChangedListener(this);
		mSpDecimalPlaces.setIsRibbonBar(mIsRibbonBar);
		mSpDecimalPlaces.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		mSpDecimalPlaces.setBottomMargin(8);
		mSpDecimalPlaces.applyCustomMargin();
		panelBox.addRibbonControl(mSpDecimalPlaces);
	}

	@Override
	public void onPanelControlClick(View view) {
		pushDropDown(view);
	}

	@Override
	public void onRibbonControlClick(View view) {
		pushDropDown(view);
	}

	@Override
	public void onValueChanged(View view, String data) {
		// data is the chosen spin item as text, so "2" becomes 2; Integer.parseInt throws
		// NumberFormatException for text that is not an integer.
		mDecimalPlaces = Integer.parseInt(data);
		onCommand();
	}

	private void onCommand() {
		Bundle param = new Bundle();
		// Only the decimal places are sent, under the same key that updateDropDownState reads
		// back.
		param.putInt("cell-display-format-decimal-places", mDecimalPlaces);
		mListener.onCommand(mCommand, param);
	}

	@Override
	public void updateDropDownState() {
		Bundle property = mListener.getProperties(mCommand);
		// With no properties the spin keeps whatever it last showed.
		if (property == null) {
			return;
		}

		// Bundle.getInt returns 0 when the key is absent, so a property bundle without it selects
		// 0 places.
		int decimalPlaces = property.getInt("cell-display-format-decimal-places");
		mDecimalPlaces = decimalPlaces;
		mSpDecimalPlaces.setSelectedValue(decimalPlaces);
	}
}
