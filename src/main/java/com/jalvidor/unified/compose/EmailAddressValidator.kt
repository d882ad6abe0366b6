/*
 * Accepts autocomplete text only when it parses to exactly one email address, and leaves invalid
 * text as typed.
 */
package com.jalvidor.unified.compose

import android.widget.AutoCompleteTextView
import com.jalvidor.unified.providers.Address as EmailAddressParser

class EmailAddressValidator : AutoCompleteTextView.Validator {

    override fun isValid(text: CharSequence): Boolean {
        // Zero or several parsed addresses fail.
        return EmailAddressParser.parse(text.toString()).size == 1

    }

    override fun fixText(invalidText: CharSequence): CharSequence {
        return invalidText
    }

}
