/*
 * Builds a drop-down for choosing a multi-level list style from four toggle buttons and for
 * setting the starting number with an integer spinner. doLayoutDropDown creates the controls and
 * registers this object as both the click listener and the value listener. updateDropDownState
 * reads the current "type" from mListener's properties for mCommand and marks the matching button.
 * It reads "start-number" from the separate start-at command to set the spinner. Button clicks
 * send a "type" bundle to mCommand, and spinner changes send "start-number" to the start-at
 * command, so style and start value travel as two independent commands.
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

public class DdWordMultiLevel extends RibbonDropDown implements View.OnClickListener, RibbonSpin.ValueChangedListener
{
	/**
	 * These are assigned only in doLayoutDropDown, and updateDropDownState and onClick dereference
	 * them, so the layout must run before either is called.
	 */
	private RibbonToggleButton mTbWordMultiLevelNone, mTbWordMultiLevelDigit, mTbWordMultiLevelDigitHyphen, mTbWordMultiLevelDigitDot;
	
	private RibbonSpin mSpWordMultiLevelStartAt;
	
	public DdWordMultiLevel() {
		super();
	}

	public DdWordMultiLevel(RibbonControlStyle style) {
		super(style);
	}
	
	public static DdWordMultiLevel createInstance(RibbonControlStyle style)
	{
		return new DdWordMultiLevel(style);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox parent) {
		
		RibbonCompoundControls ribbonCompoundControls;
		RibbonControlStyle style;
		
		// All four buttons share this one compound row. Each is created with the row's view as its
		// parent and then added to the row, and the row joins the panel only after all four are
		// in. They are added as none, digit, digit-dot, digit-hyphen, which differs from the field
		// declaration order.
		ribbonCompoundControls = RibbonCompoundControls.createInstance(RibbonControlStyle.NONE);
		ribbonCompoundControls.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		
		style = RibbonControlStyle.PANEL_SMALL_ICON;
		mTbWordMultiLevelNone = RibbonToggleButton.createInstance(style);
		mTbWordMultiLevelNone.setIconResource(R.drawable.ribbon_big_ico_none);
		mTbWordMultiLevelNone.setOnClickListener(this);
		mTbWordMultiLevelNone.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordMultiLevelNone);
		
		mTbWordMultiLevelDigit = RibbonToggleButton.createInstance(style);
		mTbWordMultiLevelDigit.setIconResource(R.drawable.ribbon_big_ico_numbering_12);
		mTbWordMultiLevelDigit.setOnClickListener(this);
		mTbWordMultiLevelDigit.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordMultiLevelDigit);
		
		mTbWordMultiLevelDigitDot = RibbonToggleButton.createInstance(style);
		mTbWordMultiLevelDigitDot.setIconResource(R.drawable.ribbon_big_ico_numbering_13);
		mTbWordMultiLevelDigitDot.setOnClickListener(this);
		mTbWordMultiLevelDigitDot.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordMultiLevelDigitDot);
		
		mTbWordMultiLevelDigitHyphen = RibbonToggleButton.createInstance(style);
		mTbWordMultiLevelDigitHyphen.setIconResource(R.drawable.ribbon_big_ico_numbering_14);
		mTbWordMultiLevelDigitHyphen.setOnClickListener(this);
		mTbWordMultiLevelDigitHyphen.createRibbonControl(mContext, (ViewGroup) ribbonCompoundControls.getView(), null);
		ribbonCompoundControls.addRibbonControl(mTbWordMultiLevelDigitHyphen);
		
		parent.addRibbonControl(ribbonCompoundControls);
		
		parent.addSeparator(false);
		
		parent.addSubtitle(mContext.getResources().getString(R.string.ribbon_word_numbering_start_at));
		
		mSpWordMultiLevelStartAt = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		// The spinner holds integer list data from 1 to 300 in steps of 1. onValueChanged parses
		// the reported value with Integer.parseInt, which relies on this integer type.
		mSpWordMultiLevelStartAt.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 1.0, 300.0, 1.0);
		// The width comes from initDropDownWidth (248), so changing the drop-down width also
		// resizes the spinner.
		mSpWordMultiLevelStartAt.setSpinWidth(initDropDownWidth());
		mSpWordMultiLevelStartAt.setValueChangedListener(this);
		mSpWordMultiLevelStartAt.setIsRibbonBar(mIsRibbonBar);
		mSpWordMultiLevelStartAt.createRibbonControl(mContext, (ViewGroup) parent.getBoxView(), null);
		parent.addRibbonControl(mSpWordMultiLevelStartAt);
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
	public String initCommand() {
		return CommandClassNames.wordMultiLevelCommandName;
	}

	@Override
	public int initDropDownWidth() {
		return 248;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_multilevel;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_word_mulit_level;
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
		// A null bundle returns before anything is touched, so the selection and the spinner's
		// enabled state stay as they were.
		if (bundle == null) {
			return;
		}
		
		// A missing key yields "", which matches no case, so no button is selected and the spinner
		// stays enabled.
		String type = bundle.getString("type", "");
		// Re-enabling before the switch lets a spinner disabled by an earlier "none" state come
		// back when another style is current. Only the "none" case disables it again.
		mSpWordMultiLevelStartAt.setEnabled(true);
		switch (type) {
		case "none":
			mTbWordMultiLevelNone.getView().setSelected(true);
			mSpWordMultiLevelStartAt.setEnabled(false);
			break;
			
		case "digit-dot":
			mTbWordMultiLevelDigitDot.getView().setSelected(true);
			break;
			
		case "digit-hyphen":
			mTbWordMultiLevelDigitHyphen.getView().setSelected(true);
			break;
			
		case "digit":
			mTbWordMultiLevelDigit.getView().setSelected(true);
			break;
		}
		
		BaseBundle wordNumberingStartAtProperties = mListener.getProperties(CommandClassNames.wordNumberingStartAtCommandName);
		if (wordNumberingStartAtProperties != null) {
			// Defaults to 1, the spinner's minimum, when "start-number" is absent.
			mSpWordMultiLevelStartAt.setSelectedValue(wordNumberingStartAtProperties.getInt("start-number", 1));
		}
	}

	@Override
	public void onClick(View v) {
		
		// The drop-down is dismissed before the clicked view is matched, so a view that matches no
		// button still closes it, without sending a command.
		dismissDropDown(initDropDownTag());
		
		Bundle bundle = new Bundle();
		// These type strings are the same ones updateDropDownState switches on, so a style sent
		// here is reselected when the state is next read.
		if (v == mTbWordMultiLevelNone.getView()) {
			bundle.putString("type", "none");
		} else if (v == mTbWordMultiLevelDigit.getView()) {
			bundle.putString("type", "digit");
		} else if (v == mTbWordMultiLevelDigitDot.getView()) {
			bundle.putString("type", "digit-dot");
		} else if (v == mTbWordMultiLevelDigitHyphen.getView()) {
			bundle.putString("type", "digit-hyphen");
		} else {
			return;
		}

		mListener.onCommand(mCommand, bundle);
	}

	@Override
	public void onValueChanged(View v, String value) {
		Bundle bundle = new Bundle();
		// The value goes to the start-at command rather than mCommand, and DdWordNumbering posts
		// its spinner changes to the same command name. A value that is not an integer string
		// throws NumberFormatException here.
		bundle.putInt("start-number", Integer.parseInt(value));
		mListener.onCommand(CommandClassNames.wordNumberingStartAtCommandName, bundle);
	}
}
