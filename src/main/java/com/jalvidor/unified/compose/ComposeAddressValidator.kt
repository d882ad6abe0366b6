/*
 * Accepts autocomplete text only when Address.parse yields exactly one address, and fixText
 * returns invalid text unchanged.
 */
package com.jalvidor.unified.compose

import android.widget.AutoCompleteTextView
import com.jalvidor.unified.providers.Address

/**
 * Validates addresses using [Address].
 */
class ComposeAddressValidator : AutoCompleteTextView.Validator {

    override fun isValid(text: CharSequence): Boolean {
        return Address.parse(text.toString()).size == 1
    }

    override fun fixText(invalidText: CharSequence): CharSequence = invalidText
}
