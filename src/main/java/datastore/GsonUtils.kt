package datastore

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * The JSON reader and writer of the values kept in the app's DataStore
 * (`dataStore.readValue(X::class.java, GsonUtils::deserialize)`,
 * `dataStore.writeValue(x, GsonUtils::serialize)`).
 */
object GsonUtils {

    @PublishedApi
    internal val gson: Gson = Gson()

    /** Reads a [T] from [json]; Gson hands back null when nothing is stored (a null [json]). */
    inline fun <reified T> deserialize(json: String?): T =
        gson.fromJson<T>(json, object : TypeToken<T>() {}.type)

    /** Writes [data] as JSON. */
    fun serialize(data: Any): String = gson.toJson(data)
}
