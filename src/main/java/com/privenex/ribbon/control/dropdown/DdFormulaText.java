/*
 * Builds a ribbon drop-down of text worksheet functions, each shown as a button with a name string
 * and a subtitle string. initCommand must run first: it opens the recent-functions store and fills
 * two insertion-ordered maps from paired resource arrays, keyed by the fixed function-name list.
 * doLayoutDropDown then makes one button per entry and tags its view with the function name. A
 * click reads that tag back, stores the title and definition as a recent function if not already
 * there, and sends the command with the name under "type".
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
import java.util.TreeMap;

import unnamed.BundleUtils2;
import unnamed.CommandClassNames;
import unnamed.RecentFunctionsStore;

import annotation2.NonNull2;

public class DdFormulaText extends RibbonDropDown implements View.OnClickListener {
	/**
	 * <pre>
	 * key : function name
	 * value : String resource id
	 */
	private final LinkedHashMap<String, Integer> mMap = new LinkedHashMap<String, Integer>();

	/**
	 * <pre>
	 * key : function name
	 * value : String resource id
	 */
	private final LinkedHashMap<String, Integer> mSubMap = new LinkedHashMap<String, Integer>();

	/**
	 * Keys for both maps, paired by index with the resource arrays; the arrays must not be longer
	 * than these 25 entries, or indexing this list throws.
	 */
	private final String[] mFunNames = {
		"ASC", "CHAR", "CLEAN", "CODE", "CONCATENATE", "DOLLAR", "EXACT", "FIND",
		"FIXED", "LEFT", "LEFTB", "LEN", "LOWER", "MID", "PROPER",
		"REPLACE", "REPT", "RIGHT", "SEARCH", "SUBSTITUTE", "T",
		"TEXT", "TRIM", "UPPER", "VALUE"
		};

	private RecentFunctionsStore mRecentFunctionManager = null;

	public DdFormulaText() {
		super();
	}

	public DdFormulaText( RibbonControlStyle controlStyle ) {
		super(controlStyle);
	}

	public static DdFormulaText createInstance( RibbonControlStyle controlStyle ) {
		return new DdFormulaText(controlStyle);
	}

	@Override
	public String initCommand() {
		
		mRecentFunctionManager = new RecentFunctionsStore(mContext);
		
		TypedArray ta = mContext.getResources().obtainTypedArray(R.array.sheet_function_text);
		TypedArray taSub = mContext.getResources().obtainTypedArray(R.array.sheet_function_text_sub);
		// The loop count comes from the main array alone, so the subtitle array is read at the
		// same indexes.
		int max = ta.length();
		for ( int i=0; i<max; i++ ) {
			mMap.put(mFunNames[i], ta.getResourceId(i, 0));
			mSubMap.put(mFunNames[i], taSub.getResourceId(i, 0));
		}
		// Both arrays are recycled once reading is done, since the ids are already copied into the
		// maps.
		ta.recycle();
		taSub.recycle();
		return CommandClassNames.sheetFunctionCommandName;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_text;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_function_text;
	}

	@Override
	public int initDropDownWidth() {
		return 360;
	}
	
	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if ( mIsRibbonBar )
			return RibbonControlStyle.BAR;
		else
			return RibbonControlStyle.PANEL;
	}	

	@Override
	public void onPanelControlClick(View view) {
		createDropDown(view);
	}

	@Override
	public void onClick( View v ) {
		Resources res = mContext.getResources();
		String key = (String)v.getTag();

		// The tag is the function name set in makeButton, so it keys both maps; the strings are
		// resolved at click time.
		String title = res.getString(mMap.get(key));
		String definition = res.getString(mSubMap.get(key));
		
		// A two-entry map is compared by content against the stored recent items, so a function
		// already present is not saved again.
		TreeMap<String, String> item = new TreeMap<String, String>();
		item.put("title", title);
		item.put("definition", definition);

		if( !mRecentFunctionManager.getRecentFunctions().contains(item) )
		{
			mRecentFunctionManager.saveRecentFunction(title, definition);
		}
		
		Bundle param = BundleUtils2.createBundle("type", key);

		mListener.onCommand(mCommand, param);
		dismissDropDown( initDropDownTag() );
	}

	@Override
	public void doLayoutDropDown( RibbonPanelBox panelbox ) {
		// Iterating the LinkedHashMap keeps the buttons in the order of the function-name list.
		mMap.forEach((key, i) -> {
			makeButton(panelbox, key);
		});
	}

	/**
	 * @brief RibbonButton 생성
	 */
	private void makeButton(RibbonPanelBox panelbox, @NonNull2 String key) {
		RibbonButton btn = RibbonButton.createInstance( RibbonControlStyle.PANEL_SUBTITLE );
		btn.setTextResource( mMap.get(key) );
		btn.setSubtitleResource( mSubMap.get(key) );
		btn.setOnClickListener(this);
		btn.createRibbonControl( mContext, (ViewGroup) panelbox.getBoxView(), null );
		// Storing the name on the view lets onClick find both resources again.
		btn.getView().setTag(key);
		panelbox.addRibbonControl(btn);
	} 

	@Override
	public void onRibbonControlClick( View view ) {
		createDropDown( view );
	}

}
