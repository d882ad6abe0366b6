/*
 * Sheet-specific find and replace bar: it restyles the inherited views with sheet drawables,
 * builds the option list of search range, search position and match flags from the state held by
 * the FindReplaceAPI singleton, and writes the user's choices back to that singleton. Option rows
 * are identified by their label text and also addressed by fixed index, so createItems must add
 * them in the order current sheet, entire sheet, formula, value, memo, then the match flags. Find
 * and replace requests go straight to FindReplaceAPI and leave the buttons that triggered them
 * unclickable.
 */
package com.privenex.document.sheet;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.MultiAdapter.STATE_RIGHT_BUTTON;
import com.privenex.common.MultiListItem;
import com.privenex.document.extension.actionbar.PhReplaceActionBar;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;

public class SheetFindActionBar extends PhReplaceActionBar
{
	/************************************************************************************************
	 * Constant
	 ************************************************************************************************/
	public interface STATE_RANGE
	{
		/**
		 * Values stored through setSheetFindRange; createItems compares getSheetFindRange against
		 * them to decide which range row starts selected.
		 */
		int CURRENT_SHEET = 0;
		int WHOLE_SHEET	  = 1;
	}

	/**
	 * Where in a cell the search looks; FOMULA is 0, the value that changeFindReplaceMode forces
	 * when the replace bar is visible.
	 */
	public interface STATE_FIND_POSITION
	{
		int FOMULA 	= 0;
		int VALUE  	= 1;
		int MEMO 	= 2;
	}

	/************************************************************************************************
	 * Variable
	 ************************************************************************************************/
	private String 			mStringCurrentSheet;
	/**
	 * Localized labels loaded once in the constructor; onItemClickProcess identifies the tapped
	 * row by comparing its text with these, so they must all differ from one another and from the
	 * inherited match labels.
	 */
	private String 			mStringEntireSheet;
	private String 			mStringFomula;
	private String 			mStringValue;
	private String 			mStringMemo;
	private String 			mStringWholeCell;
	/**
	 * Drawable for the single-choice rows (range and position); the inherited mCheckBoxDrawable is
	 * used for the on/off flag rows.
	 */
	private int 			mRadioButtonDrawable;

	/************************************************************************************************
	 * Override Method
	 ************************************************************************************************/
	public SheetFindActionBar( EvBaseViewerFragment fragment )
	{
		super( fragment );

		// Set before any rows are built, since createItems passes these drawables to every row.
		mCheckBoxDrawable 	 = R.drawable.checkbox_selector_sheet;
		mRadioButtonDrawable = R.drawable.radio_selector_sheet;

		mFindReplaceModeBtn.setBackgroundResource( R.drawable.btn_default_selector_sheet );
		mFindBar.setBackgroundResource(R.drawable.title_bg_xlsx);
		mReplaceBG.setBackgroundResource(R.drawable.title_bg_xlsx);
		mEtFind.setBackgroundResource(R.drawable.textfield_selector_sheet);
		// The replace fields are looked up by id on the fragment rather than held as fields, and
		// get the same sheet background as the find field.
		fragment.findViewById(R.id.replace_src_edit).setBackgroundResource(R.drawable.textfield_selector_sheet);
		fragment.findViewById(R.id.replace_dst_edit).setBackgroundResource(R.drawable.textfield_selector_sheet);

		// Text 좌우측 패딩값 주기
		int px = mActivity.getResources().getDimensionPixelSize( R.dimen.common_text_left_padding );
		// Done after the backgrounds are set, because setting a background resets padding to the
		// drawable's own; only left and right get the dimension, top and bottom become zero.
		mEtFind.setPadding( px, 0, px, 0 );
		fragment.findViewById(R.id.replace_src_edit).setPadding( px, 0, px, 0 );
		fragment.findViewById(R.id.replace_dst_edit).setPadding( px, 0, px, 0 );

		mStringCurrentSheet = mActivity.getResources().getText(R.string.sheet_find_the_current_sheet).toString();
		mStringEntireSheet  = mActivity.getResources().getText(R.string.sheet_find_in_entire_sheet).toString();
		mStringFomula 		= mActivity.getResources().getText(R.string.sheet_find_in_fomula).toString();
		mStringValue  		= mActivity.getResources().getText(R.string.sheet_find_in_value).toString();
		mStringMemo  		= mActivity.getResources().getText(R.string.sheet_find_in_memo).toString();
		mStringWholeCell    = mActivity.getResources().getText(R.string.dm_searchdlg_wholecell).toString();
	}

	@Override
	public void FindText( boolean bForward )
	{
		// Closes the option popup before searching.
		dismissOption();

		String findText = mEtFind.getText().toString();
		if (findText == null)
			return;

		// If the engine reports that a find is not possible, nothing is issued and the arrow
		// buttons stay clickable.
		if( FindReplaceAPI.getInstance().isPossibleFind() )
		{
			FindReplaceAPI.getInstance().doFind(findText , bForward);
			// Once a search is issued both arrows become unclickable; nothing in this class makes
			// them clickable again.
			mIbFindPrev.setClickable(false);
			mIbfindNext.setClickable(false);
		}
	}

