/*
 * Drop-down panel for the scientific cell display format, holding a single integer spin for the
 * number of decimal places. The layout builds a subtitle and the spin and registers this object as
 * the spin's value listener. Every spin change is parsed, stored and sent as a command right away.
 * updateDropDownState pulls the stored value from the listener's properties into the spin, so it
 * needs doLayoutDropDown to have created the spin first.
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

public class DdCellDisplayFormatScientific extends RibbonDropDown implements RibbonSpin.ValueChangedListener {

	private RibbonSpin mSpDecimalPlaces;
	/**
	 * Mirrors the spin selection so onCommand has a value to send; it is set from user changes and
	 * from listener properties.
	 */
	private int mDecimalPlaces;		//0 ~ 30

	public DdCellDisplayFormatScientific() {
		super();
	}

	public DdCellDisplayFormatScientific(RibbonControlStyle style) {
		super(style);
	}

	public static DdCellDisplayFormatScientific createInstance(RibbonControlStyle style) {
		DdCellDisplayFormatScientific control = new DdCellDisplayFormatScientific(style);
		return control;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.cellDisplayFormatScientificCommandName;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_display_format_scientific;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox) {
		String name = mContext.getResources().getString(R.string.ribbon_cell_display_format_decimal_places);
		panelBox.addSubtitle(name);

		mSpDecimalPlaces = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		// The 0 and 30 bounds here match the range noted on mDecimalPlaces; updateDropDownState
		// relies on this spin existing.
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
		// The spin reports its item as a string, e.g. "3" becomes 3; non-numeric text makes
		// Integer.parseInt throw NumberFormatException.
		mDecimalPlaces = Integer.parseInt(data);
		onCommand();
	}

	private void onCommand() {
		Bundle param = new Bundle();
		param.putInt("cell-display-format-decimal-places", mDecimalPlaces);
		// Unlike the percentage drop-down, this command also carries skip_ribbon_update set to
		// true alongside the decimal places.
		param.putBoolean("skip_ribbon_update", true);
		mListener.onCommand(mCommand, param);
	}

	@Override
	public void updateDropDownState() {
		Bundle property = mListener.getProperties(mCommand);
		// Missing properties leave the spin on its previous selection.
		if (property == null) {
			return;
		}

		// A bundle without this key yields 0 from Bundle.getInt, which then becomes the selected
		// value.
		int decimalPlaces = property.getInt("cell-display-format-decimal-places");
		mDecimalPlaces = decimalPlaces;
		mSpDecimalPlaces.setSelectedValue(decimalPlaces);
	}
}
