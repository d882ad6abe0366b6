package app.conference

import com.google.gson.e_2
import com.google.gson.reflect.TypeToken
import java.util.ArrayList

/**
 * Each string becomes a ConferenceNumber with a null second field; order is kept.
 */
fun List<String>.toEntities(): List<ConferenceNumber> {
    return this.map {
        ConferenceNumber(it, null)
    }
}

fun String.parseEntities(): List<ConferenceNumber> {
    // The anonymous subclass keeps ArrayList<ConferenceNumber> as its generic supertype so .type
    // is available at runtime.
    return e_2().o().create().fromJson(this, object : TypeToken<ArrayList<ConferenceNumber>>() {
        // type-erasure
    }.type)
}

fun List<ConferenceNumber>.toJson(): String {
    return e_2().o().create().toJson(this)
}

fun List<ConferenceNumber>.toStrings(): List<String> {
    return this.map {
        it.number
    }
}
