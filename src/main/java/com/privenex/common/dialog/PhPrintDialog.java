/*
 * Builds a print-range dialog that lets the user print all pages, the current page or a typed
 * start/end range, and passes a start and end page to a PrintListener. setDialog stores the
 * document type and listener, which inflate (through updateLanguage) and the OK handler read
 * later. inflate wires three radio buttons and two number fields. Text watchers and input filters
 * check the fields against nTotalPages from the engine config and turn the OK button on or off. On
 * OK the keyboard is hidden and, 300 ms later, the range is worked out from the checked radio
 * button and sent to onStartPrint.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.privenex.common.toast.ToastManager;
import com.privenex.define.CMModelDefine;
import com.privenex.document.function.print.PrintListener;
import com.privenex.engine.api.APIDef;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.PhImmUtil;

/**
 * Dialog fragment that also serves as the click listener for its own radio buttons; the radio
 * exclusivity is kept by hand in onClick and the touch listener.
 */
public class PhPrintDialog extends PhBaseDialog implements View.OnClickListener, APIDef.UI_EDITOR_EXTENSION_TYPE
{
	private PrintListener mPrintListener;

	private RadioButton mRbAll;
	private RadioButton mRbCurrent;
	private RadioButton mRbPage;
	private EditText mEtPrintStart;
	private EditText mEtPrintEnd;
	private LinearLayout mLlPrintEdit;
	
	/**
	 * Document type taken from setDialog args[0]; it picks the radio labels, whether the range
	 * fields are shown, and how the All and Current ranges are computed.
	 */
	private int mDocExtType;

	private TextWatcher mStartTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		// Runs on every edit of the start field and re-checks start together with the end field
		// and the page count to decide whether OK is enabled.
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
			/* Start and End could not start with 0 */
			String startStr = mEtPrintStart.getText().toString().trim();
			String endStr = mEtPrintEnd.getText().toString().trim();
			
