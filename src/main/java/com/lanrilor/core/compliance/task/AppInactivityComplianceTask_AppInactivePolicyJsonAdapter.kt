/*
 * Converts AppInactivePolicy to and from a JSON object with keys timeout and timeoutUnit, which
 * match the policy's private constructor fields. fromJson needs both keys present and non-null
 * before it calls the constructor. toJson reads the values back through the public timeoutAmount
 * and timeUnit getters, since the fields themselves are private.
 */
package com.lanrilor.core.compliance.task

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class AppInactivityComplianceTask_AppInactivePolicyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppInactivityComplianceTask.AppInactivePolicy>() {

    /**
     * selectName returns 0 for timeout and 1 for timeoutUnit; any other key selects -1 and is
     * skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeout",
        "timeoutUnit")

    /**
     * Uses Moshi's adapter for the primitive int type, so timeout must be a JSON number that fits
     * an Int.
     */
    private val timeoutAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
        emptySet(), "timeout")

    /**
     * Moshi's enum handling maps timeoutUnit to a TimeUnit constant by its name, such as DAYS.
     */
    private val timeUnitAdapter: JsonAdapter<TimeUnit> =
        moshi.adapter<TimeUnit>(TimeUnit::class.java, emptySet(), "timeoutUnit")

    override fun toString(): String = "GeneratedJsonAdapter(AppInactivityComplianceTask.AppInactivePolicy)"

    override fun fromJson(reader: JsonReader): AppInactivityComplianceTask.AppInactivePolicy {
        var timeout: Int? = null
        var timeoutUnit: TimeUnit? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> timeout = timeoutAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeout",
                    "timeout", reader)

                1 -> timeoutUnit = timeUnitAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeoutUnit",
                    "timeoutUnit", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key throws after the object is consumed; a null value already threw inside the
        // loop.
        return AppInactivityComplianceTask.AppInactivePolicy(
        timeout ?: throw Util.missingProperty("timeout", "timeout", reader),
        timeoutUnit ?: throw Util.missingProperty("timeoutUnit", "timeoutUnit", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: AppInactivityComplianceTask.AppInactivePolicy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeout")
        timeoutAdapter.toJson(writer, value_.timeoutAmount)
        writer.name("timeoutUnit")
        timeUnitAdapter.toJson(writer, value_.timeUnit)
        writer.endObject()
    }
}
