package com.jalvidor.mail.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

/**
 * Builds the conversation view's snackbars: plain, on a coloured background, or on a coloured
 * background with a coloured message.
 */
public final class SnackbarUtils {

    private SnackbarUtils() {
    }

    /** A snackbar over {@code root} with the given message and Snackbar duration. */
    public static Snackbar make(View root, CharSequence text, int duration) {
        return Snackbar.make(root, text, duration);
    }

    /** As {@link #make}, on the background colour {@code backgroundColor}. */
    public static Snackbar makeColored(View root, CharSequence text, int duration,
            @ColorRes int backgroundColor) {
        final Snackbar snackbar = make(root, text, duration);
        snackbar.getView().setBackgroundColor(
                ContextCompat.getColor(root.getContext(), backgroundColor));
        return snackbar;
    }

    /** As {@link #makeColored}, with the message in {@code textColor}. */
    public static Snackbar makeColoredWithText(View root, CharSequence text, int duration,
            @ColorRes int backgroundColor, @ColorRes int textColor) {
        final Snackbar snackbar = makeColored(root, text, duration, backgroundColor);
        final TextView message = snackbar.getView()
                .findViewById(com.google.android.material.R.id.snackbar_text);
        if (message != null) {
            message.setTextColor(ContextCompat.getColor(root.getContext(), textColor));
        }
        return snackbar;
    }
}
