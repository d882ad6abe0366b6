/*
 * Keeps the push service's token, an auth token and the registered account ids in one named
 * preferences file. Each value is a property delegated to a preference wrapper bound to its own
 * key.
 */
package app.push

import android.content.Context
import app.prefs.KListPreferencesDelegate
import app.prefs.PreferenceDelegate
import app.ui2.sharedPreferences

internal class ImapStateManagerStorage(context: Context) {
    /**
     * The application context is used so this holder keeps no reference to a shorter-lived
     * context.
     */
    private val preferences = context.applicationContext.run { sharedPreferences("ImapStateManagerStorage", 0) }

    /**
     * When nothing is stored, the tokens read as empty strings and the id list reads as empty.
     */
    private val fcmTokenPref = PreferenceDelegate(preferences, "key.fcm_token", "")
    private val authTokenPref = PreferenceDelegate(preferences, "key.auth_token", "")
    private val registeredAccountIdsPref = KListPreferencesDelegate(preferences, "key.registered_accounts_ids", emptyList<Int>())

    var fcmToken: String by fcmTokenPref
    var authToken: String by authTokenPref
    var registeredAccountIds: List<Int> by registeredAccountIdsPref

}
