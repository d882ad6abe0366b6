/*
 * Lists engineering functions as title-and-subtitle buttons inside a parent drop-down. Each panel
 * click builds a recent-functions store and refills two insertion-ordered maps from parallel typed
 * arrays keyed by the fixed name array before pushing the drop-down. doLayoutDropDown then fills
 * the drop-down with one button per entry. A button click saves the chosen function to the recent
 * list if no equal entry exists, sends the command with the key under "type", and dismisses the
 * containing dialog. The ribbon-click handler, label, icon and command are not overridden here.
 */
package com.privenex.ribbon.control.dropdown;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonButton;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import unnamed.BundleUtils2;
import unnamed.RecentFunctionsStore;

import annotation2.NonNull2;

public class DdFormulaMoreEngineeringFunc extends RibbonDropDown implements View.OnClickListener
{	
	private final LinkedHashMap<String, Integer> mMap = new LinkedHashMap<String, Integer>();
	private final LinkedHashMap<String, Integer> mSubMap = new LinkedHashMap<String, Integer>();
	
	/**
	 * There are thirty-nine keys; position i matches item i of both typed arrays, so reordering
	 * one without the others mislabels the buttons.
	 */
	private final String[] mFunNames = { "BESSELI", "BESSELJ", "BESSELK", "BESSELY", "BIN2DEC", "BIN2HEX", "BIN2OCT", "COMPLEX", "CONVERT", "DEC2BIN", "DEC2HEX", "DEC2OCT", "DELTA", "ERF", "ERFC", "GESTEP", "HEX2BIN", "HEX2DEC", "HEX2OCT", "IMABS", "IMAGINARY", "IMARGUMENT", "IMCONJUGATE", "IMCOS", "IMDIV", "IMEXP", "IMLN", "IMLOG10", "IMLOG2", "IMPOWER", "IMPRODUCT", "IMREAL", "IMSIN", "IMSQRT", "IMSUB", "IMSUM", "OCT2BIN", "OCT2DEC", "OCT2HEX" };
	
	private RecentFunctionsStore mRecentFunctionManager = null;
	
	public static DdFormulaMoreEngineeringFunc createInstance(RibbonControlStyle style)
	{
		return new DdFormulaMoreEngineeringFunc(style);
	}
	
	public DdFormulaMoreEngineeringFunc()
	{
	}
	
	public DdFormulaMoreEngineeringFunc(RibbonControlStyle style)
	{
		super(style);
	}
	
	private void makeButton(RibbonPanelBox box, @NonNull2 String key)
	{
		RibbonButton btn = RibbonButton.createInstance(RibbonControlStyle.PANEL_SUBTITLE);
		
		btn.setTextResource(mMap.get(key));
		btn.setSubtitleResource(mSubMap.get(key));
		btn.setOnClickListener(this);
		btn.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		btn.getView().setTag(key);
		box.addRibbonControl(btn);
	}
	
	@Override
	public void doLayoutDropDown(final RibbonPanelBox box)
	{
		mMap.forEach( (key, value) -> makeButton(box, key));
	}

	@Override
	public void onPanelControlClick(View v) 
	{
		mRecentFunctionManager = new RecentFunctionsStore(mContext);
		
		TypedArray ta = mContext.getResources().obtainTypedArray(R.array.sheet_function_engineering);
		TypedArray ta2 = mContext.getResources().obtainTypedArray(R.array.sheet_function_engineering_sub);
		
		int i = 0;
		// For example, with 39 items in the title array, i runs from 0 to 38 and fills 39 entries
		// per map; a longer array would index past mFunNames.
		for(final int max = ta.length(); i < max; ++i)
		{
			mMap.put(mFunNames[i], ta.getResourceId(i, 0));
			mSubMap.put(mFunNames[i], ta2.getResourceId(i, 0));
		}
		
		// The resource ids were copied out as ints, so the arrays can be released here.
		ta.recycle();
		ta2.recycle();
		
		pushDropDown(v);
	}

	@Override
	public void onClick(View v)
	{
		Resources resources = mContext.getResources();
		
		String functionType = (String)v.getTag();
		String name = resources.getString(mMap.get(functionType));
		String desc = resources.getString(mSubMap.get(functionType));
		
		Map<String, String> map = new TreeMap<String, String>();
		map.put("title", name);
		map.put("definition", desc);
		
		// Both title and definition must match for the entry to count as already recent.
		if (mRecentFunctionManager.getRecentFunctions().contains(map) == false)
		{
			// 없으면 추가
			mRecentFunctionManager.saveRecentFunction(name, desc);
		}
		
		Bundle bundle = BundleUtils2.createBundle("type", functionType);
		mListener.onCommand(mCommand, bundle);
		
		dismissDropDown(mContainerDialogTag);
	}

	@Override
	public int initDropDownWidth()
	{
		return 360;
	}
}
