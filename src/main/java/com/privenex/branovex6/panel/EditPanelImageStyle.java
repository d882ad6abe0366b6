/*
 * Shows a grid of 24 image-style buttons, highlights the one matching the style that ImageAPI
 * reports, and sends the chosen style number back to ImageAPI when a button is tapped. onDoInflate
 * looks up the buttons, attaches the shared click listener, sets spacing and the column count, and
 * applies the panel background. cmdUI reads mButtonList, which onDoInflate fills, so it does
 * nothing until post-inflation has happened. The grid has 6 columns on a phone in landscape and 3
 * otherwise, and cmdUI, onDoInflate and onConfigurationChanged each make this choice again.
 */
package com.privenex.branovex6.panel;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageButton;

import com.privenex.util.CMLog;
import com.privenex.common.LocaleChangeListener;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.property.ImageAPI;
import com.privenex.branovex6.R;
import com.privenex.util.Utils;

import java.util.ArrayList;

public class EditPanelImageStyle extends EditPanelRelativeContentBase implements LocaleChangeListener {
	
	private static final int STYLE_NONE = 0;
	/**
	 * Last style number read from ImageAPI or picked by a click; 0 (STYLE_NONE) leaves every
	 * button unselected.
	 */
	private int mStyleNumber = STYLE_NONE;
	
	/**
	 * Equals the length of mButtonId; cmdUI and onDoInflate loop to this count, not to the array
	 * length, so the two must be kept in step.
	 */
	private final int STYLE_COUNT = 24;
	
	/**
	 * Portrait and every non-phone device use 3 columns; only a phone in landscape uses 6.
	 */
	private final int COLUMN_COUNT_PORT = 3;
	private final int COLUMN_COUNT_LAND = 6;
	
	/**
	 * Button ids in grid order; index i here is also index i in mButtonList.
	 */
	private final int[] mButtonId = {
		R.id.style1, R.id.style2, R.id.style3, R.id.style4, R.id.style5,
		R.id.style6, R.id.style7, R.id.style8, R.id.style9, R.id.style10,
		R.id.style11, R.id.style12, R.id.style13, R.id.style14, R.id.style15,
		R.id.style16, R.id.style17, R.id.style18, R.id.style19, R.id.style20,
		R.id.style21, R.id.style22, R.id.style23, R.id.style24
		};
	
	private ArrayList<ImageButton> mButtonList;

	public EditPanelImageStyle(DocumentFragment fragment, EditPanelCommand command) {
		super(fragment, command, R.layout.panel_edit_image_style);
	}
	
	/**
	 * Gives every button the item background for the current mStyleType; it needs mButtonList, so
	 * call it only after onDoInflate.
	 */
	public void applyStyleType() {
		for (ImageButton btn : mButtonList) {
			btn.setBackgroundResource(GUIStyleInfo.getPanelItemBGRes(mStyleType));
		}
	}
	
	@Override
	public void cmdUI() 
	{
		// mButtonList is built during inflation, so a refresh before then would have no buttons to
		// update.
		if( !alreadyPostInflated )
		{
			return;
		}
	
		boolean isLandscape = false;
		// Tablets are never switched to the wide grid, whatever their orientation.
		if(Utils.isPhone(mActivity)) {
			Configuration config = getResources().getConfiguration();
			if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				isLandscape = true;
			}
		}
		
		if(isLandscape == true) {
			setColumnCount(COLUMN_COUNT_LAND);
		}
		else {
			setColumnCount(COLUMN_COUNT_PORT);
		}
		
		// Clear the selection
		for (int i = 0; i < STYLE_COUNT; i++) {
			mButtonList.get(i).setSelected(false);
		}
		
		// Select the current style
		mStyleNumber = getStyle();
		
