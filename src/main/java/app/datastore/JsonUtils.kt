/*
 * Wraps Gson for converting between JSON strings and objects; every reading method returns null
 * for null, empty or blank input without calling Gson.
 */
package app.datastore

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken

object JsonUtils {

    @JvmStatic
    fun <T: Any> fromJson(json: String?, clazz: Class<T>): T? =
            if (json.isNullOrBlank()) null else Gson().fromJson(json, clazz) as T

    @JvmStatic
    fun <T: Any> toJson(data: T): String = toJsonWith(data, Gson())

    @JvmStatic
    fun <T: Any> toJsonWith(data: T, gson: Gson): String = gson.toJson(data)

    /**
     * The reified type token keeps generic arguments such as List<String>, which a plain Class
     * would erase.
     */
    inline fun <reified T : Any> fromJsonToken(json: String?): T? =
        fromJsonTokenWith(json, Gson())

    @Throws(JsonSyntaxException::class)
    inline fun <reified T : Any> fromJsonTokenWith(json: String?, gson: Gson): T? =
        if (json.isNullOrBlank()) null else gson.fromJson(json, object : TypeToken<T>() {}.type)
}
