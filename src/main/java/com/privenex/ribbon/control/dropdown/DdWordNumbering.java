/*
 * Builds the numbering drop-down: nine style toggle buttons laid out in two rows of six slots,
 * followed by a "start at" integer spinner. updateDropDownState marks the button for the current
 * "type" from mCommand's properties. It loads the spinner from the start-at command's properties
 * and also honours that command's "on" flag. Button clicks send a "type" bundle to mCommand and
 * then close the drop-down. Spinner changes send "start-number" to the start-at command, the same
 * command DdWordMultiLevel uses. A quick-access click switches directly between "none" and
 * "digit-dot" without opening the list.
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
import com.privenex.polariswidget.ribbon.controls.RibbonCompoundControls;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;
import com.privenex.polariswidget.ribbon.controls.RibbonToggleButton;

import unnamed.CommandClassNames;

public class DdWordNumbering extends RibbonDropDown implements View.OnClickListener, RibbonSpin.ValueChangedListener
{
	/**
	 * These are assigned only in doLayoutDropDown, and onClick and updateDropDownState compare
	 * against or select their views, so the layout must run before either is called.
	 */
	private RibbonToggleButton mTbWordNumberingNone, mTbWordNumberingDigitDot, mTbWordNumberingSpaceDigitDot, mTbWordNumberingCircleDigit, mTbWordNumberingUpperRoman, mTbWordNumberingKoreanParenthesis, mTbWordNumberingChosungParenthesis, mTbWordNumberingUpperAlphabet, mTbWordNumberingLowerRoman;
	
	private RibbonSpin mSpWordNumberingStartAt;
	
	public DdWordNumbering() {
		super();
	}

	public DdWordNumbering(RibbonControlStyle style) {
		super(style);
	}
	
	public static DdWordNumbering createInstance(RibbonControlStyle style)
	{
		return new DdWordNumbering(style);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox parent) {
		
		RibbonCompoundControls ribbonCompoundControls;
		RibbonControlStyle style;

		// The first row takes six buttons, none through korean-parenthesis. Each is created inside
		// the row's view and added to it before the row is added to the panel.
		ribbonCompoundControls = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		ribbonCompoundControls.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		
		style = RibbonControlStyle.PANEL_SMALL_ICON;
		mTbWordNumberingNone = RibbonToggleButton.createInstance(style);
		mTbWordNumberingNone.setIconResource(R.drawable.ribbon_big_ico_none);
		mTbWordNumberingNone.setOnClickListener(this);
		mTbWordNumberingNone.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordNumberingNone);
		
		mTbWordNumberingDigitDot = RibbonToggleButton.createInstance(style);
		mTbWordNumberingDigitDot.setIconResource(R.drawable.ribbon_big_ico_numbering_01);
		mTbWordNumberingDigitDot.setOnClickListener(this);
		mTbWordNumberingDigitDot.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordNumberingDigitDot);
		
		mTbWordNumberingSpaceDigitDot = RibbonToggleButton.createInstance(style);
		mTbWordNumberingSpaceDigitDot.setIconResource(R.drawable.ribbon_big_ico_numbering_11);
		mTbWordNumberingSpaceDigitDot.setOnClickListener(this);
		mTbWordNumberingSpaceDigitDot.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordNumberingSpaceDigitDot);
		
		mTbWordNumberingCircleDigit = RibbonToggleButton.createInstance(style);
		mTbWordNumberingCircleDigit.setIconResource(R.drawable.ribbon_big_ico_numbering_02);
		mTbWordNumberingCircleDigit.setOnClickListener(this);
		mTbWordNumberingCircleDigit.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordNumberingCircleDigit);
		
		mTbWordNumberingUpperRoman = RibbonToggleButton.createInstance(style);
		mTbWordNumberingUpperRoman.setIconResource(R.drawable.ribbon_big_ico_numbering_03);
		mTbWordNumberingUpperRoman.setOnClickListener(this);
		mTbWordNumberingUpperRoman.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordNumberingUpperRoman);
		
		mTbWordNumberingKoreanParenthesis = RibbonToggleButton.createInstance(style);
		mTbWordNumberingKoreanParenthesis.setIconResource(R.drawable.ribbon_big_ico_numbering_04);
		mTbWordNumberingKoreanParenthesis.setOnClickListener(this);
		mTbWordNumberingKoreanParenthesis.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordNumberingKoreanParenthesis);
		
		parent.addRibbonControl(ribbonCompoundControls);
		
		// The local variable is reused for a new second row only after the first row is attached
		// to the panel, so the first row keeps its six buttons.
		ribbonCompoundControls = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		ribbonCompoundControls.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		
		mTbWordNumberingChosungParenthesis = RibbonToggleButton.createInstance(style);
		mTbWordNumberingChosungParenthesis.setIconResource(R.drawable.ribbon_big_ico_numbering_05);
		mTbWordNumberingChosungParenthesis.setOnClickListener(this);
		mTbWordNumberingChosungParenthesis.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordNumberingChosungParenthesis);
		
		mTbWordNumberingUpperAlphabet = RibbonToggleButton.createInstance(style);
		mTbWordNumberingUpperAlphabet.setIconResource(R.drawable.ribbon_big_ico_numbering_06);
		mTbWordNumberingUpperAlphabet.setOnClickListener(this);
		mTbWordNumberingUpperAlphabet.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordNumberingUpperAlphabet);
		
		mTbWordNumberingLowerRoman = RibbonToggleButton.createInstance(style);
		mTbWordNumberingLowerRoman.setIconResource(R.drawable.ribbon_big_ico_numbering_07);
		mTbWordNumberingLowerRoman.setOnClickListener(this);
		mTbWordNumberingLowerRoman.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordNumberingLowerRoman);
		
		// Disabled placeholder buttons fill the rest of the second row
		RibbonToggleButton btnDisabled;
		// The second row has three real buttons, and three placeholders bring it to six slots,
		// matching the first row. The placeholders get no icon and no click listener, so onClick
		// never sees them.
		for (int i = 0; i < 3; i++) {
			btnDisabled = RibbonToggleButton.createInstance(RibbonControlStyle.PANEL_SMALL_ICON);
			btnDisabled.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
			btnDisabled.getView().setEnabled(false);
			ribbonCompoundControls.addRibbonControl(btnDisabled);
		}
		parent.addRibbonControl(ribbonCompoundControls);
		
		parent.addSeparator(false);
		
		parent.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_numbering_start_at));
		
		mSpWordNumberingStartAt = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		// The spinner holds integer list data from 1 to 300 in steps of 1. onValueChanged relies
		// on this when it parses the value with Integer.parseInt.
		mSpWordNumberingStartAt.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1.0, 300.0, 1.0);
		// The width comes from initDropDownWidth (360), so the spinner follows any change to the
		// drop-down width.
		mSpWordNumberingStartAt.setSpinWidth(initDropDownWidth());
		mSpWordNumberingStartAt.setValueChangedListener(this);
		mSpWordNumberingStartAt.setIsRibbonBar(mIsRibbonBar);
		mSpWordNumberingStartAt.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		parent.addRibbonControl(mSpWordNumberingStartAt);
	}
	
	@Override
	public int initDropDownWidth() {
		return 360;
	}

	@Override
	public String initCommand() {
		return CommandClassNames.wordNumberingCommandName;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_numbering;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_numbering;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		// mIsRibbonBar picks the bar style, and otherwise the panel style is used.
		if (mIsRibbonBar) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

	@Override
	public void onRibbonControlClick(View view) {
		createDropDown(view);
	}
	
	@Override
	public void onPanelControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public void updateDropDownState() {
		
		BaseBundle bundle = mListener.getProperties(mCommand);
		// A null bundle returns before the spinner or any button is touched.
		if (bundle == null) {
			return;
		}
		
		String type = bundle.getString("type", "");
		// Re-enabling first undoes a disable left by an earlier "none" state or an earlier "on"
		// false. Both checks below can then disable the spinner again.
		mSpWordNumberingStartAt.setEnabled(true);
		// An unknown or missing type (the default "") matches no case, so no button is selected.
		switch (type) {
		
		case "none":
			mTbWordNumberingNone.getView().setSelected(true);
			mSpWordNumberingStartAt.setEnabled(false);
			break;
			
		case "digit-dot":
			mTbWordNumberingDigitDot.getView().setSelected(true);
			break;
			
		case "space-digit-dot":
			mTbWordNumberingSpaceDigitDot.getView().setSelected(true);
			break;
			
		case "circle-digit":
			mTbWordNumberingCircleDigit.getView().setSelected(true);
			break;
			
		case "upper-roman":
			mTbWordNumberingUpperRoman.getView().setSelected(true);
			break;
			
		case "korean-parenthesis":
			mTbWordNumberingKoreanParenthesis.getView().setSelected(true);
			break;
			
		case "chosung-parenthesis":
			mTbWordNumberingChosungParenthesis.getView().setSelected(true);
			break;
			
		case "upper-alphabet":
			mTbWordNumberingUpperAlphabet.getView().setSelected(true);
			break;
			
		case "lower-roman":
			mTbWordNumberingLowerRoman.getView().setSelected(true);
			break;
		}
		
		BaseBundle wordNumberingStartAtProperties = mListener.getProperties(CommandClassNames.wordNumberingStartAtCommandName);
		if (wordNumberingStartAtProperties != null) {
			
			// "on" defaults to true, so only an explicit false disables the spinner. This applies
			// whatever the style is: type "digit-dot" with "on" false ends with the button
			// selected but the spinner disabled.
			if (!wordNumberingStartAtProperties.getBoolean("on", true)) {
				mSpWordNumberingStartAt.setEnabled(false);
			}
			
			// Defaults to 1, the spinner's minimum, when "start-number" is absent.
			mSpWordNumberingStartAt.setSelectedValue(wordNumberingStartAtProperties.getInt("start-number", 1));
		}
		
	}

	@Override
	public void onQATControlClick(View view) {
		Bundle bundle = new Bundle();
		
		// A selected quick-access view turns numbering off with "none", and an unselected one
		// applies "digit-dot". No drop-down is created on this path.
		if (view.isSelected()) {
			bundle.putString("type", "none");
		} else {
			bundle.putString("type", "digit-dot");
		}
		mListener.onCommand(mCommand, bundle);
	}
	
	@Override
	public void onClick(View v) {
		
		Bundle bundle = new Bundle();
		// The "none" branch sends the command and dismisses on its own, in the same order as the
		// shared tail, so the result matches falling through. Here the command is sent before
		// dismissing, the reverse of DdWordMultiLevel.
		if (v == mTbWordNumberingNone.getView()) {
			bundle.putString("type", "none");
			mListener.onCommand(mCommand, bundle);
			dismissDropDown(initDropDownTag());
			return;
		} else if (v == mTbWordNumberingDigitDot.getView()) {
			bundle.putString("type", "digit-dot");
		} else if (v == mTbWordNumberingSpaceDigitDot.getView()) {
			bundle.putString("type", "space-digit-dot");
		} else if (v == mTbWordNumberingCircleDigit.getView()) {
			bundle.putString("type", "circle-digit");
		} else if (v == mTbWordNumberingUpperRoman.getView()) {
			bundle.putString("type", "upper-roman");
		} else if (v == mTbWordNumberingKoreanParenthesis.getView()) {
			bundle.putString("type", "korean-parenthesis");
		} else if (v == mTbWordNumberingChosungParenthesis.getView()) {
			bundle.putString("type", "chosung-parenthesis");
		} else if (v == mTbWordNumberingUpperAlphabet.getView()) {
			bundle.putString("type", "upper-alphabet");
		} else if (v == mTbWordNumberingLowerRoman.getView()) {
			bundle.putString("type", "lower-roman");
		} else {
			// A view matching none of the nine buttons returns before both the command and the
			// dismiss, so the drop-down stays open.
			return;
		}
		
		mListener.onCommand(mCommand, bundle);
		dismissDropDown(initDropDownTag());
	}

	@Override
	public void onValueChanged(View v, String value) {
		Bundle bundle = new Bundle();
		// The value goes to the start-at command shared with DdWordMultiLevel, not to mCommand. A
		// value that is not an integer string throws NumberFormatException.
		bundle.putInt("start-number", Integer.parseInt(value));
		mListener.onCommand(CommandClassNames.wordNumberingStartAtCommandName, bundle);
	}
}
