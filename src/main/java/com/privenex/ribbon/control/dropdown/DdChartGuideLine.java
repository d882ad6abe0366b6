/*
 * Builds a drop-down of four toggle buttons for the primary major and minor, horizontal and
 * vertical guide lines of a chart. updateDropDownState shows only the lines named in the "on"
 * array from mListener.getProperties and marks each as selected from its boolean key. onClick
 * dismisses the container dialog and sends all four booleans through mListener.onCommand, with the
 * tapped one inverted. The buttons' selected flags are the only local state, and only
 * updateDropDownState writes them. doLayoutDropDown must run first, since both methods use the
 * buttons it creates.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdChartGuideLine extends RibbonDropDown implements View.OnClickListener {
	
	/**
	 * Toggle buttons built in doLayoutDropDown; onClick identifies the tapped one by comparing
	 * views, and updateDropDownState writes their visibility and selected flags.
	 */
	private RibbonToggleButton mTbChartGuideLinePrimaryMajorHorizontal;
	private RibbonToggleButton mTbChartGuideLinePrimaryMajorVertical;
	private RibbonToggleButton mTbChartGuideLinePrimaryMinorHorizontal;
	private RibbonToggleButton mTbChartGuideLinePrimaryMinorVertical;
	
	public DdChartGuideLine() {
		
	}

	public DdChartGuideLine(RibbonControlStyle ribbonControlStyle) {
		super(ribbonControlStyle);
	}

	public static DdChartGuideLine createInstance(RibbonControlStyle ribbonControlStyle) {
		return new DdChartGuideLine(ribbonControlStyle);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox ribbonPanelBox) {
		// All four buttons use PANEL style whatever style this drop-down itself takes.
		RibbonControlStyle ribbonControlStyle = RibbonControlStyle.PANEL;
				
		mTbChartGuideLinePrimaryMajorHorizontal = RibbonToggleButton.createInstance(ribbonControlStyle);
		// Major lines use the _01 icon variants and minor lines the _02 variants, each in a
		// horizontal and a vertical form.
		mTbChartGuideLinePrimaryMajorHorizontal.setIconResource(R.drawable.ribbon_big_ico_chart_scalemark_hori_01);
		mTbChartGuideLinePrimaryMajorHorizontal.setTextResource(R.string.ribbon_chart_guide_line_primary_major_horizontal);
		// The third argument to createRibbonControl is null, so these buttons get no mListener;
		// commands from them are built in onClick.
		mTbChartGuideLinePrimaryMajorHorizontal.setOnClickListener(this);
		mTbChartGuideLinePrimaryMajorHorizontal.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mTbChartGuideLinePrimaryMajorHorizontal);
		
		mTbChartGuideLinePrimaryMajorVertical = RibbonToggleButton.createInstance(ribbonControlStyle);
		mTbChartGuideLinePrimaryMajorVertical.setIconResource(R.drawable.ribbon_big_ico_chart_scalemark_vert_01);
		mTbChartGuideLinePrimaryMajorVertical.setTextResource(R.string.ribbon_chart_guide_line_primary_major_vertical);
		mTbChartGuideLinePrimaryMajorVertical.setOnClickListener(this);
		mTbChartGuideLinePrimaryMajorVertical.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mTbChartGuideLinePrimaryMajorVertical);
		
		mTbChartGuideLinePrimaryMinorHorizontal = RibbonToggleButton.createInstance(ribbonControlStyle);
		mTbChartGuideLinePrimaryMinorHorizontal.setIconResource(R.drawable.ribbon_big_ico_chart_scalemark_hori_02);
		mTbChartGuideLinePrimaryMinorHorizontal.setTextResource(R.string.ribbon_chart_guide_line_primary_minor_horizontal);
		mTbChartGuideLinePrimaryMinorHorizontal.setOnClickListener(this);
		mTbChartGuideLinePrimaryMinorHorizontal.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mTbChartGuideLinePrimaryMinorHorizontal);
		
		mTbChartGuideLinePrimaryMinorVertical = RibbonToggleButton.createInstance(ribbonControlStyle);
		mTbChartGuideLinePrimaryMinorVertical.setIconResource(R.drawable.ribbon_big_ico_chart_scalemark_vert_02);
		mTbChartGuideLinePrimaryMinorVertical.setTextResource(R.string.ribbon_chart_guide_line_primary_minor_vertical);
		mTbChartGuideLinePrimaryMinorVertical.setOnClickListener(this);
		mTbChartGuideLinePrimaryMinorVertical.createRibbonControl(mContext, (ViewGroup) ribbonPanelBox.getBoxView(), null);
		ribbonPanelBox.addRibbonControl(mTbChartGuideLinePrimaryMinorVertical);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.chartGuideLineCommandName;
	}



	@Override
	public int initDropDownWidth() {
		return 280;
	}
	
	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_chart_element_scalemark;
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
		return R.string.ribbon_chart_guide_line;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed on every click, before any Bundle is built.
		dismissDropDown(mContainerDialogTag);
		// send the full guide line state with the clicked entry toggled
		Bundle propertyItem = new Bundle();
		// Example: with major horizontal selected and the others not, tapping major vertical sends
		// horizontal=true, vertical=true, horizontal-minor=false, vertical-minor=false.
		if (v == mTbChartGuideLinePrimaryMajorHorizontal.getView()) {
			// The clicked button's own selected flag is not changed here; it changes only in
			// updateDropDownState.
			propertyItem.putBoolean("horizontal", !mTbChartGuideLinePrimaryMajorHorizontal.getView().isSelected());
			propertyItem.putBoolean("vertical", mTbChartGuideLinePrimaryMajorVertical.getView().isSelected());
			propertyItem.putBoolean("horizontal-minor", mTbChartGuideLinePrimaryMinorHorizontal.getView().isSelected());
			propertyItem.putBoolean("vertical-minor", mTbChartGuideLinePrimaryMinorVertical.getView().isSelected());
		} else if (v == mTbChartGuideLinePrimaryMajorVertical.getView()) {
			propertyItem.putBoolean("horizontal", mTbChartGuideLinePrimaryMajorHorizontal.getView().isSelected());
			propertyItem.putBoolean("vertical", !mTbChartGuideLinePrimaryMajorVertical.getView().isSelected());
			propertyItem.putBoolean("horizontal-minor", mTbChartGuideLinePrimaryMinorHorizontal.getView().isSelected());
			propertyItem.putBoolean("vertical-minor", mTbChartGuideLinePrimaryMinorVertical.getView().isSelected());
		} else if (v == mTbChartGuideLinePrimaryMinorHorizontal.getView()) {
			propertyItem.putBoolean("horizontal", mTbChartGuideLinePrimaryMajorHorizontal.getView().isSelected());
			propertyItem.putBoolean("vertical", mTbChartGuideLinePrimaryMajorVertical.getView().isSelected());
			propertyItem.putBoolean("horizontal-minor", !mTbChartGuideLinePrimaryMinorHorizontal.getView().isSelected());
			propertyItem.putBoolean("vertical-minor", mTbChartGuideLinePrimaryMinorVertical.getView().isSelected());
		} else if (v == mTbChartGuideLinePrimaryMinorVertical.getView()) {
			propertyItem.putBoolean("horizontal", mTbChartGuideLinePrimaryMajorHorizontal.getView().isSelected());
			propertyItem.putBoolean("vertical", mTbChartGuideLinePrimaryMajorVertical.getView().isSelected());
			propertyItem.putBoolean("horizontal-minor", mTbChartGuideLinePrimaryMinorHorizontal.getView().isSelected());
			propertyItem.putBoolean("vertical-minor", !mTbChartGuideLinePrimaryMinorVertical.getView().isSelected());
		}
		// When a button matched, the Bundle holds all four keys, so the receiver gets the whole
		// guide line state rather than the single change DdChartBorderOption sends.
		mListener.onCommand(mCommand, propertyItem);
	}

	@Override
	public void onPanelControlClick(View panelControl) {
		// Uses pushDropDown, where DdChartBorderOption and DdChartElement call createDropDown.
		pushDropDown(panelControl);
	}

	@Override
	public void onRibbonControlClick(View ribbonControl) {
		pushDropDown(ribbonControl);
	}

	@Override
	public void updateDropDownState() {
		// Without properties the buttons keep their last visibility and selection.
		Bundle propertyItem = mListener.getProperties(mCommand);
		if (propertyItem == null) {
			return;
		}
		// Every line starts hidden and is shown only if it is named in "on".
		boolean horizontalEnabled = false;
		boolean verticalEnabled = false;
		boolean horizontalMinorEnabled = false;
		boolean verticalMinorEnabled = false;
		// "on" lists the guide lines available for the current chart
		List<String> onProperty = propertyItem.getStringArrayList("on");
		// Entries compare case-insensitively, unknown names are ignored and repeats change
		// nothing; for example, on = ["horizontal", "Vertical"] shows both major buttons and hides
		// both minor ones.
		for (String on : onProperty) {
			if (on.equalsIgnoreCase("horizontal")) {
				horizontalEnabled = true;
			}
			if (on.equalsIgnoreCase("vertical")) {
				verticalEnabled = true;
			}
			if (on.equalsIgnoreCase("horizontal-minor")) {
				horizontalMinorEnabled = true;
			}
			if (on.equalsIgnoreCase("vertical-minor")) {
				verticalMinorEnabled = true;
			}
		}
		mTbChartGuideLinePrimaryMajorHorizontal.getView().setVisibility(horizontalEnabled ? View.VISIBLE : View.GONE);
		mTbChartGuideLinePrimaryMajorVertical.getView().setVisibility(verticalEnabled ? View.VISIBLE : View.GONE);
		mTbChartGuideLinePrimaryMinorHorizontal.getView().setVisibility(horizontalMinorEnabled ? View.VISIBLE : View.GONE);
		mTbChartGuideLinePrimaryMinorVertical.getView().setVisibility(verticalMinorEnabled ? View.VISIBLE : View.GONE);
		// Selection is set even on hidden buttons, and a key missing from the Bundle reads as
		// false.
		mTbChartGuideLinePrimaryMajorHorizontal.getView().setSelected(propertyItem.getBoolean( "horizontal", false));
		mTbChartGuideLinePrimaryMajorVertical.getView().setSelected(propertyItem.getBoolean( "vertical", false));
		mTbChartGuideLinePrimaryMinorHorizontal.getView().setSelected(propertyItem.getBoolean( "horizontal-minor", false));
		mTbChartGuideLinePrimaryMinorVertical.getView().setSelected(propertyItem.getBoolean( "vertical-minor", false));
	}
}
