/*
 * Reads one typed value from the JSON held under "CustomSettings" in the "CustomSettingsV2"
 * bundle, and returns the caller's default when the bundle, key, JSON or type can't supply one.
 */
package com.lanrilor.sdk.configuration

import org.json.JSONException
import org.json.JSONObject

inline fun <reified T> BundleProvider.getCustomSetting(settingKey: String, defaultValue: T): T =
    try {
        val bundle = getBundle("CustomSettingsV2")
        val customSettings = bundle?.getString(
            "CustomSettings",
            "{}"
        )

        // Null when there is no bundle.
        if (null == customSettings) {
            defaultValue
        } else {
            val setting = JSONObject(customSettings)
            // Types other than these six return the default, and malformed JSON also gives the
            // default through the catch.
            when (T::class) {
                Boolean::class -> if (setting.has(settingKey)) setting.optBoolean(settingKey) as T else defaultValue
                String::class -> setting.optString(settingKey, defaultValue as? String) as T
                Int::class -> if (setting.has(settingKey)) setting.optInt(settingKey) as T else defaultValue
                Long::class -> if (setting.has(settingKey)) setting.optLong(settingKey) as T else defaultValue
                Double::class -> if (setting.has(settingKey)) setting.optDouble(settingKey) as T else defaultValue
                // Float is read as a double and then narrowed.
                Float::class -> if (setting.has(settingKey)) setting.optDouble(settingKey).toFloat() as T else defaultValue
                else -> defaultValue
            }
        }
    } catch (e: JSONException) {
        defaultValue
    }
