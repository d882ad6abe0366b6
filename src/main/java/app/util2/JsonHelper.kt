package app.util2

import gdc.n_2
import org.json.JSONException
import org.json.JSONObject
import x6c.k0_2

class JsonHelper {
    companion object {
        const val TAG = "JsonHelper"

        @JvmStatic
        fun toJsonObject(json: String): JSONObject {
            val decodeJson = n_2.C(json, false)
            val cleanedJson = k0_2.e6(decodeJson).toString()
            return try {
                JSONObject(cleanedJson)
            } catch (exception: JSONException) {
                Logger2.warn(TAG, "JSON Exception ${exception.message}")
                JSONObject()
            }
        }
    }
}
