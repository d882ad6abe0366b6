/*
 * Picks the label shown on a contact chip for an address token.
 */
@file:JvmName("AdvancedSearchQueryHelperKt")

package advancedsearch

import android.text.util.Rfc822Token

/**
 * An empty or null name falls back to the address, then to an empty string.
 */
fun Rfc822Token.getDisplayNameForRfc822Token(): String =
  name.takeIf { !it.isNullOrEmpty() }
    ?: address.takeIf { !it.isNullOrEmpty() }
    ?: ""
