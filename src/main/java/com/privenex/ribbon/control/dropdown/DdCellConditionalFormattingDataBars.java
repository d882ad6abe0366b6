/*
 * Builds a ribbon drop-down offering twelve data-bar colour choices for cell conditional
 * formatting and turns a pick into a command. doLayoutDropDown fills the panel with two subtitled
 * groups, gradient first and solid second. Each group is a compound control holding six small-icon
 * buttons, and every button uses this object as its click listener. onClick closes the drop-down,
 * maps the clicked view to a "type" string in a Bundle, and passes it with the inherited mCommand
 * to mListener.onCommand. The button fields are assigned only during layout, so click handling
 * depends on doLayoutDropDown having run first.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.CommandClassNames;

/**
 * Implements View.OnClickListener itself, so every button built in the layout methods reports to
 * the single onClick below.
 */
public class DdCellConditionalFormattingDataBars extends RibbonDropDown implements View.OnClickListener {
	
	public DdCellConditionalFormattingDataBars() { }
	/**
	 * createInstance goes through this constructor to hand the style to RibbonDropDown; the
	 * no-argument constructor above relies on RibbonDropDown's own no-argument constructor
	 * instead.
	 */
	public DdCellConditionalFormattingDataBars(RibbonControlStyle style) {
		super(style);
	}
	
	/**
	 * Static factory that does the same as calling the style constructor directly.
	 */
	public static DdCellConditionalFormattingDataBars createInstance(RibbonControlStyle rbnStyle) {
		return new DdCellConditionalFormattingDataBars(rbnStyle);
	}
	
	/**
	 * These init overrides report the label, icon, control style, command name and drop-down width
	 * to RibbonDropDown; the width 360 is the same value the highlight-rules drop-down uses.
	 */
	@Override public int initTextResource() { return R.string.ribbon_cell_conditional_formatting_data_bars; }
	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_condition_databar; }
	@Override public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.PANEL; }
	@Override public String initCommand() { return CommandClassNames.cellConditionalFormattingDataBarCommandName; }
	@Override public int initDropDownWidth() { return 360; }
	
//member controls
	private RibbonButton mBtnCellConditionalFormattingDataBarsGradientFillBlue;
	/**
	 * These gradient-fill fields, together with the one just above, are assigned only in
	 * createDataBarListFirst and are read only in onClick.
	 */
	private RibbonButton mBtnCellConditionalFormattingDataBarsGradientFillGreen;
	private RibbonButton mBtnCellConditionalFormattingDataBarsGradientFillRed;
	private RibbonButton mBtnCellConditionalFormattingDataBarsGradientFillOrange;
	private RibbonButton mBtnCellConditionalFormattingDataBarsGradientFillLightBlue;
	private RibbonButton mBtnCellConditionalFormattingDataBarsGradientFillPurple;
	/**
	 * The six solid-fill fields are assigned only in createDataBarListSecond; onClick maps them to
	 * type names that lack the "gradient-" part.
	 */
	private RibbonButton mBtnCellConditionalFormattingDataBarsSolidFillBlue;
	private RibbonButton mBtnCellConditionalFormattingDataBarsSolidFillGreen;
	private RibbonButton mBtnCellConditionalFormattingDataBarsSolidFillRed;
	private RibbonButton mBtnCellConditionalFormattingDataBarsSolidFillOrange;
	private RibbonButton mBtnCellConditionalFormattingDataBarsSolidFillLightBlue;
	private RibbonButton mBtnCellConditionalFormattingDataBarsSolidFillPurple;
	
//override public function
	@Override	public void onRibbonControlClick(View child) { pushDropDown(child); }
	/**
	 * Panel clicks take the same path as ribbon clicks above, handing the clicked child view to
	 * pushDropDown.
	 */
	@Override 	public void onPanelControlClick(View child) { pushDropDown(child); }
	
