/*
 * Builds a ribbon dropdown of three icon-only panel buttons for choosing a conditional-formatting
 * icon set, and turns a click into a command. Unlike the highlight-rules dropdowns it adds no
 * subtitle, sets icons instead of text and tags no views. onClick identifies the button by
 * comparing the clicked view against each button's getView(), and a match sends the icon-set
 * command with a Bundle holding only "type".
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

public class DdCellConditionalFormattingIconSets extends RibbonDropDown implements View.OnClickListener {

	/**
	 * These fields are needed here because onClick compares against them; they are assigned only
	 * in doLayoutDropDown, so the layout must run before any click arrives.
	 */
	private RibbonButton mBtnCellConditionalFormattingIconSet3WayArrow;
	private RibbonButton mBtnCellConditionalFormattingIconSet4ColorTrafficLight;
	private RibbonButton mBtnCellConditionalFormattingIconSet5TypeCircle;
	
	public static DdCellConditionalFormattingIconSets createInstance(RibbonControlStyle style) {
		return new DdCellConditionalFormattingIconSets(style);
	}

	public DdCellConditionalFormattingIconSets() {

	}

	public DdCellConditionalFormattingIconSets(RibbonControlStyle style) {
		super(style);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox parent) {
		// Each button gets only an icon resource and never a text resource, so the icon is its
		// only label.
		mBtnCellConditionalFormattingIconSet3WayArrow = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellConditionalFormattingIconSet3WayArrow.setOnClickListener(this);
		mBtnCellConditionalFormattingIconSet3WayArrow.setIconResource(R.drawable.p7_rb_ico_conditionicon01arrow);
		mBtnCellConditionalFormattingIconSet3WayArrow.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		parent.addRibbonControl(mBtnCellConditionalFormattingIconSet3WayArrow);
		
		mBtnCellConditionalFormattingIconSet4ColorTrafficLight = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellConditionalFormattingIconSet4ColorTrafficLight.setOnClickListener(this);
		mBtnCellConditionalFormattingIconSet4ColorTrafficLight.setIconResource(R.drawable.p7_rb_ico_conditionicon03traffic);
		mBtnCellConditionalFormattingIconSet4ColorTrafficLight.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		parent.addRibbonControl(mBtnCellConditionalFormattingIconSet4ColorTrafficLight);
		
		mBtnCellConditionalFormattingIconSet5TypeCircle = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellConditionalFormattingIconSet5TypeCircle.setOnClickListener(this);
		mBtnCellConditionalFormattingIconSet5TypeCircle.setIconResource(R.drawable.p7_rb_ico_conditionicon02quarter);
		mBtnCellConditionalFormattingIconSet5TypeCircle.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		parent.addRibbonControl(mBtnCellConditionalFormattingIconSet5TypeCircle);
	}

	@Override
	public String initCommand() {
		// A different command from the highlight-rules dropdowns, so "type" alone names the chosen
		// set and no "sub-type" is sent.
		return CommandClassNames.cellConditionalFormattingIconSetCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_condition_icon;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_conditional_formatting_icon_set;
	}
	
	@Override
	public void onClick(View v) {
		// Dismissal comes before the match check, so a click on an unrecognised view still closes
		// the dropdown but sends nothing.
		this.dismissDropDown(mContainerDialogTag);
		
		Bundle bundle = new Bundle();
        
		// Reference comparison: v must be the very view object returned by getView(). Example: the
		// traffic-light button's view yields type "icon-set-4-traffic-light".
		if ( v == mBtnCellConditionalFormattingIconSet3WayArrow.getView() ) {
			bundle.putString("type", "icon-set-3-way-arrow");
		} else if ( v == mBtnCellConditionalFormattingIconSet4ColorTrafficLight.getView() ) {
			bundle.putString("type", "icon-set-4-traffic-light");
		} else if ( v == mBtnCellConditionalFormattingIconSet5TypeCircle.getView() ) {
			bundle.putString("type", "icon-set-5-type-circle");
		} else {
			// Returning here skips onCommand, so a Bundle without "type" is never sent.
			return;
		}
				
		mListener.onCommand(mCommand, bundle);
	}
	
	/**
	 * As in the other dropdowns, both click hooks pass the clicked view to pushDropDown.
	 */
	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

}
