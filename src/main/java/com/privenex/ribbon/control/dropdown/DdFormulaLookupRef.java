/*
 * Shows a ribbon drop-down of lookup and reference spreadsheet functions, with one
 * title-and-subtitle button per function. initCommand creates the recent-functions store and fills
 * two insertion-ordered maps from parallel typed-array resources, keyed by the fixed name array,
 * so it must run before layout or any click. doLayoutDropDown then adds the buttons in map order.
 * A button click records the function as recent when it is absent, sends the command with its key,
 * and closes the drop-down.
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

public class DdFormulaLookupRef extends RibbonDropDown implements View.OnClickListener
{
	/**
	 * Maps each function key to its title string id; insertion order fixes the order in which
	 * buttons appear.
	 */
	private final LinkedHashMap<String, Integer> mMap = new LinkedHashMap<String, Integer>();
	private final LinkedHashMap<String, Integer> mSubMap = new LinkedHashMap<String, Integer>();
	
	/**
	 * Keys by position: entry i pairs with item i of both typed arrays and is also the "type"
	 * value sent on click, so the name array and both resources must stay in the same order.
	 */
	private final String[] mFunNames = { "ADDRESS", "AREAS", "CHOOSE", "COLUMN", "COLUMNS", "HLOOKUP", "HYPERLINK", "INDEX_1", "INDEX_2", "INDIRECT", "LOOKUP", "MATCH", "OFFSET", "ROW", "ROWS", "TRANSPOSE", "VLOOKUP" };
	
	private RecentFunctionsStore mRecentFunctionManager = null;
	
	public static DdFormulaLookupRef createInstance(RibbonControlStyle style)
	{
		return new DdFormulaLookupRef(style);
	}
	
	public DdFormulaLookupRef()
	{
	}
	
	public DdFormulaLookupRef(RibbonControlStyle style)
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
		// The key is stored as the view tag so onClick can map the clicked view back to both maps.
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
		return R.string.dm_function_lookup;
	}

	@Override
	public int initIconResource() 
	{
		return R.drawable.ribbon_big_ico_function_lookup;
	}

	@Override
	public String initCommand()
	{
		mRecentFunctionManager = new RecentFunctionsStore(mContext);
		
		TypedArray ta = mContext.getResources().obtainTypedArray(R.array.sheet_function_lookup);
		TypedArray ta2 = mContext.getResources().obtainTypedArray(R.array.sheet_function_lookup_sub);
		
		int i = 0;
		// The loop is bounded by the title array's length, so that resource may hold no more than
		// the seventeen names in mFunNames or mFunNames[i] throws; an item missing from either
		// array gives id 0.
		for(final int max = ta.length(); i < max; ++i)
		{
			mMap.put(mFunNames[i], ta.getResourceId(i, 0));
			mSubMap.put(mFunNames[i], ta2.getResourceId(i, 0));
		}
		
		ta.recycle();
		ta2.recycle();
		
		return CommandClassNames.sheetFunctionCommandName;
	}


	@Override
	public void onClick(View v)
	{
		Resources resources = mContext.getResources();
		
		String functionType = (String)v.getTag();
		String name = resources.getString(mMap.get(functionType));
		String desc = resources.getString(mSubMap.get(functionType));
		
		// contains calls equals, and Map equality compares entries rather than map classes, so a
		// stored map with an equal title and definition counts as present whatever its key order.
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
		
		// Closes by this control's own drop-down tag, whereas the category drop-downs close their
		// container's tag.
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
		if(mIsRibbonBar)
			return RibbonControlStyle.BAR;
		return RibbonControlStyle.PANEL;
	}
}
