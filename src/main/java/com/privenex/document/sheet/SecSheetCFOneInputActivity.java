/*
 * Adapts the one-input conditional-format screen. A toggle button switches the sign and reopens
 * the keyboard. postEditNumber focuses the number field and selects all of it. Pressing Done on
 * the keyboard acts as the first action-bar event.
 */
package com.privenex.document.sheet;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privenex.document.sheet.activities.SheetCFOneInputActivity;
import com.privenex.branovex6.R;
import com.privenex.util.ImmManager;

public class SecSheetCFOneInputActivity extends SheetCFOneInputActivity {

	@Override
	public void onClickPlusMinusToggleButton(View v) {
		// The button's tag holds the sign: "" means plus and "-" means minus, and each click flips
		// both the tag and the icon. The tag must be a non-null String.
		String strBtn = (String) v.getTag();
		if (strBtn.equals("")) {
			((ImageButton) v).setImageResource(R.drawable.btn_minus);
			v.setTag("-");
		} else {
			((ImageButton) v).setImageResource(R.drawable.btn_plus);
			v.setTag("");
		}

		// The keyboard is reopened only if the number field still has focus after the click.
		if( mEditNumber.isFocused() ) {
			ImmManager.showDisposableIme(this);
		}
	}

	@Override
	public void postEditNumber() {
		mEditNumber.requestFocus();
        // Selecting the whole value lets new input replace it.
        mEditNumber.setSelection(0, mEditNumber.length());

        if( mEditNumber.isFocused() ) {
        	ImmManager.showDisposableIme(this);
        }
	}

	@Override
	public boolean onTouchEditNumber(View v, MotionEvent aEvent) {
		// Returning false leaves the touch to the field's default handling.
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mEditNumber.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// The IME flag bits are masked off before comparing, so Done is detected even with
				// flags set. Returning false lets the default editor action run as well.
				if( (actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE ) {
					onActionBarEvent(0);
				}
				return false;
			}});
	}
}