	@Override
	public void ReplaceText(int nFlag)
	{
		String orgText =  mReplace_OrgTxt.getEditableText().toString();
		String dstText =  mReplace_DstTxt.getEditableText().toString();

		// Flag 0 runs a backward find of the source text, 1 replaces the current match, 2 replaces
		// all; any other value calls nothing but still disables the buttons below.
		switch( nFlag )
		{
			case 0: //find
				FindReplaceAPI.getInstance().doFind( orgText, false );
				break;
			case 1:// replace
				FindReplaceAPI.getInstance().doReplace( orgText, dstText, false );
				break;
			case 2:// replace all
				FindReplaceAPI.getInstance().doReplace( orgText, dstText, true );
				break;
		}

		mReplaceNextBtn.setClickable(false);
		mReplaceBtn.setClickable(false);
		mReplaceAllBtn.setClickable(false);
	}

	/**
	 * Find/Replace 모드 변경함수
	 */
	@Override
	public void changeFindReplaceMode()
	{
		super.changeFindReplaceMode();

		// Checked after the base call, so whichever bar is visible at that point decides the
		// branch.
		if ( mLlFind != null &&  mLlFind.getVisibility() == View.VISIBLE  )
		{
			// Entering find mode restores the position type that was saved in the find mode slot
			// when replace mode was entered.
			FindReplaceAPI.getInstance().setSheetFindType(FindReplaceAPI.getInstance().getSheetFindMode());
		}
		else if ( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)
		{
			// Entering replace mode saves the current type, then forces FOMULA (0); indices 2 to 4
			// are the formula, value and memo rows in the order createItems adds them.
			FindReplaceAPI.getInstance().setSheetFindMode(FindReplaceAPI.getInstance().getSheetFindType());
			FindReplaceAPI.getInstance().setSheetFindType(0);

			mFindSettingItems.get(2).setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
			mFindSettingItems.get(3).setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
			mFindSettingItems.get(4).setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		}
	}

	@Override
	public void createItems()
	{
		MultiListItem currentSheet = createItem( mStringCurrentSheet,     mRadioButtonDrawable, mDividerColor1 );
		MultiListItem entireSheet  = createItem( mStringEntireSheet,      mRadioButtonDrawable, mDividerColor2 );

		// A stored range other than 0 or 1 leaves both rows in whatever state createItem gave
		// them.
		if (FindReplaceAPI.getInstance().getSheetFindRange() == STATE_RANGE.CURRENT_SHEET)
		{
			currentSheet.setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
			entireSheet.setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		}
		else if(FindReplaceAPI.getInstance().getSheetFindRange() == STATE_RANGE.WHOLE_SHEET)
		{
			entireSheet.setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
			currentSheet.setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		}

		MultiListItem fomula  = createItem( mStringFomula,  mRadioButtonDrawable, mDividerColor1 );
		MultiListItem value   = null;
		MultiListItem memo    = null;

		// Value and memo rows get a fourth createItem argument of true with the find bar visible
		// and false with the replace bar visible; with neither visible the three-argument form is
		// used.
		if ( mLlFind != null && mLlFind.getVisibility() == View.VISIBLE )
		{
			value = createItem( mStringValue,   mRadioButtonDrawable, mDividerColor1, true );
			memo  = createItem( mStringMemo,    mRadioButtonDrawable, mDividerColor2, true );
		}
		else if ( mReplaceBar != null && mReplaceBar.getVisibility() == View.VISIBLE)
		{
			value = createItem( mStringValue,   mRadioButtonDrawable, mDividerColor1, false );
			memo  = createItem( mStringMemo,    mRadioButtonDrawable, mDividerColor2, false );
		}
		else
		{
			value = createItem( mStringValue,   mRadioButtonDrawable, mDividerColor1 );
			memo  = createItem( mStringMemo,    mRadioButtonDrawable, mDividerColor2 );
		}

		// As with the range, a type outside 0 to 2 leaves all three position rows in their created
		// state.
		if (FindReplaceAPI.getInstance().getSheetFindType() == STATE_FIND_POSITION.FOMULA)
		{
			fomula.setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
			value.setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
			memo.setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		}
		else if(FindReplaceAPI.getInstance().getSheetFindType() == STATE_FIND_POSITION.VALUE)
		{
			fomula.setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
			value.setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
			memo.setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		}
		else if(FindReplaceAPI.getInstance().getSheetFindType() == STATE_FIND_POSITION.MEMO)
		{
			fomula.setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
			value.setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
			memo.setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
		}

		MultiListItem matchCase     = createItem( mStringMatchCase,     mCheckBoxDrawable, mDividerColor1 );
		if (!FindReplaceAPI.getInstance().getMatchCase())
			matchCase.setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		else
			matchCase.setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );

