/*
 * Shows date and time spreadsheet functions as subtitled buttons. initCommand fills two
 * insertion-ordered maps from the name array and two parallel resource arrays. doLayoutDropDown
 * makes one button per key, tagged with the function name. onClick uses the tag to record the
 * function as recent and send the sheet function command with the name under "type". The maps are
 * filled only in initCommand, so it must run before layout and clicks.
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

import unnamed.BundleUtils;
import unnamed.CommandClassNames;
import unnamed.RecentFunctionsStore;

import annotation2.NonNull2;

public class DdFormulaDateTime extends RibbonDropDown implements View.OnClickListener
{
	/**
	 * Function name to title resource; its insertion order is the button order.
	 */
	private final LinkedHashMap<String, Integer> mMap = new LinkedHashMap<>();		//button mapping 을 하기 위한 함수 string list
	/**
	 * Function name to subtitle resource, with the same keys as mMap.
	 */
	private final LinkedHashMap<String, Integer> mSubMap = new LinkedHashMap<>();	//button sub text list
	/**
	 * Entry i names the function at index i of both resource arrays, so all three must share one
	 * order. Neither resource array may be longer than this one.
	 */
	private final String[] mFunNames = { "DATE", "DATEVALUE", "DAY", "DAYS360", "EDATE", "EOMONTH", "HOUR", "MINUTE", "MONTH", "NETWORKDAYS", "NOW", "SECOND",
											"TIME", "TIMEVALUE", "TODAY", "WEEKDAY", "WEEKNUM", "WORKDAY",	"YEAR", "YEARFRAC" };
	
	private RecentFunctionsStore mRecentFunctionManager = null;

	public DdFormulaDateTime() { super(); }

	public DdFormulaDateTime(RibbonControlStyle eStyle) { super(eStyle); }

	public static DdFormulaDateTime createInstance(RibbonControlStyle eStyle)
	{
		return new DdFormulaDateTime(eStyle);
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// MainBar 일때,
		if (mIsRibbonBar)
		{
			return RibbonControlStyle.BAR;
		}
		else
		{
			return RibbonControlStyle.PANEL;
		}
	}
	
	private void makeButton(RibbonPanelBox vParentBox, @NonNull2 String key)
	{
		RibbonButton btnFont = RibbonButton.createInstance(RibbonControlStyle.PANEL_SUBTITLE);
		btnFont.setTextResource(mMap.get(key));
		btnFont.setSubtitleResource(mSubMap.get(key));
		btnFont.setOnClickListener(this);
		btnFont.createRibbonControl(mContext, (ViewGroup)vParentBox.getBoxView(), null);
		// The tag is both the map key used in onClick and the command's "type" value.
		btnFont.getView().setTag(key);
		vParentBox.addRibbonControl(btnFont);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox vParentBox)
	{
		// Empty maps, as before initCommand, produce no buttons.
		mMap.forEach((key, value) -> {
			makeButton(vParentBox, key);
		});
	}

	
	@Override
	public String initCommand()
	{
		mRecentFunctionManager = new RecentFunctionsStore(mContext);
		TypedArray cTypedArray = mContext.getResources().obtainTypedArray(R.array.sheet_function_date_time);
		TypedArray cTypedArray2 = mContext.getResources().obtainTypedArray(R.array.sheet_function_date_time_sub);
		int nSize = cTypedArray.length();
		
		for(int i=0; i < nSize; i++) {
			// An entry that is not a resource ID yields 0 here.
			mMap.put(mFunNames[i], cTypedArray.getResourceId(i, 0));	//text
			mSubMap.put(mFunNames[i], cTypedArray2.getResourceId(i, 0));	//subtext
		}
		
		cTypedArray.recycle();
		cTypedArray2.recycle();
		return CommandClassNames.sheetFunctionCommandName;
	}

	@Override
	public int initDropDownWidth()
	{
		return 360;
	}

	@Override
	public int initIconResource()
	{
		return R.drawable.ribbon_big_ico_function_datetime;
	}

	@Override
	public int initTextResource()
	{
		return R.string.dm_function_datetime;
	}

	@Override
	public void onClick(View v)
	{
		// 들어온 button id gen
		final Resources res = mContext.getResources();
		String key = (String) v.getTag();
		final String funName = res.getString(mMap.get(key));
		final String funSub = res.getString(mSubMap.get(key));
		
		// 1. recently function
		Map<String, String> value = new TreeMap<String, String>();
		value.put("title", funName);
		value.put("definition", funSub);
		
		// Matching on title and definition keeps a repeated pick from adding a duplicate recent
		// entry.
		if (!mRecentFunctionManager.getRecentFunctions().contains(value))
			mRecentFunctionManager.saveRecentFunction(funName, funSub);

		// 2. bundle 생성
		Bundle bundle = BundleUtils.createBundle("type", key);

		// 3. 명령 실행
		mListener.onCommand(mCommand, bundle);
		
		// The dropdown closes only after the command has been sent.
		dismissDropDown(initDropDownTag());		
	}

	@Override
	public void onRibbonControlClick(View v)
	{
		createDropDown(v);
	}

	@Override
	public void onPanelControlClick(View vClicked)
	{
		createDropDown(vClicked);
	}
}
