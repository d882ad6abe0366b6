/*
 * Android screen that asks for one integer for a sheet conditional-format rule and hands it back
 * to the caller. onCreate reads the title, description, field type and starting value from the
 * launching Intent, picks a min/max range from the title and binds the EditText to a popup number
 * keypad. A TextWatcher checks each edit against that range and enables or disables the action bar
 * button. The sign is kept as the tag of a plus/minus image button, and that tag is saved and
 * restored across recreation. When the action bar event fires, the tag is put in front of the
 * digits, parsed, wrapped in SheetCFData and returned with RESULT_OK.
 */
package com.privenex.document.sheet.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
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
import com.privenex.util.Utils;

import java.util.Locale;

public class SheetCFOneInputActivity extends CommonActivity implements CommonNumberInputPopupWindow.PopupKeypad, PhTitleViewActionBar.ActionItemListener
{
	private CommonNumberInputPopupWindow keyPopup;
	/**
	 * mMinNumber and mMaxNumber are set in onCreate from the title. mMaxLen caps how many
	 * characters can be typed, and mMinLen decides when the TextWatcher starts parsing.
	 */
	private int mFieldType, mTitle, mDescription, mMaxNumber, mMinNumber, mMaxLen, mMinLen, mValue;
	private String mStrValue;
	public EditText mEditNumber;
	private TextView mTvDescription;

	public interface KEY_VALUE
	{
		String TOGGLE_BUTTON = "toggle_button";
	}

	public interface TOGGLE
	{
		/**
		 * PLUS is empty so that putting the tag in front of the digits leaves them unchanged,
		 * while MINUS makes Integer.parseInt return a negative value.
		 */
		String PLUS = "";
		String MINUS = "-";
	}

	/**
	 * Must run after the range is chosen. For example, a max of 1000 gives "1000", so mMaxLen is
	 * 4, and a min of -65565 gives "-65565", so mMinLen is 6.
	 */
	private void setMinMaxLength()
	{
		InputFilter[] fitelrsNumber = new InputFilter[1];
		mMaxLen = String.format(Locale.getDefault(), "%d", mMaxNumber).length();
		mMinLen = String.format(Locale.getDefault(),"%d", mMinNumber).length();
		fitelrsNumber[0] = new InputFilter.LengthFilter(mMaxLen);
		mEditNumber.setFilters(fitelrsNumber);
	}

