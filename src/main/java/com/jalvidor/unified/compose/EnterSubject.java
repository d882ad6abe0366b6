package com.jalvidor.unified.compose;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

/**
 * The subject field of compose (and of the advanced search's subject and keyword): a subject is
 * one line, so the Enter key does not break it but moves on to the next field.
 */
public class EnterSubject extends AppCompatEditText {

    public EnterSubject(@NonNull Context context) {
        super(context);
    }

    public EnterSubject(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EnterSubject(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            return moveToNextField();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        if (actionCode == EditorInfo.IME_ACTION_NEXT || actionCode == EditorInfo.IME_NULL) {
            moveToNextField();
            return;
        }
        super.onEditorAction(actionCode);
    }

    private boolean moveToNextField() {
        final View next = focusSearch(View.FOCUS_DOWN);
        return next != null && next.requestFocus(View.FOCUS_DOWN);
    }
}