		MultiListItem wholeCell    = createItem( mStringWholeCell,     mCheckBoxDrawable, mDividerColor1 );
		if (!FindReplaceAPI.getInstance().getMatchWhole())
			wholeCell.setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		else
			wholeCell.setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );

		MultiListItem wordHalfFull  = createItem( mStringHalfFullWidth, mCheckBoxDrawable, mDividerColor1 );
		if (!FindReplaceAPI.getInstance().getHalfFullWidth())
			wordHalfFull.setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		else
			wordHalfFull.setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );

		// Add order fixes the indices used elsewhere: 0 current sheet, 1 entire sheet, 2 formula,
		// 3 value, 4 memo, 5 match case, 6 whole cell.
		super.addFindSettingItem(currentSheet);
		super.addFindSettingItem(entireSheet);
		super.addFindSettingItem(fomula);
		super.addFindSettingItem(value);
		super.addFindSettingItem(memo);

		super.addFindSettingItem(matchCase);
		super.addFindSettingItem(wholeCell);
	}

	@Override
	public void createPopupWindow( int w, int h )
	{
		commonCreatePopupWindow( w, h );

		// mFragment must be a SheetEditorFragment or the cast throws; on a protected sheet the
		// mode button is disabled and made unfocusable, otherwise both are restored each time the
		// popup is created.
		if ( ((SheetEditorFragment)mFragment).IsProtectSheet() )
		{
			mFindReplaceModeBtn.setEnabled( false );
			mFindReplaceModeBtn.setFocusable( false );
		}
		else
		{
			mFindReplaceModeBtn.setEnabled( true );
			mFindReplaceModeBtn.setFocusable( true );
		}
	}

	@Override
	public void onItemClickProcess( AdapterView< ? > parent, View view, int position, long id )
	{
		// Disabled rows ignore taps entirely, leaving both row state and API state untouched.
		if ( !mFindSettingItems.get( position ).isEnable() )
			return;

		boolean isSelected = true;

		// Every tapped row toggles first; for example a tap on an already selected Value row sets
		// it FALSE here, then the position branch below sets it SELECTED again, so a radio group
		// is never left with no selection.
		if ( mFindSettingItems.get( position ).getRightBtnState() == STATE_RIGHT_BUTTON.SELECTED )
		{
			isSelected = false;
			mFindSettingItems.get( position ).setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		}
		else
		{
			isSelected = true;
			mFindSettingItems.get( position ).setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
		}

		// Flag rows pass the toggled state to the API; rows are matched with String.equals on the
		// result of getTextView.
		if ( mFindSettingItems.get( position ).getTextView().equals( mStringMatchCase ) )
		{
			FindReplaceAPI.getInstance().setMatchCase(isSelected);
		}
		else if ( mFindSettingItems.get( position ).getTextView().equals(  mStringWholeCell ) )
		{
			FindReplaceAPI.getInstance().setMatchWhole(isSelected);
		}
		else if ( mFindSettingItems.get( position ).getTextView().equals(  mStringHalfFullWidth ) )
		{
			FindReplaceAPI.getInstance().setHalfFullWidth(isSelected);
		}

		// Range and position rows ignore isSelected and always select the tapped row and clear its
		// siblings by fixed index.
		if ( mFindSettingItems.get( position ).getTextView().equals( mStringCurrentSheet ) )
		{
			FindReplaceAPI.getInstance().setSheetFindRange( STATE_RANGE.CURRENT_SHEET );
			mFindSettingItems.get(0).setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
			mFindSettingItems.get(1).setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		}
		else if ( mFindSettingItems.get( position ).getTextView().equals( mStringEntireSheet ) )
		{
			FindReplaceAPI.getInstance().setSheetFindRange( STATE_RANGE.WHOLE_SHEET );
			mFindSettingItems.get(0).setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
			mFindSettingItems.get(1).setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
		}

		if ( mFindSettingItems.get( position ).getTextView().equals( mStringFomula ) )
		{
			FindReplaceAPI.getInstance().setSheetFindType( STATE_FIND_POSITION.FOMULA );
			mFindSettingItems.get(2).setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
			mFindSettingItems.get(3).setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
			mFindSettingItems.get(4).setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		}
		else if ( mFindSettingItems.get( position ).getTextView().equals( mStringValue ) )
		{
			FindReplaceAPI.getInstance().setSheetFindType( STATE_FIND_POSITION.VALUE );
			mFindSettingItems.get(2).setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
			mFindSettingItems.get(3).setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
			mFindSettingItems.get(4).setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
		}
		else if ( mFindSettingItems.get( position ).getTextView().equals( mStringMemo ) )
		{
			FindReplaceAPI.getInstance().setSheetFindType( STATE_FIND_POSITION.MEMO );
			mFindSettingItems.get(2).setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
			mFindSettingItems.get(3).setRightBtnState( STATE_RIGHT_BUTTON.FALSE );
			mFindSettingItems.get(4).setRightBtnState( STATE_RIGHT_BUTTON.SELECTED );
		}
	}

	@Override
	public void show( boolean bAnimation, boolean bKeypad )
	{
		super.show( bAnimation, bKeypad );
		
		// Reapplied after the base show: view mode uses the common text field background, edit
		// mode the sheet one.
		if ( mBaseFragment.isViewMode() )				mEtFind.setBackgroundResource( R.drawable.textfield_selector_common );
		else											mEtFind.setBackgroundResource( R.drawable.textfield_selector_sheet );
	}
}
