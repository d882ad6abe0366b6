/*
 * Shows recently used functions from RecentFunctionsStore as a drop-down and sends the picked one
 * as a sheet-function command. initCommand loads the store and its list, doLayoutDropDown turns
 * each stored title/definition pair into a button and keeps the panel box, and updateDropDownState
 * reloads the list and rebuilds the buttons when their count no longer matches it.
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

import java.util.ArrayList;
import java.util.TreeMap;

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;
import unnamed.RecentFunctionsStore;

import annotation2.NonNull2;

/**
 *
 * 함수삽입 - 최근 사용한 함수
 *
 */
public class DdFormulaRecentUsed extends RibbonDropDown implements View.OnClickListener
{
	
	private RecentFunctionsStore mRecentFunctionManager = null;
	/**
	 * Each entry maps "title" and "definition" to the text shown on a button.
	 */
	private ArrayList<TreeMap<String, String>> mRecentList = new ArrayList<TreeMap<String, String>>();
	/**
	 * This is remembered by doLayoutDropDown, and updateDropDownState needs it set before it runs.
	 */
	private RibbonPanelBox mRibbonPanelBox = null;
	
	public DdFormulaRecentUsed()
	{
		super();
	}

	public DdFormulaRecentUsed(RibbonControlStyle style)
	{
		super(style);
	}
	
	public static DdFormulaRecentUsed createInstance(RibbonControlStyle style)
	{
		return new DdFormulaRecentUsed(style);
	}
	
	private void makeButton(RibbonPanelBox box, @NonNull2 String name, @NonNull2 String definition)
	{
		RibbonButton btn = RibbonButton.createInstance(RibbonControlStyle.PANEL_SUBTITLE);
		btn.setText(name);
		btn.setSubtitleText(definition);
		btn.setOnClickListener(this);
		btn.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		// Unlike the category lists, the tag is the stored title text itself.
		btn.getView().setTag(name);
		box.addRibbonControl(btn);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox aPanelBox)
	{
		int listSize = mRecentList.size();

		// List order gives button order, and an empty list leaves the box without buttons.
		for (TreeMap<String, String> aFunction : mRecentList)
		{
			String functionName = aFunction.get("title");
			String functionDefinition = aFunction.get("definition");
			
			makeButton(aPanelBox, functionName, functionDefinition);
		}

		mRibbonPanelBox = aPanelBox;
	}

    @Override
    public String initCommand()
    {
        // The store and the list are loaded here, and updateDropDownState relies on the store set
        // at this point.
        mRecentFunctionManager = new RecentFunctionsStore(mContext);
        mRecentList = mRecentFunctionManager.getRecentFunctions();
        return CommandClassNames.sheetFunctionCommandName;
    }

	@Override
	public int initDropDownWidth() { return 360; }

	@Override
	public int initIconResource() { return R.drawable.ribbon_big_ico_function_recent; }

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// mIsRibbonBar picks the BAR layout; otherwise the control uses PANEL style.
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}

	@Override
	public int initTextResource() { return R.string.ribbon_formula_recent_used; }

	@Override
	public void onClick(View v)
	{
        // The "type" value is the title text of the button.
        Bundle msg = BundleUtils2.createBundle("type", (String) v.getTag());
		mListener.onCommand(mCommand, msg);
		this.dismissDropDown(initDropDownTag());
	}

	@Override
	public void onPanelControlClick(View view)
	{
		createDropDown(view);
	}

	@Override
	public void onRibbonControlClick(View view)
	{
		createDropDown(view);
	}

    @Override
    public void updateDropDownState()
    {
        mRecentList = mRecentFunctionManager.getRecentFunctions();
        // The buttons are rebuilt only when the box's child count differs from the list size, for
        // example 3 buttons against 4 stored entries; a list whose entries change but whose count
        // stays the same keeps the old buttons.
        if ( ((ViewGroup) mRibbonPanelBox.getBoxView()).getChildCount() != mRecentList.size())
        {
            clearDropDown();
            doLayoutDropDown(mRibbonPanelBox);
        }
    }
}
