/*
 * Lists the app support states, each mapped to its JSON name for Gson, and getStatus turns a
 * position index into a state.
 */
package com.lanrilor.net

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class AppStatus {

    @SerializedName("Unknown")
    Unknown,
    @SerializedName("AppSupported")
    AppSupported,
    @SerializedName("AppNotSupported")
    AppNotSupported;

    @Keep
    companion object {
        /**
         * A negative index or one past 2 throws, which is caught and gives Unknown; e.g.
         * getStatus(1) is AppSupported and getStatus(5) is Unknown.
         */
        fun getStatus(index: Int): AppStatus {
            return try {
                AppStatus.values()[index]
            } catch (e: Exception) {
                Unknown
            }
        }
    }
}
