/*
 * Builds the top/bottom conditional-formatting dropdown and turns a tap on one of its six panel
 * buttons into a command carrying a Bundle. There are four rank rules and two average rules.
 * doLayoutDropDown creates the buttons and registers this object as their click listener, so it
 * must run before onClick can match any view. onClick closes the dropdown, then compares the
 * clicked view by reference against each button's view and routes it to one of two helpers. The
 * rank helper sends the cell conditional-formatting command with type, title and sub-title, while
 * the average helper sends this dropdown's own command with only a type.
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

/**
 * The class itself is the click listener for every child button, so all taps arrive in the single
 * onClick below.
 */
public class DdCellConditionalFormattingTopBottomRules extends RibbonDropDown implements View.OnClickListener {

	/**
	 * Each button field stays null until doLayoutDropDown assigns it, and onClick dereferences all
	 * six, so layout must happen before any click is handled.
	 */
	private RibbonButton mBtnCellConditionalFormattingTopBottomTop10Items; // 10 Items
	private RibbonButton mBtnCellConditionalFormattingTopBottomTop10Percent; // 10 Percentage
	private RibbonButton mBtnCellConditionalFormattingTopBottomBottom10Items; // 10 Items
	private RibbonButton mBtnCellConditionalFormattingTopBottomBottom10Percent; // 10 Percentage
	private RibbonButton mBtnCellConditionalFormattingTopBottomAboveAverage;
	private RibbonButton mBtnCellConditionalFormattingTopBottomBelowAverage;

	/**
	 * Factory that does the same as the style constructor, for callers that build controls through
	 * createInstance.
	 */
	public static DdCellConditionalFormattingTopBottomRules createInstance(RibbonControlStyle style) {
		return new DdCellConditionalFormattingTopBottomRules(style);
	}

	public DdCellConditionalFormattingTopBottomRules() {
		super();
	}

	public DdCellConditionalFormattingTopBottomRules(RibbonControlStyle style) {
		super(style);
	}

	/**
	 * Only reached from onClick for the above- or below-average button, so exactly one branch
	 * always puts "type". It sends the inherited mCommand rather than the cell
	 * conditional-formatting command the rank rules use, and it adds no title or sub-title.
	 */
	private void onClickAverageRules(View v) {

		Bundle param = new Bundle();
		if (v == mBtnCellConditionalFormattingTopBottomAboveAverage.getView()) {
			param.putString("type", "above-average");
		} else if (v == mBtnCellConditionalFormattingTopBottomBelowAverage.getView()) {
			param.putString("type", "below-average");
		}
		mListener.onCommand(mCommand, param);
	}

