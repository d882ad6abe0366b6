/*
 * Adapts the text/date-duplicate conditional-format screen, which uses one or two edit fields. A
 * toggle button flips the sign and reopens the keyboard if either field has focus. postEditText1
 * focuses the first field and selects all of it. Pressing Done in the second field triggers the
 * first action-bar event, but only on the "between" screen.
 */
package com.privenex.document.sheet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetCFTextDateDuplicateActivity;
import com.privenex.branovex6.R;
import com.privenex.util.ImmManager;

public class SecSheetCFTextDateDuplicateActivity extends
		SheetCFTextDateDuplicateActivity {

	@Override
	public void onClickPlusMinusToggleButton(View v) {
		// The tag encodes the sign, with "" for plus and "-" for minus; each click flips the tag
		// and the icon. The tag must be a non-null String.
		String strBtn = (String) v.getTag();
		if (strBtn.equals("")) {
			((ImageButton) v).setImageResource(R.drawable.btn_minus);
			v.setTag("-");
		} else {
			((ImageButton) v).setImageResource(R.drawable.btn_plus);
			v.setTag("");
		}

		// The keyboard is reopened if either field holds focus.
		if (mEditText1.isFocused() || mEditText2.isFocused()) {
			ImmManager.showDisposableIme(this);
		}
	}

	@Override
	public void postEditText1() {
		mEditText1.requestFocus();
        // Selects all of the first field so typing replaces it.
        mEditText1.setSelection(0, mEditText1.length());

        if( mEditText1.isFocused() ) {
        	ImmManager.showDisposableIme(this);
        }
	}

	@Override
	public boolean onTouchEditText1(View v, MotionEvent aEvent) {
		// Returning false leaves the touch to the default handling, and the same holds for the
		// second field below.
		return false;
	}

	@Override
	public boolean onTouchEditText2(View v, MotionEvent aEvent) {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the "between" condition gets a Done listener on the second field; other conditions
		// add none here.
		if (mTitle == R.string.dm_conditional_format_between ) {
	       mEditText2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Masks off the IME flags before checking for Done, then returns false so the
					// default action still runs.
					if( (actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE ) {
						onActionBarEvent(0);
					}
					return false;
				}});
		}
	}
}
