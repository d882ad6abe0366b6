/*
 * Stand-in for RecipientEditTextView of the contact-chips library fork (package com.android.ex.chips)
 * that the app was built with; no registry serves the fork. It keeps only the part the app calls
 * by these names: a field of comma-separated addresses (a MultiAutoCompleteTextView) that pastes
 * the text of a clip at the cursor and hands out the addresses typed in it. It draws no chips and
 * suggests no contacts.
 */
package com.android.ex.chips;

import android.content.ClipData;
import android.content.Context;
import android.text.Editable;
import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

public class RecipientEditTextView extends MultiAutoCompleteTextView {

    public RecipientEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Pastes the text of the clip's items in place of the selection. */
    public void a1(ClipData clip) {
        if (clip == null) {
            return;
        }
        final StringBuilder pasted = new StringBuilder();
        for (int i = 0; i < clip.getItemCount(); i++) {
            final CharSequence text = clip.getItemAt(i).coerceToText(getContext());
            if (text != null) {
                pasted.append(text);
            }
        }
        final Editable editable = getText();
        final int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        final int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
        editable.replace(start, end, pasted);
    }

    /** The addresses in the field. */
    public Rfc822Token[] getAllAddresses() {
        return Rfc822Tokenizer.tokenize(getText());
    }
}