//implements public function OnClickListener
	@Override
	public void onClick(View v) {
		// The drop-down is dismissed before the clicked view is matched, so a view that matches no
		// button still closes it.
		dismissDropDown(mContainerDialogTag);
		
		// The bundle carries a single entry, "type", which names both the fill style and the
		// colour for the receiver.
		Bundle bArg = new Bundle();
		
		// Views are matched by reference against each button's root view, in declaration order.
		// For example, a tap on the third gradient button matches GradientFillRed and stores
		// "data-bar-gradient-red". The solid buttons reuse the same colour names without
		// "gradient-".
		if(v == mBtnCellConditionalFormattingDataBarsGradientFillBlue.getView())
		{	bArg.putString("type", "data-bar-gradient-blue");	}
		else if(v == mBtnCellConditionalFormattingDataBarsGradientFillGreen.getView())
		{	bArg.putString("type", "data-bar-gradient-green");	}	
		else if(v == mBtnCellConditionalFormattingDataBarsGradientFillRed.getView())
		{	bArg.putString("type", "data-bar-gradient-red");	}	
		else if(v == mBtnCellConditionalFormattingDataBarsGradientFillOrange.getView())
		{	bArg.putString("type", "data-bar-gradient-orange");	}
		else if(v == mBtnCellConditionalFormattingDataBarsGradientFillLightBlue.getView())
		{	bArg.putString("type", "data-bar-gradient-light-blue");	}	
		else if(v == mBtnCellConditionalFormattingDataBarsGradientFillPurple.getView())
		{	bArg.putString("type", "data-bar-gradient-purple");	}	
		else if(v == mBtnCellConditionalFormattingDataBarsSolidFillBlue.getView())
		{	bArg.putString("type", "data-bar-blue");	}
		else if(v == mBtnCellConditionalFormattingDataBarsSolidFillGreen.getView())
		{	bArg.putString("type", "data-bar-green");	}	
		else if(v == mBtnCellConditionalFormattingDataBarsSolidFillRed.getView())
		{	bArg.putString("type", "data-bar-red");	}	
		else if(v == mBtnCellConditionalFormattingDataBarsSolidFillOrange.getView())
		{	bArg.putString("type", "data-bar-orange");	}
		else if(v == mBtnCellConditionalFormattingDataBarsSolidFillLightBlue.getView())
		{	bArg.putString("type", "data-bar-light-blue");	}	
		else if(v == mBtnCellConditionalFormattingDataBarsSolidFillPurple.getView())
		{	bArg.putString("type", "data-bar-purple");	}
		else { return; }
		
		// This line is reached only when some button matched. The bundle is sent with the
		// inherited mCommand rather than a fixed command name.
		mListener.onCommand(mCommand, bArg);
	}

