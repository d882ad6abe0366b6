/*
 * Font-size wheel for the preferences screen. Scrolling updates the decrease and increase buttons
 * and reports the size to PreferencesActivity, either as a preset list index or as a custom wheel
 * value. Tapping an item opens a number popup limited to 1–20, and the confirmed value is written
 * back into the wheel with setData. Only the constructor that takes attributes stores the context,
 * and that context must be a PreferencesActivity because it is cast.
 */
package com.privenex.document.text.control;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.common.widget.WheelButton;
import com.privenex.document.text.main.PreferencesActivity;
import com.privenex.branovex6.R;

public class TextWheelButton extends WheelButton{
	
	private PreferencesActivity m_Context;
	
	public TextWheelButton(Context context) {
		super(context);
	}
	public TextWheelButton(Context context, AttributeSet attrs){
		super(context, attrs);
		m_Context = (PreferencesActivity)context;
	}
	
	/**
	 * Disables decrease at the first index and increase at getMaxDataIndex; any index in between
	 * enables both.
	 */
	private void btnEnableCheck(int index){
		if(index == 0){
			mDecButton.setEnabled(false);
			mInsButton.setEnabled(true);
		}else if(index == mGallery.getMaxDataIndex()){
			mDecButton.setEnabled(true);
			mInsButton.setEnabled(false);
		}else{
			if(mDecButton.isEnabled() == false)
				mDecButton.setEnabled(true);
			if(mInsButton.isEnabled() == false)
				mInsButton.setEnabled(true);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		CommonNumberInputPopupWindow.configurationChanged();
	 }
	@Override
	public void onItemScroll(int position){
			btnEnableCheck(position);
		
		// Wheel positions start at zero while sizes start at 1, so position 11 means size 12.
		position ++;
		// preset font sizes select their list entry; any other size is taken from the wheel
		if(position == 8 || position == 9 || position == 10 || position == 12 || position == 14 || position == 16 || position == 20){

			    // Presets 8, 9, 10, 12, 14, 16 and 20 map in order to list indices 0–6; for
			    // example, size 14 selects index 4.
			    if(position==12)  m_Context.setFontSizeSelected(3);
		   else if(position==14)  m_Context.setFontSizeSelected(4);
		   else if(position==16)  m_Context.setFontSizeSelected(5);
		   else if(position==20)  m_Context.setFontSizeSelected(6);
		   else {
		    	 switch(position)
		    	 {
					 case  8 : 	m_Context.setFontSizeSelected(0);
							 break;
					 case  9 : 	m_Context.setFontSizeSelected(1);
							 break;
					 case  10 : 	m_Context.setFontSizeSelected(2);
					 break;
				 }
		    }
		
		}else{
			// -99 marks that no preset applies, and the zero-based wheel position, not the size,
			// is passed as the custom value.
			m_Context.setFontSizeSelected(-99);
			m_Context.setFontSizeAtWheelButton(position-1);
		}
	}
	@Override
	public void onItemSelect(final int position) {
		
		// The popup is prefilled with the wheel's current integer value, and the confirmed float
		// is truncated to int before setData.
		CommonNumberInputPopupWindow.createInputNumberPopupWindow((Activity)getContext())
			.setDefaultValue(getIntData())
			.setMin(1)
			.setMax(20)
			.setTitle(R.string.dm_font_size)
			.setPopupType(1)
			.setInputNumberListener( new CommonNumberInputPopupWindow.InputNumberListener() {					
				@Override
				public void onConfirmed(float fInputNumber) {
					TextWheelButton.this.setData((int)fInputNumber, false);
				}
			})
			.show();
		
	}
}
