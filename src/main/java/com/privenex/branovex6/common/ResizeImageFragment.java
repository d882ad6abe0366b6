/*
 * Lets the user enter a new width and height for a document object, in centimetres or, when the
 * inch setting is on, in inches with a trailing quote mark. initView reads the object's type and
 * size from an Intent (the activity's on phones, the one given to setIntent otherwise), and
 * initLayer then fills the two EditTexts, wires the optional on-screen keypad and sets the limits.
 * One shared TextWatcher checks each edit against the limits from setLimitValue and clamps values
 * that fall outside them. While the keep-ratio box is checked, it also rewrites the other field to
 * keep the original proportions. Every change ends by enabling or disabling the confirm control,
 * and onActionBarEvent turns the final values back into integer tenths and returns them as a
 * result.
 */
package com.privenex.branovex6.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.base.CommonActivity;
import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.control.GUIStyleInfo.StyleType;
import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarType;
import com.privenex.document.extension.actionbar.PhEditActionBar;
import com.privenex.document.extension.actionbar.PhTitleViewActionBar;
import com.privenex.document.extension.actionbar.PhViewActionBar;
import com.privenex.office.evengine.EvInterface;
import com.privenex.office.util.EvUtil;
import com.privenex.branovex6.R;
import com.privenex.porting.PLFragment;
import com.privenex.util.Utils;

import java.math.BigDecimal;
import java.util.Locale;

public class ResizeImageFragment extends PLFragment implements View.OnClickListener, PhTitleViewActionBar.ActionItemListener
{
	/**
	 * Upper and lower sizes in centimetres; setLimitValue divides them by 2.54 for inch mode and,
	 * with the ratio kept, scales one axis by the original aspect.
	 */
	private static final float MAX_OBJECTSIZE = 55.8f;
	private static final float MIN_OBJECTSIZE = 0.2f;
	
	public PhViewActionBar mActionBar;
	/**
	 * Original size in the display unit; -1 means not yet known, so initView reads it from the
	 * Intent only while both are still -1, letting values restored in onCreateView win.
	 */
	private float mWidth = -1;
	private float mHeight = -1;
	/**
	 * Set by the delete key so the shared insertion step at the end of the key listener is skipped
	 * for that click; reset there.
	 */
	private boolean isDel = false;
	
	/**
	 * Object kind from the Intent; compared against "table", "multi", "image", "etc" and "line" to
	 * choose limits, initial text and checkbox state.
	 */
	public String mType = null;
	
	private EditText mEdit_Width;
	private EditText mEdit_Height;
	
	/**
	 * Set when the watcher clamps a field to its maximum; the next keypad insertion into that
	 * field then moves the caret to the end and clears the flag.
	 */
	private boolean m_bWidthCeilinged = false;
	private boolean m_bHeightCeilinged = false;
	
	private CheckBox mCheckBox;
	
	private int mRequestCode;
	/**
	 * Intent read by initView on non-phone devices, supplied through setIntent.
	 */
	private Intent mIntent = null;
	private AlertDialog mBaseDialog = null;
	
	/**
	 * Current valid range per axis, rewritten by setLimitValue each time the watcher runs, and
	 * read by the range checks, the warning text and the confirm state.
	 */
	private float mMinWidth;
	private float mMaxWidth;
	private float mMinHeight;
	private float mMaxHeight;
	
	/**
	 * Per-cell minimum used for tables, multiplied by the counts the engine reports.
	 */
	private final float CELL_MIN_WIDTH = 0.4f;
	private final float CELL_MIN_HEIGHT = 0.4f;
	
	private LinearLayout mCheckboxLayout;
	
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
	
	/**
	 * Document type from the Intent, default 4, converted to the style used for the checkbox and
	 * text field backgrounds.
	 */
	private int mDocType = -1;
	private StyleType mStyleType = StyleType.eCOMMON;

	/**
	 * True only on phones when the platform keypad is not configured; then the in-layout keypad
	 * stays visible and touches on the fields place the caret directly.
	 */
	private boolean mIsUseCustomKeypad = false;
	private boolean mUseInchUnit = false;
	/**
	 * Keep-ratio state restored from saved instance state: -1 means none, 1 checked, any other
	 * value unchecked; initView applies it last.
	 */
	private int mSaveChecked = -1;
	
	/**
	 * Checkbox click handler. When the user turns keep-ratio on, it writes the focused field's own
	 * text back into it; since the shared watcher is attached, that setText runs afterTextChanged,
	 * which recomputes the other field from the original aspect.
	 */
	private View.OnClickListener mCheckBoxClickListener = new View.OnClickListener()
	{
		private String widthValue = null;
		private String heightValue = null;
		private int selectionIndex = 0;

		@Override
		public void onClick(View v)
		{
			if (v.getId() == R.id.keep_ratio)
			{
				if (mCheckBox.isChecked() == true) // changed by user
				{
					if (mEdit_Width.isInputMethodTarget() == true)
					{
						widthValue = mEdit_Width.getText().toString();
						// In inch mode the quote is appended if missing, so the value keeps the
						// format the parser expects to strip.
						if (mUseInchUnit && !widthValue.endsWith("\"")) // inch 형식일때는 "를 처리함.
						{
							widthValue = widthValue + "\"";
						}
						
						mEdit_Width.setText(widthValue);
						mEdit_Width.setSelection(mEdit_Width.getText().length());
						
						// fine caret position
						if (mUseInchUnit)
						{
							// With a quote at the end the caret goes one before it, e.g. "4.50\""
							// of length 5 puts it at 4; a field holding only the quote gets
							// position 0.
							if (!TextUtils.isEmpty(widthValue) && !TextUtils.equals(widthValue, "\""))
							{
								selectionIndex = mEdit_Width.getSelectionEnd() - 1;
							}
							else
							{
								selectionIndex = 0;
							}
						}
						else
						{
							selectionIndex = mEdit_Width.getSelectionEnd();
						}
						
						mEdit_Width.setSelection(selectionIndex);
					}
					else if (mEdit_Height.isInputMethodTarget() == true)
					{
						// Same rewrite for the height field when it holds focus.
						heightValue = mEdit_Height.getText().toString();
						if (mUseInchUnit && !heightValue.endsWith("\"")) // inch 형식일때는 "를 처리함.
						{
							heightValue = heightValue + "\"";
						}
						
						mEdit_Height.setText(heightValue);
						mEdit_Height.setSelection(mEdit_Height.getText().length());
						
						// fine caret position
						if (mUseInchUnit)
						{
							if (!TextUtils.isEmpty(heightValue) && !TextUtils.equals(heightValue, "\""))
							{
								selectionIndex = mEdit_Height.getSelectionEnd() - 1;
							}
							else
							{
								selectionIndex = 0;
							}
						}
						else
						{
							selectionIndex = mEdit_Height.getSelectionEnd();
						}
						
						mEdit_Height.setSelection(selectionIndex);
					}
				}
			}
		}
	};
	
