/*
 * Shows a numeric keypad popup anchored to the bottom of the activity, with a title, a text field
 * and a confirm button, and reports the entered number through InputNumberListener. Values are
 * held as scaled integers: INTEGER as typed, FLOAT times 10 and FLOAT2 times 100, and mMin, mMax,
 * mDefaultValue and mValue all use those units. Callers set the instance up with the chained
 * setters and then call show(), which inflates the layout in onCreateView and then sets the
 * initial text and listeners in initEvent, so settings must be in place before show(). Every key
 * press goes through one shared click listener that edits the text, clamps it to the range and
 * enables or disables the confirm button. Confirm parses the text, warns when it is out of range,
 * and otherwise notifies the listener and dismisses. A static field keeps the latest instance so
 * that a new request or a configuration change can dismiss or rebuild it.
 */
package com.privenex.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.privenex.util.CMLog;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.branovex6.R;

import java.util.Locale;
import java.util.Objects;

public class CommonNumberInputPopupWindow extends PopupWindow {
	private final static String			LOG_TAG					= "CommonNumberInputPopupWindow";

	
	/**
	 * onCreateView inflates the spinner layout only for POPUP_TYPE_SPINNER; any other value gets
	 * the default layout.
	 */
	public static final int				POPUP_TYPE_DEFAULT		= 0;	// default PopupWindow
	public static final int				POPUP_TYPE_SPINNER		= 1;	// Spinner Popup
	
	private Activity	mActivity		= null;	
	private int			mPopupType;				
	private	TextView	mTitle;
	private	EditText	mEditNumber;
	private	INPUT_TYPE	mInputType;	
	/**
	 * Range bounds, in the same scaled units as mValue; for example, FLOAT with mMax 500 allows up
	 * to 50.0.
	 */
	private	int			mMax;
	private	int			mMin;
	private	int			mDefaultValue;
	private	int			mTitleRes;
	/**
	 * Last parsed value, in scaled units. saveValue, setValue, setDefaultValue and onConfirmClick
	 * refresh it, and the OK-button check at the end of each key press reads it.
	 */
	private	int			mValue;
	/**
	 * Character limits computed in initEvent: the digit count of mMax and of mMin, plus one each
	 * for a sign or decimal point.
	 */
	private int			mMaxLen;
	private int			mMinLen;
	
	public boolean isDot		= false;
	public boolean isDel		= false;
	public boolean wasSecondnumberZero		= false;
	/**
	 * initEvent sets this to true only when the field starts empty. While it is false, the minus
	 * key is accepted only when the whole text is selected.
	 */
	public boolean canMinus		= false;
	public int savePos = 0;
	
	private	ImageButton	mBtnOk;
	private Button button0;
	private Button button1;
	private Button button2;
	private Button button3;
	private Button button4;
	private Button button5;
	private Button button6;
	private Button button7;
	private Button button8;
	private Button button9;
	private Button button_del;
	private Button button_dot;

	
	private	InputNumberListener	mListener;
	
	private	boolean		isConf	= false;
	private OnKeyListener mOnKeyListener = null;
	
	/**
	 * Selects parsing and scale: INTEGER is used as is, FLOAT has one decimal (times 10) and
	 * FLOAT2 has two decimals (times 100).
	 */
	public enum INPUT_TYPE {
		INTEGER, FLOAT, FLOAT2,
	}

	/**
	 * Latest instance made by createInputNumberPopupWindow; the static configurationChanged and
	 * cleanup helpers act on it.
	 */
	public static CommonNumberInputPopupWindow	mPopup;
	
	/**
	 * Constructor.
	 * @param context		Activity context.
	 */
	public CommonNumberInputPopupWindow(Activity context) {
		// A null activity throws at once, because the popup needs the activity for resources, the
		// inflater and the decor view it is shown over.
		mActivity = context;
		if( context == null )
			throw new NullPointerException("CommonNumberInputPopupWindow create failed, activity is NULL");
		
		// Sets only the defaults and window behaviour; views are not inflated until show().
		onCreate();
	}
	
	/**
	 * Dismiss the showing instance, if any, and create a new one.
	 * @param context activity.
	 * @return CommonNumberInputPopupWindow popup window.
	 */
	public static CommonNumberInputPopupWindow createInputNumberPopupWindow(Activity context) {
		// Only a showing instance is dismissed; one that was created but never shown is simply
		// replaced. Exceptions from dismiss are swallowed so that a new popup is still returned.
		if(mPopup != null && mPopup.isShowing()) {
			try {
				mPopup.dismiss();
				mPopup = null;
			} catch (Exception e) {}
		}

		mPopup = new CommonNumberInputPopupWindow(context);
		
		return mPopup;
	}
	
