/*
 * Keeps each account's notification settings as encrypted Gson JSON in notifications.prefs, along
 * with VIP registration settings and a VIP-only flag. Each setter reads the current settings
 * through notificationPreferences, changes one field and writes the whole object back through
 * saveNotificationPreferences; both of those methods are synchronized on the instance. When
 * nothing is stored, a read returns a default NotificationSettings or VipRegistrationSettings.
 */
package com.jalvidor.email.prefs

import android.content.Context
import com.jalvidor.pushnotification.ens.operations.endpoints.EnsRegisterDevice
import com.google.gson.Gson
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import kotlin.jvm.Synchronized
import app.ui2.sharedPreferences
import v.k1_2

@Singleton
open class NotificationPreferences @Inject constructor(
        context: Context
) : SecurePrefs(context) {

    init {
        // Points prefs and editor at notifications.prefs before any read or write.
        openPreferences()
    }

    override fun openPreferences() {
        prefs = context3.sharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        editor = prefs.edit()
    }

    @Synchronized
    fun notificationPreferences(accountId: Long): NotificationSettings {
        var notificationEnsPreferencesString: String? = getNotificationPreferencesString(accountId)
        // Because the fallback string is the JSON of a default NotificationSettings, an account
        // with nothing stored parses to default settings.
        return Gson().fromJson<NotificationSettings>(notificationEnsPreferencesString, NotificationSettings::class.java)
    }

    fun setRingtone(accountId: Long, uri: String) {
        // Loading the full object first keeps every other field at its stored value when the
        // object is saved back.
        val settings = notificationPreferences(accountId)
        settings.ringtone = uri
        saveNotificationPreferences(accountId, settings)
    }

    fun setVibrationEnabled(accountId: Long, enabled: Boolean) {
        val settings = notificationPreferences(accountId)
        settings.isVibrationEnabled = enabled
        saveNotificationPreferences(accountId, settings)
    }

    fun setLedColor(accountId: Long, ledColor: Int) {
        val settings = notificationPreferences(accountId)
        settings.ledColor = ledColor
        saveNotificationPreferences(accountId, settings)
    }

    fun setLedEnabled(accountId: Long, enabled: Boolean) {
        val settings = notificationPreferences(accountId)
        settings.isLedEnabled = enabled
        saveNotificationPreferences(accountId, settings)
    }

    fun setNotificationsEnabled(accountId: Long, enabled: Boolean) {
        val settings = notificationPreferences(accountId)
        settings.isEnabled = enabled
        saveNotificationPreferences(accountId, settings)
    }

    fun setLedCustomColorEnabled(accountId: Long, enabled: Boolean) {
        val settings = notificationPreferences(accountId)
        settings.isLedCustomColorEnabled = enabled
        saveNotificationPreferences(accountId, settings)
    }

    @Synchronized
    fun saveNotificationPreferences(accountId: Long, notificationEnsPreferences: NotificationSettings) {
        // The whole object is serialized under its SerializedName keys, then stored through
        // putEncryptedString.
        val notificationEnsPreferencesString = Gson().toJson(notificationEnsPreferences)
        putEncryptedString(formatKey(KEY_NOTIFICATION_PREFERENCES, accountId), notificationEnsPreferencesString)
    }

    /**
     * The default is built on every call, by serializing a fresh NotificationSettings.
     */
    private fun getNotificationPreferencesString(accountId: Long): String? {
        return getStringPref(
                formatKey(KEY_NOTIFICATION_PREFERENCES, accountId),
                Gson().toJson(NotificationSettings())
        )
    }

    fun saveVipRegistrationSettings(accountId: Long, settings: EnsRegisterDevice.VipRegistrationSettings) {
        putEncryptedString(
                formatKey(KEY_ENS_VIP_REGISTRATION_SETTINGS, accountId),
                Gson().toJson(settings, EnsRegisterDevice.VipRegistrationSettings::class.java)
        )
    }

    fun setVipOnly(accountId: Long, vipOnly: Boolean) {
        // The flag has its own key, apart from the registration-settings JSON.
        putBoolean(formatKey(KEY_ENS_VIP_ONLY, accountId), vipOnly)
    }

    /**
     * A missing entry returns a fresh default VipRegistrationSettings instead of parsing anything.
     */
    fun getVipRegistrationSettings(accountId: Long): EnsRegisterDevice.VipRegistrationSettings {
        val jsonSettings = getStringPref(formatKey(KEY_ENS_VIP_REGISTRATION_SETTINGS, accountId), null)
                ?: return EnsRegisterDevice.VipRegistrationSettings()
        return Gson().fromJson(jsonSettings, EnsRegisterDevice.VipRegistrationSettings::class.java)
    }

    fun isVipOnly(accountId: Long): Boolean {
        // false is returned until setVipOnly has stored a value for the account.
        return getBooleanPref(formatKey(KEY_ENS_VIP_ONLY, accountId), false)
    }

    companion object {
        private const val PREFS_NAME = "notifications.prefs"
        private const val KEY_NOTIFICATION_PREFERENCES = "key-notification-preferences"
        private const val KEY_ENS_VIP_REGISTRATION_SETTINGS = "key-ens-vip-registration-settings"
        private const val KEY_ENS_VIP_ONLY = "key-ens-vip-only"

        /**
         * Locale.US keeps the id in ASCII digits; ("key-ens-vip-only", 5) gives
         * "key-ens-vip-only_5".
         */
        @JvmStatic
        @k1_2
        fun formatKey(key: String, accountId: Long): String = String.format(Locale.US, "%s_%d", key, accountId)

        @k1_2
        private fun noOp() {
            // do nothing
        }
    }
}