	/**
	 * key listener
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener()
	{
		// Text to insert for the pressed key; it is kept across clicks, and the delete branch also
		// uses it to build the shortened text.
		private String value = null;
		
		@Override
		public void onClick(View v)
		{
			// Digit keys only choose the text; insertion happens after the switch so that the
			// decimal limit applies to digits and the dot alike.
			switch(v.getId())
			{
				case R.id.key0:
					value = "0";
					break;
					
				case R.id.key1:
					value = "1";
					break;
					
				case R.id.key2:
					value = "2";
					break;
					
				case R.id.key3:
					value = "3";
					break;
					
				case R.id.key4:
					value = "4";
					break;
					
				case R.id.key5:
					value = "5";
					break;
					
				case R.id.key6:
					value = "6";
					break;
					
				case R.id.key7:
					value = "7";
					break;
					
				case R.id.key8:
					value = "8";
					break;
					
				case R.id.key9:
					value = "9";
					break;
					
				// Delete key. The new text is built as a whole string and set back into the field,
				// so the watcher sees a full-text change.
				case R.id.button_del:
					if (mEdit_Width.isInputMethodTarget() == true)
					{
						boolean isPresentChar = false;
						// A range selection only changes where the caret is restored afterwards.
						if(mEdit_Width.getSelectionStart() < mEdit_Width.getSelectionEnd() )
						{
							isPresentChar = true;
						}
						
						value = mEdit_Width.getText().toString();
						// When everything is selected the field is cleared.
						if (mEdit_Width.getSelectionStart() == 0 && mEdit_Width.getSelectionEnd() == mEdit_Width.getText().toString().length())
						{
							value = "";
						}
						else if (value.length() > 0 && mEdit_Width.getSelectionStart() > 0)
						{						
							// Removes the character just before the caret: "12.5" with the caret
							// at 2 becomes "1" + ".5" = "1.5". With the caret at 0 the text stays
							// unchanged.
							String tmp = value.substring(mEdit_Width.getSelectionStart(), mEdit_Width.getText().toString().length());
							value = value.substring(0, mEdit_Width.getSelectionStart() - 1);
							value += tmp;
						}
						
						if(isPresentChar)
						{
							int savedIndex = mEdit_Width.getSelectionStart();
							
							mEdit_Width.setText(value);
							mEdit_Width.setSelection(savedIndex);
						}
						else
						{
							// Without a selection the caret is moved back one, e.g. from 2 to 1 in
							// the example above.
							int savedIndex = mEdit_Width.getSelectionEnd();
							mEdit_Width.setText(value);
							
							if (savedIndex > 0)
							{
								int newIndex = mEdit_Width.getSelectionEnd();
								// If the caret after setText sits at 1 it is kept there; otherwise
								// it is set one before the old position.
								if(newIndex == 1)
								{
									mEdit_Width.setSelection(newIndex);
								}
								else
								{
									mEdit_Width.setSelection(savedIndex - 1);
								}
							}
						}
					}
					else if(mEdit_Height.isInputMethodTarget() == true)
					{
						// The height branch applies the same deletion rule and caret placement.
						value = mEdit_Height.getText().toString();
						
						//탭일때 예외처리
						boolean haveChar = false;
						if(mEdit_Height.getSelectionStart() < mEdit_Height.getSelectionEnd() )
						{
							haveChar = true;
						}
						if ( mEdit_Height.getSelectionStart() == 0 && mEdit_Height.getSelectionEnd() == mEdit_Height.getText().toString().length())
						{	
							value = "";
						}
						else if (value.length() >= 1 && mEdit_Height.getSelectionStart() > 0)
						{						
							// 커서 이전과 이후를 구분해보장
							String tmp = value.substring(mEdit_Height.getSelectionStart(), mEdit_Height.getText().toString().length());
							value = value.substring(0, mEdit_Height.getSelectionStart() - 1);
							value += tmp;
						}
						
						if(haveChar)
						{
							//현재 커서를 취득해 보장.
							int savedIndex = mEdit_Height.getSelectionStart();
							
							mEdit_Height.setText(value);
							mEdit_Height.setSelection(savedIndex);
						}
						else
						{
							int savedIndex = mEdit_Height.getSelectionEnd();
							mEdit_Height.setText(value);
							
							if(savedIndex > 0)
							{
								mEdit_Height.setSelection(savedIndex - 1);
							}
						}
					}
					
					// Marks the click as handled so the insertion step below is skipped.
					isDel = true;
					break;
					
				case R.id.button_empty:
					// Dot key: the insertion is empty when the field already contains a dot, so
					// only one decimal point can appear.
					if (mEdit_Width.isInputMethodTarget() == true)
					{
						// 점이 있으면 다시 찍지 않음.
						if (mEdit_Width.getText().toString().contains(".") == true)
						{
							value = "";
						}
						// 숫자가 없으면 점을 찍지 않음.
						else if (value.length() > 0)
						{
							value = ".";
						}
					}
					else if (mEdit_Height.isInputMethodTarget() == true)
					{
						if (mEdit_Height.getText().toString().contains(".") == true)
						{
							value = "";
						}
						else if (value.length() < 1)
						{
						}
						else
						{
							value = ".";
						}
					}
					break;

				default:
					break;
			}
			
			// Insertion step for digit and dot keys. At most two digits may follow the dot; in
			// inch mode with the quote present the limit is 3 because the quote is counted, so
			// "1.25\"" (three characters after the dot) accepts nothing more.
			if (isDel == false)
			{
				int nMaxLength = 2;
				if (mEdit_Width.isInputMethodTarget() == true)
				{
					if (mUseInchUnit && mEdit_Width.getText().toString().contains("\"") == true)
					{
						nMaxLength = 3;
					}
					
					if ((mEdit_Width.getText().toString().contains(".") == false)
							|| (mEdit_Width.getText().toString().substring(mEdit_Width.getText().toString().indexOf(".") + 1).length() < nMaxLength))
					{
						// Inserts at the selection start; a range selection is not replaced.
						mEdit_Width.getText().insert(mEdit_Width.getSelectionStart(), value);
						
						int savedIndex = mEdit_Width.getSelectionStart();

						// After a clamp to the maximum the caret jumps to the end of the rewritten
						// text.
						if(m_bWidthCeilinged)
						{
							m_bWidthCeilinged = false;
							mEdit_Width.setSelection(mEdit_Width.getText().toString().length());
						}
						else
						{
							mEdit_Width.setSelection(savedIndex);
						}
					}
				}
				else if (mEdit_Height.isInputMethodTarget() == true)
				{
					if (mUseInchUnit && mEdit_Height.getText().toString().contains("\"") == true)
					{
						nMaxLength = 3;
					}
					
					if ((mEdit_Height.getText().toString().contains(".") == false)
							|| (mEdit_Height.getText().toString().substring(mEdit_Height.getText().toString().indexOf(".") + 1).length() < nMaxLength))
					{
						mEdit_Height.getText().insert(mEdit_Height.getSelectionStart(), value);
						int savedIndex = mEdit_Height.getSelectionStart();

						if(m_bHeightCeilinged)
						{
							m_bHeightCeilinged = false;
							mEdit_Height.setSelection(mEdit_Height.getText().toString().length());
						}
						else
						{
							mEdit_Height.setSelection(savedIndex);
						}
					}
				}
			}
			else
			{
				// Reset so the next key press inserts again.
				isDel = false;
			}
		}
	};
	
	/**
	 * Set on tablets by beforeTextChanged or onTextChanged when a pending edit would break the
	 * number format; afterTextChanged then restores beforeText.
	 */
	private boolean ignoreInputEvent = false;
	
