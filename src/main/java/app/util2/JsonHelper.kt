/*
 * Turns a string into a JSONObject after unescaping HTML entities with jsoup and trimming
 * surrounding whitespace.
 */
package app.util2

import org.jsoup.parser.Parser
import org.json.JSONException
import org.json.JSONObject

class JsonHelper {
    companion object {
        const val TAG = "JsonHelper"

        @JvmStatic
        fun toJsonObject(json: String): JSONObject {
            val decodeJson = Parser.unescapeEntities(json, false)
            val cleanedJson = decodeJson.trim()
            return try {
                JSONObject(cleanedJson)
            } catch (exception: JSONException) {
                Logger2.warn(TAG, "JSON Exception ${exception.message}")
                JSONObject()
            }
        }
    }
}
