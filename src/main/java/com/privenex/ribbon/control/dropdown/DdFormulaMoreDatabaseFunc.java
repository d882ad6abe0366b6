/*
 * Lists database functions as title-and-subtitle buttons and serves as one category of a parent
 * drop-down. A panel click creates the recent-functions store, fills two insertion-ordered maps
 * from parallel typed-array resources keyed by the fixed name array, and pushes the drop-down. A
 * ribbon click only calls createDropDown, so the maps and the store are filled by the panel path
 * alone. doLayoutDropDown adds buttons in map order. A click saves the function as recent when
 * absent, sends the command with its key, and dismisses the containing dialog.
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
import unnamed.CommandClassNames;
import unnamed.RecentFunctionsStore;

import annotation2.NonNull2;

public class DdFormulaMoreDatabaseFunc extends RibbonDropDown implements View.OnClickListener
{	
	private final LinkedHashMap<String, Integer> mMap = new LinkedHashMap<String, Integer>();
	private final LinkedHashMap<String, Integer> mSubMap = new LinkedHashMap<String, Integer>();
	
	/**
	 * Position i pairs with item i of R.array.sheet_function_database and its _sub array, and is
	 * the "type" key sent on click.
	 */
	private final String[] mFunNames = { "DAVERAGE", "DCOUNT", "DCOUNTA", "DGET", "DMAX", "DMIN", "DPRODUCT", "DSTDEV", "DSTDEVP", "DSUM", "DVAR", "DVARP" };
	
	private RecentFunctionsStore mRecentFunctionManager = null;
	
	public static DdFormulaMoreDatabaseFunc createInstance(RibbonControlStyle style)
	{
		return new DdFormulaMoreDatabaseFunc(style);
	}
	
	public DdFormulaMoreDatabaseFunc()
	{
	}
	
	public DdFormulaMoreDatabaseFunc(RibbonControlStyle style)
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
	public int initTextResource() 
	{
		return R.string.ribbon_formula_more_category_database;
	}

	@Override
	public int initIconResource()
	{
		return -1;
	}

	@Override
	public String initCommand() 
	{
		return CommandClassNames.sheetFunctionCommandName;
	}
	
	@Override
	public void onPanelControlClick(View v) 
	{
		mRecentFunctionManager = new RecentFunctionsStore(mContext);
		
		TypedArray ta = mContext.getResources().obtainTypedArray(R.array.sheet_function_database);
		TypedArray ta2 = mContext.getResources().obtainTypedArray(R.array.sheet_function_database_sub);
		
		int i = 0;
		// The loop is bound by the title array, which may not exceed the twelve names. Repeated
		// opens re-put the same keys, so the order and count of entries stay the same.
		for(final int max = ta.length(); i < max; ++i)
		{
			mMap.put(mFunNames[i], ta.getResourceId(i, 0));
			mSubMap.put(mFunNames[i], ta2.getResourceId(i, 0));
		}
		
		ta.recycle();
		ta2.recycle();
		
		pushDropDown(v);
	}

	@Override
	public void onRibbonControlClick(View v)
	{
		createDropDown(v);
	}

	@Override
	public void onClick(View v)
	{
		Resources resources = mContext.getResources();
		
		String functionType = (String)v.getTag();
		String name = resources.getString(mMap.get(functionType));
		String desc = resources.getString(mSubMap.get(functionType));
		
		// Equality across map classes compares entries, so the TreeMap's key order does not affect
		// the contains check below.
		Map<String, String> map = new TreeMap<String, String>();
		map.put("title", name);
		map.put("definition", desc);
		
		if (mRecentFunctionManager.getRecentFunctions().contains(map) == false)
		{
			// 없으면 추가
			mRecentFunctionManager.saveRecentFunction(name, desc);
		}
		
		Bundle bundle = BundleUtils2.createBundle("type", functionType);
		mListener.onCommand(mCommand, bundle);
		
		// Dismisses by the container's tag, not by this drop-down's own tag.
		dismissDropDown(mContainerDialogTag);
	}

	@Override
	public int initDropDownWidth()
	{
		return 360;
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// Always uses the bar style, regardless of mIsRibbonBar.
		return RibbonControlStyle.BAR;
	}
}
