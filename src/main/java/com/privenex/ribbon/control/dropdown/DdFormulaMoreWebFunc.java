/*
 * Builds the drop-down for the web function category, ENCODEURL and FILTERXML, in the same way as
 * the other formula lists: a panel click loads name and definition ids into two maps and pushes
 * the list, the layout adds a tagged button per key, and a click records the function as recent
 * before sending its key under "type".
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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.TreeMap;

import unnamed.BundleUtils2;
import unnamed.RecentFunctionsStore;

import annotation2.NonNull2;

/**
 *
 * 함수삽입 - 웹 함수 모음
 *
 */
public class DdFormulaMoreWebFunc extends RibbonDropDown implements View.OnClickListener
{
	private final LinkedHashMap<String, Integer> mMap = new LinkedHashMap<String, Integer>();
	private final LinkedHashMap<String, Integer> mSubMap = new LinkedHashMap<String, Integer>();
	/**
	 * There are two keys, so R.array.sheet_function_web and its _sub array may hold at most two
	 * entries; index 0 is ENCODEURL.
	 */
	private final String[] mFunNames = {
		
		"ENCODEURL",			"FILTERXML"
		
	};
	/**
	 * This is set by onPanelControlClick, which is also the only place the maps are loaded.
	 */
	private RecentFunctionsStore mRecentFunctionManager = null;
	
	public DdFormulaMoreWebFunc()
	{
		super();
	}

	public DdFormulaMoreWebFunc(RibbonControlStyle style)
	{
		super(style);
	}
	
	public static DdFormulaMoreWebFunc createInstance(RibbonControlStyle style)
	{
		return new DdFormulaMoreWebFunc(style);
	}
	

	private void makeButton(RibbonPanelBox box,@NonNull2 String item)
	{
		RibbonButton btn = RibbonButton.createInstance(RibbonControlStyle.PANEL_SUBTITLE);
		btn.setTextResource(mMap.get(item));
		btn.setSubtitleResource(mSubMap.get(item));
		btn.setOnClickListener(this);
		btn.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		// The tag holds the key so onClick can recover both ids; the button text is localized and
		// is not a lookup key.
		btn.getView().setTag(item);
		box.addRibbonControl(btn);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox box)
	{
		mMap.forEach((k, v) -> makeButton(box, k));
	}

	@Override
	public int initDropDownWidth() { return 360; }

	@Override
	public void onClick(View v)
	{
		Resources res = mContext.getResources();
		String type = (String) v.getTag();
        // Both lookups rely on the tag being a key set by makeButton, since any other tag gets
        // null from get.
        String title = res.getString(mMap.get(type));
        String definition = res.getString(mSubMap.get(type));
        
        TreeMap<String, String> aFunction = new TreeMap<String, String>();
        aFunction.put("title", title);
        aFunction.put("definition", definition);
        
        ArrayList<TreeMap<String, String>> recentFunctionList = mRecentFunctionManager.getRecentFunctions();
        // Saving is skipped when an entry with equal title and definition text already exists.
        if(!recentFunctionList.contains(aFunction)){
        	mRecentFunctionManager.saveRecentFunction(title, definition);
        }
        
		Bundle msg = BundleUtils2.createBundle("type", type);
		mListener.onCommand(mCommand, msg);
		this.dismissDropDown(mContainerDialogTag);
	}

	@Override
	public void onPanelControlClick(View view)
	{
	    mRecentFunctionManager = new RecentFunctionsStore(mContext);
        
		TypedArray nameArray = mContext.getResources().obtainTypedArray(R.array.sheet_function_web);
		TypedArray definitionArray = mContext.getResources().obtainTypedArray(R.array.sheet_function_web_sub);

		// With two names, i takes the values 0 and 1.
		int len = nameArray.length();
		for(int i = 0; i < len; i++)
		{
			mMap.put(mFunNames[i], nameArray.getResourceId(i, 0));
			mSubMap.put(mFunNames[i], definitionArray.getResourceId(i, 0));
		}
		
		// The arrays are recycled once both id sets are copied, and they must not be read after
		// this.
		nameArray.recycle();
		definitionArray.recycle();

		pushDropDown(view);
	}
}