		// A style of 0 means none is set, so every button stays cleared; otherwise style n selects
		// the button at index n-1, e.g. style 5 lights the fifth button.
		if(mStyleNumber == 0) {
			return ;
		}
		mButtonList.get(mStyleNumber - 1).setSelected(true);
	}
	
	public int getStyle() {
		// The engine is queried on every call; nothing is cached in this panel.
		int nStyle = ImageAPI.getInstance().getImgStyle();
		CMLog.d("#####", "getStyle " + nStyle);
		return nStyle;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		boolean isLandscape = false;

		// The orientation comes from newConfig, the configuration being applied, rather than from
		// getResources().
		if(Utils.isPhone(mActivity)) {
			Configuration config = newConfig;
			if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				isLandscape = true;
			}
		}
		
		if(isLandscape == true) {
			setColumnCount(COLUMN_COUNT_LAND);
		}
		else {
			setColumnCount(COLUMN_COUNT_PORT);
		}
		
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onDoInflate() 
	{
		// The base inflation runs before inflatedLayout is searched for buttons.
		super.onDoInflate();
		
		mButtonList = new ArrayList<ImageButton>(STYLE_COUNT);
		
		for (int i = 0; i < STYLE_COUNT; i++) {
			// Every id in mButtonId must exist in panel_edit_image_style as an ImageButton, or the
			// cast or the listener call fails here.
			ImageButton button = (ImageButton) inflatedLayout.findViewById(mButtonId[i]);
			button.setOnClickListener(mClickListener);
			mButtonList.add(i , button);
		}
		
		// Horizontal and vertical gaps come from dimension resources, converted to whole pixels.
		setSpace(getResources().getDimensionPixelSize(R.dimen.panel_image_style_horizontal_space), getResources().getDimensionPixelSize(R.dimen.panel_image_style_vertical_space));
		// Gives the base class the same ids in grid order.
		setButtonList(mButtonId);
		
		boolean isLandscape = false;

		if(Utils.isPhone(mActivity)) {
			Configuration config = getResources().getConfiguration();
			if(config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				isLandscape = true;
			}
		}
		
		if(isLandscape == true) {
			setColumnCount(COLUMN_COUNT_LAND);
		}
		else {
			setColumnCount(COLUMN_COUNT_PORT);
		}
		
		// Backgrounds are applied last, once mButtonList holds all 24 buttons.
		applyStyleType();
	}

	@Override
	public void onPostInflate() 
	{	
		super.onPostInflate();
	}
	
	/**
	 * Writes only to ImageAPI; the click handler takes care of the highlight.
	 */
	public void setStyle(int style) {
		CMLog.d("#####", "setStyle " + style);
		
		ImageAPI.getInstance().setImgStyle(style);
	}
	
	/**
	 * Shared by all 24 buttons: it highlights only the tapped one, turns its id into a style
	 * number and sends that number to the engine.
	 */
	public View.OnClickListener mClickListener = new View.OnClickListener() 
	{

		@Override
		public void onClick(View v) {
			int nSelectedId = v.getId();
			// Matching by id leaves exactly the tapped button selected.
			for (ImageButton btn : mButtonList) {
				if (nSelectedId == btn.getId()) {
					btn.setSelected(true);
				} else {
					btn.setSelected(false);
				}
			}
			
			// style1 to style16 map to 1 to 16, but later ids map to non-consecutive numbers:
			// style17 sends 18, style21 sends 25 and style24 sends 28. If no id matches,
			// mStyleNumber keeps its old value and that value is sent again.
			if(nSelectedId == R.id.style1) {
				mStyleNumber = 1;
			} else if (nSelectedId == R.id.style2) {
				mStyleNumber = 2;
			} else if (nSelectedId == R.id.style3) {
				mStyleNumber = 3;
			} else if (nSelectedId == R.id.style4) {
				mStyleNumber = 4;
			} else if (nSelectedId == R.id.style5) {
				mStyleNumber = 5;
			} else if (nSelectedId == R.id.style6) {
				mStyleNumber = 6;
			} else if (nSelectedId == R.id.style7) {
				mStyleNumber = 7;
			} else if (nSelectedId == R.id.style8) {
				mStyleNumber = 8;
			} else if (nSelectedId == R.id.style9) {
				mStyleNumber = 9;
			} else if (nSelectedId == R.id.style10) {
				mStyleNumber = 10;
			} else if (nSelectedId == R.id.style11) {
				mStyleNumber = 11;
			} else if (nSelectedId == R.id.style12) {
				mStyleNumber = 12;
			} else if (nSelectedId == R.id.style13) {
				mStyleNumber = 13;
			} else if (nSelectedId == R.id.style14) {
				mStyleNumber = 14;
			} else if (nSelectedId == R.id.style15) {
				mStyleNumber = 15;
			} else if (nSelectedId == R.id.style16) {
				mStyleNumber = 16;
			} else if (nSelectedId == R.id.style17) {
				mStyleNumber = 18;
			} else if (nSelectedId == R.id.style18) {
				mStyleNumber = 20;
			} else if (nSelectedId == R.id.style19) {
				mStyleNumber = 21;
			} else if (nSelectedId == R.id.style20) {
				mStyleNumber = 22;
			} else if (nSelectedId == R.id.style21) {
				mStyleNumber = 25;
			} else if (nSelectedId == R.id.style22) {
				mStyleNumber = 26;
			} else if (nSelectedId == R.id.style23) {
				mStyleNumber = 27;
			} else if (nSelectedId == R.id.style24) {
				mStyleNumber = 28;
			} 
			
			setStyle(mStyleNumber);
		}  
		
	};
}
