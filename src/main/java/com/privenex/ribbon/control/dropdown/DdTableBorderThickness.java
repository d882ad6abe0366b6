/*
 * Shows a dropdown holding one spin control for table border thickness, whose upper limit depends
 * on the document type. Every value change is sent at once to mListener as a "thickness" double,
 * and updateDropDownState moves the spin to the current thickness.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.RibbonSpinType;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.utils.Utils;
import com.privenex.util.CMLog;

import unnamed.CommandClassNames;

public class DdTableBorderThickness extends RibbonDropDown implements RibbonSpin.ValueChangedListener {

	private RibbonSpin mSpTableBorderThickness;

	public static DdTableBorderThickness createInstance(RibbonControlStyle rbCtrlStyle) {
		return new DdTableBorderThickness(rbCtrlStyle);
	}

	public DdTableBorderThickness() {

	}

	public DdTableBorderThickness(RibbonControlStyle rbCtrlStyle) {
		super(rbCtrlStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox rbPnlBox) {

		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null) {
			CMLog.e(getClass().toString(), "[doLayoutDropDown] properties == null");
			return;
		}

		// A missing "doc-type" key reads as 1, which gets the larger 50.0 maximum.
		int docType = properties.getInt("doc-type", 1);

		// Document type 10 has a smaller maximum thickness
		mSpTableBorderThickness = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		// The spin runs from 0.25 in steps of 0.25 up to 6.0 for document type 10 or 50.0 for any
		// other type.
		mSpTableBorderThickness.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_DOUBLE_HUNDREDS, 0.25,
				docType == 10 ? 6.0 : 50.0,
				0.25);
		// The spin is as wide as the dropdown, 360.
		mSpTableBorderThickness.setSpinWidth(initDropDownWidth());
		mSpTableBorderThickness.setValueChangedListener(this);
		mSpTableBorderThickness.setIsRibbonBar(mIsRibbonBar);
		mSpTableBorderThickness.createRibbonControl(mContext, (ViewGroup) rbPnlBox.getBoxView(), null);
		rbPnlBox.addRibbonControl(mSpTableBorderThickness);
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_table_border_thickness;
	}

	@Override
	public int initIconResource() {
		return R.drawable.p7_rb_ico_thick;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.tableBorderThicknessCommandName;
	}

	@Override
	public void updateDropDownState() {
		BaseBundle properties = mListener.getProperties(mCommand);
		if (properties == null)
			return;

		// Without a "thickness" key the spin shows 0.25, the same as its minimum.
		mSpTableBorderThickness.setSelectedValue(properties.getDouble("thickness", 0.25));
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void onValueChanged(View v, String value) {
		Bundle bundle = new Bundle();
		// The spin reports its value as a string, which Utils.getDoubleValue converts back to a
		// double before sending.
		bundle.putDouble("thickness", Utils.getDoubleValue(value));
		// Every change is sent with "skip_ribbon_update" set to true.
		bundle.putBoolean("skip_ribbon_update", true);

		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void updateState() {

	}

	@Override
	public void updateSelected(Bundle param) {

	}
}
