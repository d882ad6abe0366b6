/*
 * Builds a text-entry dialog for one PDF annotation item and writes the entered value back to the
 * engine. inflate sets up an edit field from the item's fields: its input type, single or multi
 * line, its current contents, and for edit type 5 a length limit, a hint and a watcher that gates
 * the Done button. onCreateDialog assigns the title, button ids and click listener before handing
 * off to the base dialog. On Done, the text goes to the engine through mEvInterface, keyed by the
 * item's pAnnot.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.dialog.PhBaseDialog;
import com.privenex.common.dialog.PhDialogFactory;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.branovex6.common.ExEditText;
import com.privenex.util.Utils;

@SuppressLint("ValidFragment")
public class AlriRelTextDialog extends PhBaseDialog {

	/**
	 * Engine interface used to write the entered value into the annotation; it is set to null in
	 * onDestroy.
	 */
	private EvInterface 		mEvInterface;
	/**
	 * Annotation being edited; its contents, edit type, sub-type and multiline flag drive the
	 * field setup, and pAnnot identifies the target on Done.
	 */
	private EV.PDF_ANNOT_ITEM 	mItem;
	/**
	 * Created in inflate and null before then, which is why the click listener checks it.
	 */
	private ExEditText 			mTextEdit = null;
	/**
	 * Exact character count required for type 5 fields; 0 means the sub-type was not recognised,
	 * so no filter, hint or watcher is added.
	 */
	private int 				mMaxLengthSpecialType;

	public AlriRelTextDialog(EvInterface evInterface, EV.PDF_ANNOT_ITEM item) {
		mEvInterface = evInterface;
		mItem = item;
	}

	@Override
	public void setDialog(PhDialogFactory.DialogType eType, Object... objects) {
	}

	@Override
	public AlertDialog inflate() {

		int nPadding;
		// The base dialog is built first so the edit view and the Done-button watcher can be
		// attached to it.
		final AlertDialog dialog = super.inflate();

		mTextEdit =  new ExEditText(getActivity());

		String szContents = mItem.szContents;
		int nFlag;

		// Edit types 1 and 2 accept signed decimal numbers, type 5 accepts digits only, and any
		// other type is plain text; every case turns off suggestions.
		switch( mItem.nEditTextType ) {
			case 1:
			case 2:
				nFlag = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
				break;
			case 5:
				nFlag = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
				break;
			default:
				nFlag = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
				break;
		}

		if( mItem.formTextMultiLine ) {
			nFlag |= InputType.TYPE_TEXT_FLAG_MULTI_LINE;		// => Android Doc [MultiLine]인 경우에는 Flag에 해당 옵션을 추가해야 한다.
		}
		else {
			// Without the multi-line flag the field is forced to one line.
			mTextEdit.setSingleLine();
		}

		mTextEdit.setInputType(nFlag);
		// IME_FLAG_NO_EXTRACT_UI stops the keyboard from taking over the screen with a full-screen
		// extract editor, so the dialog stays visible.
		mTextEdit.setImeOptions( mTextEdit.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI );

		mTextEdit.setBackgroundResource(R.drawable.textfield_selector_pdf);
		mTextEdit.setTextColor(getActivity().getResources().getColor(R.color.cm_edit_text_normal));	// [text color]

		// Converts 10dp of horizontal and 20dp of vertical spacing around the field to pixels for
		// the current screen density.
		nPadding = Utils.dipToPixel(getActivity(), 10.0f);
		int nPadding2 = Utils.dipToPixel(getActivity(), 20.0f);
		dialog.setView(mTextEdit, nPadding, nPadding2, nPadding, nPadding2);

		// Only the left inner padding is set; the text sits 10dp from the field edge.
		mTextEdit.setPadding(nPadding, 0, 0, 0);

		if( mCustomTitle != null ) {
			GUIStyleInfo.applyActionBarBackground( mCustomTitle, GUIStyleInfo.StyleType.ePDF );
			mCustomTitle.setTextColor(Color.WHITE);
		}

		mTextEdit.setText(szContents);

		// Selects all existing text so that typing replaces it; null or empty contents skip this
		// step.
		if (! TextUtils.isEmpty(mItem.szContents) ){
			mTextEdit.setSelection(0, mItem.szContents.length());
		}

		// 특수 형식 텍스트 필드
		if( mItem.nEditTextType == 5 )
		{
			String szHint = "";
			// The sub-type picks the mask hint and the required length, which counts only the #
			// positions. For example, sub-type 1 shows "#####-####" and needs 9 characters.
			switch( mItem.nEditTextType_ex ) {
				case 0:
					mMaxLengthSpecialType = 5;
					szHint = "#####";
					break;
				case 1:
					mMaxLengthSpecialType = 9;
					szHint = "#####-####";
					break;
				case 2:
					mMaxLengthSpecialType = 10;
					szHint = "(###) ###-####";
					break;
				case 3:
					mMaxLengthSpecialType = 9;
					szHint = "###-##-####";
					break;
				default :
					mMaxLengthSpecialType = 0;
					break;
			}

			if( mMaxLengthSpecialType != 0 ) {
				// Replaces any input filters on the field with a single cap at the required
				// length.
				mTextEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(mMaxLengthSpecialType)});
				mTextEdit.setHint(szHint);
				mTextEdit.setHintTextColor(getResources().getColor(R.color.cm_edit_text_hint));

				// Done is enabled only when the length equals the cap exactly. For sub-type 0,
				// "1234" leaves it disabled and "12345" enables it.
				mTextEdit.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						if (dialog != null )
							dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(mMaxLengthSpecialType == s.length());
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
					@Override
					public void afterTextChanged(Editable s) {}
				});
			}
		}

		// SetView를 한상태에서만 WINDOW_INPUT_METHOD_MODE_NEEDED, IME Open이 가능하다.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// These ids and the listener are assigned before the base call so they are in place when
		// the base builds the dialog.
		mPositiveId = R.string.cm_btn_done;
		mNegativeId = R.string.cm_btn_cancel;
		mTitleId = R.string.dm_text_input;

		mClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button writes anything; cancel makes no change here.
				if( which == DialogInterface.BUTTON_POSITIVE ) {
					if( mTextEdit != null )	{
						String value = mTextEdit.getText().toString();
						// 숫자 텍스트필드가 빈 경우 0으로 입력한다.
						if( mItem.nEditTextType == 2 && TextUtils.isEmpty(value)) {
							// An empty type 2 field is sent as "0". Other types, including type 1,
							// send the empty string unchanged.
							value = String.valueOf(0);
						}

						// Writes the final string to the annotation identified by pAnnot, with
						// both trailing long arguments set to 0.
						mEvInterface.IModifyPDFAnnotation(mItem.pAnnot, value, 0L, 0L);
					}
				}
			}
		};

		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mEvInterface = null;
	}
}
