/*
 * Activity for picking a color through three synchronized inputs: a saturation/value area, a hue
 * strip and three 0–255 RGB text fields. It reads "color_type", "color_value" and "style_type"
 * from the launching intent, and mColor holds the current color throughout. Changes from the hue
 * or SV views go through onChangeHue/onChangeSV, which recompute mColor and rewrite the text
 * fields. Edits in the fields reach onChangeR/G/B through resetColorWatcher; those methods move
 * the hue and SV views but leave the fields alone. mProtectTextWatcher stops programmatic field
 * writes from feeding back into the watcher, and an action bar event returns the type and color
 * with RESULT_OK.
 */
package com.privenex.component.colorpicker;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.define.CMModelDefine;
import com.privenex.document.extension.actionbar.ActionBarDefine;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.branovex6.R;
import com.privenex.util.PhImmUtil;
import com.privenex.util.Utils;

public class ColorPickerActivity extends CommonActivity implements PhTitleViewActionBar.ActionItemListener {
	private ColorPickerMainView	mMainView = null;
	private ColorPickerHueView	mHueView = null;
	private ColorPickerColorView mColorView = null;
	private EditText mColorRedInput = null;
	private EditText mColorGreenInput = null;
	private EditText mColorBlueInput = null;

	/**
	 * Taken from the "color_type" extra and sent back unchanged in the result intent.
	 */
	private int mType = 0;
	/**
	 * Current color as ARGB; every change path rewrites it, and onActionBarEvent returns it.
	 */
	private int mColor = 0xffff0000;
	/**
	 * True only while fillColorInfo writes the fields, so that afterTextChanged returns at once
	 * instead of re-entering onChangeR/G/B.
	 */
	private boolean mProtectTextWatcher = false;
	public static final int COLOR_PICKER_ACTIVITY_SLIDE_BACKGROUND = 101;
	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_colorpicker);
		
		Intent intent = getIntent();
		
		mType = intent.getIntExtra("color_type", 0);
		mColor = intent.getIntExtra("color_value", 0xffff0000);
		// The extra holds a document type that is converted to a style type; if it is missing,
		// eCOMMON's int value is used.
		int mDocType = intent.getIntExtra("style_type", GUIStyleInfo.StyleType.eCOMMON.getInt());
		mStyleType = GUIStyleInfo.convertDocTypeToStyleType(mDocType);
		
		mActionBar = new PhViewActionBar(this, this, ActionBarDefine.ActionBarType.COLOR_PICKER, mStyleType);
		
		this.mActionBar.show();
		
		// a fully transparent color is replaced by opaque black
		if(Color.alpha(mColor) == 0)
			mColor = 0xff000000;
		
		// Must be assigned before fillColorInfo runs below, because fillColorInfo calls setColor
		// on this view unconditionally.
		mColorView = (ColorPickerColorView) findViewById(R.id.colorpicker_color);
		
		int red = Color.red(mColor);
		int green = Color.green(mColor);
		int blue = Color.blue(mColor);
		
		int rgbfieldBGRes = GUIStyleInfo.getTextfieldBGRes(mStyleType);
					
		mColorRedInput = (EditText) findViewById(R.id.colorpicker_red_inputfield);	
		mColorGreenInput = (EditText) findViewById(R.id.colorpicker_green_inputfield);
		mColorBlueInput = (EditText) findViewById(R.id.colorpicker_blue_inputfield);
		mColorRedInput.setBackgroundResource(rgbfieldBGRes);
		mColorGreenInput.setBackgroundResource(rgbfieldBGRes);
		mColorBlueInput.setBackgroundResource(rgbfieldBGRes);
		
		int orientation = getResources().getConfiguration().orientation;
		if(orientation == Configuration.ORIENTATION_PORTRAIT) {
			mColorRedInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mColorGreenInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mColorBlueInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		
		mColorView.setOrgColor(mColor);
		// The watchers are not attached yet and mMainView is still null here, so the initial field
		// text must not reach onChangeR/G/B; fillColorInfo also raises mProtectTextWatcher while
		// it writes.
		fillColorInfo(mColor,false);
		
		// Moves the caret to the end of each field's initial number.
		mColorRedInput.setSelection(mColorRedInput.length());
		mColorGreenInput.setSelection(mColorGreenInput.length());
		mColorBlueInput.setSelection(mColorBlueInput.length());
		mColorRedInput.addTextChangedListener(resetColorWatcher);
		mColorGreenInput.addTextChangedListener(resetColorWatcher);
		mColorBlueInput.addTextChangedListener(resetColorWatcher);
		
		mMainView = (ColorPickerMainView) findViewById(R.id.colorpicker_main);
		mMainView.setParent(this);
		mMainView.init();
		
		mHueView = (ColorPickerHueView) findViewById(R.id.colorpicker_hue);
		mHueView.setParent(this);
		mHueView.init();
		
		// The hue strip and SV area start from the HSV form of the starting RGB, e.g. 0xffff0000
		// gives 255,0,0 and hsv (0, 1, 1).
		float[] hsv = new float[3];
		Color.RGBToHSV(red, green, blue, hsv);
		mHueView.setHue(hsv[0]);
		
		mMainView.setHSV(hsv[0], hsv[1], hsv[2]);
				
		// With the custom keypad, every touch on a field opens the number popup, and returning
		// true consumes the event so the EditText does not handle it itself.
		if(!CMModelDefine.B.USE_ANDROID_KEYPAD()){			
			mColorRedInput.setOnTouchListener(new View.OnTouchListener() {					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						showPopkeypad(v, event);
						return true;
					}
				});
			
			mColorGreenInput.setOnTouchListener(new View.OnTouchListener() {					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						showPopkeypad(v, event);
					
						return true;
					}
				});
			
			mColorBlueInput.setOnTouchListener(new View.OnTouchListener() {					
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						showPopkeypad(v, event);
						
						return true;
					}
				});
		}
		
		else {
			LinearLayout linearLayout = (LinearLayout) findViewById(R.id.colorpickerLinearlayout);
			
			// When the system keypad is used, a touch reported with one of the three field ids
			// focuses it and shows the IME; any other view hides the IME.
			linearLayout.setOnTouchListener(new View.OnTouchListener() {						
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (v.getId() == R.id.colorpicker_red_inputfield ||
						v.getId() == R.id.colorpicker_green_inputfield ||
						v.getId() == R.id.colorpicker_blue_inputfield)
						{
						v.requestFocus(); 
					    PhImmUtil.showIme(v);			    
					}  else {			    
					    PhImmUtil.hideIme(ColorPickerActivity.this, v.getWindowToken() ); 
					}
					return true;
				}
			});			
		}
		// Red gets initial focus; the fields lost focus earlier inside fillColorInfo.
		mColorRedInput.requestFocus();				
	}
	
	@Override
	public void onDestroy() {
		
		// Drawables are unbound across the whole hierarchy, reached through the root view, before
		// the superclass tears the activity down.
		if(mColorView != null) {
			View rootView = mColorView.getRootView();
			Utils.unbindDrawables(rootView);
		}
		super.onDestroy();
	}
	
	/**
	 * Enter hides the IME of whichever field has focus, but only in custom-keypad mode. Back
	 * finishes without calling setResult, so the caller receives RESULT_CANCELED. The method
	 * returns false in every case.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP)
		{			
			switch (keyCode) {				
			case KeyEvent.KEYCODE_ENTER:
				if(!CMModelDefine.B.USE_ANDROID_KEYPAD()){
					if(mColorRedInput.isFocused())
						PhImmUtil.hideIme(ColorPickerActivity.this, mColorRedInput.getWindowToken() );
					else if(mColorGreenInput.isFocused())
						PhImmUtil.hideIme(ColorPickerActivity.this, mColorGreenInput.getWindowToken() );
					else if(mColorBlueInput.isFocused())
						PhImmUtil.hideIme(ColorPickerActivity.this, mColorBlueInput.getWindowToken() );
				}
				break;
			case KeyEvent.KEYCODE_BACK:
				finish();
				break;				
			}			
		}
		return false;
	}
	
	@Override
	public void onResume() {		
		// Runs on every resume, so it overrides the size chosen in onCreate. On a phone in
		// multi-window mode, a window wider than 1.2 times its height gets 7sp text: 800dp by
		// 600dp gives 800 > 720. All other cases get 16sp.
		if (Utils.isPhone(this) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInMultiWindowMode()) {
			double sw = getResources().getConfiguration().screenWidthDp;
			double sh = getResources().getConfiguration().screenHeightDp;			
			
			if (sw > (sh*1.2)) {
				mColorRedInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
				mColorGreenInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
				mColorBlueInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 7);
			} else {
				mColorRedInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				mColorGreenInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				mColorBlueInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}		
		} else {
			mColorRedInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mColorGreenInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			mColorBlueInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		super.onResume();
	}
	
	@Override
	public void onPause() {
		// Each field is null-checked before its IME is hidden.
		if(mColorRedInput != null )
			PhImmUtil.hideIme(ColorPickerActivity.this, mColorRedInput.getWindowToken() );
		if(mColorBlueInput != null )
			PhImmUtil.hideIme(ColorPickerActivity.this, mColorBlueInput.getWindowToken() );
		if(mColorGreenInput != null )
			PhImmUtil.hideIme(ColorPickerActivity.this, mColorGreenInput.getWindowToken() );
		
		super.onPause();
	}

	/**
	 * Any action bar id is treated as confirmation: the current type and mColor are returned with
	 * RESULT_OK.
	 */
	@Override
	public void onActionBarEvent(int aId) {
		
		Intent intent = new Intent();
		
		intent.putExtra("color_type", mType);
		intent.putExtra("color_value", mColor);
		
		setResult(RESULT_OK, intent);
		finish();
		
	}
	
	/**
	 * Keeps the saturation and value shown in the main view and swaps in the new hue. For example,
	 * hue 120 with s=1 and v=1 gives 0xff00ff00, and the fields are rewritten as 0, 255, 0.
	 */
	public void onChangeHue(float hue)
	{
		float[] hsv = new float[3];
		float temp = hue;

		hsv[0] = temp;
		hsv[1] = mMainView.getS();
		hsv[2] = mMainView.getV();

		mColor = Color.HSVToColor(hsv);

		mMainView.setHSV(hue,hsv[1],hsv[2]);
		fillColorInfo(mColor,false);

	}

	/**
	 * Hue comes from the hue strip. The main view is not updated here, only mColor, the preview
	 * and the fields.
	 */
	public void onChangeSV(float s, float v)
	{

		float[] hsv = new float[3];
		hsv[0] = mHueView.getH();
		hsv[1] = s;
		hsv[2] = v;

		mColor = Color.HSVToColor(hsv);

		fillColorInfo(mColor,false);

	}

	/**
	 * The preview always follows the color. The fields are rewritten only when the change did not
	 * start in them, so the text being typed is not replaced under the caret.
	 */
	private void fillColorInfo(int color, boolean fromInputs)
	{
        mColorView.setColor(color);

        if(!fromInputs)
        {
        	mProtectTextWatcher = true;
        	
        	int red = Color.red(color);
        	mColorRedInput.setText(""+red);
        	
        	int green = Color.green(color);
        	mColorGreenInput.setText(""+green);
        	
        	int blue = Color.blue(color);
        	mColorBlueInput.setText(""+blue);
        	
        	// Focus is dropped from all three fields after a programmatic update.
        	mColorRedInput.clearFocus();
        	mColorGreenInput.clearFocus();
        	mColorBlueInput.clearFocus();
        	mProtectTextWatcher = false;
        }

	}

	/**
	 * Returning when the value is unchanged ends the cycle that occurs when the watcher resets a
	 * field's text. Alpha is forced to 255. For example, mColor 0xff0080ff with r=255 becomes
	 * 0xffff80ff.
	 */
	public void onChangeR(int r)
	{

        int red = Color.red(mColor);
        int green = Color.green(mColor);
        int blue = Color.blue(mColor);

        if(r == red)
            return;

        mColor = Color.argb(255,r,green,blue);

        float[] hsv = new float[3];

        Color.RGBToHSV(r,green,blue, hsv);

        mMainView.setHSV(hsv[0],hsv[1],hsv[2]);

        mHueView.setHue(hsv[0]);

        // The fromInputs flag is true so the field the user is editing is not overwritten.
        fillColorInfo(mColor,true);

	}

	/**
	 * Same flow as onChangeR, for the blue channel.
	 */
	public void onChangeB(int b)
	{

        int red = Color.red(mColor);
        int green = Color.green(mColor);
        int blue = Color.blue(mColor);

        if(b == blue)
            return;

        mColor = Color.argb(255,red,green,b);

        float[] hsv = new float[3];

        Color.RGBToHSV(red,green,b, hsv);

        mMainView.setHSV(hsv[0],hsv[1],hsv[2]);

        mHueView.setHue(hsv[0]);

        fillColorInfo(mColor,true);

	}

	/**
	 * Same flow as onChangeR, for the green channel.
	 */
	public void onChangeG(int g)
	{

        int red = Color.red(mColor);
        int green = Color.green(mColor);
        int blue = Color.blue(mColor);

        if(g == green)
            return;

        mColor = Color.argb(255,red,g,blue);

        float[] hsv = new float[3];

        Color.RGBToHSV(red,g,blue, hsv);

        mMainView.setHSV(hsv[0],hsv[1],hsv[2]);

        mHueView.setHue(hsv[0]);

        fillColorInfo(mColor,true);

	}
	
	/**
	 * Opens a 0–255 integer popup for the touched field. It starts at the field's current number
	 * and is titled by the field id. Each key writes the popup text into the field, which triggers
	 * resetColorWatcher and so onChangeR/G/B. The caret is then placed at the spot of the original
	 * touch.
	 */
	public void showPopkeypad(final View v, final MotionEvent event)
	{
		v.requestFocus();
		
		CommonNumberInputPopupWindow.OnKeyListener onKeyListener =	new CommonNumberInputPopupWindow.OnKeyListener() {
			
			@Override
			public void onKey(String s) {
				((EditText)v).setText(s);
				int index = getTextIndex((EditText)v, event);
				((EditText)v).setSelection(index);
			}   
		};
		
		// Stays -1 if the view is none of the three fields.
		int title = -1;
		
		if(v.getId() == R.id.colorpicker_red_inputfield){
			title = R.string.dm_color_red;
		} else if (v.getId() == R.id.colorpicker_green_inputfield){
			title = R.string.dm_color_green;
		} else if (v.getId() == R.id.colorpicker_blue_inputfield){
			title = R.string.dm_color_blue;
		}		
		
		final CommonNumberInputPopupWindow inputPopup = CommonNumberInputPopupWindow.createInputNumberPopupWindow(this);

		inputPopup.setOnKeyListener(onKeyListener);

		CommonNumberInputPopupWindow.InputNumberListener inputNumberListener = new CommonNumberInputPopupWindow.InputNumberListener() {
			@Override
			public void onConfirmed(float value) {
				int index = getTextIndex((EditText)v, event);
				((EditText)v).setSelection(index);
			}
		};
				
		inputPopup
		.setDefaultValue(Integer.parseInt(((EditText)v).getText().toString()))
		.setMin(0)
		.setMax(255)
		.setTitle(title)
		.setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER)
		.setInputNumberListener(inputNumberListener)
		.show();		
	}
	
	
	/**
	 * Turns a touch point into a character offset. It removes the padding, adds the scroll,
	 * subtracts the content view's top, then asks the Layout for the line at that height and the
	 * offset at that x.
	 */
	private int getTextIndex(TextView textView, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		
		x -= textView.getTotalPaddingLeft();
		y -= textView.getTotalPaddingTop();

		// to get the physical pos including scroll position
		x += textView.getScrollX();
		y += textView.getScrollY() - getcontentViewTop();
		
		int currentLineNumber = y/textView.getLineHeight();
		if ((y % textView.getLineHeight()) != 0)
			currentLineNumber++;

		int lineCount = textView.getLineCount();
		
		Layout layout = textView.getLayout();
		int line = layout.getLineForVertical(y);
		
		// to get the text index of touched pos
		int index = layout.getOffsetForHorizontal(line, x);
		
		return index;

	}
	
	/**
	 * Returns the top edge of the window's content view inside the decor view.
	 */
	private int getcontentViewTop() {
		Rect rect = new Rect();
		Window window = ColorPickerActivity.this.getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		int contentViewTop = window.findViewById(Window.ID_ANDROID_CONTENT).getTop();
		return contentViewTop;
	}


	/**
	 * Returns -1 for text that does not parse, null included, and -1 lies outside 0–255, so the
	 * watcher rejects it. For example, "abc" gives -1.
	 */
	public static int safeParseInt(String v)
	{
		int ret = -1;
		try
		{
			ret = Integer.parseInt(v);
		}
		catch (NumberFormatException e)
		{
		    return ret;
		}
		return ret;
	}
	
	/**
	 * Finds the edited field by comparing Editable identity with each field's editable text.
	 */
	public TextWatcher resetColorWatcher = new TextWatcher() {
		private final int MIN = 0;
		private final int MAX = 255;

		@Override
		public void afterTextChanged(Editable s) {

			// Set only while fillColorInfo writes the fields.
			if(mProtectTextWatcher)
				return;
			
			
			if(mColorRedInput.getEditableText() == s)
			{
				String str = mColorRedInput.getText().toString();
				str.trim();
				// An emptied field is set to "0", which runs this watcher again and applies 0
				// through onChangeR. Selecting all the text lets the next digit replace it.
				if(str.length() == 0){
					mColorRedInput.setText("0");
					mColorRedInput.setSelection(0, mColorRedInput.length());
				} else {
					int value = ColorPickerActivity.safeParseInt(str);
					if(value >= MIN && value <= MAX)
						onChangeR(value);
					else {
						// Out-of-range red is reset to "255" with a toast. The reset runs the
						// watcher again and applies 255.
						mColorRedInput.setText("255");
						mColorRedInput.setSelection(0, mColorRedInput.length());
						ToastManager.INSTANCE.onMessageCenter(ColorPickerActivity.this, R.string.dm_color_limit );

					}
				}
				
			}
			else if(mColorGreenInput.getEditableText() == s)
			{
				String str = mColorGreenInput.getText().toString();
				str.trim();
				if(str.length() == 0){
					mColorGreenInput.setText("0");
					mColorGreenInput.setSelection(0, mColorGreenInput.length());
				} else {
					// Out-of-range green leaves mColor and the views unchanged, and the typed text
					// stays.
					int value = ColorPickerActivity.safeParseInt(str);
					if(value >= MIN && value <= MAX)
						onChangeG(value);
				}
			}
			else if(mColorBlueInput.getEditableText() == s)
			{
				String str = mColorBlueInput.getText().toString();
				str.trim();
				if(str.length() == 0){
					mColorBlueInput.setText("0");
					mColorBlueInput.setSelection(0, mColorBlueInput.length());
				} else {
					// Out-of-range blue leaves mColor and the views unchanged, and the typed text
					// stays.
					int value = ColorPickerActivity.safeParseInt(str);
					if(value >= MIN && value <= MAX)
						onChangeB(value);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {


		}
	};
}
