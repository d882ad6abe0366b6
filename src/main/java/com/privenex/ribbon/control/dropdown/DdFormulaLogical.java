/*
 * Offers the logical spreadsheet functions as subtitled buttons. initCommand pairs each name in
 * mFunNames with title and subtitle resources at the same index and stores them in two
 * insertion-ordered maps. doLayoutDropDown builds one tagged button per key. onClick uses the tag
 * to save the function as recent and send the sheet function command. Because the maps are filled
 * only in initCommand, it must run before layout.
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

public class DdFormulaLogical extends RibbonDropDown implements View.OnClickListener
{
	private final LinkedHashMap<String, Integer> mMap = new LinkedHashMap<>();		//button mapping 을 하기 위한 함수 string list
	/**
	 * Function name to subtitle resource, with the same keys as mMap.
	 */
	private final LinkedHashMap<String, Integer> mSubMap = new LinkedHashMap<>();		//button mapping 을 하기 위한 함수 string list
	/**
	 * Must match both logical resource arrays in order, and must be at least as long as the title
	 * array.
	 */
	private final String[] mFunNames = { "AND", "FALSE", "IF", "IFERROR", "NOT", "OR", "TRUE" };

	private RecentFunctionsStore mRecentFunctionManager = null;

	public DdFormulaLogical() { super(); }

	public DdFormulaLogical(RibbonControlStyle eStyle) { super(eStyle); }

	public static DdFormulaLogical createInstance(RibbonControlStyle eStyle)
	{
		return new DdFormulaLogical(eStyle);
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// MainBar 일때,
		if (mIsRibbonBar)
		{
			// Bar style in the main bar, panel style elsewhere.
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
		// The tag is the function name that onClick uses as the map key.
		btnFont.getView().setTag(key);
		vParentBox.addRibbonControl(btnFont);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox vParentBox)
	{
		// Insertion order, so buttons appear in mFunNames order.
		mMap.forEach((key, value) -> {
			makeButton(vParentBox, key);
		});
	}

	@Override
	public String initCommand()
	{
		mRecentFunctionManager = new RecentFunctionsStore(mContext);
		TypedArray cTypedArray = mContext.getResources().obtainTypedArray(R.array.sheet_function_logical);
		TypedArray cTypedArray2 = mContext.getResources().obtainTypedArray(R.array.sheet_function_logical_sub);
		int nSize = cTypedArray.length();

		for(int i=0; i < nSize; i++) {
			// Index i ties name, title and subtitle together; a non-resource entry yields 0.
			mMap.put(mFunNames[i], cTypedArray.getResourceId(i, 0));     //text
			mSubMap.put(mFunNames[i], cTypedArray2.getResourceId(i, 0));   //subtext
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
		return R.drawable.ribbon_big_ico_function_logic;
	}

	@Override
	public int initTextResource()
	{
		return R.string.dm_function_logical;
	}

	@Override
	public void onClick(View v)
	{
		// 들어온 button id gen
		final Resources res = mContext.getResources();
		// Tapping "IFERROR" gives the key "IFERROR", which becomes the bundle's "type".
		String key = (String) v.getTag();
		final String funName = res.getString(mMap.get(key));
		final String funSub = res.getString(mSubMap.get(key));

		// 1. recently function
		Map<String, String> value = new TreeMap<String, String>();
		value.put("title", funName);
		value.put("definition", funSub);

		// Skips saving when the same title and definition pair is already in the recent functions.
		if (!mRecentFunctionManager.getRecentFunctions().contains(value))
			mRecentFunctionManager.saveRecentFunction(funName, funSub);
		
		// 2. bundle 생성
		Bundle bundle = BundleUtils.createBundle("type", key);

		// 3. 명령 실행
		mListener.onCommand(mCommand, bundle);

		// The dropdown closes after the command is sent.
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
