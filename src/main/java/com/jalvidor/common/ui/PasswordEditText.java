/*
 * Password field that switches between masked and visible input types, with an optional
 * digits-only mode. The action callback, onActionActivated, applies the masked type and the
 * alternate callback the visible one, and passwordHidden records which ran last. setupView picks
 * the starting mode from the current input type and fills default accessibility descriptions;
 * leaving focus while visible re-masks the field, and the show-password control can be disabled so
 * the field stays masked.
 */
package com.jalvidor.common.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.jalvidor.email.R;

import androidx.core.content.ContextCompat;

import v.k1_2;
import v.n0_2;
import v.p0_2;

public class PasswordEditText extends ActionableEditText {

    /**
     * Selects the number class instead of the text class for both types; change it through
     * setNumberOnlyPassword so the input type follows.
     */
    public boolean numberOnly = false;
    /**
     * Set only by the two activation callbacks; false until one of them runs.
     */
    public boolean passwordHidden;

    public PasswordEditText(@n0_2 final Context context) {
        super(context);
    }

    public PasswordEditText(@n0_2 final Context context, @p0_2 final AttributeSet attrs) {
        super(context, attrs);
    }

    public PasswordEditText(@n0_2 final Context context, @p0_2 final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private int getHiddenInputType() {
        return numberOnly ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    }

    private int getVisibleInputType() {
        return numberOnly ? InputType.TYPE_CLASS_NUMBER
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
    }

    /** Empties the field (the set-up screen clears it once it has copied the password out). */
    public void clearPassword() {
        setText("");
    }

    @k1_2
    public boolean isInputDisabled() {
        return isDisabled();
    }

    /**
     * Only class and variation bits are compared, so flags such as no-suggestions do not matter;
     * text, web and number password variations match, while the visible-password variation does
     * not.
     */
    public static boolean isPasswordInputType(final int inputType) {
        final int classAndVariation = inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);

        return classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                || classAndVariation == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
                || classAndVariation == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
    }

    /**
     * Masks the password (the action mode, {@link #onActionActivated()}).
     */
    public void hidePassword() {
        activateAction();
    }

    public final void activateDefaultAction() {
        performAction();
    }

    public void performDefaultAction() {
        activateAlternate();
    }

    @Override
    public void setupView() {
        final Resources resources = getContext().getResources();
        // Descriptions already set are kept; only empty ones get the show and hide strings.
        if (TextUtils.isEmpty(actionDescription)) {
            actionDescription = resources.getString(R.string.accessibility_show_password);
        }
        if (TextUtils.isEmpty(alternateDescription)) {
            alternateDescription = resources.getString(R.string.accessibility_hide_password);
        }

        // A field declared with a password type starts masked; any other type goes through
        // activateDefaultAction instead.
        if(isPasswordInputType(this.getInputType())) {
            activateAction();
        } else {
            activateDefaultAction();
        }
        // Applied after the input type, since setting a password input type switches a text view
        // to a monospace typeface.
        setTypeface(Typeface.DEFAULT);
    }

    @p0_2
    @Override
    public Drawable createEnabledDrawable(@n0_2 final Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_password_show_light);
    }

    @p0_2
    @Override
    public Drawable createDisabledDrawable(@n0_2 final Context context) {
        return ContextCompat.getDrawable(context, R.drawable.ic_password_hide_light);
    }

    @Override
    public void onActionActivated() {
        this.setInputType(getHiddenInputType());
        passwordHidden = true;
    }

    @Override
    public void onAlternateActivated() {
        this.setInputType(getVisibleInputType());
        passwordHidden = false;
    }

    @Override
    public void onFocusChanged(final boolean focused, final int direction, final Rect previouslyFocusedRect) {
        // Re-masks before the superclass handles the focus loss, so a password shown while editing
        // is hidden once focus moves away.
        if(!focused && isAlternateMode()) {
            activateAction();
        }

        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @k1_2
    public boolean isNumberOnly() {
        return numberOnly;
    }

    public void setNumberOnlyPassword(final boolean numberOnly) {
        this.numberOnly = numberOnly;
        // Reapplies the type for the current mode, so the class changes at once without changing
        // whether the password is shown.
        this.setInputType(isActionMode() ? getHiddenInputType() : getVisibleInputType());
        requestFocus();
    }

    @k1_2
    public boolean isPasswordHidden() {
        return passwordHidden;
    }

    public void setShowPasswordDisabled(final boolean disabled) {
        // Acts only when setDisabled returns true; then disabling, or a field already hidden,
        // forces action mode so the password ends masked, while enabling a visible field leaves it
        // visible.
        if (setDisabled(disabled)) {
            if (disabled || passwordHidden) {
                activateAction();
            }
        }
    }
}
