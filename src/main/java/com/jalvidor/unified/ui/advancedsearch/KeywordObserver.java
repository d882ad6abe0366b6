/*
 * Copies the view model's keyword into the keyword field only when it differs from the text
 * already shown, so a value matching what the user typed does not reset the field.
 */
package com.jalvidor.unified.ui.advancedsearch;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.jalvidor.R;
import com.jalvidor.unified.compose.EnterSubject;

import kotlin.jvm.internal.Intrinsics;

public final class KeywordObserver<T> implements Observer<String> {
    public final View view;

    public KeywordObserver(View view) {
        this.view = view;
    }

    @Override
    public final void onChanged(@Nullable String it) {
        final EnterSubject subject = view.findViewById(R.id.keyword);
        // A null value never equals the field text, because String.valueOf does not return null,
        // so null reaches setText, which shows an empty field.
        if (!Intrinsics.areEqual(it, (String.valueOf(subject.getText())))) {
            subject.setText((CharSequence)it);
        }

    }
}