	/**
	 * The two top rules share the top-rank sub-title and the two bottom rules share the lower
	 * sub-title, while each title reuses the button's own label resource. For example, tapping the
	 * bottom-ten-items button sends type "bottom-ten-items", the bottom_ten_items string id as
	 * title and the lower sub-title id.
	 */
	private void onClickTopBottomRules(View v) {

		Bundle param = new Bundle();
		if (v == mBtnCellConditionalFormattingTopBottomTop10Items.getView()) {
			param.putString("type", "top-ten-items");
			// Title and sub-title travel as resource ids (ints), not resolved text, so whoever
			// handles the command must look them up.
			param.putInt("title", R.string.ribbon_cell_conditional_formatting_top_bottom_rules_top_ten_items);
			param.putInt("sub-title", R.string.sheet_conditional_formatting_sub_title_top_rank);
		} else if (v == mBtnCellConditionalFormattingTopBottomTop10Percent.getView()) {
			param.putString("type", "top-ten-percent");
			param.putInt("title", R.string.ribbon_cell_conditional_formatting_top_bottom_rules_top_ten_percentage);
			param.putInt("sub-title", R.string.sheet_conditional_formatting_sub_title_top_rank);
		} else if (v == mBtnCellConditionalFormattingTopBottomBottom10Items.getView()) {
			param.putString("type", "bottom-ten-items");
			param.putInt("title", R.string.ribbon_cell_conditional_formatting_top_bottom_rules_bottom_ten_items);
			param.putInt("sub-title", R.string.sheet_conditional_formatting_sub_title_lower);
		} else if (v == mBtnCellConditionalFormattingTopBottomBottom10Percent.getView()) {
			param.putString("type", "bottom-ten-percent");
			param.putInt("title", R.string.ribbon_cell_conditional_formatting_top_bottom_rules_bottom_ten_percentage);
			param.putInt("sub-title", R.string.sheet_conditional_formatting_sub_title_lower);
		}
		// A view matching none of the four branches would send an empty Bundle, but onClick only
		// calls this for those four buttons.
		mListener.onCommand(CommandClassNames.uiCellConditionalFormattingCommandName, param);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box) {
		// Every child button uses PANEL style, whatever style the dropdown itself was created
		// with.
		RibbonControlStyle style = RibbonControlStyle.PANEL;
	
		// Each button goes through the same sequence: create, set label and icon, attach this as
		// click listener, inflate into the box's view, then register with the box.
		// createRibbonControl gets a null command listener because taps are routed through onClick
		// instead.
		mBtnCellConditionalFormattingTopBottomTop10Items = RibbonButton.createInstance(style);
		mBtnCellConditionalFormattingTopBottomTop10Items.setTextResource(R.string.ribbon_cell_conditional_formatting_top_bottom_rules_top_ten_items);
		// The icons rank01 to rank06 follow the button order; rank01 is also the dropdown's own
		// icon returned by initIconResource.
		mBtnCellConditionalFormattingTopBottomTop10Items.setIconResource(R.drawable.ribbon_big_ico_condition_rank01);
		mBtnCellConditionalFormattingTopBottomTop10Items.setOnClickListener(this);
		mBtnCellConditionalFormattingTopBottomTop10Items.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl( mBtnCellConditionalFormattingTopBottomTop10Items);
	
		mBtnCellConditionalFormattingTopBottomTop10Percent = RibbonButton.createInstance(style);
		mBtnCellConditionalFormattingTopBottomTop10Percent.setTextResource(R.string.ribbon_cell_conditional_formatting_top_bottom_rules_top_ten_percentage);
		mBtnCellConditionalFormattingTopBottomTop10Percent.setIconResource(R.drawable.ribbon_big_ico_condition_rank02);
		mBtnCellConditionalFormattingTopBottomTop10Percent.setOnClickListener(this);
		mBtnCellConditionalFormattingTopBottomTop10Percent.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl( mBtnCellConditionalFormattingTopBottomTop10Percent);
	
		mBtnCellConditionalFormattingTopBottomBottom10Items = RibbonButton.createInstance(style);
		mBtnCellConditionalFormattingTopBottomBottom10Items.setTextResource(R.string.ribbon_cell_conditional_formatting_top_bottom_rules_bottom_ten_items);
		mBtnCellConditionalFormattingTopBottomBottom10Items.setIconResource(R.drawable.ribbon_big_ico_condition_rank03);
		mBtnCellConditionalFormattingTopBottomBottom10Items.setOnClickListener(this);
		mBtnCellConditionalFormattingTopBottomBottom10Items.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl( mBtnCellConditionalFormattingTopBottomBottom10Items);
	
		mBtnCellConditionalFormattingTopBottomBottom10Percent = RibbonButton.createInstance(style);
		mBtnCellConditionalFormattingTopBottomBottom10Percent.setTextResource(R.string.ribbon_cell_conditional_formatting_top_bottom_rules_bottom_ten_percentage);
		mBtnCellConditionalFormattingTopBottomBottom10Percent.setIconResource(R.drawable.ribbon_big_ico_condition_rank04);
		mBtnCellConditionalFormattingTopBottomBottom10Percent.setOnClickListener(this);
		mBtnCellConditionalFormattingTopBottomBottom10Percent.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl( mBtnCellConditionalFormattingTopBottomBottom10Percent);
	
		mBtnCellConditionalFormattingTopBottomAboveAverage = RibbonButton.createInstance(style);
		mBtnCellConditionalFormattingTopBottomAboveAverage.setTextResource(R.string.ribbon_cell_conditional_formatting_top_bottom_rules_above_average);
		mBtnCellConditionalFormattingTopBottomAboveAverage.setIconResource(R.drawable.ribbon_big_ico_condition_rank05);
		mBtnCellConditionalFormattingTopBottomAboveAverage.setOnClickListener(this);
		mBtnCellConditionalFormattingTopBottomAboveAverage.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl( mBtnCellConditionalFormattingTopBottomAboveAverage);
	
		mBtnCellConditionalFormattingTopBottomBelowAverage = RibbonButton.createInstance(style);
		mBtnCellConditionalFormattingTopBottomBelowAverage.setTextResource(R.string.ribbon_cell_conditional_formatting_top_bottom_rules_below_average);
		mBtnCellConditionalFormattingTopBottomBelowAverage.setIconResource(R.drawable.ribbon_big_ico_condition_rank06);
		mBtnCellConditionalFormattingTopBottomBelowAverage.setOnClickListener(this);
		mBtnCellConditionalFormattingTopBottomBelowAverage.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		box.addRibbonControl( mBtnCellConditionalFormattingTopBottomBelowAverage);
	}

	@Override
	public String initCommand() {
		return CommandClassNames.cellConditionalFormattingTopBottomRulesCommandName;
	}

	@Override
	public int initDropDownWidth() {
		// Fixed dropdown width, independent of the number of buttons.
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_condition_rank01;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// Always PANEL; this dropdown has no bar variant.
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_conditional_formatting_top_bottom_rules;
	}

	@Override
	public void onClick(View v) {
		// Dismisses first, so the dropdown closes even if the view matches no button and nothing
		// is sent.
		dismissDropDown(mContainerDialogTag);

		// Matching is by reference identity against each button's current view, which is why the
		// listener does not need ids or tags.
		if( v == mBtnCellConditionalFormattingTopBottomTop10Items.getView() ||
			v == mBtnCellConditionalFormattingTopBottomTop10Percent.getView() ||
			v == mBtnCellConditionalFormattingTopBottomBottom10Items.getView() ||
			v == mBtnCellConditionalFormattingTopBottomBottom10Percent.getView() ) {
			onClickTopBottomRules(v);
		} else if( v == mBtnCellConditionalFormattingTopBottomAboveAverage.getView() ||
				   v == mBtnCellConditionalFormattingTopBottomBelowAverage.getView() ) {
			onClickAverageRules(v);
		}
	}

	@Override
	public void onPanelControlClick(View v) {
		// Panel and ribbon clicks both open the list the same way, through pushDropDown.
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}
}