			/* Start는 1부터 */
			if ( startStr.length() == 0 )
			{
				// An empty start only blocks OK when the custom range radio is checked, since All
				// and Current do not read the fields.
				if( mRbPage.isChecked() ){
					mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				} else{
					mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				}
			} 
			else if ( Integer.valueOf(startStr) != 0 && endStr.length() != 0 && Integer.valueOf(endStr) != 0
					&& Integer.valueOf(startStr) <= EvInterface.getInterface().IGetConfig().nTotalPages 
					&& Integer.valueOf(endStr) <= EvInterface.getInterface().IGetConfig().nTotalPages)
			{
				// Both values lie within 1..nTotalPages, so the range is usable.
				mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			} 
			else if ( (Integer.valueOf(startStr) != 0) && (Integer.valueOf(startStr) <= EvInterface.getInterface().IGetConfig().nTotalPages) )
			{
				/* Start만 쓴 경우 */
				if ( endStr.length() == 0 )
				{
					// A start with no end is allowed; the OK handler then uses the start as the
					// end, printing one page.
					mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				} 
				else
				{
					/* 1 Page */
					if ( EvInterface.getInterface().IGetConfig().nTotalPages == 1 ){
						// Reached when start is valid but end is zero or above the total; this is
						// accepted only for a one-page document.
						mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
					} else{
						mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
					}
				}
			} else {
				// Start is 0 or above the total, so it is clamped: with 12 pages, typing 15
				// becomes "12" and typing 0 becomes "1". setText fires this watcher again, and
				// that pass sees an in-range value.
				if ( Integer.valueOf(startStr) == 0 ) {
					mEtPrintStart.setText("1");
				} else {
					mEtPrintStart.setText(String.valueOf(EvInterface.getInterface().IGetConfig().nTotalPages));
				}
				
				// Moves the caret behind the replaced text so further typing appends.
				mEtPrintStart.setSelection(mEtPrintStart.getText().length());
				
				String warningTxt = String.format(getString(R.string.dm_err_page_value), EvInterface.getInterface().IGetConfig().nTotalPages);
				ToastManager.INSTANCE.onMessageCenter(getActivity(), warningTxt);
			}
		}
	};

	private TextWatcher mEndTextWatcher = new TextWatcher() {
		public void afterTextChanged(Editable s) {}
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		// Mirrors the start watcher for the end field; an empty end leaves the OK button state
		// unchanged.
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			/* Start and End could not start with 0 */
			String startStr = mEtPrintStart.getText().toString().trim();
			String endStr = mEtPrintEnd.getText().toString().trim();

			if ( endStr.length() != 0 )
			{
				if ( startStr.length() != 0 && Integer.valueOf(startStr) != 0 && Integer.valueOf(endStr) != 0 
						&& Integer.valueOf(startStr) <= EvInterface.getInterface().IGetConfig().nTotalPages 
						&& Integer.valueOf(endStr) <= EvInterface.getInterface().IGetConfig().nTotalPages ){
					mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				} 
				else if ( Integer.valueOf(endStr) != 0 && Integer.valueOf(endStr) <= EvInterface.getInterface().IGetConfig().nTotalPages ) {
					// End is fine but start is empty, zero or too large, so OK stays off until
					// start is corrected.
					mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				} else {
					// Clamps end the same way: with 5 pages, typing 9 becomes "5" and typing 0
					// becomes "1".
					if ( Integer.valueOf(endStr) == 0 ) {
						mEtPrintEnd.setText("1");
					} else {
						mEtPrintEnd.setText(String.valueOf(EvInterface.getInterface().IGetConfig().nTotalPages));	
					}
					
					mEtPrintEnd.setSelection(mEtPrintEnd.getText().length());
					
					String warningTxt = String.format(getString(R.string.dm_err_page_value), EvInterface.getInterface().IGetConfig().nTotalPages);
					ToastManager.INSTANCE.onMessageCenter(getActivity(), warningTxt);
				}
			}
		}
	};

    private View.OnFocusChangeListener mPrintEditFocusChange = new View.OnFocusChangeListener() {

        // On gaining focus, places the caret after the existing digits so new input is appended.
        public void onFocusChange(View a_view, boolean a_hasFocus) {

            if ( a_hasFocus == true ) {
                switch ( a_view.getId() ) {
                case R.id.print_start_page:
                    Selection.setSelection(mEtPrintStart.getText(), mEtPrintStart.length());
                    break;

                case R.id.print_end_page:
                    Selection.setSelection(mEtPrintEnd.getText(), mEtPrintEnd.length());
                    break;
                }
            }
        }
    };
    
	private View.OnTouchListener mPrintEditTouchListener = new View.OnTouchListener() {
		// Touching either field switches to the custom range radio; returning false lets the
		// EditText still handle the touch for focus and caret.
		public boolean onTouch(View v, MotionEvent event) {
			mRbAll.setChecked(false);
			mRbCurrent.setChecked(false);
			mRbPage.setChecked(true);
			return false;
		}
	};

	private DialogInterface.OnClickListener mPrintClickListener = new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int a_whichButton)
		{
			// Only the positive button prints; any other button dismisses the dialog.
			switch(a_whichButton)
			{
			case AlertDialog.BUTTON_POSITIVE:
				PhImmUtil.hideIme(getActivity());
				
				// The range is computed when the delayed task runs, so it reads the radio and
				// field state at that moment.
				new Handler().postDelayed( new Runnable() {
					
					@Override
					public void run()
					{
						int iStart = 1;
						// The -1 is overwritten by each of the three branches below.
						int iEnd = -1;
						if (mRbAll.isChecked())
						{
							switch (mDocExtType)
							{
							// For types 3, 4 and 17, start stays 1 and the end comes from
							// ISheetGetPrintTotalPage with argument 10.
							case 3:
							case 4:
							case 17:
								iEnd = EvInterface.getInterface().ISheetGetPrintTotalPage(10);
								break;
							default:
								iStart = 1;
								iEnd = EvInterface.getInterface().IGetConfig().nTotalPages;
							}
						}
						else if (mRbCurrent.isChecked())
						{
							switch (mDocExtType)
							{
							case 3:
							case 4:
							case 17:
								// Same types, with argument 9 instead; start again stays 1.
								iEnd = EvInterface.getInterface().ISheetGetPrintTotalPage(9);
								break;
							default:
								// Other types print only the current page, for example page 4
								// gives (4, 4).
								iStart = iEnd = EvInterface.getInterface().IGetConfig().nCurPage;
								break;
							}
						}
						else
						{
							/* Selection 
							 * Start and End could not start with 0 */
							String startStr = mEtPrintStart.getText().toString().trim();
							String endStr = mEtPrintEnd.getText().toString().trim();

							// Custom range: start is parsed from the field text.
							iStart = Integer.valueOf(startStr);
							if (EvInterface.getInterface().IGetConfig().nTotalPages > 1)
							{
								// An empty end means one page: start "3" with end "" gives (3, 3).
								iEnd = (endStr.equals("")) ? Integer.valueOf(startStr) : Integer.valueOf(endStr);
							}
							else
							{
								// With a single page, the typed end is ignored and end is set to
								// nTotalPages.
								iEnd = EvInterface.getInterface().IGetConfig().nTotalPages;
							}
						}
							
						mPrintListener.onStartPrint(iStart,iEnd);
					}
				} , 300);
				break;
			default:
				dialog.dismiss();
				break;
			}
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		// The button label ids are set before super.onCreateDialog runs; inflate reads them from
		// these fields.
		super.mPositiveId = R.string.cm_btn_ok;
		super.mNegativeId = R.string.cm_btn_cancel;
		
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onClick(View a_view)
	{
		// Each branch unchecks the other radios itself, because the buttons are handled here
		// rather than by a group.
		switch(a_view.getId())
		{
		case R.id.print_all:
			mRbCurrent.setChecked(false);
			mRbPage.setChecked(false);
			mRbPage.setSelected(false);

			mEtPrintStart.setEnabled(true);
			mEtPrintStart.setFocusable(true);
			mEtPrintStart.setFocusableInTouchMode(true);
			mEtPrintEnd.setEnabled(true);
			mEtPrintEnd.setFocusable(true);
			mEtPrintEnd.setFocusableInTouchMode(true);
			
			mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			
			// Clearing the fields fires both watchers. With the custom radio unchecked, the start
			// watcher leaves OK enabled and the end watcher ignores the empty text.
			mEtPrintStart.setText("");
			mEtPrintEnd.setText("");
			break;
		case R.id.print_current:
			mRbAll.setChecked(false);
			mRbPage.setChecked(false);
			mRbPage.setSelected(false);
			
			mEtPrintStart.setEnabled(true);
			mEtPrintStart.setFocusable(true);
			mEtPrintStart.setFocusableInTouchMode(true);
			mEtPrintEnd.setEnabled(true);
			mEtPrintEnd.setFocusable(true);
			mEtPrintEnd.setFocusableInTouchMode(true);
			
			mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
			
			mEtPrintStart.setText("");
			mEtPrintEnd.setText("");
			break;
		case R.id.print_page:
			mRbAll.setChecked(false);
			// Unlike the other branches, this one uses setSelected; mRbPage's checked state is
			// left to the radio's own click handling.
			mRbPage.setSelected(true);
			mRbCurrent.setChecked(false);
			
			mEtPrintStart.setEnabled(true);
			mEtPrintStart.setFocusable(true);
			mEtPrintStart.setFocusableInTouchMode(true);
			// Focuses the start field and opens the keyboard so the user can type the range at
			// once.
			mEtPrintStart.requestFocus();
			PhImmUtil.showIme(mEtPrintStart);
			
			/* 1page인 경우에는 Start만 사용 */
			boolean isTotalOne = (EvInterface.getInterface().IGetConfig().nTotalPages == 1)?true:false;
			// For a one-page document the end field is not re-enabled here; only the start is
			// used.
			if ( !isTotalOne )
			{
				mEtPrintEnd.setEnabled(true);
				mEtPrintEnd.setFocusable(true);
				mEtPrintEnd.setFocusableInTouchMode(true);
			}

			// With no start typed yet, OK is disabled until the start watcher accepts a value.
			if ( mEtPrintStart.getText().length() == 0 ){
				mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			}
			break;
		}
	}

	@Override
	public void setDialog(PhDialogFactory.DialogType a_type, Object... args)
	{
		mTitleId	= R.string.dm_print_range;
		// args must hold an Integer document type and then a PrintListener; other types at these
		// positions make the casts throw.
		mDocExtType = (Integer) args[0];
		mPrintListener = (PrintListener)args[1];
	}

	@Override
	protected AlertDialog inflate()
	{
		AlertDialog dialog = null;
		
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService("layout_inflater");
		View layout = inflater.inflate(R.layout.print_popup, null);
		
		mRbAll = (RadioButton)layout.findViewById(R.id.print_all);
		mRbCurrent = (RadioButton)layout.findViewById(R.id.print_current);
		mRbPage = (RadioButton)layout.findViewById(R.id.print_page);
		mLlPrintEdit = (LinearLayout)layout.findViewById(R.id.print_edit_layout);
		mEtPrintStart = (EditText)layout.findViewById(R.id.print_start_page);
		mEtPrintEnd = (EditText)layout.findViewById(R.id.print_end_page);
		
		mRbAll.setOnClickListener(PhPrintDialog.this);
		mRbCurrent.setOnClickListener(PhPrintDialog.this);
		mRbPage.setOnClickListener(PhPrintDialog.this);

		mEtPrintStart.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		mEtPrintStart.setFocusable(true);
		mEtPrintStart.setEnabled(true);
		mEtPrintStart.setFocusableInTouchMode(true);
		
		mEtPrintEnd.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		mEtPrintEnd.setFocusable(true);
		mEtPrintEnd.setEnabled(true);
		mEtPrintEnd.setFocusableInTouchMode(true);

		mEtPrintStart.addTextChangedListener(mStartTextWatcher);
		mEtPrintEnd.addTextChangedListener(mEndTextWatcher);

		// The length cap is the digit count of the page total plus one: 120 pages gives 4
		// characters. The total itself is only used in the warning text.
		int nMaxLangth = String.valueOf(EvInterface.getInterface().IGetConfig().nTotalPages).length() + 1;
		int nMaxValue = EvInterface.getInterface().IGetConfig().nTotalPages;
		// One filter array instance is set on both fields, so they share the same filter objects.
		InputValueFilter input = new InputValueFilter(getActivity(), nMaxLangth, nMaxValue);
		mEtPrintStart.setFilters(input.getFilters());
		mEtPrintEnd.setFilters(input.getFilters());

		mEtPrintStart.setOnFocusChangeListener(mPrintEditFocusChange);
		mEtPrintEnd.setOnFocusChangeListener(mPrintEditFocusChange);

		mEtPrintStart.setOnTouchListener(mPrintEditTouchListener);
		mEtPrintEnd.setOnTouchListener(mPrintEditTouchListener);

		// For types 20 to 28 this call starts printing and dismisses before the dialog is even
		// built.
		updateLanguage();

		// All is the initial choice, so OK starts enabled and the range fields start empty.
		mRbAll.setChecked(true);
		mRbCurrent.setChecked(false);
		mRbPage.setChecked(false);

		// 커스텀 다이얼로그 적용하기
		if ( CMModelDefine.B.USE_CUSTOM_DIALOG() )
		{
			// 배경색 등은 수동으로 설정해주자.
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.CustomAlertDialogStyle)
				.setTitle(mTitleId)
				.setPositiveButton(mPositiveId, mPrintClickListener)
				.setNegativeButton(mNegativeId, mPrintClickListener)
				.setView(layout);

			// 배경 및 테두리 부분
			layout.setBackgroundResource(R.color.custom_dialog_content_bg_color);

			// 전체 텍스트의 색상 입히기
			int txtColor = getResources().getColor(R.color.custom_dialog_text_color_default);
			// Custom style: the text colour, background selector and padding are applied the same
			// way to all three radios.
			mRbAll.setTextColor(txtColor);
			mRbCurrent.setTextColor(txtColor);
			mRbPage.setTextColor(txtColor);


			// 라디오 버튼 배경 입히기
			mRbAll.setBackgroundResource(R.drawable.cm_dialog_list_bg_selector);

			mRbCurrent.setBackgroundResource(R.drawable.cm_dialog_list_bg_selector);

			mRbPage.setBackgroundResource(R.drawable.cm_dialog_list_bg_selector);


			// 메뉴 Gap 조절
			int padding = (int)getResources().getDimension(R.dimen.pl_button_gap);
			mRbAll.setPadding(padding, 0, padding, 0);
			mRbCurrent.setPadding(padding, 0, padding, 0);
			mRbPage.setPadding(padding, 0, padding, 0);

			// 구분선의 색상
			int lineColor = getResources().getColor(R.color.custom_dialog_content_bg_color);

			// 구분선 1
			View lineView1 = (View)layout.findViewById(R.id.divideline1);
			if ( lineView1 != null ) lineView1.setBackgroundColor(lineColor);

			// 구분선 2
			lineView1 = (View)layout.findViewById(R.id.divideline2);
			if ( lineView1 != null ) lineView1.setBackgroundColor(lineColor);

			// 커스텀 타이틀 설정
			layout = inflater.inflate(R.layout.dialog_custom_title, null);
			mCustomTitle = (TextView)layout.findViewById(R.id.myTitle);
			mCustomTitle.setText(mTitleId);
			builder.setCustomTitle(layout);
			dialog = builder.create();
		}
		else // 기존 다이얼로그 적용하기
		{
			// Default look: the platform builder with the theme from CMModelDefine, using the same
			// buttons and content view.
			dialog = new AlertDialog.Builder(getActivity(), CMModelDefine.I.DIALOG_THEME())
			.setTitle(mTitleId)
			.setPositiveButton(mPositiveId, mPrintClickListener)
			.setNegativeButton(mNegativeId, mPrintClickListener)
			.setView(layout)
			.create();
		}
	
		return dialog;
	}

	private void updateLanguage()
	{
		// Sets labels and field visibility for the document type; the All label may be replaced
		// again after this switch.
		switch(mDocExtType)
		{
		case 2:
		case 6:
			mRbAll.setText(R.string.dm_print_all_slides);
			mRbCurrent.setText(R.string.dm_print_current_slide);
			mRbPage.setText(R.string.dm_print_custom_range);

			if (mLlPrintEdit.getVisibility() != View.VISIBLE)
				mLlPrintEdit.setVisibility(View.VISIBLE);
			break;
		case 3:
		case 4:
		case 17:
			mRbAll.setText(R.string.dm_print_all_sheets);
			mRbCurrent.setText(R.string.dm_print_current_sheet);
			// Types 3, 4 and 17 hide the range fields, so only All and Current can be chosen.
			if (mLlPrintEdit.getVisibility() != View.GONE)
				mLlPrintEdit.setVisibility(View.GONE);
			break;
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
			// 범위 선택 없이 바로 인쇄한다
			PhImmUtil.hideIme(getActivity());
			new Handler().postDelayed( new Runnable() {
				@Override
				public void run()
				{
					mPrintListener.onStartPrint(1, 1);
				}
			} , 100);
			
			dismiss();
			break;
		default:
			mRbCurrent.setText(R.string.dm_print_current);
			mRbPage.setText(R.string.dm_print_custom_range);

			if (mLlPrintEdit.getVisibility() != View.VISIBLE)
				mLlPrintEdit.setVisibility(View.VISIBLE);
			break;
		}

		// Every type except 3, 4, 17, 5 and 6 gets the generic all-pages label. For example, type
		// 2 first gets the all-slides text, and it is then overwritten here.
		if (mDocExtType != 3 && mDocExtType != 4 && mDocExtType != 17 && mDocExtType != 5 && mDocExtType != 6)
		{
			mRbAll.setText(R.string.dm_all_pages);
		}
	}

	@Override protected void onLocaleChanged()
	{
		super.onLocaleChanged();

		// Re-applies the type-specific labels after a locale change.
		updateLanguage();
	}

	/**
	 * Supplies two input filters for the page fields: the first keeps only digits, and the second
	 * caps the total length. Each shows the page-range warning when it changes the input.
	 */
	private class InputValueFilter {
	    private InputFilter[] filters = new InputFilter[2];
	    private int m_nMaxLength = 0;
	    private int m_nMaxValue = 0;
	    private Context m_Context;

	    public InputValueFilter(Context context, int nMaxLangth, int nMaxValue) {
	        m_Context = context;
	        m_nMaxLength = nMaxLangth;
	        m_nMaxValue = nMaxValue;

	        filters[0] = new InputFilter() {

	            @Override
	            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

	                // Collects the accepted characters; when none are removed, null is returned,
	                // which by the InputFilter contract keeps the input as typed.
	                String filtered = new String();

	                if (end - start > 0) {
	                    for (int i = 0; i < (end - start); i++) {
	                        char ch = source.charAt( i );

	                        if(isValidChar(ch))
	                            filtered += source.charAt(i);
	                    }

	                    // Some characters were dropped, for example pasting "1a2" keeps "12", so
	                    // the user is warned and the reduced text is inserted.
	                    if (!filtered.equals(source.toString())) {
	                        onToastMessage();
	                        return filtered;
	                    }
	                }

	                return null;
	            }
	        };

	        filters[1] = new InputFilter() {

	            @Override
	            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

	                int inputLeng = source.length();
	                int destLeng = dest.length();
	                int editLeng = dend - dstart; // 교체될 길이(inputLeng 보다 클 수 있다)

	                // finValue is the room left: the maximum length minus the text that stays.
	                // With max 4, field "123" and "45" typed at the end, dest is 3 and the
	                // replaced length is 0, so the room is 1 and only "4" is kept.
	                int finValue = m_nMaxLength - (destLeng - editLeng);

	                // A negative room is left alone and null keeps the input unchanged.
	                if ( finValue >= 0 ) {
	                    if ( inputLeng > finValue ) {
	                        onToastMessage();
	                        return source.subSequence( 0, finValue );
	                    }
	                }

	                return null;
	            }
	        };
	    }

	    public InputFilter[] getFilters() {
	        return filters;
	    }

	    private boolean isValidChar(char ch) {
	        // Only ASCII digits pass; signs, spaces and other digit scripts are removed.
	        if (ch >= '0' && ch <= '9')
	            return true;
	        return false;
	    }

	    private void onToastMessage() {
	        // The warning text is formatted with the page total, matching the watchers' toast.
	        String warningTxt = String.format(m_Context.getString(R.string.dm_err_page_value), m_nMaxValue );
	        ToastManager.INSTANCE.onMessageCenter(m_Context, warningTxt);
	    }
	}
}
