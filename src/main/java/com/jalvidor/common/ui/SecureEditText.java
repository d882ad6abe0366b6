/*
 * Text field that reports each text change to its hosting secure activity as user interaction,
 * then carries on with the normal text-change handling.
 */
package com.jalvidor.common.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.lanrilor.ui.widget.AWEditText;
import com.jalvidor.common.activity.SecureActivity;

/**
 * Works like {@link AWEditText}, additionally reporting text changes
 * as user interaction to a hosting {@link SecureActivity}.
 */
public class SecureEditText extends AWEditText {


    public SecureEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SecureEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SecureEditText(Context context) {
        super(context);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        final Context context = getContext();
        // Only a context that is itself a SecureActivity is notified; any other context, including
        // a wrapper around one, skips the call.
        if (context instanceof SecureActivity) {
            ((SecureActivity) context).onUserInteraction();
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

}
