/*
 * Edits when a slide advances: on click, after a time, or both. It shows two switches and a
 * seconds field that accepts up to five integer digits and two decimals. updateDropDownState
 * copies the stored flags and the millisecond value into the controls. Switch taps and drags keep
 * the two boolean fields in step with them. The apply button, routed to onClick, writes the flags
 * and the time converted back to milliseconds into the command's properties and sends them. The
 * time is sent only while timed advance is on; otherwise 0 is stored.
 */
package com.privenex.ribbon.control.dropdown;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.privenex.common.toast.ToastManager;
import com.privenex.branovex.R;
import com.privenex.polariswidget.ribbon.RibbonControlStyle;
import com.privenex.polariswidget.ribbon.RibbonPanelBox;
import com.privenex.polariswidget.ribbon.controls.RibbonDropDown;
import com.privenex.polariswidget.ribbon.controls.RibbonEditText;
import com.privenex.polariswidget.ribbon.controls.RibbonSwitch;

import unnamed.CommandClassNames;

public class DdTransitionTiming extends RibbonDropDown implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	
	/**
	 * Working copies of the two switch states; onClick reads these when the apply button is
	 * pressed, not the switches themselves.
	 */
	private boolean mIsTransitionClick = false;
	private boolean mIsTransitionTime = false;
	
	private RibbonSwitch mSwSlideTransitionClick;
	private RibbonSwitch mSwSlideTransitionTime;
	private RibbonEditText mEtSlideTransitionTime;
	
	/**
	 * Accepts or rejects each edit by checking the whole text as it would read after the change.
	 * Returning null keeps the edit, "" drops it, and "0" replaces a deletion that leaves invalid
	 * text.
	 */
	private InputFilter inputFilter = new InputFilter() {
		
		final int MAX_TIME = 86400;
		final int maxDigitsBeforeDecimalPoint = 5;
		final int maxDigitsAfterDecimalPoint = 2;
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder builder = new StringBuilder(dest);
			builder.replace(dstart, dend,
					source.subSequence(start, end).toString());
			// Allows one to five digits, optionally followed by a dot and up to two decimals. For
			// example, "12345.67" and "3." pass, but "123456" and ".5" do not.
			if (!builder.toString().matches("^(([0-9]{1})([0-9]{0," + (maxDigitsBeforeDecimalPoint - 1) + "}))(\\.[0-9]{0,"+ maxDigitsAfterDecimalPoint + "})?")) {

				// A deletion that leaves the text invalid, such as erasing the last digit, puts
				// "0" in its place and selects all the text so the next keystroke overwrites it.
				if (source.length() == 0) {
					getTransitionTimeEditText(DdTransitionTiming.this).selectAll();
					return "0";
				}
				return "";
			}
			
			try{
				// Only dot-free text parses as an int, so whole numbers of 86400 or more are
				// refused with a range message. Text containing a dot throws
				// NumberFormatException, which is caught with no action, and the edit is kept.
				if(Integer.parseInt( builder.toString() ) >= MAX_TIME) {
					String msg = mContext.getString(R.string.string_input_range_x_to_y, "0", Integer.toString( MAX_TIME ));
					ToastManager.INSTANCE.onMessage(mContext, msg, Toast.LENGTH_SHORT);
					return "";
				}
			}
			catch(NumberFormatException e){
				  
			}
			
			return null;
		}
	};
	
	public static DdTransitionTiming createInstance(RibbonControlStyle controlStyle) {
		return new DdTransitionTiming( controlStyle );
	}
	
	public DdTransitionTiming() {
		super();
	}
	
	public DdTransitionTiming( RibbonControlStyle controlStyle ) {
		super(controlStyle);
	}
	
	/**
	 * Static accessor that lets the filter above reach the field through the enclosing instance.
	 */
	public static RibbonEditText getTransitionTimeEditText(DdTransitionTiming target ) {
		return target.mEtSlideTransitionTime;
	}
	
	@Override
	public String initCommand() {
		return CommandClassNames.slideTransitionTimingCommandName;
	}

	@Override
	public int initTextResource() {
		return R.string.ribbon_slide_transition_timing;
	}

	@Override
	public int initIconResource() {
		return R.drawable.ribbon_big_ico_transitiontime;
	}

	@Override
	public int initDropDownWidth() {
		return 300;
	}

	@Override
	public void onRibbonControlClick( View _view ) {
		createDropDown( _view );
	}

	@Override
	public void onPanelControlClick(View _view) {
		createDropDown( _view );
	}
	
	@Override
	public void doLayoutDropDown( RibbonPanelBox uiGroupBox ) {
		
		// Both switches report taps to onClick and drags to onCheckedChanged. The controls are
		// added in the order shown: click switch, time switch, then the field.
		mSwSlideTransitionClick = RibbonSwitch.createInstance( RibbonControlStyle.PANEL );
		mSwSlideTransitionClick.setOnClickListener( this );
		mSwSlideTransitionClick.setOnCheckedChangedListener( this );
		mSwSlideTransitionClick.setTextResource( R.string.slide_ani_effect_01 );
		mSwSlideTransitionClick.createRibbonControl( mContext, (ViewGroup)uiGroupBox.getBoxView(), null );
		uiGroupBox.addRibbonControl( mSwSlideTransitionClick );
			
		mSwSlideTransitionTime = RibbonSwitch.createInstance( RibbonControlStyle.PANEL );
		mSwSlideTransitionTime.setOnClickListener( this );
		mSwSlideTransitionTime.setOnCheckedChangedListener( this );
		mSwSlideTransitionTime.setTextResource( R.string.slide_show_transition_effect_timing );
		mSwSlideTransitionTime.createRibbonControl( mContext, (ViewGroup)uiGroupBox.getBoxView(), null );
		uiGroupBox.addRibbonControl( mSwSlideTransitionTime );
		
		mEtSlideTransitionTime = RibbonEditText.createInstance( RibbonControlStyle.PANEL );
		mEtSlideTransitionTime.setAlertDialogTitle( mTextResourceId );
		mEtSlideTransitionTime.createRibbonControl( mContext, (ViewGroup)uiGroupBox.getBoxView(), null );
		// The digits-and-decimal input type limits the keyboard; the filter enforces length and
		// range.
		mEtSlideTransitionTime.setFilters(new InputFilter[] { inputFilter });
		mEtSlideTransitionTime.setInputType( InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL );
		mEtSlideTransitionTime.setSelectAllOnFocus( true );
		mEtSlideTransitionTime.setHint( "0.0" );
		uiGroupBox.addRibbonControl( mEtSlideTransitionTime );
	}
	
	@Override
	public View.OnClickListener initApplyButtonClickListener() {
		return this;
	}

	@Override
	public void onClick( View _view ) {

		Bundle bundle = new Bundle();

		if ( _view == mSwSlideTransitionClick.getView() ) {
			// The switch view's selected state holds the last known checked state, so toggling
			// inverts it. The seconds field is enabled only while timed advance is on.
			mIsTransitionClick = !mSwSlideTransitionClick.getView().isSelected();
			mSwSlideTransitionClick.setChecked( mIsTransitionClick );
		} else if ( _view == mSwSlideTransitionTime.getView() ) {
			mIsTransitionTime = !mSwSlideTransitionTime.getView().isSelected();
			mSwSlideTransitionTime.setChecked(mIsTransitionTime);
			mEtSlideTransitionTime.setEnable( mIsTransitionTime );
		} else if ( _view == mEtSlideTransitionTime.getView() ) {
			// Nothing.
		} else {

			Bundle properties = mListener.getProperties( mCommand );

			if ( null != properties ) {
				int nValueTime = 0;
				
				if (mIsTransitionClick)
				{
					properties.putInt("transition-time-button_click", 1);
				}
				else
				{
					properties.putInt("transition-time-button_click", 0);
				}
				
				if (mIsTransitionTime)
				{
					properties.putInt("transition-time-button_time", 1);
					nValueTime = setTransitionTimeToInt();
				}
				else
				{
					properties.putInt( "transition-time-button_time", 0);
				}
				
				// Stays 0 when timed advance is off, so a stale time is not stored with a disabled
				// flag.
				properties.putInt("transition-time-value_time", nValueTime);
				
				// The changed properties bundle itself is sent back under the same command, and
				// the drop-down closes only when the properties existed.
				mListener.onCommand(mCommand, properties);

				dismissDropDown(initDropDownTag());
			}
		}
	}
	
	private String setTransitionTimeTo(int time) {
		// Converts milliseconds to seconds text with centisecond precision. For example, 3250
		// gives 3 and 25, so "3.25"; 4000 gives a remainder of 0, so "4" without a dot.
		int value1 = (int)(time / 1000);
		int value2 = (int)((time % 1000) / 10);
		if (value2 == 0) {
			return String.valueOf(value1);
		} else {
			return String.valueOf(value1) + "." + String.valueOf(value2);
		}
	}

	private int setTransitionTimeToInt() {
		int milisecond = 0;
		// The inverse of the conversion above: the integer part counts as seconds and the decimal
		// part as hundredths. For example, "3.25" gives 3*1000 + 25*10 = 3250 ms, and "7" gives
		// 7000.
		String timeString = mEtSlideTransitionTime.getEditTextString();
		if(timeString.isEmpty())
		{
			return 0;
		}
		String[] timeArray = timeString.split("\\.");
		
		if(timeArray.length == 0)
		{
			return milisecond;
		}
		else if(timeArray.length == 1)
		{
			return 1000 * Integer.parseInt(timeArray[0]);
		}
		else
		{
			// Text such as "3." splits into a single element because Java drops trailing empty
			// strings; "3" then counts as 3000 ms.
			if(timeArray[0].isEmpty() || timeArray[1].isEmpty())
			{
				return milisecond;
			}
			milisecond = 1000 * Integer.parseInt(timeArray[0]) + 10 * Integer.parseInt(timeArray[1]);
		}
		
		return milisecond;
	}
	
	@Override
	public void updateDropDownState() {
		BaseBundle properties = mListener.getProperties( mCommand );
		
		if( null == properties ) {
			return;
		}
		
		boolean[] arrEnable = new boolean[2];
		int nArrValue[] = new int[2];
		int nValueTime = 3;
		
		// Missing values default to click advance on, timed advance off and 0 ms, the same
		// defaults the effect-option drop-down uses when it copies these keys.
		nArrValue[0] = properties.getInt("transition-time-button_click", 1);
		nArrValue[1] = properties.getInt("transition-time-button_time", 0);
		nValueTime = properties.getInt( "transition-time-value_time", 0 );
		
		if (nArrValue[0] == 1)
		{
			arrEnable[0] =true;
			mSwSlideTransitionClick.setChecked(arrEnable[0]);
			mIsTransitionClick = true;
		}
		else
		{
			arrEnable[0] = false;
			mSwSlideTransitionClick.setChecked(arrEnable[0]);
			mIsTransitionClick = false;
		}
		
		if (nArrValue[1] == 1)
		{
			arrEnable[1] =true;
			mSwSlideTransitionTime.setChecked(arrEnable[1]);
			mIsTransitionTime = true;
			mEtSlideTransitionTime.setEnable(true);
		}
		else
		{
			arrEnable[1] =false;
			mSwSlideTransitionTime.setChecked(arrEnable[1]);
			mIsTransitionTime = false;
			mEtSlideTransitionTime.setEnable(false);
		}
		
		// The stored milliseconds are shown even when the field is disabled, so turning the switch
		// back on restores the last time.
		mEtSlideTransitionTime.setEditTextString(setTransitionTimeTo(nValueTime));
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Only user touches are handled here. The setChecked calls in updateDropDownState also
		// fire this listener, but they are ignored because the button is not pressed.
		if (buttonView.isPressed()) {
			if (buttonView == mSwSlideTransitionClick.getSwitchCompat()) {
				mIsTransitionClick = isChecked;
				mSwSlideTransitionClick.getView().setSelected( mIsTransitionClick );
			} else if (buttonView == mSwSlideTransitionTime.getSwitchCompat()) {
				mIsTransitionTime = isChecked;
				mSwSlideTransitionTime.getView().setSelected(mIsTransitionTime );
				mEtSlideTransitionTime.setEnable(mIsTransitionTime);
			}
		}
	}

	@Override
	public RibbonControlStyle initRibbonControlStyle() {
		if( mIsRibbonBar ) {
			return RibbonControlStyle.BAR;
		} else {
			return RibbonControlStyle.PANEL;
		}
	}

}
