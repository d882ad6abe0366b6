/*
 * Presents the information-function category as a drop-down of subtitled buttons and turns a pick
 * into a sheet-function command. onPanelControlClick fills two maps with paired name and
 * definition resource ids keyed by mFunNames, then pushes the drop-down; doLayoutDropDown builds
 * one button per map key and tags it with that key. onClick resolves both strings, adds the pair
 * to RecentFunctionsStore when it is not already listed, sends the key under "type" and dismisses
 * the drop-down. onPanelControlClick must run before any button is clicked, because it creates the
 * store that onClick reads.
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

import unnamed.CommandClassNames;
import unnamed.BundleUtils2;
import unnamed.RecentFunctionsStore;

import annotation2.NonNull2;

/**
 *
 * 함수삽입 - 정보 함수 모음
 *
 */
public class DdFormulaMoreInformationFunc extends RibbonDropDown implements View.OnClickListener
{
	/**
	 * Maps a function key to the string id of its name; insertion order sets the button order, and
	 * reloading the same keys neither reorders nor duplicates them.
	 */
	private final LinkedHashMap<String, Integer> mMap = new LinkedHashMap<String, Integer>();
	private final LinkedHashMap<String, Integer> mSubMap = new LinkedHashMap<String, Integer>();
	/**
	 * Index i here pairs with entry i of both resource arrays, so entry 3 maps to ISBLANK; the
	 * arrays must not hold more entries than this list.
	 */
	private final String[] mFunNames = {
		
		"CELL",					"ERROR_TYPE",				"INFO",						"ISBLANK",
		"ISERR",				"ISERROR",					"ISEVEN",					"ISLOGICAL",
		"ISNA",					"ISNONTEXT",				"ISNUMBER",					"ISODD",
		"ISREF",				"ISTEXT",					"N",						"NA",
		"TYPE"
	
	};
	private RecentFunctionsStore mRecentFunctionManager = null;
	
	public DdFormulaMoreInformationFunc()
	{
		super();
	}

	public DdFormulaMoreInformationFunc(RibbonControlStyle style)
	{
		super(style);
	}
	
	public static DdFormulaMoreInformationFunc createInstance(RibbonControlStyle style)
	{
		return new DdFormulaMoreInformationFunc(style);
	}
	

	/**
	 * The view tag carries the map key, not the displayed text, so onClick can look both resource
	 * ids up again.
	 */
	private void makeButton(RibbonPanelBox box,@NonNull2 String item)
	{
		RibbonButton btn = RibbonButton.createInstance(RibbonControlStyle.PANEL_SUBTITLE);
		btn.setTextResource(mMap.get(item));
		btn.setSubtitleResource(mSubMap.get(item));
		btn.setOnClickListener(this);
		btn.createRibbonControl(mContext, (ViewGroup) box.getBoxView(), null);
		btn.getView().setTag(item);
		box.addRibbonControl(btn);
	}
	
	@Override
	public void doLayoutDropDown(RibbonPanelBox box)
	{
		mMap.forEach((k, v) -> makeButton(box, k));
	}

    @Override
    public String initCommand() { return CommandClassNames.sheetFunctionCommandName; }

	@Override
	public int initDropDownWidth() { return 360; }

	@Override
	public int initIconResource() { return -1; }

	@Override
	public RibbonControlStyle initRibbonControlStyle() { return RibbonControlStyle.BAR; }

	@Override
	public int initTextResource() { return R.string.ribbon_information; }

	@Override
	public void onClick(View v)
	{
		Resources res = mContext.getResources();
		String type = (String) v.getTag();
        String title = res.getString(mMap.get(type));
        String definition = res.getString(mSubMap.get(type));
        
        TreeMap<String, String> aFunction = new TreeMap<String, String>();
        aFunction.put("title", title);
        aFunction.put("definition", definition);
        
        ArrayList<TreeMap<String, String>> recentFunctionList = mRecentFunctionManager.getRecentFunctions();
        // A TreeMap equals any map with the same entries, so a stored entry matches only when both
        // the title and the definition strings are identical.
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
        
		TypedArray nameArray = mContext.getResources().obtainTypedArray(R.array.sheet_function_information);
		TypedArray definitionArray = mContext.getResources().obtainTypedArray(R.array.sheet_function_information_sub);

		int len = nameArray.length();
		for(int i = 0; i < len; i++)
		{
			mMap.put(mFunNames[i], nameArray.getResourceId(i, 0));
			mSubMap.put(mFunNames[i], definitionArray.getResourceId(i, 0));
		}
		
		nameArray.recycle();
		definitionArray.recycle();
		
		pushDropDown(view);
	}

	/**
	 * This path does not fill mMap or mSubMap itself; the layout uses whatever onPanelControlClick
	 * last loaded.
	 */
	@Override
	public void onRibbonControlClick(View view)
	{
		createDropDown(view);
	}	
}
