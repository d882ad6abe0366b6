/*
 * Builds a drop-down of highlight-cell rules. doLayoutDropDown places five rule buttons and two
 * nested drop-downs directly in the panel box. A click on one of the five buttons closes the
 * drop-down and sends uiCellConditionalFormattingCommandName with a Bundle holding the rule "type"
 * and the string resource ids for "title" and "sub-title". updateDropDownState asks mListener
 * whether the highlight-rules command is enabled and, if it is not, disables the contain-text
 * button and both nested drop-downs. All the control fields are assigned only in doLayoutDropDown,
 * so both other methods depend on it having run.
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
 * Acts as click listener for its own five buttons only; the nested drop-downs are not given this
 * object as a click listener here.
 */
public class DdCellConditionalFormattingHighlightRules extends RibbonDropDown implements View.OnClickListener {
	
	public DdCellConditionalFormattingHighlightRules() { }
	public DdCellConditionalFormattingHighlightRules(RibbonControlStyle style) {
		super(style);
	}
	
	public static DdCellConditionalFormattingHighlightRules createInstance(RibbonControlStyle rbnStyle) {
		return new DdCellConditionalFormattingHighlightRules(rbnStyle);
	}
	
	@Override public int initTextResource() { return R.string.ribbon_cell_conditional_formatting_highlight_rules; }
	@Override public int initIconResource() { return R.drawable.ribbon_big_ico_condition_emphasis01; }
	@Override public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.PANEL; }
	/**
	 * This command name differs from the one onClick sends, which is
	 * uiCellConditionalFormattingCommandName.
	 */
	@Override public String initCommand() { return CommandClassNames.cellConditionalFormattingCommandName; }
	@Override public int initDropDownWidth() { return 360; }
	
//member controls
	private RibbonButton mBtnCellConditionalFormattingHighlightGreaterThan;
	/**
	 * This field, the greater-than field above and the three after it are set in doLayoutDropDown
	 * and compared by view in onClick.
	 */
	private RibbonButton mBtnCellConditionalFormattingHighlightLessThan;
	private RibbonButton mBtnCellConditionalFormattingHighlightBetween;
	private RibbonButton mBtnCellConditionalFormattingHighlightEqualTo;
	private RibbonButton mBtnCellConditionalFormattingHighlightContainText;
	
	/**
	 * Both nested drop-downs are declared as RibbonDropDown but are built from their own classes,
	 * using this drop-down's container tag and listener.
	 */
	private RibbonDropDown mDdCellConditionalFormattingHighlightRulesDateOccurring;
	private RibbonDropDown mDdCellConditionalFormattingHighlightRulesDuplicateValue;
	
//override public function
	@Override 	public void onRibbonControlClick(View child) { pushDropDown(child); }
	/**
	 * Panel clicks follow the same path as ribbon clicks, handing the child view to pushDropDown.
	 */
	@Override	public void onPanelControlClick(View child) { pushDropDown(child); }
	
	@Override
	public void updateDropDownState() {
		// Only the disabled case is handled. Greater-than, less-than, between and equal-to are
		// left untouched, and nothing here sets the three controls back to enabled.
		if( !mListener.getEnabled(CommandClassNames.cellConditionalFormattingHighlightRulesCommandName))
		{
			mBtnCellConditionalFormattingHighlightContainText.getView().setEnabled(false);
			mDdCellConditionalFormattingHighlightRulesDateOccurring.getView().setEnabled(false);
			mDdCellConditionalFormattingHighlightRulesDuplicateValue.getView().setEnabled(false);
		}
	}
//implements public function OnClickListener
	@Override
	public void onClick(View v) {
		// The drop-down is closed before matching, so a view that matches none of the five buttons
		// still dismisses it.
		dismissDropDown(mContainerDialogTag);
		
		Bundle bArg = new Bundle();
		
		// Each branch fills three keys: a type string and two int resource ids. For example, the
		// between button yields type "between", title
		// ribbon_cell_conditional_formatting_highlight_rules_between and sub-title
		// sheet_conditional_formatting_sub_title_between.
		if(v == mBtnCellConditionalFormattingHighlightGreaterThan.getView())	
		{	
			bArg.putString("type", "greater-than");
			bArg.putInt("title", R.string.ribbon_cell_conditional_formatting_highlight_rules_greater_than);
			bArg.putInt("sub-title", R.string.sheet_conditional_formatting_sub_title_greater);
		}
		else if(v == mBtnCellConditionalFormattingHighlightLessThan.getView())
		{	
			bArg.putString("type", "less-than");		
			bArg.putInt("title", R.string.ribbon_cell_conditional_formatting_highlight_rules_less_than);
			bArg.putInt("sub-title", R.string.sheet_conditional_formatting_sub_title_less);
		}
		else if(v == mBtnCellConditionalFormattingHighlightBetween.getView())
		{	
			bArg.putString("type", "between");
			bArg.putInt("title", R.string.ribbon_cell_conditional_formatting_highlight_rules_between);
			bArg.putInt("sub-title", R.string.sheet_conditional_formatting_sub_title_between);
		}
		else if(v == mBtnCellConditionalFormattingHighlightEqualTo.getView())
		{	
			bArg.putString("type", "equal-to");	
			bArg.putInt("title", R.string.ribbon_cell_conditional_formatting_highlight_rules_equal_to);
			bArg.putInt("sub-title", R.string.sheet_conditional_formatting_sub_title_equal);
		}
		else if(v == mBtnCellConditionalFormattingHighlightContainText.getView())
		{	
			bArg.putString("type", "contain-text");
			bArg.putInt("title", R.string.ribbon_cell_conditional_formatting_highlight_rules_contain_text);
			bArg.putInt("sub-title", R.string.sheet_conditional_formatting_sub_title_contain_text);
		}
		else { return; }
		
		// Unlike the data-bars drop-down, this sends a fixed command name rather than the
		// inherited mCommand.
		mListener.onCommand(CommandClassNames.uiCellConditionalFormattingCommandName, bArg);
	}

