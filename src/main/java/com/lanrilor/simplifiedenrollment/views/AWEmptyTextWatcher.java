/*
 * Rechecks a fixed set of input fields after each text change. While any field is empty, an action
 * view is hidden and each empty field loses its password toggle. Once all fields are filled, the
 * view is shown, the optional scroll container is scrolled and focus goes back to the field that
 * had it. Only onTextChanged does any work.
 */
package com.lanrilor.simplifiedenrollment.views;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.Keep;

import app.util2.ArrayUtils;

@Keep
public class AWEmptyTextWatcher implements TextWatcher {
    private final ScrollView scrollRoot;
    private final View hideShowView;
    /**
     * The varargs array is kept as given; when ArrayUtils.isEmpty reports it empty, onTextChanged
     * does nothing.
     */
    private final AWInputField[] viewsToEmptyCheck;

    /**
     * Without a scroll container, the all-filled branch skips scrolling.
     */
    public AWEmptyTextWatcher(View hideShowButton, AWInputField... viewsToEmptyCheck) {
        this.scrollRoot = null;
        this.hideShowView = hideShowButton;
        this.viewsToEmptyCheck = viewsToEmptyCheck;
    }

    public AWEmptyTextWatcher(ScrollView scrollRoot, View hideShowButton, AWInputField... viewsToEmptyCheck) {
        this.scrollRoot = scrollRoot;
        this.hideShowView = hideShowButton;
        this.viewsToEmptyCheck = viewsToEmptyCheck;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!ArrayUtils.isEmpty(viewsToEmptyCheck)){
            boolean isAnyEmpty = false;
            View focusedView = null;
            // The loop checks every field instead of stopping at the first empty one, so each
            // field's icons and toggle are refreshed on every change. If several fields report
            // focus, the last one wins.
            for (AWInputField field : viewsToEmptyCheck){
                if(field.hasFocus()) {
                    focusedView = field;
                }
                if(field.isEmpty()) {
                    // An empty field loses its visibility toggle; a password field with the
                    // biometric toggle enabled shows the biometric icon in its place.
                    field.setPasswordVisibilityToggleEnabled(false);
                    if (isPasswordToggleBiometricEnabled(field)) {
                        field.showBiometricIcon();
                    }
                    isAnyEmpty = true;
                } else {
                    // Filled fields that are not password fields are left untouched.
                    if (field.isPassword()) {
                        field.hideBiometricIcon();
                        field.setPasswordVisibilityToggleEnabled(true);
                    }
                }
            }

            //If any of the views are empty then we need to hide the button
            if(isAnyEmpty) {
                // INVISIBLE keeps the view's layout space, so the surrounding views do not shift.
                hideShowView.setVisibility(View.INVISIBLE);
            }
            else {
                if (scrollRoot != null) {
                    // The container's bottom edge, in its parent's coordinates, is used as the y
                    // scroll offset.
                    scrollRoot.scrollTo(0, scrollRoot.getBottom());
                }

                //otherwise we can show the button
                hideShowView.setVisibility(View.VISIBLE);

                //Only want to refocus when everything is ready
                if(focusedView!=null)
                {
                    focusedView.requestFocus();
                }

            }
        }

    }

    private static boolean isPasswordToggleBiometricEnabled(AWInputField field) {
        return field.isPassword() && field.isToggleBiometricEnabled();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
