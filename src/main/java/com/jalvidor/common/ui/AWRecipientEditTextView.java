/*
 * Chip-style recipient field that takes its clipboard helper from the injected application wrapper
 * and handles paste itself. The constructor must run injection before it reads applicationWrapper,
 * since AppComponent.inject is what sets that field. Text edits are reported as user interaction
 * to a hosting SecureActivity before normal processing continues.
 */
package com.jalvidor.common.ui;

import android.content.ClipData;
import android.content.Context;
import android.util.AttributeSet;

import com.android.ex.chips.RecipientEditTextView;
import com.jalvidor.common.activity.SecureActivity;

import javax.inject.Inject;

import com.lanrilor.clipboard.CopyPasteManager;
import app.clipboard.PasteAware;
import app.di4.AppComponent;
import app.di4.ApplicationInjectionGraph;
import app.di4.InjectableTarget;
import com.jalvidor.common.app.AWApplicationWrapper;

public class AWRecipientEditTextView extends RecipientEditTextView implements PasteAware, InjectableTarget {

    /**
     * Set once in the constructor from the injected wrapper; getPasteData reads its clip data on
     * every paste.
     */
    public final CopyPasteManager clipHelper;

    @Inject
    public AWApplicationWrapper applicationWrapper;

    public AWRecipientEditTextView(Context context, AttributeSet attrs) {
        super(context,attrs);
        // Injection must run first: applicationWrapper is only set by AppComponent.inject, and the
        // next line reads it.
        injectDependencies();
        clipHelper = applicationWrapper.getCopyPasteManager();
    }

    private void injectDependencies() {
        AppComponent.inject(this);
    }

    @Override
    public void inject(ApplicationInjectionGraph injectable) {
        injectable.injectAWRecipientEditTextView(this);
    }

    @Override
    public ClipData getPasteData() {
        return clipHelper.getClipData();
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start,
                                 final int lengthBefore, final int lengthAfter) {
        // Only a SecureActivity host is notified; any other context skips straight to the normal
        // text handling.
        if (getContext() instanceof SecureActivity) {
            ((SecureActivity) getContext()).onUserInteraction();
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        // Paste is taken over here: the manager's clip data goes to a1 and the item is reported
        // handled, so the default paste never runs.
        if (id == android.R.id.paste) {
            a1(getPasteData());
            return true;
        }
        return super.onTextContextMenuItem(id);
    }
}