//override DropDown layout
	@Override
	public void doLayoutDropDown(RibbonPanelBox parent)
	{
		// Every button is built the same way. It gets the PANEL style, text and icon resources,
		// and this object as listener, is created directly in parent's box view, and is then added
		// to parent. As a result they are added in the order greater-than, less-than, between,
		// equal-to, contain-text.
		mBtnCellConditionalFormattingHighlightGreaterThan = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellConditionalFormattingHighlightGreaterThan.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_greater_than);
		mBtnCellConditionalFormattingHighlightGreaterThan.setIconResource(R.drawable.ribbon_big_ico_condition_emphasis01);
		mBtnCellConditionalFormattingHighlightGreaterThan.setOnClickListener(this);
		mBtnCellConditionalFormattingHighlightGreaterThan.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		parent.addRibbonControl(mBtnCellConditionalFormattingHighlightGreaterThan);
		
		mBtnCellConditionalFormattingHighlightLessThan = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellConditionalFormattingHighlightLessThan.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_less_than);
		mBtnCellConditionalFormattingHighlightLessThan.setIconResource(R.drawable.ribbon_big_ico_condition_emphasis02);
		mBtnCellConditionalFormattingHighlightLessThan.setOnClickListener(this);
		mBtnCellConditionalFormattingHighlightLessThan.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		parent.addRibbonControl(mBtnCellConditionalFormattingHighlightLessThan);
		
		mBtnCellConditionalFormattingHighlightBetween = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellConditionalFormattingHighlightBetween.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_between);
		mBtnCellConditionalFormattingHighlightBetween.setIconResource(R.drawable.ribbon_big_ico_condition_emphasis03);
		mBtnCellConditionalFormattingHighlightBetween.setOnClickListener(this);
		mBtnCellConditionalFormattingHighlightBetween.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		parent.addRibbonControl(mBtnCellConditionalFormattingHighlightBetween);
		
		mBtnCellConditionalFormattingHighlightEqualTo = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellConditionalFormattingHighlightEqualTo.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_equal_to);
		mBtnCellConditionalFormattingHighlightEqualTo.setIconResource(R.drawable.ribbon_big_ico_condition_emphasis04);
		mBtnCellConditionalFormattingHighlightEqualTo.setOnClickListener(this);
		mBtnCellConditionalFormattingHighlightEqualTo.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		parent.addRibbonControl(mBtnCellConditionalFormattingHighlightEqualTo);
		
		mBtnCellConditionalFormattingHighlightContainText = RibbonButton.createInstance(RibbonControlStyle.PANEL);
		mBtnCellConditionalFormattingHighlightContainText.setTextResource(R.string.ribbon_cell_conditional_formatting_highlight_rules_contain_text);
		mBtnCellConditionalFormattingHighlightContainText.setIconResource(R.drawable.ribbon_big_ico_condition_emphasis05);
		mBtnCellConditionalFormattingHighlightContainText.setOnClickListener(this);
		mBtnCellConditionalFormattingHighlightContainText.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), null);
		parent.addRibbonControl(mBtnCellConditionalFormattingHighlightContainText);

		// The nested drop-down receives the same container dialog tag as this one. It is created
		// with mListener, unlike the buttons above, which receive null.
		mDdCellConditionalFormattingHighlightRulesDateOccurring = DdCellConditionalFormattingHighlightRulesDateOccurring.createInstance(RibbonControlStyle.PANEL);
		mDdCellConditionalFormattingHighlightRulesDateOccurring.setContainerDialogFragment(mContainerDialogTag);
		mDdCellConditionalFormattingHighlightRulesDateOccurring.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), mListener);
		parent.addRibbonControl(mDdCellConditionalFormattingHighlightRulesDateOccurring);
		
		// Built exactly like the date-occurring drop-down and added to parent last, after all five
		// buttons.
		mDdCellConditionalFormattingHighlightRulesDuplicateValue = DdCellConditionalFormattingHighlightRulesDuplicateValue.createInstance(RibbonControlStyle.PANEL);
		mDdCellConditionalFormattingHighlightRulesDuplicateValue.setContainerDialogFragment(mContainerDialogTag);
		mDdCellConditionalFormattingHighlightRulesDuplicateValue.createRibbonControl(mContext, (ViewGroup)parent.getBoxView(), mListener);
		parent.addRibbonControl(mDdCellConditionalFormattingHighlightRulesDuplicateValue);
	}
}
