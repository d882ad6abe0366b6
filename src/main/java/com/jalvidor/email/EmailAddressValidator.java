/*
 * Validator for an AutoCompleteTextView: text is valid only when Address.parse yields exactly one
 * address, and invalid text is replaced with an empty string.
 */
package com.jalvidor.email;

import android.widget.AutoCompleteTextView;

import com.jalvidor.unified.providers.Address;

public class EmailAddressValidator implements AutoCompleteTextView.Validator {
    @Override
    public boolean isValid(CharSequence text) {
        return Address.parse(text.toString()).length == 1;
    }

    @Override
    public CharSequence fixText(CharSequence invalidText) {
        return "";
    }
}
