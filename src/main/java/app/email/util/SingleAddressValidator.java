/*
 * Autocomplete validator that accepts text only when Address.parse returns exactly one address,
 * and replaces rejected text with an empty string.
 */
package app.email.util;

import android.widget.AutoCompleteTextView;

import com.jalvidor.unified.providers.Address;

public class SingleAddressValidator implements AutoCompleteTextView.Validator {

    @Override
    public boolean isValid(CharSequence rawAddress) {
        return Address.parse(rawAddress.toString()).length == 1;
    }

    @Override
    public CharSequence fixText(CharSequence invalidText) {
        return "";
    }
}
