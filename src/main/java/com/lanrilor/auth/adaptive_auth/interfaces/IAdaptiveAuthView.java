/*
 * Lists what an adaptive-auth screen must provide: progress display, messages, a title, submit and
 * progress state, keyboard hiding, toasts and closing. It also exposes the Android Context used
 * for resources.
 */
package com.lanrilor.auth.adaptive_auth.interfaces;

import android.content.Context;

public interface IAdaptiveAuthView
{
    void showProgress();
    void showMessage(final String message);
    void setSubmitEnabled(final boolean enable);
    void showTitle(final String pinPrompt);
    void setProgressVisible(final boolean enable);
    void hideKeyboard();
    void showToast(final String message);
    void finishView();
    Context getContext();
}
