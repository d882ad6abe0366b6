/*
 * Holds the recipient addresses and body for a forward and converts them to and from JSON with
 * Gson; fromJson logs malformed JSON and returns null rather than throwing.
 */
package app.ralbenix

import app.logging11.Logger2 as Logger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import kotlin.jvm.JvmStatic

internal class ForwardData {
    lateinit var emailAddresses: String
    lateinit var body: String

    fun toJson(): String {
        val gsonnew = Gson()

        return gsonnew.toJson(this)
    }

    companion object {
        @JvmStatic
        fun fromJson(json: String): ForwardData? {
            return try {
                // Gson sets the lateinit fields directly, so a key missing from the JSON leaves
                // that field unset and throws on first read.
                Gson().fromJson(json, ForwardData::class.java)
            } catch (e: JsonSyntaxException) {
                Logger.errorWithThrowable(
                    fwdDataLogTag,
                    e, "Couldn't parse fwd data."
                )
                null
            }
        }
    }
}
