/*
 * Builds a sign-in URL on the given base URL, whose query parameters include a complete
 * registration URL passed as the dest value. The device id is resolved from Koin under the "udid"
 * qualifier and used twice: as the registration URL's state and inside the JSON device description
 * it carries. getVidmUrl is the public entry. getUrl appends the parameter map from getParams in
 * insertion order, and getParams calls getUserDevice for the JSON. The class is open, so a
 * subclass can replace getVidmUrl.
 */
package com.ws1.wha.authorize

import android.net.Uri
import android.os.Build
import annotations.Scan
import app.ComponentMarker
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import util.debug
import util.info

@Scan
@ComponentMarker
open class VMAccessUrlBuilder : KoinComponent {
    companion object {
        private const val TAG = "VIDMUrlBuilder"

        // app_product_id query param value
        const val TEMPLATE = "GreenBox-TemplateId"
        
        // vidm auth url
        const val LOGIN = "/SAAS/auth/login"
        const val REGISTER = "/SAAS/API/1.0/GET/user/devices/register"
        const val RESPONSE_TYPE = "response_type" // response type query param key
        const val CODE = "code" // response type value 
        const val DOMAIN = "domain" // domain query param key
        const val REDIRECT_URI = "redirect_uri" // redirect url query param key
        const val REDIRECT_URL = "" // redirect url query param value
        const val USER_DEVICE = "user_device" // user_device query param key
        const val APP_PRODUCT_ID = "app_product_id" // app_product_id query param key
        const val TYPE = "type" // type query param key
        const val STATE = "state" // state query param key
        const val DEVICE_NAME = "device_name" // device name query param key
        const val DEST = "dest" // dest query param key
        const val GROUPID = "groupId" // group id query param key
        const val DEVICE_ENROLLMENT_FLOW_QUERY_PARAM = "isDeviceEnrollmentFlow"

        //login parameter
        private const val OS_NAME = "osName"
        private const val OS_VERSION = "osVersion"
        private const val DEVICE_ID = "deviceId"
        private const val MODEL = "model"
        private const val OS_FAMILY = "osFamily"
        private const val MACHINE_NAME = "machineName"
        private const val EXTEND_ATTRIBUTE_MAP = "extendedAttributeMap"

        const val USER_SECURITY_TYPE = "userSecurityType"
        const val EMAIL="email"

        /**
         * Used both as the domain value and, when LBUS is on, as a parameter key in getParams.
         */
        const val USERNAME=""
    }

    @Throws(JSONException::class)
    open fun getVidmUrl(url: String, email: String?, isLBUS: Boolean = false): String {
        // Koin throws if no String definition is registered under this qualifier.
        val udid = get<String>(named("udid"))
        // The flag is passed on as "true" or "false", which getParams sends as a parameter and
        // also parses back to pick its branch.
        val url = getUrl(url, udid, email, isLBUS.toString())
        return url
    }


    @Throws(JSONException::class)
    private fun getUrl(
            url: String,
            udid: String, email: String?, isLBUSEnabled: String
    ): String {
        val params = getParams(url, udid, email, isLBUSEnabled)

        // Uri.Builder percent-encodes every appended value, so the nested registration URL in dest
        // arrives as a single encoded value.
        val uriBuilder = Uri.parse(url + LOGIN).buildUpon()
        // getParams returns a LinkedHashMap, so parameters appear in the order they were first
        // put, dest first.
        for ((key, value) in params) {
            debug(TAG, "Adding param $key - $value")
            uriBuilder.appendQueryParameter(key, value)
        }
        return uriBuilder.build().toString()

    }

    @Throws(JSONException::class)
    private fun getParams(
            url: String,
            udid: String, email: String?, isLBUSEnabled: String
    ): HashMap<String, String> {
        val baseUrl = url

        // add query params to vidm url
        val register = Uri.parse(baseUrl + REGISTER).buildUpon()
                .appendQueryParameter(USER_DEVICE, getUserDevice(udid))
                .appendQueryParameter(APP_PRODUCT_ID, TEMPLATE)
                .appendQueryParameter(RESPONSE_TYPE, CODE)
                .appendQueryParameter(REDIRECT_URI, REDIRECT_URL)
                .appendQueryParameter(TYPE, "register")
                .appendQueryParameter(STATE, udid)
                .appendQueryParameter(DEVICE_NAME, Build.MANUFACTURER + " " + Build.MODEL)
                .appendQueryParameter(DEVICE_ENROLLMENT_FLOW_QUERY_PARAM, isLBUSEnabled)
                .build()

        // The registration URL built above carries the device JSON, the fixed product template,
        // response type "code", the udid as state, and manufacturer plus model as the device name,
        // and it is then nested whole as dest.
        val data = linkedMapOf(DEST to register.toString())
        // Putting to a key that is already present replaces its value but keeps its original
        // position.
        data[DOMAIN] = USERNAME
        data[GROUPID] = ""
        data[USER_SECURITY_TYPE] = "0"
        data[DEVICE_ENROLLMENT_FLOW_QUERY_PARAM] = isLBUSEnabled
        // parseBoolean is true only for "true" in any letter case, so this branch matches the
        // original Boolean.
        if (java.lang.Boolean.parseBoolean(isLBUSEnabled)) {
            info(TAG, "LBUS is enabled. User name will be sent as a query param.")
            data[USERNAME] = ""
        } else {
            info(TAG, "LBUS is not enabled. User name will not be sent as a query parameter. ")
        }
        // A null, empty or whitespace-only email is left out entirely.
        if (!email.isNullOrBlank()) {
            data[EMAIL] = email
        }
        return data
    }

    @Throws(JSONException::class)
    private fun getUserDevice(udid: String): String {
        // osVersion holds the numeric SDK level, not the release name, and the model sits nested
        // inside extendedAttributeMap.
        val obj = JSONObject()
        val attributes = JSONObject()
        attributes.put(MODEL, Build.MODEL)

        obj.put(OS_FAMILY, "Android")
        obj.put(EXTEND_ATTRIBUTE_MAP, attributes)
        obj.put(MACHINE_NAME, Build.MANUFACTURER)
        obj.put(OS_VERSION, Build.VERSION.SDK_INT)
        obj.put(OS_NAME, "Android")
        obj.put(DEVICE_ID, udid)
        // Compact JSON text, which becomes the user_device value of the registration URL.
        return obj.toString()
    }
}
