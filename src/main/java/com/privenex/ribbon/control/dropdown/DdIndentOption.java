/*
 * Builds a panel of three integer spins for left, right and first-line paragraph indents, each
 * headed by a subtitle formatted with the point unit string. Every spin reports changes to
 * onValueChanged, which finds the spin that fired and sends the paragraph indent command with a
 * side name and the integer value. updateDropDownState loads the margins from the listener's
 * properties. If the "slide-indent-available" key is present, it hides the right indent's
 * separator, subtitle and spin instead of setting the right value.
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
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonSpin;

import unnamed.CommandClassNames;

public class DdIndentOption extends RibbonDropDown implements RibbonSpin.ValueChangedListener
{
	private RibbonSpin mSpIndentLeft;
	private RibbonSpin mSpIndentRight;
	private RibbonSpin mSpIndentFirstLine;
	/**
	 * Kept only so updateDropDownState can hide the right indent's separator and subtitle along
	 * with its spin.
	 */
	private View mSeparatorIndentRight;
	private View mSubTitleIndentRight;
	
	public static DdIndentOption createInstance(RibbonControlStyle style)
	{
		return new DdIndentOption(style);
	}
	
	public DdIndentOption()
	{
		super();
	}
	
	public DdIndentOption(RibbonControlStyle style)
	{
		super(style);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		return RibbonControlStyle.PANEL;
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox panelBox)
	{
		// The localized label is a format string filled with the point unit text.
		String leftText = String.format(mContext.getResources().getString(R.string.ribbon_left),
				mContext.getResources().getString(R.string.ribbon_unit_pt));
		panelBox.addSubtitle(leftText);

		mSpIndentLeft = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		// The left and right spins get identical settings; the first-line spin differs only in its
		// third argument, 316 instead of 82.
		mSpIndentLeft.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0, 82, 1);
		// Spin width follows initDropDownWidth, so changing that value resizes all three spins.
		mSpIndentLeft.setSpinWidth(initDropDownWidth());
		mSpIndentLeft.setValueChangedListener(this);
		mSpIndentLeft.setIsRibbonBar(mIsRibbonBar);
		mSpIndentLeft.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSpIndentLeft);
		
		// Only this separator and the next subtitle are stored, because they belong to the right
		// indent group that may be hidden.
		mSeparatorIndentRight = panelBox.addSeparator(true);
		
		String rightText = String.format(mContext.getResources().getString(R.string.ribbon_right),
				mContext.getResources().getString(R.string.ribbon_unit_pt));
		mSubTitleIndentRight = panelBox.addSubtitle(rightText);
		

		mSpIndentRight = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		mSpIndentRight.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0, 82, 1);
		mSpIndentRight.setSpinWidth(initDropDownWidth());
		mSpIndentRight.setValueChangedListener(this);
		mSpIndentRight.setIsRibbonBar(mIsRibbonBar);
		mSpIndentRight.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSpIndentRight);
		
		panelBox.addSeparator(true);
		
		String firstLineText = String.format(mContext.getResources().getString(R.string.ribbon_indent_option_first_line),
				mContext.getResources().getString(R.string.ribbon_unit_pt));
		panelBox.addSubtitle(firstLineText);

		mSpIndentFirstLine = RibbonSpin.createInstance(RibbonControlStyle.SPIN_THREE_ITEMS);
		mSpIndentFirstLine.initSpinListProperties(RibbonSpinType.SPIN_LIST_DATA_INTEGER, 0, 316, 1);
		mSpIndentFirstLine.setSpinWidth(initDropDownWidth());
		mSpIndentFirstLine.setValueChangedListener(this);
		mSpIndentFirstLine.setIsRibbonBar(mIsRibbonBar);
		mSpIndentFirstLine.createRibbonControl(mContext, (ViewGroup) panelBox.getBoxView(), null);
		panelBox.addRibbonControl(mSpIndentFirstLine);
	}

	@Override
	public String initCommand()
	{
		return CommandClassNames.paraIndentCommandName;
	}

	@Override
	public int initDropDownWidth() 
	{
		return 360;
	}

	@Override
	public int initTextResource() 
	{
		return R.string.ribbon_indent_option;
	}

	@Override
	public int initIconResource()
	{
		// In ribbon bar mode -1 is returned in place of an icon resource.
		return mIsRibbonBar ? -1 : R.drawable.ribbon_big_ico_indent;
	}

	@Override
	public void onPanelControlClick(View view)
	{
		// In ribbon bar mode the panel is opened with pushDropDown; otherwise with createDropDown.
		if(mIsRibbonBar)
			pushDropDown(view);
		else
			createDropDown(view);
	}

	/**
	 * Matches the firing view against each spin's view by identity, e.g. the right spin changing
	 * to "12" sends type = "right" and value = 12. A view matching none returns without a command.
	 * Integer.parseInt throws NumberFormatException if the value is not a decimal integer.
	 */
	@Override
	public void onValueChanged(View view, String value)
	{
		Bundle args = new Bundle();
		
		if(view == mSpIndentLeft.getView())
			args.putString("type", "left");
		else if(view == mSpIndentRight.getView())
			args.putString("type", "right");
		else if(view == mSpIndentFirstLine.getView())
			args.putString("type", "first-line");
		else
			return;
		
		args.putInt("value", Integer.parseInt(value));
		mListener.onCommand(mCommand, args);
	}
	
	@Override
	public void updateDropDownState()
	{
		BaseBundle properties = mListener.getProperties(mCommand);
		// A null bundle leaves every spin unchanged.
		if (properties == null) return;
        
		// Missing margin keys fall back to 0.
		mSpIndentLeft.setSelectedValue(properties.getInt("margin-left", 0));
        
		// The key's presence alone decides, whatever its value. This method never makes the hidden
		// views visible again, so they stay hidden on later calls.
		if(properties.containsKey("slide-indent-available"))
		{
			mSeparatorIndentRight.setVisibility(View.GONE);
			mSubTitleIndentRight.setVisibility(View.GONE);
			mSpIndentRight.getView().setVisibility(View.GONE);
		}
		else
		{
			mSpIndentRight.setSelectedValue(properties.getInt("margin-right", 0));
		}
        
        mSpIndentFirstLine.setSelectedValue(properties.getInt("margin-first-line", 0));
	}
}
