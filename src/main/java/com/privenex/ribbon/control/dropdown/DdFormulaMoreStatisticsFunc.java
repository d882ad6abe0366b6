/*
 * Lists the statistical functions in a drop-down and issues a sheet-function command for the one
 * chosen. On a panel click the class builds a RecentFunctionsStore, copies paired name and
 * definition resource ids from two typed arrays into maps keyed by mFunNames, and pushes the
 * drop-down; the layout pass then adds one subtitled button per key. A button click records the
 * resolved title and definition as a recent function if they are not yet present, sends the key as
 * "type", and dismisses the container dialog.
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
 * 함수삽입 - 통계 함수 모음
 *
 */
public class DdFormulaMoreStatisticsFunc extends RibbonDropDown implements View.OnClickListener
{
	/**
	 * Holds name string ids by function key; LinkedHashMap keeps the mFunNames order for layout.
	 */
	private final LinkedHashMap<String, Integer> mMap = new LinkedHashMap<String, Integer>();
	private final LinkedHashMap<String, Integer> mSubMap = new LinkedHashMap<String, Integer>();
	/**
	 * Each position must match the resource arrays: index 1 pairs AVERAGE with the second name
	 * entry and the second definition entry.
	 */
	private final String[] mFunNames = {
		
		"AVEDEV",				"AVERAGE",				"AVERAGEA",				"AVERAGEIF",		"AVERAGEIFS",
		"CHISQ_TEST",			"CORREL",				"COUNT",				"COUNTA",			"COUNTBLANK",
		"COUNTIF",				"COUNTIFS",				"DEVSQ",				"FISHER",			"FISHERINV",
		"FORECAST",				"FREQUENCY",			"GAMMALN",				"GEOMEAN",			"GROWTH",
		"HARMEAN",				"INTERCEPT",			"KURT",					"LARGE",			"LINEST",
		"LOGEST",				"MAX",					"MAXA",					"MEDIAN",			"MIN",
		"MINA",					"PEARSON",				"PERMUT",				"PROB",				"RSQ",
		"SKEW",					"SLOPE",				"SMALL",				"STANDARDIZE",		"STDEVA",
		"STDEVPA",				"STEYX",				"TREND",				"TRIMMEAN",			"VARA",
		"VARPA"
		
	};
	private RecentFunctionsStore mRecentFunctionManager = null;
	
	public DdFormulaMoreStatisticsFunc()
	{
		super();
	}

	public DdFormulaMoreStatisticsFunc(RibbonControlStyle style)
	{
		super(style);
	}
	
	public static DdFormulaMoreStatisticsFunc createInstance(RibbonControlStyle style)
	{
		return new DdFormulaMoreStatisticsFunc(style);
	}
	

	/**
	 * The text comes from mMap and the subtitle from mSubMap, while the key goes into the view tag
	 * for onClick.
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
	public int initTextResource() { return R.string.ribbon_formula_more_category_statistics; }

	@Override
	public void onClick(View v)
	{
		Resources res = mContext.getResources();
		String type = (String) v.getTag();
        String title = res.getString(mMap.get(type));
        String definition = res.getString(mSubMap.get(type));
        
        // The keys "title" and "definition" match what the store hands back, which lets the list's
        // contains do a value comparison.
        TreeMap<String, String> aFunction = new TreeMap<String, String>();
        aFunction.put("title", title);
        aFunction.put("definition", definition);
        
        ArrayList<TreeMap<String, String>> recentFunctionList = mRecentFunctionManager.getRecentFunctions();
        // Only a pair absent from the store is saved, so clicking AVERAGE twice stores it once.
        if(!recentFunctionList.contains(aFunction)){
        	mRecentFunctionManager.saveRecentFunction(title, definition);
        }
        
		// The command receives the function key, for example "COUNTIF".
		Bundle msg = BundleUtils2.createBundle("type", type);
		mListener.onCommand(mCommand, msg);
		this.dismissDropDown(mContainerDialogTag);
	}

	@Override
	public void onPanelControlClick(View view)
	{
	    // A fresh store is built on each panel click and replaces the previous one.
	    mRecentFunctionManager = new RecentFunctionsStore(mContext);
        
		TypedArray nameArray = mContext.getResources().obtainTypedArray(R.array.sheet_function_statistical);
		TypedArray definitionArray = mContext.getResources().obtainTypedArray(R.array.sheet_function_statistical_sub);
		
		int len = nameArray.length();
		for(int i = 0; i < len; i++)
		{
			// Repeated panel clicks put the same keys again, which overwrites the ids without
			// adding buttons.
			mMap.put(mFunNames[i], nameArray.getResourceId(i, 0));
			mSubMap.put(mFunNames[i], definitionArray.getResourceId(i, 0));
		}
		
		nameArray.recycle();
		definitionArray.recycle();
		
		// This is called after the maps are filled, so the layout pass has entries to draw.
		pushDropDown(view);
	}

	@Override
	public void onRibbonControlClick(View view)
	{
		// This is the ribbon-bar path, and the maps are not loaded here.
		createDropDown(view);
	}	
}