	private TextWatcher textwatcher = new TextWatcher()
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}
		@Override
		public void afterTextChanged(Editable editable)
		{
			int currentValue = 0;
			// Parsing only happens once the text is at least mMinLen long, or one character
			// shorter when the minimum is negative. With the default range, "70000" (5 characters)
			// is checked. With the range 0..1000, any non-empty text is checked.
			if( editable.length() != 0 && (mEditNumber.getText().toString().length() >= mMinLen || mMinNumber < 0 && mEditNumber.getText().toString().length() == (mMinLen - 1)))
			{
				boolean bCurrentValueNumberFormatException = false;
				try
				{
					// This fails on text such as "-" alone or a value beyond int range. Text that
					// contains a minus is then replaced by the minimum, and any other text by the
					// maximum. Calling setText here runs this watcher again on the new text.
					currentValue = Integer.valueOf(mEditNumber.getText().toString());
				}catch (NumberFormatException e)
				{
					bCurrentValueNumberFormatException = true;
					if(mEditNumber.getText().toString().contains("-")){
						mEditNumber.setText(mMinNumber+"");
					}else {
						mEditNumber.setText(mMaxNumber+"");
					}
					warning();
				}

				if (bCurrentValueNumberFormatException == false && mFieldType == 35)
				{
					// 필드범위 유지 하기.
					if (currentValue < mMinNumber ||  currentValue > mMaxNumber )
					{
						// For example, with the range 0..100, typing "150" is clamped to 100 and
						// the caret is moved to the end.
						currentValue = Math.min(Math.max(currentValue, mMinNumber), mMaxNumber);
						mEditNumber.setText(String.format(Locale.getDefault(),"%d", currentValue));
						mEditNumber.setSelection(mEditNumber.getText().toString().length());
						warning();
					}
				}
			}

			String strInput = mEditNumber.getText().toString();
			// currentValue is still 0 here because parsing was skipped, so the field becomes "0"
			// and is fully selected, and the next key replaces it.
			if(TextUtils.isEmpty(strInput))
			{
				mActionBar.onCommand(ActionBarCmd.SET_BTN_DISABLE);
				mEditNumber.setText(String.format(Locale.getDefault(), "%d", currentValue));
				mEditNumber.setSelection(0, mEditNumber.getText().length());
				warning();
			}
			else if(!strInput.matches("^\\s*$") && !strInput.matches("^\\.*$") && !strInput.matches("^-*$"))
			{
				mActionBar.onCommand(ActionBarCmd.SET_BTN_ENABLE);
			}
			else
			{
				mActionBar.onCommand(ActionBarCmd.SET_BTN_DISABLE);
			}
		}
	};

	private void warning()
	{
		String strErrorMsg =  getResources().getString(R.string.dm_value_field_err);
		if (strErrorMsg == null)
		{
			return;
		}

		// The range is filled into the message, e.g. 0 and 100 for the percent titles.
		ToastManager.INSTANCE.onMessageCenter(SheetCFOneInputActivity.this, String.format(strErrorMsg, mMinNumber,mMaxNumber));

	}

	/**
	 * actionId is ignored, and nothing happens while the field is empty. For example, tag "-" with
	 * text "25" gives parseInt("-25"), which is -25.
	 */
	@Override
	public void onActionBarEvent(int actionId)
	{
		if( TextUtils.isEmpty(mEditNumber.getText().toString()) == false )
		{
			ImageButton plusMinusToggleImageButton = (ImageButton)findViewById(R.id.plus_minus_toggle_image_button_1);
			String minus;

			minus = (String) plusMinusToggleImageButton.getTag();
			mValue = Integer.parseInt(minus + mEditNumber.getText().toString());
			SheetCFData data = new SheetCFData();
			data.setValue1(mValue);

			Intent intent = new Intent();
			intent.putExtra("key_sheet_cf_data", data);
			setResult(RESULT_OK, intent);

			finish();
		}
	}

	/**
	 * Flips both the icon and the tag, which onActionBarEvent reads as the sign. The keypad is
	 * shown again if the field still has focus.
	 */
	public void onClickPlusMinusToggleButton(View v)
	{
		if(((String)v.getTag()).equals(TOGGLE.PLUS))
		{
			((ImageButton)v).setImageResource(R.drawable.btn_minus);
			v.setTag(TOGGLE.MINUS);
		}
		else
		{
			((ImageButton)v).setImageResource(R.drawable.btn_plus);
			v.setTag(TOGGLE.PLUS);
		}

		if(!keyPopup.isShowing() && mEditNumber.isFocused())
		{
			keyPopup.show();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sheet_cf_one_input);

		Intent intent = getIntent();
		mFieldType = intent.getIntExtra("key_filed_type", 0);
		mTitle = intent.getIntExtra("key_title_text", 0);
		mDescription = intent.getIntExtra("key_description_text", 0);
		mStrValue = intent.getStringExtra("key_filed_get_value");

		mActionBar = new PhEditActionBar(this, this, ActionBarType.SHEET_CF_ONE_INPUT, StyleType.eSheet);
		mActionBar.onCommand(ActionBarCmd.UPDATE_ACTIONBAR_TITLE,mTitle);
		mActionBar.show();

		mTvDescription = (TextView)findViewById(R.id.edit_name);
		mTvDescription.setText(mDescription);
		mEditNumber = (EditText)findViewById(R.id.edit_num);

		ImageButton plusMinusToggleImageButton = (ImageButton)findViewById(R.id.plus_minus_toggle_image_button_1);
		// The starting value must be present, since contains is called on it. A leading minus is
		// moved off the digits and onto the toggle button.
		if ( mStrValue.contains("-")  ) {
			mStrValue = mStrValue.replace("-", "");
			plusMinusToggleImageButton.setImageResource(R.drawable.btn_minus);
			plusMinusToggleImageButton.setTag(TOGGLE.MINUS);
		}

		mEditNumber.setText(mStrValue);
		mEditNumber.addTextChangedListener(textwatcher);

		if( mEditNumber.getText().toString().length() == 0 )
		{
			mActionBar.onCommand(ActionBarCmd.SET_BTN_DISABLE);
		}
		else
		{
			mActionBar.onCommand(ActionBarCmd.SET_BTN_ENABLE);
		}

		// Top/bottom N allows 0..1000, and the percent variants allow 0..100 and show a percent
		// label. Both hide the sign button. Every other title allows -65565..65565.
		switch ( mTitle )
		{
			case R.string.dm_conditional_format_top_10:
			case R.string.dm_conditional_format_bottom_10:
                mMinNumber = 0;
                mMaxNumber = 1000;
                plusMinusToggleImageButton.setVisibility(View.GONE);
                break;
			case R.string.dm_conditional_format_top_10_percent:
			case R.string.dm_conditional_format_bottom_10_percent:
                mMinNumber = 0;
                mMaxNumber = 100;
                plusMinusToggleImageButton.setVisibility(View.GONE);
				TextView percentTextView = (TextView)findViewById(R.id.percent_textview);
				percentTextView.setVisibility(View.VISIBLE);
				break;
			default:
				mMinNumber = -65565;
				mMaxNumber = 65565;
				break;
		}

    	setMinMaxLength();


		// The keypad edits mEditNumber directly, with the same min and max in integer mode.
		keyPopup = CommonNumberInputPopupWindow.createInputNumberPopupWindow(this);
		CommonNumberInputPopupWindow.OnKeyListener keyListener = new CommonNumberInputPopupWindow.OnKeyListener()
		{
			@Override
			public void onKey(String key)
			{
				// When the text equals the maximum, the whole text is selected so the next key
				// replaces it.
				if (mEditNumber.getText().toString().equals(String.valueOf(mMaxNumber))){
					int lastPosition = mEditNumber.getText().toString().length();
					mEditNumber.setSelection(0, lastPosition);
				}
				mEditNumber.requestFocus();
			}
		};
		keyPopup.setOnKeyListener(keyListener);
		keyPopup.setInputLayout(false);
		keyPopup.setDefaultValue(0)
				.setBlankButton(false)
				.setEditText(mEditNumber)
				.setMin(mMinNumber)
				.setMax(mMaxNumber)
				.setFieldType(CommonNumberInputPopupWindow.INPUT_TYPE.INTEGER);
		mEditNumber.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				return onTouchEditNumber(view, event);
			}
		});

		// Posting runs focusing, selecting and showing the keypad after onCreate returns, through
		// the view's message queue.
		mEditNumber.post(new Runnable()
		{
			@Override
			public void run()
			{
				postEditNumber();
			}
		});
	}

	@Override
	public void onDestroy()
	{
		if(null != mEditNumber)
			Utils.unbindDrawables(mEditNumber.getRootView());

		super.onDestroy();
	}

	/**
	 * Reads back the tag stored by onSaveInstanceState and sets the icon to match.
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		ImageButton imageButton = (ImageButton)findViewById(R.id.plus_minus_toggle_image_button_1);
		if(savedInstanceState.getString(KEY_VALUE.TOGGLE_BUTTON).equals(TOGGLE.PLUS))
		{
			imageButton.setImageResource(R.drawable.btn_plus);
			imageButton.setTag(TOGGLE.PLUS);
		}
		else
		{
			imageButton.setImageResource(R.drawable.btn_minus);
			imageButton.setTag(TOGGLE.MINUS);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putString(KEY_VALUE.TOGGLE_BUTTON, (String)((ImageButton)findViewById(R.id.plus_minus_toggle_image_button_1)).getTag());
		super.onSaveInstanceState(outState);
	}

	/**
	 * Moves the caret to the touched character and opens the keypad. Returning true consumes the
	 * event, so the EditText's own touch handling does not run.
	 */
	public boolean onTouchEditNumber(View view, MotionEvent event)
	{
		int index = EvUtil.getTextIndex((EditText)view, event, this);
		((EditText)view).setSelection(index);

		if(!keyPopup.isShowing())
		{
			keyPopup.show();
		}
		return true;
	}

	public void postEditNumber()
	{
		mEditNumber.requestFocus();
		// Selects the starting digits, after any minus was removed, so the first key press
		// replaces them.
		mEditNumber.setSelection(0, mStrValue.length());
		keyPopup.show();

	}

	/**
	 * The confirmed number is not used. The listener only puts the caret back at the touched
	 * character index.
	 */
	@Override
	public void showPopKeyPad(View view, MotionEvent event)
	{
		view.requestFocus();

		keyPopup.setInputNumberListener(new CommonNumberInputPopupWindow.InputNumberListener() {

			@Override
			public void onConfirmed(float num) {

				int index = EvUtil.getTextIndex((EditText)view, event, SheetCFOneInputActivity.this);

				((EditText)view).setSelection(index);
			}

		}).show();
	}
}