	// if use memory leak tool, used this method
	public static void finalizeCommonNumberInputPopupWindow() {
		// Does nothing unless the model's memory-leak check is on. Otherwise it drops the views
		// and listeners held by the static instance and clears that instance.
		if(CMModelDefine.B.USE_CHECK_MEMORYLEAK()) {
			if(mPopup != null) {
				if(mPopup.mEditNumber != null) {
					mPopup.mEditNumber.addTextChangedListener(null);
					mPopup.mEditNumber = null;
				}

				if(mPopup.mBtnOk != null) {
					mPopup.mBtnOk.setOnClickListener(null);
					mPopup.mBtnOk = null;
				}

				if(mPopup.mListener != null) {
					mPopup.mListener = null;
				}

				mPopup.mOnKeyListener = null;
				mPopup.mClickListener = null;
				mPopup.mConfirmClickListener = null;

				mPopup = null;
			}
		}
	}
	
	/**
	 * Called when configurationChanged.
	 */
	public static void configurationChanged() {

		if(mPopup != null) {
			// Rebuilds a showing popup for the new configuration. The typed text is saved into
			// mValue first so that initEvent can write it back into the newly inflated field.
			if(mPopup.isShowing()) {
				mPopup.saveValue();
				mPopup.dismiss();

				mPopup.onCreateView();
				mPopup.initEvent();
				mPopup.update();
				mPopup.show();
			}
		}

	}
	
	
	/**
	 * When false, onCreateView hides the input layout and does not look up the edit field, and
	 * initEvent and setValue skip writing text. initEvent still reads mEditNumber, so setEditText
	 * must supply it.
	 */
	private boolean isSetInputLayout = true;
	public void setInputLayout(boolean show) {
		isSetInputLayout = show;
	}
	
	
	/**
	 * Controls only whether the spare key is relabelled and restyled as '.' or '-'. Its click
	 * handling is attached whatever this flag says.
	 */
	private boolean isSetBlankButton = true;	// default true;
	public CommonNumberInputPopupWindow setBlankButton(boolean show) {
		isSetBlankButton = show;
		return this;
	}
	
