package com.jalvidor.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.jalvidor.email.R;

import androidx.core.content.ContextCompat;

import annotation2.NonNull;
import annotation2.Nullable;

/**
 * An extension of {@link ActionableEditText} enhanced to support the display of a clear (x) icon
 * when there is content present in the text view.
 */
public class ClearableEditText extends ActionableEditText {

    /**
     * Listens to text changed events to update the view if an action or alternate icon should be visible.
     */
    public final TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            // no op
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // no op
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any text activates the clear action; empty text switches to the alternate.
            if (!TextUtils.isEmpty(editable)) {
                activateAction();
            } else {
                activateAlternate();
            }
        }
    };

    public ClearableEditText(@NonNull Context context) {
        super(context);
    }

    public ClearableEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearableEditText(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Nullable
    @Override
    public Drawable createEnabledDrawable(@NonNull Context context) {
        return ContextCompat.getDrawable(context, 2131231828);
    }

    /**
     * No disabled drawable for the clearable edit text.
     *
     * @param context a valid context provided by the view.
     * @return {@code null}
     */
    @Nullable
    @Override
    public Drawable createDisabledDrawable(@NonNull Context context) {
        return null;
    }

    @Override
    public void onActionActivated() { }

    @Override
    public void setupView() {
        final Resources resources = getContext().getResources();
        if (TextUtils.isEmpty(actionDescription)) {
            actionDescription = resources.getString(R.string.accessibility_clear);
        }
    }

    /**
     * Empty text is left alone, so the watcher sees no extra change event.
     */
    @Override
    public void onAlternateActivated() {
        // Clear the text, but only if necessary.
        if (!TextUtils.isEmpty(getText()))
            setText("");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // initial transition
        textWatcher.afterTextChanged(getText());
        addTextChangedListener(textWatcher);
    }

    @Override
    public void onDetachedFromWindow() {
        // The watcher is removed on detach to match its addition on attach, so repeated attaches
        // never stack listeners.
        super.onDetachedFromWindow();

        // clean up resources
        removeTextChangedListener(textWatcher);
    }
}
