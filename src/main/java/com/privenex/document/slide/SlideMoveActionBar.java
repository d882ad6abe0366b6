/*
 * Configures the shared move action bar for slides: a numeric field where the user types a slide
 * number, which is range-checked against the engine's page count and then sent to the edit engine
 * as a direct page jump. The base class supplies the field, the next button and the activity, and
 * calls these overrides for title, hint, styling, input setup, validation and the accessibility
 * description.
 */
package com.privenex.document.slide;

import android.annotation.SuppressLint;
import android.text.InputFilter;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.document.baseframe.BaseMoveActionBar;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;
import com.privenex.branovex6.R;

@SuppressLint("ValidFragment")
public class SlideMoveActionBar extends BaseMoveActionBar implements E.EV_MOVE_TYPE {

    public SlideMoveActionBar(DocumentFragment fragment) {
        super(fragment);
        mStyleType = GUIStyleInfo.StyleType.eSlide;
    }

    @Override
    public int getTitleId() {
        return R.string.dm_view_slide_move;
    }

    @Override
    public int getHintResourceId() {
        return R.string.dm_slide;
    }

    @Override
    public void applyStyleType() {
        mEditText.setBackgroundResource(R.drawable.textfield_selector_slide);
        // Equal left and right padding from a dimension resource, with zero top and bottom
        // padding.
        int padding = mActivity.getResources().getDimensionPixelSize(R.dimen.common_text_left_padding);
        mEditText.setPadding(padding, 0, padding, 0);
    }

    @Override
    public void initEditTextSetting() {
        mEditText.getInputType();
        // Digits only and at most four characters, so typed values run from 0 to 9999;
        // NO_EXTRACT_UI keeps the full-screen landscape editor from covering the bar.
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        InputFilter[] filter = new InputFilter[1];
        filter[0] = new InputFilter.LengthFilter(4);
        mEditText.setFilters(filter);
        mEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
    }

    @Override
    public void checkValue() {
        // The page count is forced to at least 1 so the upper bound is always a valid slide, even
        // for an empty document.
        int iPageCount = EvInterface.getInterface().IGetConfig().nTotalPages;
        if ( iPageCount < 1 )
            iPageCount = 1;

        // Text that can't be parsed, such as an empty field, counts as 1 and passes without a
        // warning or a change.
        int iPageNum = 1;
        try { iPageNum = Integer.parseInt(mEditText.getText().toString()); }
        catch (NumberFormatException e) {}
        // Out-of-range input is clamped and fully selected so the next keystroke replaces it; with
        // 12 slides, 30 becomes 12 and 0 becomes 1, each after warning(12).
        if ( iPageNum < 1 ) {
            warning(iPageCount);
            mEditText.setText(String.valueOf(1));
            mEditText.setSelection(0, mEditText.getText().length());
        } else if ( iPageNum > iPageCount ) {
            warning(iPageCount);
            mEditText.setText(String.valueOf(iPageCount));
            mEditText.setSelection(0, mEditText.getText().length());
        }
    }

    @Override
    public void clickNextButton() {
        // Uses the text as it stands, with the same fallback to 1; clamping happens only in
        // checkValue.
        int iPage = 1;
        try { iPage = Integer.parseInt(mEditText.getText().toString()); }
        catch (NumberFormatException e) {}
        EditAPI.getInstance().setMovePage(EditAPI.PAGE_MOVE_TYPE.SETPAGE, iPage);
    }

    @Override
    public int getNextButtonDescriptionStringId()  {
        return R.string.dm_page_move;
    }

    @Override
    public void setDescription() {
        // Reads the string through getNextButtonDescriptionStringId, so a subclass that changes
        // that id also changes the announced text.
        mNextButton.setContentDescription(mActivity.getResources().getString(getNextButtonDescriptionStringId()));
    }

}
