/*
 * Page-jump bar for the word viewer: it styles a numeric text field, limits input to four
 * characters, clamps the typed page into 1..total pages, and on the next button asks the edit
 * engine to move to that page. checkValue and clickNextButton each parse the field on their own,
 * and each falls back to page 1 when the text is not a number. The page count is read from the
 * engine config each time a check runs.
 */
package com.privenex.document.word;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.privenex.document.baseframe.BaseMoveActionBar;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;
import com.privenex.util.ImmManager;

@SuppressLint ("ValidFragment")
public class WordMoveActionBar extends BaseMoveActionBar implements E.EV_MOVE_TYPE {
	
	public WordMoveActionBar(DocumentFragment baseFm) 
	{
		super(baseFm);
		
	}


	@Override
	public void applyStyleType() 
	{
		if(mCustomTitle != null)
		{
			mCustomTitle.setBackgroundResource( R.drawable.title_bg_common);
			mCustomTitle.setTextColor(Color.WHITE);
		}
		mEditText.setBackgroundResource(R.drawable.textfield_selector_common);
		mEditText.setPadding(mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0, mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding), 0);
	}

	@Override
	public void initEditTextSetting()
	{
		int orgType = mEditText.getInputType();	
		// Numeric keyboard without suggestions; together with the four-character filter below, at
		// most 9999 can be typed.
		mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_NORMAL | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(4) });	
		mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
	}

	@Override
	public void setDescription()
	{
		mNextButton.setContentDescription(mActivity.getResources().getString(getNextButtonDescriptionStringId()));		
	}
	
	@Override
	public int getTitleId()
	{
		return R.string.dm_page_move;
	}
	
	@Override
	public void checkValue()
	{
		// Total page count from the engine; a count below 1 is treated as 1 so the upper clamp is
		// never below the lower one.
		int lastPageNumber = EvInterface.getInterface().IGetConfig().nTotalPages;
		lastPageNumber = lastPageNumber < 1 ? 1:lastPageNumber;
		int currentPageNumber=1;
		try
		{
			// Empty or non-numeric text leaves currentPageNumber at 1, which passes both checks
			// unchanged.
			currentPageNumber = Integer.parseInt(mEditText.getText().toString());
		}
		catch( NumberFormatException e )
		{
		}
		
		if( currentPageNumber < 1 )
		{

			warning( lastPageNumber );
			
			mEditText.setText( String.valueOf( 1 ));
			mEditText.setSelection( 0, mEditText.getText().length() );
			return;
		}
		else if( currentPageNumber > lastPageNumber )
		{
			// Example: with 12 pages, typing 40 warns and rewrites the field to 12, fully selected
			// so the next keystroke replaces it.
			warning( lastPageNumber );
			
			mEditText.setText( String.valueOf( lastPageNumber ));
			mEditText.setSelection( 0, mEditText.getText().length() );
			return;
		}
		
	}
	
	@Override
	public int getHintResourceId() 
	{
		return (R.string.dm_view_word_move_hint);
	}
	
	@Override
	public int getNextButtonDescriptionStringId()
	{
		return R.string.dm_page_move;
	}
	
	@Override
	public void clickNextButton()
	{
		int currentPageNumber=1;
		try
		{
            currentPageNumber = Integer.parseInt(mEditText.getText().toString());
		}
		catch( NumberFormatException e )
		{
		}
		
		EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, currentPageNumber);
		
		mEditText.post(new Runnable() 
		{		
			@Override
			public void run() 
			{
				ImmManager.hideDisposableIme( mActivity );
			}
		});
	}
	
}
