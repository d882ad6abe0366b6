/*
 * Shows one of four conditional-format editors, chosen by the title string resource passed in the
 * launching Intent: two signed integer bounds ("between"), a free-text field, a list of date
 * periods, or a list of duplicate options. In "between" mode each field gets its own numeric
 * keypad popup and TextWatcher, which clamps the value to mMinNumber..mMaxNumber and enables the
 * action-bar button only while both fields hold something usable. The sign lives in each
 * plus/minus toggle's tag, not in the field text. When the action-bar event fires, the chosen
 * values are packed into a SheetCFData, returned with RESULT_OK under "key_sheet_cf_data", and the
 * activity finishes.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.toast.ToastManager;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.engine.api.conditionalfomat.SheetCFData;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.util.ImmManager;

import java.util.Locale;

public class SheetCFTextDateDuplicateActivity extends CommonActivity implements CommonNumberInputPopupWindow.PopupKeypad, PhTitleViewActionBar.ActionItemListener {
	
	/**
	 * Tag values for the sign toggles; PLUS is empty so a tag can be prefixed straight onto the
	 * digits before parsing, e.g. "-" + "12" gives -12 and "" + "12" gives 12.
	 */
	public interface TOGGLE {
		public static final String PLUS = "";
		public static final String MINUS = "-";
	}
	
	/**
	 * Bundle keys under which the two toggle tags survive instance-state save and restore.
	 */
	public interface KEY_VALUE {
		public static final String TOGGLE_BUTTON_1 = "toggle_button_1";
		public static final String TOGGLE_BUTTON_2 = "toggle_button_2";
	}
	
	/**
	 * String resource id that selects the editor mode everywhere in this class; 0 if the extra is
	 * missing, which matches no mode.
	 */
	public int						mTitle;
	/**
	 * String resource id for the description text, reapplied on locale change.
	 */
	private int						mDescription;
	private CommonNumberInputPopupWindow	keyPopup1, keyPopup2;
	private TextView				description_text_view;
	/**
	 * Initial value for both "between" fields; in onCreate any "-" is stripped out and moved into
	 * the toggles.
	 */
	private String					mStrValue;
	/**
	 * Ordered bounds set only in "between" mode; in the other modes they stay 0 when the result is
	 * built.
	 */
	private int						mResultValue1;
	private int						mResultValue2;
	/**
	 * Carries the date keyword, the duplicate option tag or the typed text, and is returned
	 * through setTimePeriod.
	 */
	private String					mResultStringValue		= "";
	/**
	 * Stay 0 until onCreate sets them in "between" mode; both watchers and the warning message
	 * read them.
	 */
	private int						mMinNumber, mMaxNumber;
	public EditText					mEditText1, mEditText2;
	/**
	 * Single-selection memory shared by the date and duplicate lists, so picking a row deselects
	 * the previous one.
	 */
	private View					mPrevCheckedView;
	
	/**
	 * Validates the first bound after every edit and refreshes the confirm button from both
	 * fields.
	 */
	private TextWatcher	mTextWatcher1 = new TextWatcher() {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String		strNumber;
			int			value			= 0;
			boolean		isException		= false;

			if (s.length() != 0) {
				int length = mEditText1.getText().toString().length();
				boolean valid = (length >= mMinNumber) || (mMinNumber < 0 && length == (mMinNumber-1) ); 
				if (valid) {
					try {
						strNumber = mEditText1.getText().toString();
						// Fails for text that is not a whole int, e.g. "-" alone or too many
						// digits.
						value = Integer.valueOf(strNumber);
					} catch (NumberFormatException e) {
						// Unparseable text is replaced by the nearer limit: text containing "-"
						// becomes mMinNumber, anything else mMaxNumber; that setText runs this
						// watcher again, and the new value parses cleanly.
						if(mEditText1.getText().toString().contains("-") ==true )
							mEditText1.setText(mMinNumber+"");
						else
							mEditText1.setText(mMaxNumber+"");
						
						warning();
						isException = true;
					}
					
					// Clamp example: "70000" gives max(70000, -65565) = 70000, then min(70000,
					// 65565) = 65565. The caret moves to the end, and the recursive call sees an
					// in-range value and changes nothing.
					if(isException == false && (value < mMinNumber || value > mMaxNumber)) {
						value = Math.max(value, mMinNumber);
						value = Math.min(value, mMaxNumber);
						mEditText1.setText(String.format(Locale.getDefault(), "%d", value));
						mEditText1.setSelection(mEditText1.getText().toString().length());
						warning();
					}
				}
			}
			
			String strNum1 = mEditText1.getText().toString();
			String strNum2 = mEditText2.getText().toString();

			// Disables confirm if either field is empty, only whitespace, only dots or only
			// dashes; so "-" alone in one field keeps the button off.
			if (((strNum1.length() == 0) || strNum1.matches("^\\s*$") || strNum1.matches("^\\.*$") || strNum1.matches("^-*$")) 
			|| ((strNum2.length() == 0) || strNum2.matches("^\\s*$") || strNum2.matches("^\\.*$") || strNum2.matches("^-*$"))) {
				mActionBar.onCommand(ActionBarCmd.SET_BTN_DISABLE);
			} else {
				mActionBar.onCommand(ActionBarCmd.SET_BTN_ENABLE);
			}
			
		}
	};
	
	/**
	 * Same checks as mTextWatcher1, applied to the second field.
	 */
	private TextWatcher	mTextWatcher2 = new TextWatcher() {
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String		strNumber;
			int			value			= 0;
			boolean		isException		= false;

			if (s.length() != 0) {
				int length = mEditText2.getText().toString().length();
				boolean valid = (length >= mMinNumber) || (mMinNumber < 0 && length == (mMinNumber-1) ); 
				if (valid) {
					try {
						strNumber = mEditText2.getText().toString();
						value = Integer.valueOf(strNumber);
					} catch (NumberFormatException e) {
						if(mEditText2.getText().toString().contains("-") ==true )
							mEditText2.setText(mMinNumber+"");
						else
							mEditText2.setText(mMaxNumber+"");
	
						warning();
						isException = true;
					}
					
					if(isException == false && (value < mMinNumber || value > mMaxNumber)) {
						value = Math.max(value, mMinNumber);
						value = Math.min(value, mMaxNumber);
						mEditText2.setText(String.format(Locale.getDefault(), "%d", value));
						mEditText2.setSelection(mEditText2.getText().toString().length());
						warning();
					}
				}
			}
			
			String strNum1 = mEditText1.getText().toString();
			String strNum2 = mEditText2.getText().toString();

			if (((strNum1.length() == 0) || strNum1.matches("^\\s*$") || strNum1.matches("^\\.*$") || strNum1.matches("^-*$")) 
				|| ((strNum2.length() == 0) || strNum2.matches("^\\s*$") || strNum2.matches("^\\.*$") || strNum2.matches("^-*$"))) {
				mActionBar.onCommand(ActionBarCmd.SET_BTN_DISABLE);
			} else {
				mActionBar.onCommand(ActionBarCmd.SET_BTN_ENABLE);
			}

		}
	};

	//Text
	private void setDescription() {
		description_text_view.setText(mDescription);
	}
	
	//숫자 필드값 입력시 유효값 아닐때 토스트 출력문 
	private void warning(){
		String format = this.getResources().getString(R.string.dm_value_field_err);
		
		if(format != null){
			// The message shows the allowed range from mMinNumber and mMaxNumber.
			ToastManager.INSTANCE.onMessageCenter(this, String.format(format, mMinNumber, mMaxNumber));
		}
	}
	
	@Override
	public void onActionBarEvent(int nEventType) {
		
		// Each bound is its toggle tag plus its digits, and the two are sorted so value1 is always
		// the lower bound.
		if(mTitle == R.string.dm_conditional_format_between) {
			EditText	value1		= (EditText) findViewById(R.id.between_edit_text_1);
			EditText	value2		= (EditText) findViewById(R.id.between_edit_text_2);
			View		toggle1		= findViewById(R.id.plus_minus_toggle_image_button_1);
			View		toggle2		= findViewById(R.id.plus_minus_toggle_image_button_2);
			String		min			= (String) toggle1.getTag();
			String		max			= (String) toggle2.getTag();
			
			// Example: toggle1 "-" with "5" and toggle2 "" with "3" give minValue -5 and maxValue
			// 3, so results are -5 and 3; entering 9 and 2 would swap to 2 and 9.
			int			minValue	= Integer.parseInt(min+value1.getText().toString());
			int			maxValue	= Integer.parseInt(max+value2.getText().toString());

			mResultValue1	= Math.min(minValue, maxValue);
			mResultValue2	= Math.max(minValue, maxValue);
		} else if(mTitle == R.string.dm_conditional_format_include_text) {
			EditText	value1		= (EditText) findViewById(R.id.include_text);

			mResultStringValue	= value1.getText().toString();
		}
		
		// One SheetCFData carries the results of every mode; fields a mode doesn't set keep their
		// defaults (0 or "").
		SheetCFData	CFData		= new SheetCFData();
		
		CFData.setValue1(mResultValue1);
		CFData.setValue2(mResultValue2);
		CFData.setTimePeriod(mResultStringValue);
		
		Intent	intent			= new Intent();
		
		intent.putExtra("key_sheet_cf_data", CFData);
		
		setResult(RESULT_OK, intent);
		
		finish();
	}
	
	/**
	 * Row tags are numeric indexes into getDateOfOccurrenceValue.
	 */
	public void onClickDate(View view) {
		
		if(mPrevCheckedView != null)
		{ mPrevCheckedView.setSelected(false); }
		view.setSelected(true);
		mPrevCheckedView = view;
		
		int i = Integer.parseInt(view.getTag().toString());
		mResultStringValue = getDateOfOccurrenceValue(i);
	}
	
	public void onClickDuplicate(View view) {
		
		if(mPrevCheckedView != null)
		{ mPrevCheckedView.setSelected(false); } 
		view.setSelected(true);
		mPrevCheckedView = view;
		
		// Duplicate rows return their tag text as is, with no mapping.
		mResultStringValue = view.getTag().toString();
	}
	
	private String getDateOfOccurrenceValue(int index) {
		
		switch(index) {
		
		case 0:
			return "yesterday";
		case 1:
			return "today";
		case 2:
			return "tomorrow";
		case 3:
			return "last7Days";
		case 4:
			return "lastWeek";
		case 5:
			return "thisWeek";
		case 6:
			return "nextWeek";
		case 7:
			return "lastMonth";
		case 8:
			return "thisMonth";
		case 9:
			return "nextMonth";
		}
		
		// Any index outside 0 to 9 yields an empty keyword.
		return "";
	}
	
	public void onClickPlusMinusToggleButton(View view) {
		
		String status = (String) view.getTag();
		
		// Flips both the icon and the tag; the tag alone decides the sign when the result is
		// built.
		if(status.equals(TOGGLE.PLUS) == true) {
			((ImageButton) view).setImageResource(R.drawable.btn_minus);
			view.setTag(TOGGLE.MINUS);
		} else {
			((ImageButton) view).setImageResource(R.drawable.btn_plus);
			view.setTag(TOGGLE.PLUS);
		}
		// Re-shows the keypad of whichever field has focus, but only while neither popup is up, so
		// the two are never shown together.
		if(!keyPopup1.isShowing()  && mEditText1.isFocused() && !keyPopup2.isShowing() ){
			keyPopup1.show();
		}
		if(!keyPopup2.isShowing()  && mEditText2.isFocused() && !keyPopup1.isShowing() ){
			keyPopup2.show();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sheet_conditional_format_text_date_duplicate);
		
		Intent	dataIntent	= getIntent();
		
		// All three extras are read in every mode, though mStrValue is used only in "between"
		// mode.
		mTitle			= dataIntent.getIntExtra("key_title_text", 0);
		mDescription	= dataIntent.getIntExtra("key_description_text", 0);
		mStrValue		= dataIntent.getStringExtra("key_filed_get_value");
		
		
		
		mActionBar		= new PhEditActionBar(this, this, ActionBarType.CF_TEXT_DATE_DUPLICATE, StyleType.eSheet);
		mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, mTitle);
		mActionBar.show();
		
		if (mTitle == R.string.dm_conditional_format_date_of_occurrence) {
			description_text_view = (TextView) findViewById(R.id.description_text_view_data_list);
		} else {
			description_text_view = (TextView) findViewById(R.id.description_text_view);
		}
		description_text_view.setVisibility(View.VISIBLE);
		setDescription();
		
		if(mTitle == R.string.dm_conditional_format_between) {
			LinearLayout layout = (LinearLayout) findViewById(R.id.Between);
			layout.setVisibility(View.VISIBLE);
			
			mEditText1		= (EditText) findViewById(R.id.between_edit_text_1);
			mEditText2		= (EditText) findViewById(R.id.between_edit_text_2);
			
			ImageButton btn1 = (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_1);
			ImageButton btn2 = (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_2);
			
			// A negative start value sets both toggles to minus and leaves the fields unsigned,
			// e.g. "-4" shows "4" with both signs negative.
			if(mStrValue.contains("-")) {
				mStrValue = mStrValue.replace("-","");
				btn1.setImageResource(R.drawable.btn_minus);
				btn2.setImageResource(R.drawable.btn_minus);
				btn1.setTag(TOGGLE.MINUS);
				btn2.setTag(TOGGLE.MINUS);
			}
			mEditText1.setText(mStrValue);
			mEditText2.setText(mStrValue);

			// Watchers are attached only after setText, so the initial value doesn't run through
			// them; if it did, mMinNumber and mMaxNumber would still be 0 and the value would
			// clamp to 0.
			mEditText1.addTextChangedListener(mTextWatcher1);
			mEditText2.addTextChangedListener(mTextWatcher2);
			
			// Both keypads and both watchers use this range.
			mMinNumber	= -65565;
			mMaxNumber	= 65565;
			
			keyPopup1	= CommonNumberInputPopupWindow.createInputNumberPopupWindow(this);
			keyPopup1.setOnKeyListener(new CommonNumberInputPopupWindow.OnKeyListener() {

				@Override
				public void onKey(String key) {
					// When the field already holds the maximum, selecting all lets the next key
					// replace it instead of appending.
					if (mEditText1.getText().toString().equals(String.valueOf(mMaxNumber))) {
						int length = mEditText1.getText().toString().length();
						mEditText1.setSelection(0, length);
						
					}
					mEditText1.requestFocus();
					
				}
			});
			keyPopup1.setInputLayout(false);
			// Integer-only keypad bound to the first field, with the same limits the watcher
			// enforces.
			keyPopup1.setDefaultValue(0).setBlankButton(false).setEditText(mEditText1).setMin(mMinNumber)
					.setMax(mMaxNumber).setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER);
			// Touches go to onTouchEditText1, which handles caret placement and popup switching
			// itself.
			mEditText1.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return onTouchEditText1(v,event);
				}
			});

			keyPopup2	= CommonNumberInputPopupWindow.createInputNumberPopupWindow(this);
			keyPopup2.setOnKeyListener(new CommonNumberInputPopupWindow.OnKeyListener() {

				@Override
				public void onKey(String key) {
					if (mEditText2.getText().toString().equals(String.valueOf(mMaxNumber))) {
						int length = mEditText2.getText().toString().length();
						mEditText2.setSelection(0, length);
					}
					mEditText2.requestFocus();
				}
			});
			keyPopup2.setInputLayout(false);
			keyPopup2.setDefaultValue(0).setBlankButton(false).setEditText(mEditText2).setMin(mMinNumber)
					.setMax(mMaxNumber).setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER);
			mEditText2.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {

					return onTouchEditText2(v,event);
				}
			});

			// Posted so the focus, keypad and select-all run after onCreate returns, not during
			// it.
			mEditText1.post(new Runnable() {

				@Override
				public void run() {
					postEditText1();
				}
			});
		} else if (mTitle == R.string.dm_conditional_format_include_text) {
			EditText	value1		= (EditText) findViewById(R.id.include_text);
			value1.setVisibility(View.VISIBLE);
			value1.requestFocus();
			ImmManager.showDisposableIme(this);
			
			// Sets the initial button state; afterwards the watcher below keeps it in step with
			// the text length.
			if (value1.length() == 0) {
				mActionBar.onCommand(ActionBarCmd.SET_BTN_DISABLE);
			} else {
				mActionBar.onCommand(ActionBarCmd.SET_BTN_ENABLE);
			}
			
			// Here any non-empty text, whitespace included, enables confirm.
			value1.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {	}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
				
				@Override
				public void afterTextChanged(Editable s) {
					if(s.length() == 0) {
						mActionBar.onCommand(ActionBarCmd.SET_BTN_DISABLE);
					} else {
						mActionBar.onCommand(ActionBarCmd.SET_BTN_ENABLE);
					}
				}
			});
		} else if (mTitle == R.string.dm_conditional_format_date_of_occurrence) {
			ScrollView	layout	= (ScrollView) findViewById(R.id.date_list);
			layout.setVisibility(View.VISIBLE);
		} else if (mTitle == R.string.dm_conditional_format_duplicate_value) {
			ScrollView	layout	= (ScrollView) findViewById(R.id.duplicate_list);
			layout.setVisibility(View.VISIBLE);
		}
		
	}
	
	@Override
	public void onLocaleChanged(int nLocale) {
		super.onLocaleChanged(nLocale);
		
		mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE, mTitle);
		setDescription();
	}
	
	@Override
	public void onPause() {
		// The soft keyboard is shown in onResume and hidden here only in text mode.
		if (mTitle == R.string.dm_conditional_format_include_text) {
			ImmManager.hideDisposableIme(this);
		}
		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Reads both toggle tags and stores them in the bundle.
		ImageButton btn1		= (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_1);
		ImageButton btn2		= (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_2);
		String		toggle1		= (String) btn1.getTag();
		String		toggle2		= (String) btn2.getTag();
		
		outState.putString(KEY_VALUE.TOGGLE_BUTTON_1, toggle1);
		outState.putString(KEY_VALUE.TOGGLE_BUTTON_2, toggle2);
		
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		ImageButton btn1		= (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_1);
		ImageButton btn2		= (ImageButton) findViewById(R.id.plus_minus_toggle_image_button_2);
		String		toggle1		= savedInstanceState.getString(KEY_VALUE.TOGGLE_BUTTON_1);
		String		toggle2		= savedInstanceState.getString(KEY_VALUE.TOGGLE_BUTTON_2);
		
		// Any saved tag other than PLUS restores as minus.
		if(toggle1.equals(TOGGLE.PLUS) == true) {
			btn1.setImageResource(R.drawable.btn_plus);
			btn1.setTag(TOGGLE.PLUS);
		} else {
			btn1.setImageResource(R.drawable.btn_minus);
			btn1.setTag(TOGGLE.MINUS);
		}
		
		if(toggle2.equals(TOGGLE.PLUS) == true) {
			btn2.setImageResource(R.drawable.btn_plus);
			btn2.setTag(TOGGLE.PLUS);
		} else {
			btn2.setImageResource(R.drawable.btn_minus);
			btn2.setTag(TOGGLE.MINUS);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Restores focus and the soft keyboard each time text mode comes back to the foreground.
		if(mTitle == R.string.dm_conditional_format_include_text) {
			EditText	value1		= (EditText) findViewById(R.id.include_text);
			value1.requestFocus();
			ImmManager.showDisposableIme(this);
		}
	}
	
	public boolean onTouchEditText1(View v, MotionEvent event) {
		final EditText edit = (EditText) v;

		// Puts the caret at the character under the touch point.
		int	offset = EvUtil.getTextIndex(edit, event, this);

		edit.setSelection(offset);

		// Switching fields dismisses the other keypad and clears that field's focus, so only one
		// popup and one focused field remain.
		if (!keyPopup1.isShowing()) {
			keyPopup2.dismiss();
			mEditText2.clearFocus();
			keyPopup1.show();
			mEditText1.requestFocus();
		}

		// Returning true consumes the touch, so the EditText's own touch handling does not run.
		return true;
	}

	public boolean onTouchEditText2(View v, MotionEvent event) {
		final EditText edit = (EditText) v;

		int	offset = EvUtil.getTextIndex(edit, event, this);

		edit.setSelection(offset);

		// Mirror of onTouchEditText1 for the second field.
		if (!keyPopup2.isShowing()) {
			keyPopup1.dismiss();
			mEditText1.clearFocus();
			keyPopup2.show();
			mEditText2.requestFocus();
		}
		return true;
	}

	public void postEditText1() {
		mEditText1.requestFocus();
		keyPopup1.show();
		// Selecting the whole start value lets the first key typed replace it.
		mEditText1.setSelection(0, mEditText1.length());

	}

	@Override
	public void showPopKeyPad(final View v, final MotionEvent event) {
			// Sets the keypad's confirm listener for the touched field, then shows that keypad.
			if (v.getId() == R.id.between_edit_text_1) {
				keyPopup1.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {

					@Override
					public void onConfirmed(float value) {
						final EditText edit = (EditText) v;
						// On confirm, the caret goes back to the offset under the original touch
						// event captured here.
						int	offset = EvUtil.getTextIndex(edit, event, SheetCFTextDateDuplicateActivity.this);
						((EditText)v).setSelection(offset);
					}
				}).show();
			} else if (v.getId() == R.id.between_edit_text_2) {
				keyPopup2.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {

					@Override
					public void onConfirmed(float value) {
						
						final EditText edit = (EditText) v;
						int	offset = EvUtil.getTextIndex(edit, event, SheetCFTextDateDuplicateActivity.this);
						((EditText)v).setSelection(offset);
						
					}
				}).show();
			}
	}
	
}
