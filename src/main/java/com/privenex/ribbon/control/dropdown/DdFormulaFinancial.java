/*
 * Offers financial spreadsheet functions as subtitled buttons. initCommand pairs each name in
 * mFunNames with a title and a subtitle resource at the same index and keeps them in two
 * insertion-ordered maps. doLayoutDropDown turns every key into a button tagged with its name. A
 * click saves the function to the recent-functions store and sends the sheet function command.
 * initCommand is the only place the maps are filled, so it has to run before layout.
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

public class DdFormulaFinancial extends RibbonDropDown implements View.OnClickListener
{
	private final LinkedHashMap<String, Integer> mMap = new LinkedHashMap<>();		//button mapping 을 하기 위한 함수 string list
	/**
	 * Function name to subtitle resource, keyed like mMap.
	 */
	private final LinkedHashMap<String, Integer> mSubMap = new LinkedHashMap<>();		//button mapping 을 하기 위한 함수 string list
	/**
	 * Must follow the same order as both financial resource arrays, and must be at least as long
	 * as the title array, which sets the loop count.
	 */
	private final String[] mFunNames = {	"ACCRINT","ACCRINTM","AMORDEGRC","AMORLINC","COUPDAYBS","COUPDAYS","COUPDAYSNC",
											"COUPNCD","COUPNUM","COUPPCD","CUMIPMT","CUMPRINC","DB","DDB","DISC","DOLLARDE",
											"DOLLARFR","DURATION","EFFECT","FV","FVSCHEDULE","INTRATE","IPMT","IRR","ISPMT",
											"MDURATION","MIRR","NOMINAL","NPER","NPV","ODDFPRICE","PMT","PPMT","PRICE",
											"PRICEDISC","PRICEMAT","PV","RATE","RECEIVED","SLN","SYD","TBILLEQ","TBILLPRICE",
											"TBILLYIELD","VDB","XIRR","XNPV","YIELD","YIELDDISC","YIELDMAT" };
	
	private RecentFunctionsStore mRecentFunctionManager = null;


	public DdFormulaFinancial() { super(); }

	public DdFormulaFinancial(RibbonControlStyle eStyle) { super(eStyle); }

	public static DdFormulaFinancial createInstance(RibbonControlStyle eStyle)
	{
		return new DdFormulaFinancial(eStyle);
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle()
	{
		// MainBar 일때,
		if (mIsRibbonBar)
		{
			// Bar style when shown in the main bar, otherwise panel style.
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
		// The tag is read back in onClick, so it must be the exact key stored in the maps.
		btnFont.getView().setTag(key);
		vParentBox.addRibbonControl(btnFont);
	}

	@Override
	public void doLayoutDropDown(RibbonPanelBox vParentBox)
	{
		// Iterates in insertion order, so buttons follow the order of mFunNames.
		mMap.forEach((key, value) -> {
			makeButton(vParentBox, key);
		});
	}

	@Override
	public String initCommand()
	{
		mRecentFunctionManager = new RecentFunctionsStore(mContext);
		final Resources res = mContext.getResources();
		TypedArray cTypedArray = res.obtainTypedArray(R.array.sheet_function_financial);
		TypedArray cTypedArray2 = res.obtainTypedArray(R.array.sheet_function_financial_sub);
		int nSize = cTypedArray.length();
		
		for(int i=0; i < nSize; i++) {
			// The same index i links name, title and subtitle; a non-resource entry gives 0.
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
		return R.drawable.ribbon_big_ico_function_financial;
	}

	@Override
	public int initTextResource()
	{
		return R.string.ribbon_formula_financial;
	}

	@Override
	public void onClick(View v)
	{
		// 들어온 button id gen
		final Resources res = mContext.getResources();
		// For the "PMT" button, the key is "PMT", and the command bundle carries type="PMT".
		String key = (String) v.getTag();
		final String funName = res.getString(mMap.get(key));
		final String funSub = res.getString(mSubMap.get(key));
		
		// 1. recently function
		Map<String, String> value = new TreeMap<String, String>();
		value.put("title", funName);
		value.put("definition", funSub);
		
		// Saves the title/definition pair only when it is not already among the recent functions.
		if (!mRecentFunctionManager.getRecentFunctions().contains(value))
			mRecentFunctionManager.saveRecentFunction(funName, funSub);

		// 2. bundle 생성
		Bundle bundle = BundleUtils.createBundle("type", key);

		// 3. 명령 실행
		mListener.onCommand(mCommand, bundle);	
		// Closes with this dropdown's own tag after the command is sent.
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
