package com.lanrilor.net

import androidx.annotation.Keep
import serialization.ConfigKey

@Keep
enum class AppStatus {

    @ConfigKey("Unknown")
    Unknown,
    @ConfigKey("AppSupported")
    AppSupported,
    @ConfigKey("AppNotSupported")
    AppNotSupported;

    @Keep
    companion object {
        fun getStatus(index: Int): AppStatus {
            return try {
                AppStatus.values()[index]
            } catch (e: Exception) {
                Unknown
            }
        }
    }
}
