/*
 * Shows a fixed message with an action button on a shared ActionableToastBar and hides it again.
 * The text is resolved once in the constructor; show posts it only when not already shown and
 * keeps the sequence number the bar returns, and isShowing compares that number with the bar's
 * current one, so the controller counts as showing only while the bar still displays its own
 * toast.
 */
package com.jalvidor.common.ui;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.jalvidor.unified.ui.ActionableToastBar;

public class PersistentToastController {

    @StringRes
    private final int actionTextResId;

    @ColorInt
    private final int backgroundColor;

    private final String text;
    private final ActionableToastBar toastBar;
    private final ActionableToastBar.ActionClickedListener actionListener;

    private int sequence;
    private boolean shown;

    /**
     * @param actionTextResId - The string resource id of the action button's text
     */
    public PersistentToastController(@NonNull Context context, @NonNull ActionableToastBar toastBar,
            @StringRes int textResId, @StringRes int actionTextResId, @ColorInt int backgroundColor,
            @Nullable ActionableToastBar.ActionClickedListener actionListener) {

        this.toastBar = toastBar;
        // A zero or negative resource id leaves the text null instead of looking it up.
        this.text = textResId > 0 ? context.getString(textResId) : null;
        this.actionTextResId = actionTextResId;
        this.backgroundColor = backgroundColor;
        this.actionListener = actionListener;
    }

    public void show() {
        if (!shown) {
            shown = true;
            toastBar.setBackgroundColor(backgroundColor);
            sequence = toastBar.show(actionListener, text, actionTextResId, true, null, -1);
        }
    }

    public void hide(@Nullable final Runnable onHidden) {

        if (isShowing()) {

            // Hides only while the bar still shows this toast, so another caller's toast stays up;
            // in that case onHidden never runs.
            toastBar.hide(true, false, onHidden != null ? new ActionableToastBar.OnToastHidden() {
                @Override
                public void onHidden(boolean isScheduledCreate) {
                    onHidden.run();
                }
            } : null);

        }

        // Reset even when nothing was hidden, so a later show posts the toast again.
        shown = false;
    }

    public boolean isShowing() {
        return shown && toastBar != null && toastBar.isShowing()
                && toastBar.getSequence() == sequence;
    }

}
