package com.jalvidor.email.prefs

import android.provider.Settings
import config.ConfigKey

/**
 * Every parameter has a default, so a no-arg constructor exists. Fields missing from stored JSON
 * keep these defaults.
 */
data class NotificationSettings(
        @ConfigKey("IS_ENABLED")
        var isEnabled: Boolean = true,
        @ConfigKey("RINGTONE")
        var ringtone: String = Settings.System.DEFAULT_NOTIFICATION_URI.toString(),
        @ConfigKey("IS_VIBRATION_ENABLED")
        var isVibrationEnabled: Boolean = false,
        @ConfigKey("LED_COLOR")
        var ledColor: Int = 0,
        @ConfigKey("IS_LED_ENABLED")
        var isLedEnabled: Boolean = true,
        @ConfigKey("IS_LED_CUSTOM_COLOR_ENABLED")
        var isLedCustomColorEnabled: Boolean = false
)
