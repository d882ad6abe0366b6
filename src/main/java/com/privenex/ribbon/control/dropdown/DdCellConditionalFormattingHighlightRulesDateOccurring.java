/*
 * Builds a ribbon dropdown panel that lists ten date ranges for a cell highlight rule and turns a
 * pick into a command. doLayoutDropDown adds a subtitle and ten panel buttons, each with this
 * object as its click listener and a string tag on its view naming the range. When a button is
 * clicked, onClick closes the dropdown and sends the shared highlight-rules command with a Bundle
 * whose "type" is "date-occurring" and whose "sub-type" is that tag. The init methods supply the
 * command name, width, icon, style and label, and the two control-click hooks both pass the view
 * to pushDropDown.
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

public class DdCellConditionalFormattingHighlightRulesDateOccurring extends RibbonDropDown implements View.OnClickListener {

	/**
	 * The ten button fields are assigned in doLayoutDropDown and read nowhere else in this class;
	 * onClick tells the buttons apart by view tag, not by these references.
	 */
	private RibbonButton mBtnDateOccurringYesterday;
	private RibbonButton mBtnDateOccurringToday;
	private RibbonButton mBtnDateOccurringTomorrow;
	private RibbonButton mBtnDateOccurringLastSevenDays;
	private RibbonButton mBtnDateOccurringLastWeek;
	private RibbonButton mBtnDateOccurringThisWeek;
	private RibbonButton mBtnDateOccurringNextWeek;
	private RibbonButton mBtnDateOccurringLastMonth;
	private RibbonButton mBtnDateOccurringThisMonth;
	private RibbonButton mBtnDateOccurringNextMonth;
	
	public DdCellConditionalFormattingHighlightRulesDateOccurring() {
	}

	public DdCellConditionalFormattingHighlightRulesDateOccurring(RibbonControlStyle style) {
		super(style);
	}

	/**
	 * Factory that forwards the style to the style constructor, so it is equivalent to calling
	 * that constructor directly.
	 */
	public static DdCellConditionalFormattingHighlightRulesDateOccurring createInstance(RibbonControlStyle style) {
		return new DdCellConditionalFormattingHighlightRulesDateOccurring(style);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox parent) {
		// The subtitle is added to parent before any button, and the buttons follow in the
		// sequence below: yesterday, today, tomorrow, last seven days, then the week ranges and
		// the month ranges.
		parent.addSubtitle(this.mContext.getResources().getString(R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_description));
		
		// Each button repeats the same steps: create it with PANEL style, register this as its
		// listener, set its label, build its view inside parent's box view, tag that view, then
		// add it to parent. The tag is set on getView() after createRibbonControl, and onClick
		// reads it back; a button added without a tag would send a null sub-type.
		mBtnDateOccurringYesterday = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnDateOccurringYesterday.setOnClickListener(this);
		mBtnDateOccurringYesterday.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_yesterday);
		mBtnDateOccurringYesterday.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		mBtnDateOccurringYesterday.getView().setTag("yesterday");
		parent.addRibbonControl(mBtnDateOccurringYesterday);
		
		mBtnDateOccurringToday = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnDateOccurringToday.setOnClickListener(this);
		mBtnDateOccurringToday.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_today);
		mBtnDateOccurringToday.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		mBtnDateOccurringToday.getView().setTag("today");
		parent.addRibbonControl(mBtnDateOccurringToday);
		
		mBtnDateOccurringTomorrow = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnDateOccurringTomorrow.setOnClickListener(this);
		mBtnDateOccurringTomorrow.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_tomorrow);
		mBtnDateOccurringTomorrow.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		mBtnDateOccurringTomorrow.getView().setTag("tomorrow");
		parent.addRibbonControl(mBtnDateOccurringTomorrow);
		
		mBtnDateOccurringLastSevenDays = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnDateOccurringLastSevenDays.setOnClickListener(this);
		mBtnDateOccurringLastSevenDays.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_last_seven_days);
		mBtnDateOccurringLastSevenDays.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		// This tag is "seven-days" with no "last-" prefix, unlike "last-week" and "last-month", so
		// anything matching sub-types must use this exact string.
		mBtnDateOccurringLastSevenDays.getView().setTag("seven-days");
		parent.addRibbonControl(mBtnDateOccurringLastSevenDays);
		
		mBtnDateOccurringLastWeek = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnDateOccurringLastWeek.setOnClickListener(this);
		mBtnDateOccurringLastWeek.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_last_week);
		mBtnDateOccurringLastWeek.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		mBtnDateOccurringLastWeek.getView().setTag("last-week");
		parent.addRibbonControl(mBtnDateOccurringLastWeek);
		
		mBtnDateOccurringThisWeek = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnDateOccurringThisWeek.setOnClickListener(this);
		mBtnDateOccurringThisWeek.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_this_week);
		mBtnDateOccurringThisWeek.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		mBtnDateOccurringThisWeek.getView().setTag("this-week");
		parent.addRibbonControl(mBtnDateOccurringThisWeek);
		
		mBtnDateOccurringNextWeek = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnDateOccurringNextWeek.setOnClickListener(this);
		mBtnDateOccurringNextWeek.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_next_week);
		mBtnDateOccurringNextWeek.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		mBtnDateOccurringNextWeek.getView().setTag("next-week");
		parent.addRibbonControl(mBtnDateOccurringNextWeek);
		
		mBtnDateOccurringLastMonth = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnDateOccurringLastMonth.setOnClickListener(this);
		mBtnDateOccurringLastMonth.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_last_month);
		mBtnDateOccurringLastMonth.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		mBtnDateOccurringLastMonth.getView().setTag("last-month");
		parent.addRibbonControl(mBtnDateOccurringLastMonth);
		
		mBtnDateOccurringThisMonth = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnDateOccurringThisMonth.setOnClickListener(this);
		mBtnDateOccurringThisMonth.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_this_month);
		mBtnDateOccurringThisMonth.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		mBtnDateOccurringThisMonth.getView().setTag("this-month");
		parent.addRibbonControl(mBtnDateOccurringThisMonth);
		
		mBtnDateOccurringNextMonth = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnDateOccurringNextMonth.setOnClickListener(this);
		mBtnDateOccurringNextMonth.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring_next_month);
		mBtnDateOccurringNextMonth.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		mBtnDateOccurringNextMonth.getView().setTag("next-month");
		parent.addRibbonControl(mBtnDateOccurringNextMonth);
	}
	
	@Override
	public String initCommand() {
		// Same command name as the duplicate-value dropdown; only the "type" entry in the Bundle
		// separates the two.
		return CommandClassNames.cellConditionalFormattingHighlightRulesCommandName;
	}

	@Override
	public int initDropDownWidth() {
		// Returns 360, the same width each dropdown in this package returns.
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_condition_emphasis06;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_conditional_formatting_highlight_rules_date_occurring;
	}

	@Override
	public void onClick(View v) {
		// The dropdown is dismissed first, so it closes before the command runs and stays closed
		// even if onCommand fails.
		this.dismissDropDown(mContainerDialogTag);
		
		Bundle bundle = new Bundle();
        bundle.putString("type", "date-occurring");
        // Example: tapping the Last Week button sends type "date-occurring" and sub-type
        // "last-week". The cast expects a String tag, which is what every tag set in
        // doLayoutDropDown is.
        bundle.putString("sub-type", (String) v.getTag());
        // mListener and mCommand come from the base class; this class never assigns them.
        mListener.onCommand(mCommand, bundle);
	}
	
	/**
	 * Both click hooks hand the view to pushDropDown, so clicks arriving from a panel or from the
	 * ribbon itself take the same path.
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