	/**
	 * 1. create, init PopupWindow.
	 */
	private void onCreate() {
		// Defaults: integer type, a zero range, and title -1, which initEvent treats as no title.
		mInputType 		= INPUT_TYPE.INTEGER;
		mMax 			= 0;
		mMin 			= 0;
		mDefaultValue 	= 0;
		mPopupType		= POPUP_TYPE_DEFAULT;
		mTitleRes		= -1;

			setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(),(Bitmap) null));
			// The popup supplies its own keys, so the soft keyboard is not requested.
			setInputMethodMode(INPUT_METHOD_NOT_NEEDED);
			setTouchable(true);
			setOutsideTouchable(true);
			// A tap outside the popup dismisses it without confirming, so the listener is not
			// called.
			setTouchInterceptor(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_OUTSIDE) {
						dismiss();
						return true;
					}
					return false;
				}
			});
		
	}
	
	/**
	 * 2. called by show when receive onCreateView, onCreate.
	 */
	public void onCreateView() {
		// Inflates a new content view on every call and replaces every view field, so initEvent
		// must run afterwards to attach the listeners again.
		LayoutInflater layoutInflater = (LayoutInflater)	
				mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View	view;
		if( mPopupType == POPUP_TYPE_SPINNER )
			view = layoutInflater.inflate(R.layout.common_input_number_popup_spinner, null);
		else
			view = layoutInflater.inflate(R.layout.common_input_number_popup, null);
		
		setContentView(view);
		
		mTitle  = (TextView) view.findViewById(R.id.tvTitle);

		mBtnOk  = (ImageButton) view.findViewById(R.id.btnOk);

		if(isSetInputLayout) {
			mEditNumber   = (EditText) view.findViewById(R.id.edit_num);
			// The window is made focusable only when the text field exists, so the field can hold
			// a cursor and a selection.
			setFocusable(true);
		} else {
			view.findViewById(R.id.inputLayout).setVisibility(View.GONE);
		}
		
		button0 = (Button)view.findViewById(R.id.key0);
		button1 = (Button)view.findViewById(R.id.key1);
		button2 = (Button)view.findViewById(R.id.key2);
		button3 = (Button)view.findViewById(R.id.key3);
		button4 = (Button)view.findViewById(R.id.key4);
		button5 = (Button)view.findViewById(R.id.key5);
		button6 = (Button)view.findViewById(R.id.key6);
		button7 = (Button)view.findViewById(R.id.key7);
		button8 = (Button)view.findViewById(R.id.key8);
		button9 = (Button)view.findViewById(R.id.key9);
		button_del = (Button)view.findViewById(R.id.button_del);
		// The spare key button_empty serves as the '.' or '-' key, depending on how initEvent sets
		// it up.
		button_dot = (Button)view.findViewById(R.id.button_empty);
		
	}

	public void setOnKeyListener(OnKeyListener onKeyListener) {
		mOnKeyListener = onKeyListener;
	}
	
	/**
	 * Parses the current text into scaled units: FLOAT "12.5" gives 125 and FLOAT2 "1.25" gives
	 * 125. Empty text returns 0, and so does text that fails to parse, after the failure is
	 * logged.
	 */
	public int getValue() {
		int val	= 0;
		try {
			if(mEditNumber.getText().toString().length() > 0) {
				switch(mInputType) {
				case INTEGER:	
					val = Integer.valueOf(mEditNumber.getText().toString());	
					break;
				case FLOAT2:
					val = (int)(Float.valueOf(mEditNumber.getText().toString()) * 100 );
					break;
				default:
					val = (int)(Float.valueOf(mEditNumber.getText().toString()) * 10 );
					break;
				}	
			}
		} catch(Exception e) {
			CMLog.trace(e.getStackTrace());
		}
		
		return val;
	}
	
	private View.OnClickListener mConfirmClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onConfirmClick();
		}
	};
	
	/**
	 * Confirm button listener.
	 */
	private void onConfirmClick() {
		
		
		// If parsing fails, mValue keeps its previous value, and the range check below judges that
		// old value.
		try {
		switch(mInputType) {
		case INTEGER:		mValue = Integer.valueOf(mEditNumber.getText().toString());			break;
		case FLOAT:			mValue = (int)(Float.valueOf(mEditNumber.getText().toString()) * 10);	break;
		case FLOAT2:		mValue = (int)(Float.valueOf(mEditNumber.getText().toString()) * 100);	break;
		default:			break;
		}		
		} catch(NumberFormatException e) {
			CMLog.trace(new Throwable().getStackTrace());
		}
		// Out of range: warning clamps the text and the popup stays open. In range: the listener
		// is told only when the value differs from the default (with default 50, confirming 50
		// sends no callback), and the popup closes either way.
		if(mValue < mMin || mValue > mMax) {
			warning();
		} else {
			if(mValue != mDefaultValue) {
				if(null != mListener)
					mListener.onConfirmed(mValue);
			}
			dismiss();
		}
	}
	
	/**
	 * One handler serves every key. It first turns the key into a string to add, then either
	 * appends that string when the field has room or handles an empty or full field, and finally
	 * refreshes the OK button.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		String value = null;

		@Override
		public void onClick(View v) {
			// Each click starts with value equal to the current text. A key branch that does not
			// reassign it leaves it that way.
			value = mEditNumber.getText().toString();

			int id = v.getId();
			if (id == R.id.key0) {
				// Pressing 0 right after a leading minus adds nothing, so a number cannot start
				// with "-0".
				if (mEditNumber.getText().toString().startsWith("-") && mEditNumber.getSelectionStart() == 1) {
					value = "";
				} else {
					value = String.format(Locale.getDefault(), "%d", 0);
				}
			} else if (id == R.id.key1) { value = String.format(Locale.getDefault(), "%d", 1);
			} else if (id == R.id.key2) { value = String.format(Locale.getDefault(), "%d", 2);
			} else if (id == R.id.key3) { value = String.format(Locale.getDefault(), "%d", 3);
			} else if (id == R.id.key4) { value = String.format(Locale.getDefault(), "%d", 4);
			} else if (id == R.id.key5) { value = String.format(Locale.getDefault(), "%d", 5);
			} else if (id == R.id.key6) { value = String.format(Locale.getDefault(), "%d", 6);
			} else if (id == R.id.key7) { value = String.format(Locale.getDefault(), "%d", 7);
			} else if (id == R.id.key8) { value = String.format(Locale.getDefault(), "%d", 8);
			} else if (id == R.id.key9) { value = String.format(Locale.getDefault(), "%d", 9);
			} else if (id == R.id.button_del) {
				// Deletes only the character before a plain cursor. A selection is not deleted
				// here; the code below removes it.
				if(mEditNumber.getText().length() != 0 && mEditNumber.getSelectionStart() > 0 && mEditNumber.getSelectionStart() == mEditNumber.getSelectionEnd()) {
					mEditNumber.getText().delete(mEditNumber.getSelectionStart() - 1, mEditNumber.getSelectionStart());
				}
				value = "";
			} else if (id == R.id.button_empty) {
				// The decimal point is added at most once and never as the first character. When
				// the text already holds '.', nothing is added, and on an empty field value stays
				// as the empty text.
				if(mInputType == INPUT_TYPE.FLOAT || mInputType == INPUT_TYPE.FLOAT2) {
					if(mEditNumber.getText().toString().contains(".")) {
						value = "";
					} else if(value.length() >= 1) {
						value = ".";
					}
				} else if(mMin < 0) {
					// For signed integer ranges the spare key means minus; canMinus decides when a
					// minus is allowed.
					if(!canMinus && (mEditNumber.getSelectionStart() != 0 || mEditNumber.getSelectionEnd() != mEditNumber.getText().length())) {
						value = "";
					} else {
						value = "-";
					}
				}
			}

			// Append path, taken when the field has text and is shorter than mMaxLen. The key's
			// string always goes at the end of the text, not at the cursor.
			if(mEditNumber.getText().toString().length() > 0 && mEditNumber.getText().toString().length() < mMaxLen) {
				if(mEditNumber.getSelectionStart() != mEditNumber.getSelectionEnd()) {
					mEditNumber.getText().replace(mEditNumber.getSelectionStart(), mEditNumber.getSelectionEnd(), "");
				}
				
				// A lone "0" is replaced by the next digit, so 0 then 7 gives "7" rather than
				// "07".
				if(mEditNumber.getText().length() == 1 && mEditNumber.getText().charAt(0) == '0' && !value.matches("") && Character.isDigit(value.charAt(0))) {
					mEditNumber.getText().clear();
				}

				String ednum = mEditNumber.getText().toString() + value;
				mEditNumber.setText(ednum);
				mEditNumber.setSelection(ednum.length());
				

				boolean isMaxNum = false;
				boolean isMinNum = false;
				try {
					if (!mEditNumber.getText().toString().equalsIgnoreCase("-")) {
						int len = mEditNumber.getText().toString().length();
						int compareNum;
						switch (mInputType) {
							case INTEGER:
								compareNum = Integer.valueOf(mEditNumber.getText().toString());
								isMaxNum = compareNum > mMax;
								if (mEditNumber.getText().toString().contains("-")) {
									isMinNum = (compareNum < mMin);
								} else {
									// Without a sign, the minimum is enforced only once the text
									// is as long as mMinLen. With min 100 and max 999, "12" is not
									// clamped yet, but "12" followed by 0 gives "120", which is
									// checked.
									isMinNum = (len >= mMinLen && compareNum < mMin);
								}
								break;
							case FLOAT:
								float compareFloat = Float.valueOf(mEditNumber.getText().toString());
								isMaxNum = compareFloat > ((float) mMax / 10);
								isMinNum = (len >= mMinLen && compareFloat < ((float) mMin / 10));
								break;
							case FLOAT2:
								compareFloat = Float.valueOf(mEditNumber.getText().toString());
								isMaxNum = compareFloat > ((float) mMax / 100);
								// FLOAT2 skips the minimum check when the text reads exactly 0.2.
								isMinNum = (len >= mMinLen && Float.compare(compareFloat, (float) 0.2) != 0 && compareFloat < ((float) mMin / 100));
								break;
						}
					}
				} catch (Exception e) {
					// Any parse failure counts as over the maximum, so the text is reset to the
					// maximum bound.
					isMaxNum = true;
				}
				// Stores the new text in mValue before the bounds are applied, so warning and the
				// OK check see the value just typed.
				saveValue();

				// Out of range: the text is replaced by the broken bound and fully selected so the
				// next key overwrites it, and then warning shows the allowed range.
				if (mEditNumber.getText().toString().length() > 0 && (isMaxNum || isMinNum)) {
					if (isMaxNum) {
						switch (mInputType) {
							case INTEGER:
								mEditNumber.setText(String.format(Locale.getDefault(), "%d", mMax)); break;
							case FLOAT:
								mEditNumber.setText(String.format(Locale.getDefault(), "%d", mMax / 10)); break;
							case FLOAT2:
								mEditNumber.setText(String.format(Locale.getDefault(), "%d", mMax / 100)); break;

						}

						mEditNumber.setSelection(0, mEditNumber.getText().toString().length());
					} else if (isMinNum) {
						switch (mInputType) {
							case INTEGER:
								mEditNumber.setText(String.format(Locale.getDefault(), "%d", mMin)); break;
							case FLOAT:
								mEditNumber.setText(String.format(Locale.getDefault(), "%.1f", mMin / 10.)); break;
							case FLOAT2:
								mEditNumber.setText(String.format(Locale.getDefault(), "%.2f", mMin / 100.)); break;
						}

						mEditNumber.setSelection(0, mEditNumber.getText().toString().length());
					}
					saveValue();
					warning();
				} else if (mEditNumber.getText().toString().length() == 0) {
					mEditNumber.setText("0");
					mEditNumber.setSelection(0, 1);
				}
			} else {
				// The field is empty or already holds mMaxLen characters. A selection is
				// overwritten by the key's string at the selection start, which is how a full
				// field can still be edited.
				if(mEditNumber.getSelectionStart() != mEditNumber.getSelectionEnd()) {
					mEditNumber.getText().replace(mEditNumber.getSelectionStart(), mEditNumber.getSelectionEnd(), "");
					mEditNumber.getText().insert(mEditNumber.getSelectionStart(), value);
				} else {
					if(mEditNumber.getText().toString().length() == 0) {
						// An empty field plus a key that adds nothing (delete, or '.' on empty
						// text) shows a selected "0".
						if(value.equals("")) {
							mEditNumber.setText("0");
							mEditNumber.setSelection(0,1);
						} else {
							// First character typed into an empty field. The OK button is judged
							// by an integer parse of that single character, and a lone "-" fails
							// the parse and disables OK.
							mEditNumber.setText(value);
							mEditNumber.setSelection(value.length());
							try {
								if (Integer.valueOf(mEditNumber.getText().toString()) >= mMin &&
										Integer.valueOf(mEditNumber.getText().toString()) <= mMax) {
									mBtnOk.setEnabled(true);
								} else
								{
									mBtnOk.setEnabled(false);
								}
							} catch (NumberFormatException e) {
								// a lone "-" is not a number yet
								mBtnOk.setEnabled(false);
							}
							// Returns early, so onKey and the final OK check are skipped for this
							// first character.
							return;
						}
					} else {
						// A full field with a plain cursor: any further key replaces the text with
						// the maximum and then warns.
						switch(mInputType) {
							case INTEGER:
								mEditNumber.setText(String.format(Locale.getDefault(), "%d", mMax)); break;
							case FLOAT:
								mEditNumber.setText(String.format(Locale.getDefault(), "%d", mMax / 10)); break;
							case FLOAT2:
								mEditNumber.setText(String.format(Locale.getDefault(), "%d", mMax / 100)); break;

						}

						mEditNumber.setSelection(0, mEditNumber.getText().toString().length());
					}

					warning();
				}

			}


			// Receives the resulting text after each key, except on the early-return path above.
			if(mOnKeyListener != null) {
				mOnKeyListener.onKey(mEditNumber.getText().toString());
			}

			// OK stays disabled for an empty field, a lone "-", or an mValue outside the range.
			if (mEditNumber.getText().toString().length() == 0 || mEditNumber.getText().toString().equalsIgnoreCase("-") ||
							mValue < mMin || mValue > mMax) {
				mBtnOk.setEnabled(false);
			} else {
				mBtnOk.setEnabled(true);
			}
		}

	};

	/**
	 * initEventListener.
	 */
	public void initEvent() {
		// Title -1 means none was set. The four margin titles are format strings filled with the
		// unit name: the inch name in lower case when the model uses inches, otherwise the cm
		// name.
		if (mTitleRes != -1 ) {
			if (mTitleRes == R.string.dm_top || mTitleRes == R.string.dm_bottom
					|| mTitleRes == R.string.dm_left || mTitleRes == R.string.dm_right) {
				if(CMModelDefine.B.USE_INCH_UNIT(mActivity.getBaseContext())) {
					mTitle.setText(String.format(mActivity.getBaseContext().getResources().getString(mTitleRes), mActivity.getBaseContext().getResources().getString(R.string.str_unit_inch).toLowerCase()));
				} else {
					mTitle.setText(String.format(mActivity.getBaseContext().getResources().getString(mTitleRes), mActivity.getBaseContext().getResources().getString(R.string.str_unit_cm_ab)));
				}
			} else {
				mTitle.setText(mTitleRes);
			}

		}
		
		int inputFlagNoEnter = mEditNumber.getInputType();
		mEditNumber.setInputType(inputFlagNoEnter | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		InputFilter[] filter = new InputFilter[1];

		// Worked limits: mMax 999 gives 3. FLOAT with mMax 500 gives 3 plus 1, which is 4, enough
		// for "50.0". A negative mMin adds one to both limits for the sign.
		mMaxLen = String.format(Locale.getDefault(), "%d", mMax).length();
		mMinLen = String.format(Locale.getDefault(), "%d", mMin).length();

		if (mMin < 0 || mInputType == INPUT_TYPE.FLOAT || mInputType == INPUT_TYPE.FLOAT2) {
			mMaxLen++;
			mMinLen++;
		}

		// The length filter caps the field at mMaxLen characters, and the click listener checks
		// the same limit.
		filter[0] = new InputFilter.LengthFilter(mMaxLen);
		mEditNumber.setFilters(filter);

		// Writes mValue back as text, or leaves the field empty when mValue is below mMin. FLOAT
		// 125 shows "12.5" and FLOAT2 125 shows "1.25".
		if(isSetInputLayout) {
			switch (mInputType) {
				case INTEGER:
					if (mValue < mMin) {
						mEditNumber.setText("");
					} else {
						mEditNumber.setText(String.format(Locale.getDefault(), "%d", mValue));
					}
					break;
				case FLOAT:
					if (mValue < mMin) {
						mEditNumber.setText("");
					} else {
						mEditNumber.setText(String.format(Locale.getDefault(), "%.1f", (float) mValue / 10));
					}
					break;
				case FLOAT2:
					if (mValue < mMin) {
						mEditNumber.setText("");
					} else {
						mEditNumber.setText(String.format(Locale.getDefault(), "%.2f", (float) mValue / 100));
					}
					break;
			}
		}
		// All digit keys and delete share the one click listener, which tells them apart by view
		// id.
		button0.setOnClickListener(mClickListener);
		button1.setOnClickListener(mClickListener);
		button2.setOnClickListener(mClickListener);
		button3.setOnClickListener(mClickListener);
		button4.setOnClickListener(mClickListener);
		button5.setOnClickListener(mClickListener);
		button6.setOnClickListener(mClickListener);
		button7.setOnClickListener(mClickListener);
		button8.setOnClickListener(mClickListener);
		button9.setOnClickListener(mClickListener);
		button0.setOnClickListener(mClickListener);
		button_del.setOnClickListener(mClickListener);
		
		mActivity.getResources();
		// The spare key is labelled '.' for the float types and '-' for a negative minimum.
		if(mInputType == INPUT_TYPE.FLOAT || mInputType == INPUT_TYPE.FLOAT2){
			if(isSetBlankButton) {
				button_dot.setText(".");
				button_dot.setBackgroundResource(R.drawable.sheet_keypad_btn_symbol_bg);
			}
		}
		
		if(mMin<0 && isSetBlankButton) {
			button_dot.setText("-");
			button_dot.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.33f);
			button_dot.setBackgroundResource(R.drawable.sheet_keypad_btn_symbol_bg);
		}

		// The spare key does nothing unless the type is FLOAT or FLOAT2 or mMin is negative; only
		// then does it get the listener.
		button_dot.setFocusable(false);
		button_dot.setClickable(false);

		if(mInputType == INPUT_TYPE.FLOAT || mInputType == INPUT_TYPE.FLOAT2 || mMin < 0) {
			button_dot.setOnClickListener(mClickListener);
			button_dot.setFocusable(true);
			button_dot.setClickable(true);
		}
		
		// OK is enabled only when the field starts with text. An empty start also allows a leading
		// minus through canMinus.
		if (mEditNumber.getText().toString().length() == 0 ) {	
			mBtnOk.setEnabled(false);
			canMinus = true;
		} else {			
			mBtnOk.setEnabled(true);
			canMinus = false;
		}

		mBtnOk.setOnClickListener(mConfirmClickListener);
	}
	
	/**
	 * 3. show popup window.
	 */
	public void show() {
		// Views and listeners are rebuilt on every show, so setter changes made after an earlier
		// show take effect.
		initializeShow();
		try {
			// A BadTokenException means the activity window cannot host the popup; it is logged
			// and the popup stays hidden.
			showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		} catch( WindowManager.BadTokenException e) {
			CMLog.i("[dahlia]", "BadTokenException.....");
			
		}
	}
	
	/**
	 * Chooses the text field background that initializeShow applies.
	 */
	public GUIStyleInfo.StyleType mStyleType = GUIStyleInfo.StyleType.eCOMMON;
	public CommonNumberInputPopupWindow setStyleType(GUIStyleInfo.StyleType styleType) {
		this.mStyleType = styleType;
		return this;
	}

	/**
	 * initialize before show.
	 */
	private void initializeShow() {
		CMLog.i(LOG_TAG, "show input number popup");
		CMLog.i(LOG_TAG, "popup type : " + mPopupType + " , input type : " + mInputType + " , default value : " + mDefaultValue + " , min : " + mMin + " , mMax : " + mMax + " , title id : " + mTitleRes);
		
			// onCreateView must come before initEvent, because initEvent uses the views it finds.
			onCreateView();
			initEvent();

			// Background and equal left and right padding are applied after initEvent, on the
			// field inflated just before.
			mEditNumber.setBackgroundResource(GUIStyleInfo.getTextfieldBGRes(mStyleType));
			int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
			mEditNumber.setPadding(padding, mEditNumber.getPaddingTop(), padding, mEditNumber.getPaddingBottom());
	}
	
	/**
	 * value save.
	 */
	private void saveValue() {
		// Uses the same scaling as getValue but stores the result in mValue. Empty text or a
		// failed parse leaves mValue unchanged.
		try {
			if(mEditNumber.getText().toString().length() > 0) {
				switch(mInputType) {
				case INTEGER:		mValue = Integer.valueOf(mEditNumber.getText().toString());				break;
				case FLOAT2:		mValue = (int)(Float.valueOf(mEditNumber.getText().toString()) * 100);	break;
				default:			mValue = (int)(Float.valueOf(mEditNumber.getText().toString()) * 10);	break;
				}
			}
		} catch( Exception e) {
			CMLog.trace(e.getStackTrace());
		}
	}
	
	/**
	 * warning.
	 */
	private void warning() {
		String	strWarning;
		
		// Toasts the allowed range, scaled back for the float types (FLOAT with min 5 and max 500
		// passes 0.5 and 50.0). If mValue lies outside the range, it then writes the broken bound
		// into the field.
		switch(mInputType) {
		case INTEGER:
			strWarning = mActivity.getResources().getString(R.string.dm_value_field_err);
			if(strWarning != null) { 				
				ToastManager.INSTANCE.onMessageCenter(mActivity.getBaseContext(), String.format(strWarning, mMin, mMax));			
			}
			if(mValue < mMin) {
				mEditNumber.setText(Integer.toString(mMin));
			} else if(mValue > mMax) {
				mEditNumber.setText(Integer.toString(mMax));
			}
			break;
			
		case FLOAT:
			strWarning = mActivity.getResources().getString(R.string.dm_value_field_err_float);
			ToastManager.INSTANCE.onMessageCenter(mActivity.getBaseContext(), String.format(strWarning, (float)mMin / 10, (float)mMax / 10));					
			if(mValue < mMin) {
				mEditNumber.setText(Float.toString(((float)mMin / 10)));
			} else if(mValue > mMax) {
				mEditNumber.setText(Integer.toString(mMax / 10));
			}
			break;
			
		case FLOAT2:
			strWarning = mActivity.getResources().getString(R.string.dm_value_field_err_float2);
			ToastManager.INSTANCE.onMessageCenter(mActivity.getBaseContext(), String.format(strWarning, (float)mMin / 100, (float)mMax / 100));					
			if(mValue < mMin) {
				mEditNumber.setText(Float.toString(((float)mMin / 100)));
			} else if(mValue >= mMax) {
				mEditNumber.setText(Integer.toString(mMax / 100));
			}
			break;
		}	// end switch mInputType
		
		// Selects all text so the next key replaces it, then reads mValue again from the rewritten
		// text.
		mEditNumber.setSelection(0, mEditNumber.length());
		saveValue();
	}
	
	/**
	 * getter.
	 * @return reference default editText value
	 */
	public int getDefaultValue() {
		return mDefaultValue;
	}
	
	/**
	 * getter.
	 * @return reference InputType.
	 */
	public INPUT_TYPE getFiledType() {
		return mInputType;
	}
	
	/**
	 * getter.
	 * @return reference InputNumberLister.
	 */
	public InputNumberListener getInputNumberListener() {
		return mListener;
	}
	
	/**
	 * getter.
	 * @return reference Max value.
	 */
	public int getMax() {
		return mMax;
	}
	
	/**
	 * getter.
	 * @return reference Min value.
	 */
	public int getMin() {
		return mMin;
	}
	
	/**
	 * getter.
	 * @return Popup Type.
	 */
	public int getPopupType() {
		return mPopupType;
	}
	
	/**
	 * getter.
	 * @return Popup Title as Resource id.
	 */
	public int getTitleRes() {
		return mTitleRes;
	}
	
	/**
	 * setter.
	 * default editText value.
	 * @param defaultValue	editText default value.
	 * @return the popup window instance.
	 */
	public CommonNumberInputPopupWindow setDefaultValue(int defaultValue) {
		// Also sets mValue, so the first shown text is the default, and onConfirmClick compares
		// the confirmed value against it.
		mDefaultValue = defaultValue;
		mValue = defaultValue;
		return this;
	}
	
	
	/**
	 * setter.
	 * @param editNumber	setEditText.
	 * @return the popup window instance.
	 */
	public CommonNumberInputPopupWindow setEditText(EditText editNumber) {
		// onCreateView replaces this field again whenever the input layout is shown.
		mEditNumber = editNumber;
		return this;
	}
	
	/**
	 * setter.
	 * @param filedType the input type.
	 * @return the popup window instance.
	 */
	public CommonNumberInputPopupWindow setFieldType(INPUT_TYPE filedType) {
		mInputType = filedType;
		return this;
	}
	
	/**
	 * setter.
	 * @param listener listener value.
	 * @return the popup window instance.
	 */
	public CommonNumberInputPopupWindow setInputNumberListener(InputNumberListener listener) {
		mListener = listener;
		return this;
	}
	
	/**
	 * setter.
	 * @param max max value.
	 * @return the popup window instance.
	 */
	public CommonNumberInputPopupWindow setMax(int max) {
		// In scaled units; it also sets the character limit that initEvent computes.
		mMax = max;
		return this;
	}
	
	/**
	 * setter.
	 * @param min min value.
	 * @return the popup window instance.
	 */
	public CommonNumberInputPopupWindow setMin(int min) {
		// In scaled units. A negative value turns the spare key into a minus key.
		mMin = min;
		return this;
	}
	
	/**
	 * setter.
	 * @param popuType	popup type.
	 * @return the popup window instance.
	 */
	public CommonNumberInputPopupWindow setPopupType(int popuType) {
		mPopupType = popuType;
		return this;
	}
	
	/**
	 * setter.
	 * @param resId	popup title resource id.
	 * @return the popup window instance.
	 */
	public CommonNumberInputPopupWindow setTitle(int resId) {
		mTitleRes = resId;
		return this;
	}

	/**
	 * setter.
	 * @param value editText value.
	 */
	public void setValue(int value) {
		// Formats the value into the field the same way initEvent does, so mEditNumber must
		// already exist, from show or setEditText, when the input layout is used.
		mValue = value;

		if(isSetInputLayout) {
			switch (mInputType) {
				case INTEGER:
					if (mValue < mMin) {
						mEditNumber.setText("");
					} else {
						mEditNumber.setText(String.format(Locale.getDefault(), "%d", mValue));
					}
					break;
				case FLOAT:
					if (mValue < mMin) {
						mEditNumber.setText("");
					} else {
						mEditNumber.setText(String.format(Locale.getDefault(), "%.1f", (float) mValue / 10));
					}
					break;
				case FLOAT2:
					if (mValue < mMin) {
						mEditNumber.setText("");
					} else {
						mEditNumber.setText(String.format(Locale.getDefault(), "%.2f", (float) mValue / 100));
					}
					break;
			}
		}
	}

	
	
	/**
	 * onConfirmed receives the scaled integer widened to float; for example, FLOAT "12.5" arrives
	 * as 125.
	 */
	public interface InputNumberListener {
		void onConfirmed(float value);
	}
	
	
	/**
	 * Called with the field's text after each handled key press.
	 */
	public interface OnKeyListener {
		void onKey(String value);
	}
	
	public interface PopupKeypad{
		void showPopKeyPad(View view, MotionEvent e);
	}
	
}
