package app.config3

import java.net.URL
import org.json.JSONObject
import reporting.Labeled

/**
 * Subclasses supply the token through Settings; url and headers stay mutable so they can be
 * replaced.
 */
abstract class RemoteConfig : Labeled {

    abstract var url: URL

    abstract var headers: MutableMap<String, String>

    abstract val settings: Settings

    abstract class Settings : Labeled {
        abstract val token: String
    }

    companion object {
        // The receiver is not used; only the given map is serialized.
        fun <K, V> Map<K, V>.toJson(map: Map<String, String>): String = JSONObject(map).toString()
    }
}
