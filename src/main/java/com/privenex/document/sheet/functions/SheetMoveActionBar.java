/*
 * Sheet variant of the move-to-cell bar. It supplies the title and hint strings, sets up the input
 * field for typed cell references, and applies the sheet field style. On the next button it hands
 * the typed text to SheetAPI.sheetGoToCell.
 */
package com.privenex.document.sheet.functions;

import android.annotation.SuppressLint;
import android.text.InputType;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.BaseMoveActionBar;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.sheet.SheetAPI;
import com.privenex.branovex6.R;

@SuppressLint("ValidFragment")
public class SheetMoveActionBar extends BaseMoveActionBar {

	public SheetMoveActionBar(DocumentFragment fragment) {
		super(fragment);

		mStyleType = GUIStyleInfo.StyleType.eSheet;
	}

	@Override
	public int getTitleId() {
		return R.string.sheet_move_to_cell;
	}

	@Override
	public int getHintResourceId() {
		return R.string.sheet_reference;
	}

	@Override
	public void initEditTextSetting() {
		// The visible-password variation together with NO_SUGGESTIONS keeps the keyboard from
		// suggesting or autocorrecting references such as A1.
		mEditText.setInputType(InputType.TYPE_CLASS_TEXT 
								| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
								| InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		
		mEditText.setImeOptions(268959760);
	}

	@Override
	public int getNextButtonDescriptionStringId() {
		return R.string.sheet_move_to_cell;
	}

	@Override
	public void applyStyleType() {
		mEditText.setBackgroundResource(R.drawable.textfield_selector_sheet);
		int leftPadding = mActivity.getResources().getDimensionPixelSize( R.dimen.common_text_left_padding );
		mEditText.setPadding(leftPadding, 0, leftPadding, 0);
	}

	@Override
	public void clickNextButton() {
		String address = mEditText.getText().toString();
		// Passes the raw field text to the engine; no parsing or checking is done here.
		SheetAPI.getInstance().sheetGoToCell(address, false);
	}

	@Override
	public void setDescription() {
		mNextButton.setContentDescription( mActivity.getString(getNextButtonDescriptionStringId()) );
	}

}
