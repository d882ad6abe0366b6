package compliance

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import java.util.Date

/**
 * Reads a date of a compliance rule value. The compliance JSON carries its dates in RFC 3339 form
 * (the same form ComplianceManager's Moshi reads them in); a plain day ("2023-05-05") is read as
 * that day. A null, blank or unparsable value gives null.
 */
fun parseDate(value: String?): Date? {
    if (value.isNullOrBlank()) {
        return null
    }
    return try {
        Rfc3339DateJsonAdapter().fromJsonValue(value.trim())
    } catch (e: JsonDataException) {
        null
    } catch (e: IllegalArgumentException) {
        null
    }
}
