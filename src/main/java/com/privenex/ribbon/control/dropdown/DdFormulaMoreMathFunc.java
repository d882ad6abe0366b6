/*
 * Offers the math and trigonometry functions as a drop-down list and forwards the chosen one as a
 * sheet-function command. Name and definition resource ids are read from two parallel typed arrays
 * when the panel control is clicked, stored under the keys in mFunNames, and drawn as subtitled
 * buttons in map order. Clicking a button saves its title and definition as a recent function
 * unless an equal pair is already stored, then sends the key and closes the list.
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

public class DdFormulaMoreMathFunc extends RibbonDropDown implements View.OnClickListener
{
	private final LinkedHashMap<String, Integer> mMap = new LinkedHashMap<String, Integer>();
	/**
	 * Holds definition string ids and is filled in the same loop as mMap, so the two maps hold the
	 * same keys.
	 */
	private final LinkedHashMap<String, Integer> mSubMap = new LinkedHashMap<String, Integer>();
	/**
	 * These are index-aligned with R.array.sheet_function_math and its _sub array: entry 0 is ABS
	 * and entry 59 is TRUNC.
	 */
	private final String[] mFunNames = {
		
		"ABS",					"ACOS",					"ACOSH",				"ASIN",					"ASINH",
		"ATAN",					"ATAN2",				"ATANH",				"CEILING",				"COMBIN",
		"COS",					"COSH",					"DEGREES",				"EVEN",					"EXP",
		"FACT",					"FACTDOUBLE",			"FLOOR",				"GCD",					"INT",
		"LCM",					"LN",					"LOG",					"LOG10",				"MDETERM",
		"MINVERSE",				"MMULT",				"MOD",					"MROUND",				"MULTINOMIAL",
		"ODD",					"PI",					"POWER",				"PRODUCT",				"QUOTIENT",
		"RADIANS",				"RAND",					"RANDBETWEEN",			"ROMAN",				"ROUND",
		"ROUNDDOWN",			"ROUNDUP",				"SERIESSUM",			"SIGN",					"SIN",
		"SINH",					"SQRT",					"SQRTPI",				"SUBTOTAL",				"SUM",
		"SUMIF",				"SUMIFS",				"SUMPRODUCT",			"SUMSQ",				"SUMX2MY2",
		"SUMX2PY2",				"SUMXMY2",				"TAN",					"TANH",					"TRUNC"
		
	};
	/**
	 * onClick depends on this being set by onPanelControlClick.
	 */
	private RecentFunctionsStore mRecentFunctionManager = null;
	
	public DdFormulaMoreMathFunc()
	{
		super();
	}

	public DdFormulaMoreMathFunc(RibbonControlStyle style)
	{
		super(style);
	}
	
	public static DdFormulaMoreMathFunc createInstance(RibbonControlStyle style)
	{
		return new DdFormulaMoreMathFunc(style);
	}
	

	/**
	 * The stored Integer ids are unboxed, so item must be a key already present in both maps.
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
		// The map value goes unused here, because makeButton looks the ids up by key.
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
	public int initTextResource() { return R.string.ribbon_formula_more_category_math; }

	@Override
	public void onClick(View v)
	{
		Resources res = mContext.getResources();
		String type = (String) v.getTag();
        String title = res.getString(mMap.get(type));
        String definition = res.getString(mSubMap.get(type));
        
        // This builds the same title/definition shape the store returns, so contains can compare
        // by value.
        TreeMap<String, String> aFunction = new TreeMap<String, String>();
        aFunction.put("title", title);
        aFunction.put("definition", definition);
        
        ArrayList<TreeMap<String, String>> recentFunctionList = mRecentFunctionManager.getRecentFunctions();
        if(!recentFunctionList.contains(aFunction)){
        	mRecentFunctionManager.saveRecentFunction(title, definition);
        }
        
		// The bundle carries the key, such as "MOD", not the localized title.
		Bundle msg = BundleUtils2.createBundle("type", type);
		mListener.onCommand(mCommand, msg);
		this.dismissDropDown(mContainerDialogTag);
	}

	@Override
	public void onPanelControlClick(View view)
	{
	    mRecentFunctionManager = new RecentFunctionsStore(mContext);
	    
		TypedArray nameArray = mContext.getResources().obtainTypedArray(R.array.sheet_function_math);
		TypedArray definitionArray = mContext.getResources().obtainTypedArray(R.array.sheet_function_math_sub);
		
		// The loop bound comes from the name array, so the definition array must be at least as
		// long.
		int len = nameArray.length();
		for(int i = 0; i < len; i++)
		{
			mMap.put(mFunNames[i], nameArray.getResourceId(i, 0));
			mSubMap.put(mFunNames[i], definitionArray.getResourceId(i, 0));
		}
		
		// TypedArray instances must be recycled after use; by this point the ids are already
		// copied into the maps.
		nameArray.recycle();
		definitionArray.recycle();
		
		pushDropDown(view);
	}

	@Override
	public void onRibbonControlClick(View view)
	{
		// Opens the list from the ribbon bar without loading the maps here.
		createDropDown(view);
	}	
}
