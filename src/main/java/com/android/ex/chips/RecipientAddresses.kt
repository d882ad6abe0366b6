package com.android.ex.chips

/**
 * Joins the addresses associated with this field into a comma delimited string.
 */
internal fun RecipientEditTextView.joinAddresses(): String = allAddresses.joinToString(separator = ",") {
    // Commas carry no space; an empty field yields an empty string.
    it.address
}
