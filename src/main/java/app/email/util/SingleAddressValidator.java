package app.email.util;

import android.widget.AutoCompleteTextView;

import app.mail.body.EmailAddressParser;

public class SingleAddressValidator implements AutoCompleteTextView.Validator {

    @Override
    public boolean isValid(CharSequence rawAddress) {
        // Passes only when the text parses to exactly one address.
        return EmailAddressParser.parse(rawAddress.toString()).length == 1;
    }

    @Override
    public CharSequence fixText(CharSequence invalidText) {
        // Invalid text is cleared, not repaired.
        return "";
    }
}
