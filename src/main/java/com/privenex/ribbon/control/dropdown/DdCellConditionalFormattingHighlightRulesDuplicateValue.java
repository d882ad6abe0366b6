/*
 * Builds a ribbon dropdown with a subtitle and two panel buttons for highlighting duplicate or
 * unique cell values, and turns a click into a command. Each button's view is tagged "duplicate"
 * or "unique"; onClick closes the dropdown and sends the shared highlight-rules command with
 * "type" set to "duplicate-value" and that tag as "sub-type".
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

public class DdCellConditionalFormattingHighlightRulesDuplicateValue extends RibbonDropDown implements View.OnClickListener {

	private RibbonButton mBtnDuplicateValueDuplicate;
	private RibbonButton mBtnDuplicateValueUnique;
	
	public DdCellConditionalFormattingHighlightRulesDuplicateValue() {
	}

	public DdCellConditionalFormattingHighlightRulesDuplicateValue(RibbonControlStyle style) {
		super(style);
	}

	public static DdCellConditionalFormattingHighlightRulesDuplicateValue createInstance(RibbonControlStyle style) {
		return new DdCellConditionalFormattingHighlightRulesDuplicateValue(style);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox parent) {
		parent.addSubtitle(this.mContext.getResources().getString(R.string.ribbon_cell_conditional_formatting_highlight_rules_duplicate_value_description));
		
		mBtnDuplicateValueDuplicate = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		// The duplicate button's label reuses the general cm_duplicate string instead of a
		// rules-specific one; the label has no effect on the tag that is sent.
		mBtnDuplicateValueDuplicate.setTextResource(R.string.cm_duplicate);
		mBtnDuplicateValueDuplicate.setOnClickListener(this);
		mBtnDuplicateValueDuplicate.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		// onClick reads this tag back as the sub-type, so changing it changes the value the
		// command receives.
		mBtnDuplicateValueDuplicate.getView().setTag("duplicate");
		parent.addRibbonControl(mBtnDuplicateValueDuplicate);
		
		mBtnDuplicateValueUnique = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnDuplicateValueUnique.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_duplicate_value_unique);
		mBtnDuplicateValueUnique.setOnClickListener(this);
		mBtnDuplicateValueUnique.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		mBtnDuplicateValueUnique.getView().setTag("unique");
		parent.addRibbonControl(mBtnDuplicateValueUnique);
	}
	
	@Override
	public String initCommand() {
		// Shares its command name with the date-occurring dropdown; receivers tell the two apart
		// by "type".
		return CommandClassNames.cellConditionalFormattingHighlightRulesCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_condition_emphasis07;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_cell_conditional_formatting_highlight_rules_duplicate_value;
	}

	@Override
	public void onClick(View v) {
		// Closed before the command is sent, in the same order as the date-occurring dropdown.
		this.dismissDropDown(mContainerDialogTag);
		
		Bundle bundle = new Bundle();
        bundle.putString("type", "duplicate-value");
        // Example: tapping the unique button sends type "duplicate-value" and sub-type "unique".
        bundle.putString("sub-type", (String) v.getTag());
        mListener.onCommand(mCommand, bundle);
	}
	
	@Override
	public void onPanelControlClick(View v) {
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v) {
		pushDropDown(v);
	}

}
