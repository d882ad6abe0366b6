/*
 * Drives the PDF page-jump bar. It checks a typed page number against the engine's page count,
 * moves to that page through EditAPI, and applies PDF styling to the input field. checkValue
 * clamps out-of-range input and shows a warning, while clickNextButton makes the jump and then
 * hides the keyboard.
 */
package com.privenex.document.pdf;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.BaseMoveActionBar;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.ImmManager;

@SuppressLint("ValidFragment")
public class PdfMoveActionBar extends BaseMoveActionBar implements E.EV_MOVE_TYPE {

	public PdfMoveActionBar (DocumentFragment baseContext) {
		super(baseContext);
		mStyleType = GUIStyleInfo.StyleType.ePDF;
	}

	@Override
	public int getTitleId() {
	
		return R.string.dm_page_move;
	}

	@Override
	public int getHintResourceId() {
	
		return R.string.dm_view_word_move_hint;
	}

	@Override
	public void applyStyleType() {

		int nEditTextResId = GUIStyleInfo.getTextfieldBGRes(GUIStyleInfo.StyleType.ePDF);
		mEditText.setBackgroundResource( nEditTextResId );
		int PADDING = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
		mEditText.setPadding(PADDING, 0, 0, 0);
	}

	@Override
	public void checkValue() {

		int nTotalPage = EvInterface.getInterface().IGetConfig().nTotalPages;
		// A count below 1 is treated as 1, so clamping always has an upper bound of at least 1.
		if(nTotalPage < 1) nTotalPage = 1;
		
		int nCurPage = 1;
		
		// Empty or non-numeric text, or a number too large for an int, makes parseInt throw.
		// nCurPage then stays 1 and passes without a warning. For example, with 10 pages, "0"
		// warns and becomes 1, and "25" warns and becomes 10.
		try{
			String strEdit = mEditText.getText().toString();
			nCurPage = Integer.parseInt(strEdit);
		} 
		catch(NumberFormatException e) { }
		
		if(nCurPage < 1) {
			warning(nTotalPage);
			mEditText.setText(String.valueOf(1));
			// The whole text is selected so the next digit typed replaces it.
			mEditText.setSelection(0, mEditText.getText().length());
		} 
		else if(nCurPage > nTotalPage) {
			warning(nTotalPage);
			mEditText.setText(String.valueOf(nTotalPage));
			mEditText.setSelection(0, mEditText.getText().length());
		}
	}

	@Override
    public void initEditTextSetting() {
	    
	    mEditText.getInputType();
        // This gives a numeric keyboard without suggestions. IME_FLAG_NO_EXTRACT_UI stops the
        // keyboard from taking over the screen with a full-screen editor.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

	@Override
	public int getNextButtonDescriptionStringId() {
		return R.string.dm_page_move;
	}

	@Override
    public void clickNextButton() {
		
		int nCurPage = 1;
		try{
			String strEdit = mEditText.getText().toString();
			nCurPage = Integer.parseInt(strEdit);
		} catch(NumberFormatException e) {
			nCurPage = 1;
		}
		EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, nCurPage);
		// Hiding the keyboard is posted, so it runs after the current event has been handled on
		// the UI thread.
		mEditText.post(new Runnable() {
			@Override
			public void run() {
				ImmManager.hideDisposableIme(mActivity);
			}
		});
		
    }

	@Override
    public void setDescription() {
	    mNextButton.setContentDescription(mActivity.getResources().getString(getNextButtonDescriptionStringId()));
    }
}
