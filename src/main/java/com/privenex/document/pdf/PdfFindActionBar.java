/*
 * Applies PDF styling to the shared find/replace bar and builds its option list of match-case and
 * whole-word checkboxes. Item clicks and popup creation go straight to the base class's common
 * handlers.
 */
package com.privenex.document.pdf;

import android.view.View;
import android.widget.AdapterView;

import com.privenex.common.MultiAdapter;
import com.privenex.common.MultiListItem;
import com.privenex.document.extension.actionbar.PhReplaceActionBar;
import com.privenex.engine.api.findreplace.FindReplaceAPI;
import com.privenex.office.baseframe.EvBaseViewerFragment;
import com.privenex.branovex6.R;

public class PdfFindActionBar extends	PhReplaceActionBar {
	
	public PdfFindActionBar(EvBaseViewerFragment baseContext) {
		super(baseContext);
		
		// createItems reads mCheckBoxDrawable, so the PDF checkbox selector applies to items built
		// after this assignment.
		mCheckBoxDrawable = R.drawable.checkbox_selector_pdf;
		mFindReplaceModeBtn.setBackgroundResource(R.drawable.btn_default_selector_pdf);
		mFindBar.setBackgroundResource(R.drawable.title_bg_pdf);
		mReplaceBG.setBackgroundResource(R.drawable.title_bg_pdf);
		mEtFind.setBackgroundResource(R.drawable.textfield_selector_pdf);
		// The same horizontal padding is used on both sides, with no vertical padding.
		int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
		mEtFind.setPadding(padding, 0, padding, 0);
	}
	
	@Override
	public void onItemClickProcess(AdapterView<?> parent, View view, int position, long id) {
		
		commonOnItemClickProcess(parent, view, position, id);
	}

	@Override
	public void createItems() {
		
		MultiListItem mliMatchCase = createItem(mStringMatchCase, mCheckBoxDrawable, mDividerColor1);
		// Each checkbox state copies the current FindReplaceAPI setting, so a rebuilt list shows
		// the saved options.
		if( FindReplaceAPI.getInstance().getMatchCase() == false )
			mliMatchCase.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
		else
			mliMatchCase.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);

		MultiListItem mliWholeWord = createItem(mStringWholeWord, mCheckBoxDrawable, mDividerColor1);
		if( FindReplaceAPI.getInstance().getMatchWhole() == false )
			mliWholeWord.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.FALSE);
		else
			mliWholeWord.setRightBtnState(MultiAdapter.STATE_RIGHT_BUTTON.SELECTED);
		
		// The order of these calls sets the list order: match case first, then whole word.
		addFindSettingItem(mliMatchCase);
		addFindSettingItem(mliWholeWord);
	}

	@Override
	public void createPopupWindow(int width, int height) {
		
		commonCreatePopupWindow(width, height);
	}	
	
}
