/*
 * Builds a drop-down of three switches that turn the chart frame, image and data borders on or
 * off, and sends each change through mListener.onCommand under the chart border command.
 * doLayoutDropDown must run before the handlers or updateDropDownState, because those dereference
 * the three switch fields it fills. updateDropDownState pulls current values from
 * mListener.getProperties into the switches. The click and checked-change handlers push user
 * changes back. Each switch's view selected flag tracks its checked state, and onClick reads that
 * flag to pick the new value.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class DdChartBorderOption extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Switches created by doLayoutDropDown; the handlers tell them apart by comparing the event
	 * source with each switch's view or its SwitchCompat.
	 */
	private RibbonSwitch mSwChartBorder;
	private RibbonSwitch mSwChartImageBorder;
	private RibbonSwitch mSwChartDataBorder;
	
	public DdChartBorderOption() {
		
	}

	public DdChartBorderOption(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdChartBorderOption createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdChartBorderOption(ribbonControlStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
		// Child switches use PANEL style whatever style initRibbonControlStyle picks for this
		// drop-down's own button.
		RibbonControlStyle ribbonControlStyle = RibbonControlStyle.PANEL;
				
		mSwChartBorder = RibbonSwitch.createInstance(ribbonControlStyle);
		mSwChartBorder.setTextResource(R.string.ribbon_chart_border_option_frame);
		// Both listeners are registered, so a click on the switch's view and a change of its
		// SwitchCompat each reach a handler that can send the command.
		mSwChartBorder.setOnClickListener(this);
		mSwChartBorder.setOnCheckedChangedListener(this);
		// The third argument is null here, unlike the nested controls in DdChartElement that get
		// mListener; commands from these switches are sent by this class's handlers.
		mSwChartBorder.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mSwChartBorder);
		mSwChartImageBorder = RibbonSwitch.createInstance(ribbonControlStyle);
		mSwChartImageBorder.setTextResource(R.string.ribbon_chart_border_option_image);
		mSwChartImageBorder.setOnClickListener(this);
		mSwChartImageBorder.setOnCheckedChangedListener(this);
		mSwChartImageBorder.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mSwChartImageBorder);
		mSwChartDataBorder = RibbonSwitch.createInstance(ribbonControlStyle);
		mSwChartDataBorder.setTextResource(R.string.ribbon_chart_border_option_data);
		mSwChartDataBorder.setOnClickListener(this);
		mSwChartDataBorder.setOnCheckedChangedListener(this);
		mSwChartDataBorder.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mSwChartDataBorder);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.chartBorderCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 280;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_chart_border_option;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if (mIsRibbonBar) {
			return RibbonControlStyle.BAR;		
		} else {
			return RibbonControlStyle.PANEL;		
		}
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_chart_border_option;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// only react to changes made by the user
		if (buttonView.isPressed() == false) {
			return;
		}
		// Only the key for the switch that changed goes into the Bundle; for example, turning the
		// image switch off sends {"chart-image-border": false}.
		Bundle propertyItem = new Bundle();
		if (buttonView == mSwChartBorder.getSwitchCompat()) {
			// The view's selected flag is kept in step with the switch, since onClick derives the
			// next value from it.
			mSwChartBorder.getView().setSelected(isChecked);
			propertyItem.putBoolean("chart-frame-border", isChecked);
		} else if (buttonView == mSwChartImageBorder.getSwitchCompat()) {
			mSwChartImageBorder.getView().setSelected(isChecked);
			propertyItem.putBoolean("chart-image-border", isChecked);
		} else if (buttonView == mSwChartDataBorder.getSwitchCompat()) {
			mSwChartDataBorder.getView().setSelected(isChecked);
			propertyItem.putBoolean("chart-data-border", isChecked);
		} else {
			// A source that matches none of the three switches sends nothing.
			return;
		}
		mListener.onCommand(mCommand, propertyItem);
	}

	@Override
	public void onClick(View v) {
		Bundle propertyItem = new Bundle();
		if (v == mSwChartBorder.getView()) {
			// The new value comes from the selected flag: if the frame row is selected,
			// setChecked(false) runs and "chart-frame-border" is sent as isChecked().
			mSwChartBorder.setChecked(!mSwChartBorder.getView().isSelected());
			propertyItem.putBoolean("chart-frame-border", mSwChartBorder.isChecked());
		} else if (v == mSwChartImageBorder.getView()) {
			mSwChartImageBorder.setChecked(!mSwChartImageBorder.getView().isSelected());
			propertyItem.putBoolean("chart-image-border", mSwChartImageBorder.isChecked());
		} else if (v == mSwChartDataBorder.getView()) {
			mSwChartDataBorder.setChecked(!mSwChartDataBorder.getView().isSelected());
			propertyItem.putBoolean("chart-data-border", mSwChartDataBorder.isChecked());
		} else {
			return;
		}
		mListener.onCommand(mCommand, propertyItem);
	}

	@Override
	public void onPanelControlClick(View panelControl) {
		createDropDown(panelControl);		
	}

	@Override
	public void onRibbonControlClick(View ribbonControl) {
		createDropDown(ribbonControl);		
	}

	@Override
	public void updateDropDownState() {
		// Without properties from mListener the switches keep whatever state they last had.
		Bundle propertyItem = mListener.getProperties(mCommand);
		if (propertyItem == null) {
			return;
		}
		String chartType = propertyItem.getString("type");
		// Keys absent from the Bundle read as false, so a missing flag shows that switch off.
		mSwChartBorder.setChecked(propertyItem.getBoolean("chart-frame-border", false));
		mSwChartImageBorder.setChecked(propertyItem.getBoolean("chart-image-border", false));
		// line and stock chart types offer no data border option
		boolean showChartDataBorder = !chartType.equalsIgnoreCase("high-low-close") && 
				!chartType.equalsIgnoreCase("open-high-low-close-stock") && 
				!chartType.equalsIgnoreCase("line") &&
				!chartType.equalsIgnoreCase("stacked-line") &&
				!chartType.equalsIgnoreCase("100%-stacked-line") &&
				!chartType.equalsIgnoreCase("scatter-with-smooth-lines") &&
				!chartType.equalsIgnoreCase("scatter-with-straight-lines");
		// Example: type "Stacked-Line" matches case-insensitively, so the data switch becomes
		// GONE, while "column" matches nothing and keeps it VISIBLE; its checked state is still
		// set from the Bundle when hidden.
		mSwChartDataBorder.getView().setVisibility(showChartDataBorder ? View.VISIBLE : View.GONE);
		mSwChartDataBorder.setChecked(propertyItem.getBoolean("chart-data-border", false));
	}
}
