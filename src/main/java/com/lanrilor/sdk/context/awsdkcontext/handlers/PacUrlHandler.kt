/*
 * Copies the browser PAC settings from the stored custom settings JSON into the SDK preferences,
 * then continues the chain. Empty or null settings leave the preferences untouched.
 */
package com.lanrilor.sdk.context.awsdkcontext.handlers

import android.text.TextUtils
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import org.json.JSONException
import org.json.JSONObject
import app.preferences.secure.SDKContextHolder
import app.util2.Logger2

class PacUrlHandler : SdkBaseHandler() {
    companion object {
        const val TAG = "PacURLHandler"
    }

    fun applyCustomSettings() {
        val context = SDKContextHolder.getInstance()
        val storage = context.getConfiguration()
        var customSettings = storage.getValue("CustomSettingsV2", "CustomSettings")
        // The stored text may lack its outer braces, so they are added. For example,
        // "BrowserPacURL":"u","BrowserPacMode":"1" becomes a complete JSON object.
        if (!TextUtils.isEmpty(customSettings)) {
            if (!customSettings!!.startsWith("{")) {
                customSettings = "{$customSettings"
            }
            if (!customSettings!!.endsWith("}")) {
                customSettings = customSettings + "}"
            }
            val jsonObject: JSONObject
            try {
                jsonObject = JSONObject(customSettings)
                val preferences = SDKContextHolder.getInstance().getPreferences()
                // Each key is written with its own apply. getString throws JSONException for a
                // missing key, so if BrowserPacMode is absent the URL is still saved and the error
                // is only logged. BrowserPacMode is read as a string and stored as an int.
                preferences.edit().putString("BrowserPacURL", jsonObject.getString("BrowserPacURL")).apply()
                preferences.edit().putInt("BrowserPacMode", Integer.valueOf(jsonObject.getString("BrowserPacMode"))).apply()
            } catch (e1: JSONException) {
                Logger2.error(TAG, "Custom settings parse error", e1)
            }
        }
    }

    override fun handle(dataModel: SDKDataModel) {
        reportProgress(dataModel)
        applyCustomSettings()
        handleNextHandler(dataModel)
    }
}