//override DropDown layout
	@Override
	public void doLayoutDropDown(RibbonPanelBox parent)
	{
		// The gradient group is built before the solid group, so its subtitle and compound control
		// are added to parent first.
		createDataBarListFirst(parent);
		createDataBarListSecond(parent);
	}

	/**
	 * Adds the gradient subtitle, then creates a NONE-style compound control on parent's box view.
	 * It fills the control with six PANEL_SMALL_ICON buttons in the order blue, green, red,
	 * orange, light blue, purple.
	 */
	private void createDataBarListFirst(RibbonPanelBox parent)
	{
		parent.addSubtitle(mContext.getResources().getString(R.string.ribbon_cell_conditional_formatting_data_bars_gradient));
		
		RibbonCompoundControls rCompoundControl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		// The compound control is created before any button, because each button below is created
		// inside rCompoundControl.getView().
		rCompoundControl.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		
		// Every button goes through the same five steps. It is created with the small-icon style,
		// gets this object as listener, gets its icon, is created inside the compound view with a
		// null listener argument, and is finally added to the compound control.
		mBtnCellConditionalFormattingDataBarsGradientFillBlue = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsGradientFillBlue.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsGradientFillBlue.setIconResource(R.drawable.p7_rb_ico_conditiondatabar01grblue);
		mBtnCellConditionalFormattingDataBarsGradientFillBlue.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsGradientFillBlue);
		
		mBtnCellConditionalFormattingDataBarsGradientFillGreen = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsGradientFillGreen.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsGradientFillGreen.setIconResource(R.drawable.p7_rb_ico_conditiondatabar02grgreen);
		mBtnCellConditionalFormattingDataBarsGradientFillGreen.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsGradientFillGreen);
		
		mBtnCellConditionalFormattingDataBarsGradientFillRed = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsGradientFillRed.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsGradientFillRed.setIconResource(R.drawable.p7_rb_ico_conditiondatabar03grred);
		mBtnCellConditionalFormattingDataBarsGradientFillRed.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsGradientFillRed);
		
		mBtnCellConditionalFormattingDataBarsGradientFillOrange = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsGradientFillOrange.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsGradientFillOrange.setIconResource(R.drawable.p7_rb_ico_conditiondatabar04grorange);
		mBtnCellConditionalFormattingDataBarsGradientFillOrange.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsGradientFillOrange);
		
		mBtnCellConditionalFormattingDataBarsGradientFillLightBlue = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsGradientFillLightBlue.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsGradientFillLightBlue.setIconResource(R.drawable.p7_rb_ico_conditiondatabar05grlightblue);
		mBtnCellConditionalFormattingDataBarsGradientFillLightBlue.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsGradientFillLightBlue);
		
		mBtnCellConditionalFormattingDataBarsGradientFillPurple = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsGradientFillPurple.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsGradientFillPurple.setIconResource(R.drawable.p7_rb_ico_conditiondatabar06grviolet);
		mBtnCellConditionalFormattingDataBarsGradientFillPurple.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsGradientFillPurple);
		
		// The compound control is handed to parent only after all six buttons have been added to
		// it.
		parent.addRibbonControl(rCompoundControl);
	}
	
	/**
	 * Mirrors createDataBarListFirst but uses the solid subtitle and the solid-fill icons. The
	 * buttons assigned here are the ones onClick maps to "data-bar-<colour>" names.
	 */
	private void createDataBarListSecond(RibbonPanelBox parent)
	{
		parent.addSubtitle(mContext.getResources().getString(R.string.ribbon_cell_conditional_formatting_data_bars_solid));
		
		RibbonCompoundControls rCompoundControl = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		rCompoundControl.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		
		// Uses the same five-step sequence as the gradient buttons; only the field and the icon
		// differ.
		mBtnCellConditionalFormattingDataBarsSolidFillBlue = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsSolidFillBlue.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsSolidFillBlue.setIconResource(R.drawable.p7_rb_ico_conditiondatabar07blue);
		mBtnCellConditionalFormattingDataBarsSolidFillBlue.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsSolidFillBlue);
		
		mBtnCellConditionalFormattingDataBarsSolidFillGreen = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsSolidFillGreen.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsSolidFillGreen.setIconResource(R.drawable.p7_rb_ico_conditiondatabar08green);
		mBtnCellConditionalFormattingDataBarsSolidFillGreen.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsSolidFillGreen);
		
		mBtnCellConditionalFormattingDataBarsSolidFillRed = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsSolidFillRed.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsSolidFillRed.setIconResource(R.drawable.p7_rb_ico_conditiondatabar09red);
		mBtnCellConditionalFormattingDataBarsSolidFillRed.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsSolidFillRed);
		
		mBtnCellConditionalFormattingDataBarsSolidFillOrange = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsSolidFillOrange.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsSolidFillOrange.setIconResource(R.drawable.p7_rb_ico_conditiondatabar10orange);
		mBtnCellConditionalFormattingDataBarsSolidFillOrange.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsSolidFillOrange);
		
		mBtnCellConditionalFormattingDataBarsSolidFillLightBlue = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsSolidFillLightBlue.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsSolidFillLightBlue.setIconResource(R.drawable.p7_rb_ico_conditiondatabar11lightblue);
		mBtnCellConditionalFormattingDataBarsSolidFillLightBlue.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsSolidFillLightBlue);
		
		mBtnCellConditionalFormattingDataBarsSolidFillPurple = RibbonButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
		mBtnCellConditionalFormattingDataBarsSolidFillPurple.setOnClickListener(this);
		mBtnCellConditionalFormattingDataBarsSolidFillPurple.setIconResource(R.drawable.p7_rb_ico_conditiondatabar12violet);
		mBtnCellConditionalFormattingDataBarsSolidFillPurple.createRibbonControl(mContext, (ViewGroup)rCompoundControl.getView(), null);
		rCompoundControl.addRibbonControl(mBtnCellConditionalFormattingDataBarsSolidFillPurple);
		
		// As in the gradient group, the compound control is added to parent last, once all six
		// solid buttons are inside it.
		parent.addRibbonControl(rCompoundControl);
	}
}
