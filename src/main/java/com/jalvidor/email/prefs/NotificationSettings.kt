/*
 * Holds one account's notification settings as mutable fields that Gson reads and writes under the
 * upper-case SerializedName keys; a property can be renamed without breaking stored JSON, but
 * changing a SerializedName value can.
 */
package com.jalvidor.email.prefs

import android.provider.Settings
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists; Gson can use it, and keys
 * missing from stored JSON keep these defaults.
 */
data class NotificationSettings @JvmOverloads constructor(
        @SerializedName("IS_ENABLED")
        var isEnabled: Boolean = true,
        @SerializedName("RINGTONE")
        var ringtone: String = Settings.System.DEFAULT_NOTIFICATION_URI.toString(),
        @SerializedName("IS_VIBRATION_ENABLED")
        var isVibrationEnabled: Boolean = false,
        @SerializedName("LED_COLOR")
        var ledColor: Int = 0,
        @SerializedName("IS_LED_ENABLED")
        var isLedEnabled: Boolean = true,
        @SerializedName("IS_LED_CUSTOM_COLOR_ENABLED")
        var isLedCustomColorEnabled: Boolean = false,
        /** Alert only for the first of several new messages (the older insecure preferences' notify-once). */
        @SerializedName("IS_NOTIFY_ONCE")
        var isNotifyOnce: Boolean = false
)
