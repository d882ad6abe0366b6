/*
 * Pushes the view model's To value into the To recipient field, skipping values equal to the
 * field's current text. A null or empty value clears the field. Any other value is tokenized as
 * RFC 822 addresses and only the first one is appended.
 */
package com.jalvidor.unified.ui.advancedsearch;

import android.text.util.Rfc822Token;
import android.text.util.Rfc822Tokenizer;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jalvidor.R;
import com.jalvidor.common.ui.AWRecipientEditTextView;

import kotlin.jvm.internal.Intrinsics;

public final class ToObserver<T> implements Observer<String>{
    public final View view;

    public ToObserver(View view) {
        this.view = view;
    }
    @Override
    public final void onChanged(@Nullable String it) {

        final MultiAutoCompleteTextView toView = (AWRecipientEditTextView) view.findViewById(R.id.to);
        if (!Intrinsics.areEqual(it, (toView.getText().toString()))) {
            // The expression is nonzero exactly when the value is null or empty.
            if ((it != null && ((CharSequence)it).length() != 0 ? 0 : 1) != 0) {
                toView.setText((CharSequence)"");
            } else {
                final Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(it);
                Intrinsics.checkNotNullExpressionValue(tokens, "tokens");
                if ((1 ^ (tokens.length == 0 ? 1 : 0)) != 0) {
                    toView.append((CharSequence)tokens[0].toString());
                } else {
                    toView.append((CharSequence)it);
                }
            }

        }

    }
}
