/*
 * Picks the certificate alias: with the default flag set it reads the stored default alias from
 * shared preferences, otherwise it returns the given identifier unchanged.
 */
package cert.auth

import app.preferences.secure.SDKContextHolder

const val ALIAS_VERSION = 1

internal fun resolveAlias(isDefault: Boolean, identifier: String) : String =
        if (isDefault) {
            getDefaultAlias()
        } else {
            identifier
        }

internal fun getDefaultAlias(): String {
    return SDKContextHolder.getSDKContext().sharedPreferences.getString(
            "awIACertAuthAlias", "null") ?: "null"
}