	/**
	 * text watcher
	 */
	public TextWatcher resizeImageWatcher = new TextWatcher()
	{
		// Text before the change, captured only on tablets, for the revert in afterTextChanged.
		private String beforeText = "";
		
		@Override
		public void afterTextChanged(Editable str)
		{
			float getWidthValue;
			float getHeightValue = MIN_OBJECTSIZE;
			
			boolean isWidth = mEdit_Width.isInputMethodTarget();
			
			if (isWidth == true)
			{
				if (mEdit_Width.getEditableText().toString().equals(str.toString()) == false)
				{
					return;
				}
				
				// Reverts a rejected tablet edit. The watcher is detached around setText so the
				// restore does not re-enter this method; the caret goes to the end, or before the
				// quote in inch mode.
				if (Utils.isTablet(getActivity()) && ignoreInputEvent == true)
				{
					mEdit_Width.removeTextChangedListener(resizeImageWatcher);
					mEdit_Width.setText(beforeText);
					
					if (mUseInchUnit && beforeText.contains("\"") == true)
					{
						mEdit_Width.setSelection(beforeText.length() - 1);
					}
					else
					{
						mEdit_Width.setSelection(beforeText.length());
					}
					
					mEdit_Width.addTextChangedListener(resizeImageWatcher);
					return;
				}
			}
			else if(mEdit_Height.getEditableText().toString().equals(str.toString()) == false)
			{
				return;
			}
			else if (Utils.isTablet(getActivity()) && ignoreInputEvent == true)
			{
				mEdit_Height.removeTextChangedListener(resizeImageWatcher);
				mEdit_Height.setText(beforeText);
				
				if (mUseInchUnit && beforeText.contains("\"") == true)
				{
					mEdit_Height.setSelection(beforeText.length() - 1);
				}
				else
				{
					mEdit_Height.setSelection(beforeText.length());
				}
				
				mEdit_Height.addTextChangedListener(resizeImageWatcher);
				return;
			}
			
			// Limits depend on the checkbox, so they are recomputed before the range checks.
			setLimitValue();
			
			if (isWidth == true)
			{
				// Parses the focused field first. Commas become dots for locales that write
				// decimals with a comma, and the trailing quote is dropped in inch mode; empty or
				// malformed text throws NumberFormatException.
				try
				{
					String strValue;
					if (mUseInchUnit)
					{
						strValue = mEdit_Width.getText().toString();
						if (!TextUtils.isEmpty(strValue))
						{
							// ","을 "."으로 변경함.
							strValue = strValue.replace(",", ".");
							// "가 있을때는 제거함
							if (strValue.endsWith("\""))
							{
								strValue = strValue.substring(0, strValue.length() - 1);
							}
						}
						
						getWidthValue = Float.valueOf(strValue);
					}
					else
					{
						strValue = mEdit_Width.getText().toString();
						if (!TextUtils.isEmpty(strValue))
						{
							// ","을 "."으로 변경함.
							strValue = strValue.replace(",", ".");
						}
						
						getWidthValue = Float.valueOf(strValue);
					}
				}
				catch (NumberFormatException e)
				{
					// An unparsable focused field shows the range message and disables confirm
					// before returning.
					if (isWidth == true)
					{
						warning(isWidth);
					}
	
					setResizeImageButtonEnable(false);
					return;
				}
				
				// The partner field is parsed too. If it fails without keep-ratio, confirm is
				// disabled; with keep-ratio, getHeightValue keeps its initial MIN_OBJECTSIZE and
				// is recomputed below anyway.
				try
				{
					String strValue;
					if (mUseInchUnit)
					{
						strValue = mEdit_Height.getText().toString();
						if (!TextUtils.isEmpty(strValue))
						{
							// ","을 "."으로 변경함.
							strValue = strValue.replace(",", ".");
							// "가 있을때는 제거함
							if (strValue.endsWith("\""))
							{
								strValue = strValue.substring(0, strValue.length() - 1);
							}
						}
						
						getHeightValue = Float.valueOf(strValue);
					}
					else
					{
						strValue = mEdit_Height.getText().toString();
						if (!TextUtils.isEmpty(strValue))
						{
							// ","을 "."으로 변경함.
							strValue = strValue.replace(",", ".");
						}
						
						getHeightValue = Float.valueOf(strValue);
					}
				}
				catch (NumberFormatException e)
				{
					if (mCheckBox.isChecked() == false)
					{
						setResizeImageButtonEnable(false);
						return;
					}
				}
			}
			else
			{
				// Mirror of the width path with height as the focused field.
				try
				{
					String strValue;
					if (mUseInchUnit)
					{
						strValue = mEdit_Height.getText().toString();
						if (!TextUtils.isEmpty(strValue))
						{
							// ","을 "."으로 변경함.
							strValue = strValue.replace(",", ".");
							// "가 있을때는 제거함
							if (strValue.endsWith("\""))
							{
								strValue = strValue.substring(0, strValue.length() - 1);
							}
						}
						
						getHeightValue = Float.valueOf(strValue);
					}
					else
					{
						strValue = mEdit_Height.getText().toString();
						if (!TextUtils.isEmpty(strValue))
						{
							// ","을 "."으로 변경함.
							strValue = strValue.replace(",", ".");
						}
						
						getHeightValue = Float.valueOf(strValue);
					}
				}
				catch (NumberFormatException e)
				{
					if (isWidth == false)
					{
						warning(isWidth);
					}
	
					setResizeImageButtonEnable(false);
					return;
				}
				
				try
				{
					String strValue;
					if (mUseInchUnit)
					{
						strValue = mEdit_Width.getText().toString();
						if (!TextUtils.isEmpty(strValue))
						{
							// ","을 "."으로 변경함.
							strValue = strValue.replace(",", ".");
							// "가 있을때는 제거함
							if (strValue.endsWith("\""))
							{
								strValue = strValue.substring(0, strValue.length() - 1);
							}
						}
						
						getWidthValue = Float.valueOf(strValue);
					}
					else
					{
						strValue = mEdit_Width.getText().toString();
						if (!TextUtils.isEmpty(strValue))
						{
							// ","을 "."으로 변경함.
							strValue = strValue.replace(",", ".");
						}
						
						getWidthValue = Float.valueOf(strValue);
					}
				}
				catch (NumberFormatException e)
				{
					if (mCheckBox.isChecked() == false)
					{
						setResizeImageButtonEnable(false);
						return;
					}
					// With the ratio kept an unparsable width falls back to MIN_OBJECTSIZE; it is
					// recomputed from the height below.
					getWidthValue = MIN_OBJECTSIZE;
				}
			}
			
			if ( isWidth == true)
			{
				// Range check on the edited value. Zero is left alone, so typing "0" on the way to
				// "0.5" raises no warning.
				if (getWidthValue < mMinWidth || getWidthValue > mMaxWidth)
				{
					if (getWidthValue != 0.0)
					{
						warning(isWidth);
						setResizeImageButtonEnable(false);

						//체크표 삭제. 알림만 생성.
						if (getWidthValue > mMaxWidth)
						{
							//글쓸반지만 보이게 처리
							getWidthValue = mMaxWidth;
							
							// Over the maximum the value is clamped and rewritten with the watcher
							// detached, e.g. "60" in centimetres with limit 55.8 becomes "55.8";
							// the ceiling flag then sends the next keypad caret to the end.
							mEdit_Width.removeTextChangedListener(resizeImageWatcher);
							if (mUseInchUnit)
							{
								mEdit_Width.setText(String.format(Locale.getDefault(), "%.2f%s", getWidthValue, "\""));
								mEdit_Width.setSelection(mEdit_Width.getText().toString().length() - 1);
							}
							else
							{
								mEdit_Width.setText(String.format(Locale.getDefault(), "%.1f", getWidthValue));
								// 맨뒤로 강제로 커서를 이동.
								mEdit_Width.setSelection(mEdit_Width.getText().toString().length());				
							}
							mEdit_Width.addTextChangedListener(resizeImageWatcher);
							m_bWidthCeilinged = true;
						}
						// Below the minimum, non-table objects are raised to the limit as follows.
						// In inch mode this always happens, since this block already holds a value
						// under the minimum. In centimetres it happens only when the limit exceeds
						// 10.0 or the text starts with "0", so "0.1" becomes "0.2" with the
						// default limit, while "3" under a limit of 4 stays so the user can go on
						// to "35".
						if (getWidthValue < mMinWidth)
						{
							if (mType.matches("table") == false)
							{
								mEdit_Width.removeTextChangedListener(resizeImageWatcher);
								int nSelection = 0;
								
								if (mUseInchUnit
										&& (mMinWidth > 3.937007874015748 || getWidthValue < mMinWidth))
								{
									getWidthValue = mMinWidth;
									mEdit_Width.setText(String.format(Locale.getDefault(), "%.2f%s", getWidthValue, "\""));
								}
								else if (!mUseInchUnit
										&& (mMinWidth > 10.0f || mEdit_Width.getText().toString().startsWith("0")))
								{
									getWidthValue = mMinWidth;
									mEdit_Width.setText(String.format(Locale.getDefault(), "%.1f", getWidthValue));
								}
								
								// The caret goes to the end, before the quote if there is one.
								if (mUseInchUnit)
								{
									nSelection = mEdit_Width.getText().toString().length();
									if (mEdit_Width.getText().toString().endsWith("\""))
									{
										--nSelection;
									}
								}
								else
								{
									nSelection = mEdit_Width.getText().toString().length();
								}
								
								// 맨뒤로 강제로 커서를 이동.
								mEdit_Width.setSelection(nSelection);
								mEdit_Width.addTextChangedListener(resizeImageWatcher);
							}
						}
					}
				}

				// Keep-ratio derives the height from the original proportions. In centimetres the
				// result is truncated, e.g. original 20 x 10 and new width 30 give (int) 15.0 =
				// 15, written "15.0". It is clamped to the height limits and written with the
				// watcher detached so it does not start another round.
				if (mCheckBox.isChecked() == true)
				{
					if (mUseInchUnit)
					{
						getHeightValue = getWidthValue * mHeight / mWidth;
					}
					else
					{
						getHeightValue = (int) (getWidthValue * mHeight / mWidth);
					}
					
					if (getHeightValue < mMinHeight)
					{
						getHeightValue = mMinHeight;
					}

					if (getHeightValue > mMaxHeight)
					{
						getHeightValue = mMaxHeight;
					}
					mEdit_Height.removeTextChangedListener(resizeImageWatcher);
					if (mUseInchUnit)
					{
						mEdit_Height.setText(String.format(Locale.getDefault(), "%.2f%s", getHeightValue, "\""));
					}
					else
					{
						mEdit_Height.setText(String.format(Locale.getDefault(), "%.1f", getHeightValue));
					}
					
					mEdit_Height.addTextChangedListener(resizeImageWatcher);
				}
			}
			else
			{
				// Mirrors the width path: range check and clamping, and under keep-ratio the width
				// is derived as height × mWidth / mHeight.
				if (getHeightValue < mMinHeight || getHeightValue > mMaxHeight)
				{
					if (getHeightValue != 0.0)
					{
						warning(isWidth);
						setResizeImageButtonEnable(false);

						//체크표 삭제. 알림만 생성.
						if (getHeightValue > mMaxHeight)
						{
							//글쓸반지만 보이게 처리
							getHeightValue = mMaxHeight;
							
							mEdit_Height.removeTextChangedListener(resizeImageWatcher);
							
							if (mUseInchUnit)
							{
								mEdit_Height.setText(String.format(Locale.getDefault(), "%.2f%s", getHeightValue, "\""));
								mEdit_Height.setSelection(mEdit_Height.getText().toString().length() - 1);
							}
							else
							{
								mEdit_Height.setText(String.format(Locale.getDefault(), "%.1f", getHeightValue));
								mEdit_Height.setSelection(mEdit_Height.getText().toString().length());
							}
							
							mEdit_Height.addTextChangedListener(resizeImageWatcher);
							m_bHeightCeilinged = true;
						}
						if (getHeightValue < mMinHeight)
						{
							if (mType.matches("table") == false)
							{
								mEdit_Height.removeTextChangedListener(resizeImageWatcher);
								int nSelection = 0;
								
								if (mUseInchUnit && (mMinHeight > 3.937007874015748 || getHeightValue < mMinHeight))
								{
									getHeightValue = mMinHeight;
									mEdit_Height.setText(String.format(Locale.getDefault(), "%.2f%s", getHeightValue, "\""));
								}
								else if (!mUseInchUnit && (mMinHeight > 10.0f || mEdit_Height.getText().toString().startsWith("0")))
								{
									getHeightValue = mMinHeight;
									mEdit_Height.setText(String.format(Locale.getDefault(), "%.1f", getHeightValue));
								}
								
								if (mUseInchUnit)
								{
									nSelection = mEdit_Height.getText().toString().length();
									if (mEdit_Height.getText().toString().endsWith("\""))
									{
										--nSelection;
									}
								}
								else
								{
									nSelection = mEdit_Height.getText().toString().length();
								}
								
								//맨뒤로 강제로 커서를 이동한다.
								mEdit_Height.setSelection(nSelection);
								mEdit_Height.addTextChangedListener(resizeImageWatcher);
							}
						}
					}
				}

				if (mCheckBox.isChecked() == true)
				{
					if (mUseInchUnit)
					{
						getWidthValue = getHeightValue * mWidth / mHeight;
					}
					else
					{
						getWidthValue = (int) (getHeightValue * mWidth / mHeight);
					}
					
					if (getWidthValue < mMinWidth)
					{
						getWidthValue = mMinWidth;
					}

					if (getWidthValue > mMaxWidth)
					{
						getWidthValue = mMaxWidth;
					}
					mEdit_Width.removeTextChangedListener(resizeImageWatcher);
					if (mUseInchUnit)
					{
						mEdit_Width.setText(String.format(Locale.getDefault(), "%.2f%s", getWidthValue, "\""));
					}
					else
					{
						mEdit_Width.setText(String.format(Locale.getDefault(), "%.1f", getWidthValue));
					}
					
					mEdit_Width.addTextChangedListener(resizeImageWatcher);
				}
			}
			
			// Runs after every accepted edit so the confirm control reflects both fields.
			updateActionBarEnable();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			// Tablet-only guard. It records the text, and when the insertion is at the end (before
			// the quote in inch mode) and the field already has the maximum decimals, it marks the
			// edit to be undone.
			if (Utils.isTablet(getActivity()))
			{
				ignoreInputEvent = false;
				beforeText = s.toString();
				
				// With the quote present, an insertion point more than one before the end lies in
				// the middle of the number, so the edit is allowed.
				if (mUseInchUnit && beforeText.contains("\"") == true)
				{
					//입력커서를 맨 뒤로 맞춘다.
					if (beforeText.length() - 1 > start)
					{
						return;
					}
				}
				else
				{
					//입력커서를 중간에 둘때는 무시이벤트를 받지 않는다.
					if (beforeText.length() > start)
					{
						return;
					}
				}
				
				// Same decimal rule as the keypad: two digits after the dot, three when the width
				// text holds the quote.
				int nMaxLength = 2;
				if (mUseInchUnit && mEdit_Width.getText().toString().contains("\"") == true)
				{
					nMaxLength = 3;
				}
				
				if (mEdit_Width.isInputMethodTarget())
				{
					if (mEdit_Width.getText().toString().contains(".") == true
							&& mEdit_Width.getText().toString().substring(mEdit_Width.getText().toString().indexOf(".") + 1).length() >= nMaxLength)
					{
						ignoreInputEvent = true;
					}
				}
				else if (mEdit_Height.getText().toString().contains(".") == true
						&& mEdit_Height.getText().toString().substring(mEdit_Height.getText().toString().indexOf(".") + 1).length() >= nMaxLength)
				{
					ignoreInputEvent = true;
				}
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// check twice dot input
			if (Utils.isTablet(getActivity()) && s.toString().contains("."))
			{
				String str = s.toString().substring(s.toString().indexOf(".") + 1);
				if (str.contains("."))
				{
					ignoreInputEvent = true;
				}
			}
		}
	};
	
	/**
	 * Builds the view state. It needs getView() and mType, mWidth, mHeight and mUseInchUnit
	 * already set, which is why initView calls it.
	 */
	private void initLayer()
	{
		LinearLayout keypadLayout = (LinearLayout) getView().findViewById(R.id.keypadlayout);
		
		// Without the custom keypad the layout's keypad is hidden and input comes from the system
		// IME.
		if (!mIsUseCustomKeypad)
			keypadLayout.setVisibility(View.GONE);
		
		initText();
		
		mEdit_Width = (EditText) getView().findViewById(R.id.resize_width_edittext);
		mEdit_Height = (EditText) getView().findViewById(R.id.resize_height_edittext);
		
		if (mIsUseCustomKeypad)
		{
			// In custom keypad mode the touch is consumed and the caret is set to the character
			// index EvUtil computes from the touch position, so the field's own touch handling
			// does not run.
			mEdit_Width.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					v.requestFocus();
					
					EditText edit = (EditText) v;
					
					int pos = EvUtil.getTextIndex(edit, event, getActivity());
					edit.setSelection(pos);
					return true;
				}
			});
		}
		
		// For "multi" the fields start empty, which the check below turns into a disabled confirm
		// control. Otherwise the original size is shown with one decimal in centimetres, or two
		// decimals plus a quote in inches with the caret before the quote.
		if (!mType.matches("multi"))
		{
			if (mUseInchUnit)
			{
				mEdit_Width.setText(String.format(Locale.getDefault(), "%.2f%s", mWidth, "\""));
				mEdit_Width.setSelection(mEdit_Width.getText().toString().length() - 1);
			}
			else
			{
				mEdit_Width.setText(String.format(Locale.getDefault(), "%.1f", mWidth));
				mEdit_Width.setSelection(mEdit_Width.getText().toString().length());
			}
		}
		// The watcher is attached after the initial text, so that setText does not run validation.
		mEdit_Width.addTextChangedListener(resizeImageWatcher);
		
		if (mIsUseCustomKeypad)
		{
			mEdit_Height.setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					v.requestFocus();
					
					EditText edit = (EditText) v;
					
					int pos = EvUtil.getTextIndex(edit, event, getActivity());
					edit.setSelection(pos);
					return true;
				}
			});
		}
		
		if (!mType.matches("multi"))
		{
			if (mUseInchUnit)
			{
				mEdit_Height.setText(String.format(Locale.getDefault(), "%.2f%s", mHeight, "\""));
				mEdit_Height.setSelection(mEdit_Height.getText().toString().length() - 1);
			}
			else
			{
				mEdit_Height.setText(String.format(Locale.getDefault(), "%.1f", mHeight));
				mEdit_Height.setSelection(mEdit_Height.getText().toString().length());
			}
		}

		mEdit_Height.addTextChangedListener(resizeImageWatcher);
		
		// All twelve keypad buttons share mClickListener.
		button0 = (Button) getView().findViewById(R.id.key0);
		button1 = (Button) getView().findViewById(R.id.key1);
		button2 = (Button) getView().findViewById(R.id.key2);
		button3 = (Button) getView().findViewById(R.id.key3);
		button4 = (Button) getView().findViewById(R.id.key4);
		button5 = (Button) getView().findViewById(R.id.key5);
		button6 = (Button) getView().findViewById(R.id.key6);
		button7 = (Button) getView().findViewById(R.id.key7);
		button8 = (Button) getView().findViewById(R.id.key8);
		button9 = (Button) getView().findViewById(R.id.key9);
		button_del = (Button) getView().findViewById(R.id.button_del);
		button_dot = (Button) getView().findViewById(R.id.button_empty);
		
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
		button_del.setOnClickListener(mClickListener);
		button_dot.setOnClickListener(mClickListener);

		if (mEdit_Width.getText().toString().length() == 0 || mEdit_Height.getText().toString().length() == 0)
		{
			setResizeImageButtonEnable(false);
		}
		else
		{
			setResizeImageButtonEnable(true);
		}
		
		mCheckboxLayout = (LinearLayout)getView().findViewById(R.id.keep_ratio_layout);
		
		mCheckBox = (CheckBox)getView().findViewById(R.id.keep_ratio);
		GUIStyleInfo.applyCheckBox(mCheckBox, mDocType);
		mCheckBox.setOnClickListener(mCheckBoxClickListener);
		
		// Default checkbox state by type: tables hide it, image and etc kinds start checked, and
		// lines are unchecked and locked; initView may override this afterwards.
		if (mType.matches("table"))
		{
			mCheckboxLayout.setVisibility(View.GONE);
		}
		else if (mType.contains("image") == true || mType.contains("etc") == true)
		{
			mCheckBox.setChecked(true);
		}
		else if (mType.contains("line") == true)
		{
			mCheckBox.setChecked(false);
			mCheckBox.setEnabled(false);
		}
		
		// Limits must exist before the length filters, which are sized from the maxima.
		setLimitValue();
		
		// The maximum length is the maximum formatted with two decimals, plus one for the quote in
		// inch mode. A maximum of 55.8 gives "55.80", 5 characters; 21.97 inches gives 5 + 1 = 6.
		InputFilter[] filters = new InputFilter[1];
		int maxdot = String.format(Locale.getDefault(), "%.2f", mMaxWidth).length();
		int maxdotH = String.format(Locale.getDefault(), "%.2f", mMaxHeight).length();
		
		if (mUseInchUnit)
		{
			maxdot = maxdot + 1;
			maxdotH = maxdotH + 1;
		}
		
		filters[0] = new InputFilter.LengthFilter(maxdot);
		mEdit_Width.setFilters(filters);
		
		filters[0] = new InputFilter.LengthFilter(maxdotH);
		mEdit_Height.setFilters(filters);
	}

	/**
	 * Fills both labels from the unit templates, with the inch name in lower case or the
	 * centimetre abbreviation; onLocaleChanged runs it again.
	 */
	private void initText()
	{
	    String unit = getResources().getString(R.string.dm_width_unit);
	    String unit_h = getResources().getString(R.string.dm_height_unit);

		TextView tv;
		
		if (mUseInchUnit)
		{
			tv = (TextView) getView().findViewById(R.id.resize_width_text);
			tv.setText(String.format(unit, getResources().getString(R.string.str_unit_inch).toLowerCase()));
			tv = (TextView) getView().findViewById(R.id.resize_height_text);
			tv.setText(String.format(unit_h, getResources().getString(R.string.str_unit_inch).toLowerCase()));
		}
		else
		{
			tv = (TextView) getView().findViewById(R.id.resize_width_text);
			tv.setText(String.format(unit, getResources().getString(R.string.str_unit_cm_ab)));
			tv = (TextView) getView().findViewById(R.id.resize_height_text);
			tv.setText(String.format(unit_h, getResources().getString(R.string.str_unit_cm_ab)));
		}
	}
	
	/**
	 * Computes the valid ranges. Unchecked, both axes get 0.2 to 55.8 cm, or the same values
	 * divided by 2.54 in inches (55.8 / 2.54 ≈ 21.97). Checked, the longer axis keeps the full
	 * maximum and the shorter axis's maximum is scaled by the aspect. The shorter axis keeps the
	 * base minimum and the longer axis's minimum is scaled.
	 */
	private void setLimitValue()
	{
		// 제한값 설정.
		if (mCheckBox.isChecked() == false)
		{
			if (mUseInchUnit)
			{
				mMinWidth = mMinHeight = MIN_OBJECTSIZE * 2 / 5.08f;
				mMaxWidth = mMaxHeight = MAX_OBJECTSIZE / 2.54f;
			}
			else
			{
				mMinWidth = MIN_OBJECTSIZE;
				mMinHeight = MIN_OBJECTSIZE;
				mMaxWidth = MAX_OBJECTSIZE;
				mMaxHeight = MAX_OBJECTSIZE;
			}
		}
		else
		{
			// Equal sides take this branch. Centimetre example for 20 x 10: mMaxHeight = (int)(10
			// × 55.8 / 20) = (int) 27.9 = 27 and mMinWidth = (int)(20 × 0.2 / 10) = (int) 0.4 = 0.
			if (mWidth >= mHeight)
			{
				if (mUseInchUnit)
				{
					mMinHeight = MIN_OBJECTSIZE * 2 / 5.08f;
					mMaxWidth = MAX_OBJECTSIZE / 2.54f;
					mMaxHeight = (float) (mHeight * MAX_OBJECTSIZE / mWidth / 2.54);
					mMinWidth = (float) (mWidth * MIN_OBJECTSIZE / mHeight / 2.54);
				}
				else
				{
					mMinHeight = MIN_OBJECTSIZE;
					mMaxWidth = MAX_OBJECTSIZE;
					mMaxHeight = (int) (mHeight * MAX_OBJECTSIZE / mWidth);
					mMinWidth = (int) (mWidth * mMinHeight / mHeight);
				}
			}
			else
			{
				if (mUseInchUnit)
				{
					mMinWidth = MIN_OBJECTSIZE * 2 / 5.08f;
					mMaxHeight = MAX_OBJECTSIZE / 2.54f;
					mMaxWidth = (float) (mWidth * MAX_OBJECTSIZE / mHeight / 2.54);
					mMinHeight = (float) (mHeight * MIN_OBJECTSIZE / mWidth / 2.54);
				}
				else
				{
					mMinWidth = MIN_OBJECTSIZE;
					mMaxHeight = MAX_OBJECTSIZE;
					mMaxWidth = (int) (mWidth * MAX_OBJECTSIZE / mHeight);
					mMinHeight = (int) (mHeight * mMinWidth / mWidth);
				}
			}
		}

		// Tables replace the minimums with the engine's two counts times 0.4: index 1 drives width
		// and index 0 drives height, so 3 at index 0 and 5 at index 1 give a height minimum of 1.2
		// and a width minimum of 2.0 cm.
		if (mType.matches("table") == true)
		{
			int[] tableRowCol = new int[2];
			EvInterface.getInterface().IGetCurrentTableMaxRowColInfo_Editor(tableRowCol);

			if (mUseInchUnit)
			{
				mMinWidth = (float) (tableRowCol[1] * CELL_MIN_WIDTH / 2.54);
				mMinHeight = (float) (tableRowCol[0] * CELL_MIN_HEIGHT / 2.54);
			}
			else
			{
				mMinWidth = tableRowCol[1] * CELL_MIN_WIDTH;
				mMinHeight = tableRowCol[0] * CELL_MIN_HEIGHT;
			}
		}

		// In inch mode the limits are rounded half up to two decimals, the precision the fields
		// display.
		if (mUseInchUnit)
		{
			mMinWidth = mMinHeight = new BigDecimal(mMinWidth).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
			mMaxWidth = mMaxHeight = new BigDecimal(mMaxWidth).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
		}
	}
	
	/**
	 * Phones toggle the action bar button. Elsewhere the positive button of the dialog given to
	 * setBaseDialog is toggled, and nothing happens before that dialog or its button exists.
	 */
	private void setResizeImageButtonEnable(boolean enable)
	{
		if (Utils.isPhone(getActivity()))
		{
			if (enable == true)
			{
				mActionBar.onCommand(ActionBarCmd.SET_BTN_ENABLE);
			}
			else
			{
				mActionBar.onCommand(ActionBarCmd.SET_BTN_DISABLE);
			}
		}
		else if (mBaseDialog != null && mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE) != null)
		{
			mBaseDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(enable);
		}
	}
	
	/**
	 * Re-parses both fields and enables confirm only when each lies within its range. On a parse
	 * failure the value stays 0.0 and is still tested against the range like any other value.
	 */
	private void updateActionBarEnable()
	{
		float getWidthValue = 0.f;
		float getHeightValue = 0.f;
		
		try
		{
			String strWidth;
			String strHeight;
			
			if (mUseInchUnit)
			{
				strWidth = mEdit_Width.getText().toString();
				strHeight = mEdit_Height.getText().toString();
				
				if (!TextUtils.isEmpty(strWidth))
				{
					// ","을 "."으로 변경함.
					strWidth = strWidth.replace(",", ".");
					// "가 있을때는 제거함
					if (strWidth.endsWith("\""))
					{
						strWidth = strWidth.substring(0, strWidth.length() - 1);
					}
				}
				
				if (!TextUtils.isEmpty(strHeight))
				{
					// ","을 "."으로 변경함.
					strHeight = strHeight.replace(",", ".");
					// "가 있을때는 제거함
					if (strHeight.endsWith("\""))
					{
						strHeight = strHeight.substring(0, strHeight.length() - 1);
					}
				}
				
				getWidthValue = Float.valueOf(strWidth);
				getHeightValue = Float.valueOf(strHeight);
			}
			else
			{
				strWidth = mEdit_Width.getText().toString();
				strHeight = mEdit_Height.getText().toString();
				
				if (!TextUtils.isEmpty(strWidth))
				{
					// ","을 "."으로 변경함.
					strWidth = strWidth.replace(",", ".");
				}
				
				if (!TextUtils.isEmpty(strHeight))
				{
					// ","을 "."으로 변경함.
					strHeight = strHeight.replace(",", ".");
				}
				
				getWidthValue = Float.valueOf(strWidth);
				getHeightValue = Float.valueOf(strHeight);
			}
		}
		catch (NumberFormatException e)
		{
			setResizeImageButtonEnable(false);
		}

		boolean width_ok = false;
		boolean height_ok = false;
		if (getWidthValue >= mMinWidth && getWidthValue <= mMaxWidth)
		{
			width_ok = true;
		}
		if (getHeightValue >= mMinHeight && getHeightValue <= mMaxHeight)
		{
			height_ok = true;
		}
		
		if (width_ok == true && height_ok == true)
		{
			setResizeImageButtonEnable(true);
		}
		else
		{
			setResizeImageButtonEnable(false);
		}
	}
	
	/**
	 * Shows the axis's range as a centred toast, formatting the resource with the minimum then the
	 * maximum, and then re-evaluates the confirm control.
	 */
	private void warning(boolean isWidth)
	{
		String strMsg = getResources().getString(R.string.dm_value_field_err_float2);
		
		if (strMsg != null)
		{
			if (isWidth)
			{
				ToastManager.INSTANCE.onMessageCenter(getActivity(), String.format(strMsg, mMinWidth, mMaxWidth));
			}
			else
			{
				ToastManager.INSTANCE.onMessageCenter(getActivity(), String.format(strMsg, mMinHeight, mMaxHeight));
			}
		}

		updateActionBarEnable();
	}
	
	/**
	 * Gives both fields the text-field background for the current style; initLayer must have found
	 * them first.
	 */
	public void applyStyleType()
	{
		int resId = GUIStyleInfo.getTextfieldBGRes(mStyleType);
		
		mEdit_Width.setBackgroundResource(resId);
		mEdit_Height.setBackgroundResource(resId);
	}
	
	public int getRequestCode()
	{
		return mRequestCode;
	}
	
	/**
	 * Needs the fragment's view to exist. onStart calls it on phones; elsewhere setIntent must
	 * supply the Intent first. It relies on mUseInchUnit, which onStart sets.
	 */
	public void initView()
	{
		Intent intent;
		
		if (Utils.isPhone(getActivity()) == true)
		{
			intent = getActivity().getIntent();
		}
		else
		{
			intent = mIntent;
		}
		
		mType = intent.getStringExtra("type"); // 개체 타입(그림, Textbox)
		if (mWidth == -1 && mHeight == -1)
		{
			// The extras are integers in tenths: 123 becomes 12.3, and in inch mode 12.3 / 2.54 ≈
			// 4.84. Missing extras give 0.
			mWidth = intent.getIntExtra("width", 0) / 10.0f; // Width 길이
			mHeight = intent.getIntExtra("height", 0) / 10.0f; // Height 길이
			if (mUseInchUnit)
			{
				mWidth = mWidth / 2.54f;
				mHeight = mHeight / 2.54f;
			}
		}
		
		mDocType = intent.getIntExtra("doc_type", 4);
		mStyleType = GUIStyleInfo.convertDocTypeToStyleType(mDocType);
		
		// Phones get an edit action bar whose button is the confirm control, and use the custom
		// keypad unless the platform keypad is configured.
		if (Utils.isPhone(getActivity()) == true)
		{
			// 액션바 리사이즈 이미지 타입으로 생성
			mActionBar = new PhEditActionBar(getActivity(), this, ActionBarType.RESIZE_IMAGE, mStyleType);
			mActionBar.show();
			
			if (!CMModelDefine.B.USE_ANDROID_KEYPAD())
			{
				mIsUseCustomKeypad = true;
			}
		}
		
		initLayer();
		
		// The Intent's aspect flag overrides the type default set in initLayer, and a restored
		// state overrides both.
		boolean bAspect = intent.getBooleanExtra("isNoChangeAspect", false);
		mCheckBox.setChecked(bAspect);
		
		if(mSaveChecked != -1)
		{
			boolean isChecked = false;
			switch(mSaveChecked)
			{
				case 1:
					isChecked = true;
					break;
					
				default:
					break;
			}
			mCheckBox.setChecked(isChecked);
		}
		
		applyStyleType();
	}
	
	/**
	 * Confirm handler. It converts both fields back to integer tenths, e.g. 12.3 cm gives 123 and
	 * 4.84 inches gives round(4.84 × 2.54 × 10) = round(122.9) = 123. It returns them with the
	 * aspect flag and the type.
	 */
	@Override
	public void onActionBarEvent(int ActionID)
	{
		Intent rIntent = new Intent();
		String strWidth = null;
		String strHeight = null;
		int nValue_Width = 0;
		int nValue_Height = 0;
		float getWidthValue = 0.f;
		float getHeightValue = 0.f;
		
		boolean bCheck = mCheckBox.isChecked();
		
		try
		{
			if (mUseInchUnit)
			{
				strWidth = mEdit_Width.getText().toString();
				strHeight = mEdit_Height.getText().toString();
				
				if (!TextUtils.isEmpty(strWidth))
				{
					// ","을 "."으로 변경함.
					strWidth = strWidth.replace(",", ".");
					// "가 있을때는 제거함
					if (strWidth.endsWith("\""))
					{
						strWidth = strWidth.substring(0, strWidth.length() - 1);
					}
				}
				
				if (!TextUtils.isEmpty(strHeight))
				{
					// ","을 "."으로 변경함.
					strHeight = strHeight.replace(",", ".");
					// "가 있을때는 제거함
					if (strHeight.endsWith("\""))
					{
						strHeight = strHeight.substring(0, strHeight.length() - 1);
					}
				}
				
				getWidthValue = Float.valueOf(strWidth);
				nValue_Width = Math.round((float) (getWidthValue * 2.54 * 10.0));
				
				getHeightValue = Float.valueOf(strHeight);
				nValue_Height = Math.round((float) (getHeightValue * 2.54 * 10.0));
			}
			else
			{
				strWidth = mEdit_Width.getText().toString();
				strHeight = mEdit_Height.getText().toString();
				
				if (!TextUtils.isEmpty(strWidth))
				{
					// ","을 "."으로 변경함.
					strWidth = strWidth.replace(",", ".");
				}

				if (!TextUtils.isEmpty(strHeight))
				{
					// ","을 "."으로 변경함.
					strHeight = strHeight.replace(",", ".");
				}
				
				getWidthValue = Float.valueOf(strWidth);
				nValue_Width = Math.round(getWidthValue * 10.0f);
				
				getHeightValue = Float.valueOf(strHeight);
				nValue_Height = Math.round(getHeightValue * 10.0f);
			}
		}
		catch (NumberFormatException e)
		{
			// On a parse failure, height is sent as 0 and width keeps whatever was parsed before
			// the failure, which is 0 if width itself failed; the warning shows the width range.
			nValue_Height = 0;
			warning(true);
		}
		
		rIntent.putExtra("width", nValue_Width);
		rIntent.putExtra("height", nValue_Height);
		rIntent.putExtra("isNoChangeAspect", bCheck);	
		rIntent.putExtra("type", mType);
		
		// Phones return through the hosting activity's result and close it. Otherwise the document
		// fragment at R.id.fragment gets the result with the stored request code; if none is
		// found, the activity handles it as a CommonActivity.
		if (Utils.isPhone(getActivity()) == true)
		{
			getActivity().setResult(Activity.RESULT_OK, rIntent);
			getActivity().finish();
		}
		else
		{
			DocumentFragment docFragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(R.id.fragment);
			
			if (docFragment != null)
			{
				docFragment.onActivityResult(getRequestCode(), Activity.RESULT_OK, rIntent);
			}
			else
			{
				CommonActivity commonActiviy = (CommonActivity) getActivity();
				commonActiviy.onActivityResultByDialog(getRequestCode(), Activity.RESULT_OK, rIntent);
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Restores the size and checkbox state saved under "width", "height" and "checked";
		// initView then skips reading the size from the Intent.
		if (savedInstanceState != null)
		{
			mWidth = savedInstanceState.getFloat("width", -1f);
			mHeight = savedInstanceState.getFloat("height", -1f);
			mSaveChecked = savedInstanceState.getInt("checked", -1);
		}
		return inflater.inflate(R.layout.resize_image_fragment, container, false);
	}
	
	/**
	 * Re-applies the translated labels after a locale change; the field values are left as they
	 * are.
	 */
	public void onLocaleChanged()
	{
		initText();

		((TextView) getView().findViewById(R.id.keep_ratio_text)).setText(R.string.dm_keep_ratio);
	}
	
	@Override
	public void onPause()
	{
		// Hides the IME for each field that exists before pausing.
		if (mEdit_Width != null)
			EvUtil.hideIme(getActivity(), mEdit_Width.getWindowToken());
		if (mEdit_Height != null)
			EvUtil.hideIme(getActivity(), mEdit_Height.getWindowToken());
		super.onPause();
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// The unit setting is read on every start before initView, so the layout and limits follow
		// it; on phones initView runs here each time the fragment starts.
		mUseInchUnit = CMModelDefine.B.USE_INCH_UNIT(getActivity());
		if (Utils.isPhone(getActivity()))
		{
			initView();
		}
	}
	
	/**
	 * Stores the dialog whose positive button validation enables and disables on non-phone
	 * devices.
	 */
	public void setBaseDialog(AlertDialog dialog)
	{
		mBaseDialog = dialog;
	}

	public void setIntent(Intent intent)
	{
		mIntent = intent;
	}
	
	/**
	 * Stores the request code sent back with the result on non-phone devices.
	 */
	public void setRequestCode(int requestCode)
	{
		mRequestCode = requestCode;
	}

	@Override
	public void onClick(View v)
	{
		
	}
}
