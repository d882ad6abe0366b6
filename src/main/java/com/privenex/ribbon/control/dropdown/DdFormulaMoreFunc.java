/*
 * Builds the top-level drop-down of function categories, whose entries are themselves drop-downs
 * rather than buttons. Three parallel arrays, read with the same index, give each category its
 * drop-down, icon and label. doLayoutDropDown walks these arrays, and makeButton passes on this
 * control's tag, command, panel listener and command listener before creating each category inside
 * the box. The category drop-downs are made once per instance, when the fields are initialised,
 * and are reused on every layout.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;

import annotation2.IconRes;
import annotation2.TextRes;

public class DdFormulaMoreFunc extends RibbonDropDown implements View.OnClickListener
{
	
	/**
	 * The order here must match mCategoryIcons and mCategoryNames, which are read with the same
	 * index; the loop runs to this array's length.
	 */
	private RibbonDropDown[] mSubMenus = { DdFormulaMoreMathFunc.createInstance(RibbonControlStyle.PANEL), 
			DdFormulaMoreStatisticsFunc.createInstance(RibbonControlStyle.PANEL), 
			DdFormulaMoreDatabaseFunc.createInstance(RibbonControlStyle.PANEL), 
			DdFormulaMoreInformationFunc.createInstance(RibbonControlStyle.PANEL), 
			DdFormulaMoreEngineeringFunc.createInstance(RibbonControlStyle.PANEL), 
			DdFormulaMoreCompatibilityFunc.createInstance(RibbonControlStyle.PANEL),
			DdFormulaMoreWebFunc.createInstance(RibbonControlStyle.PANEL) };
	
	@IconRes
	private int[] mCategoryIcons = {
			R.drawable.ribbon_big_ico_function_math,
			R.drawable.ribbon_big_ico_function_stats,
			R.drawable.ribbon_big_ico_function_database,
			R.drawable.ribbon_big_ico_function_function_info01,
			R.drawable.ribbon_big_ico_function_engineering,
			R.drawable.ribbon_big_ico_function_function_compatibility,
			R.drawable.ribbon_big_ico_function_web };
	
	@TextRes
	private int[] mCategoryNames = { 
			R.string.ribbon_formula_more_category_math,
			R.string.ribbon_formula_more_category_statistics,
			R.string.ribbon_formula_more_category_database,
			R.string.ribbon_information,
			R.string.sheet_function_engineering,
			R.string.sheet_function_compatibility,
			R.string.ribbon_formula_more_category_web };
	
	public static DdFormulaMoreFunc createInstance(RibbonControlStyle style)
	{
		return new DdFormulaMoreFunc(style);
	}
	
	public DdFormulaMoreFunc()
	{
	}
	
	public DdFormulaMoreFunc(RibbonControlStyle style)
	{
		super(style);
	}
	
	private void makeButton(RibbonPanelBox box, RibbonDropDown dd, @IconRes int iconRes, @TextRes int textRes)
	{
		// Each category is given this drop-down's tag as its container dialog, along with this
		// control's command and listeners, before its view is created.
		dd.setContainerDialogFragment(initDropDownTag());
		dd.setIconResource(iconRes);
		dd.setTextResource(textRes);
		dd.setCommand(mCommand);
		dd.setPanelStateChangeListener(mPanelStateChangeListener);
		dd.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), mListener);
		// The category view is tagged with this drop-down's tag, not with a function key, so
		// onClick below would send that tag as "type".
		dd.getView().setTag(initDropDownTag());
		box.addRibbonControl(dd);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox box)
	{
		// Example: index 3 pairs the information drop-down with
		// ribbon_big_ico_function_function_info01 and R.string.ribbon_information.
		for(int i = 0; i < mSubMenus.length; ++i)
			makeButton(box, mSubMenus[i], mCategoryIcons[i], mCategoryNames[i]);
	}

	@Override
	public void onPanelControlClick(View v) 
	{
		createDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v)
	{
		createDropDown(v);
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_formula_more;
	}

	@Override
	public int initIconResource() 
	{
		return R.drawable.ribbon_big_ico_function_etc;
	}

	@Override
	public String initCommand() 
	{
		return CommandClassNames.sheetFunctionCommandName;
	}

	@Override
	public void onClick(View v)
	{
		Bundle bundle = BundleUtils2.createBundle("type", (String)v.getTag());
		mListener.onCommand(mCommand, bundle);
		
		dismissDropDown(initDropDownTag());
	}

	@Override
	public int initDropDownWidth()
	{
		return 360;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// mIsRibbonBar selects the bar style; the category drop-downs themselves are created with
		// PANEL.
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;
		return RibbonControlStyle.PANEL;
	}
}
