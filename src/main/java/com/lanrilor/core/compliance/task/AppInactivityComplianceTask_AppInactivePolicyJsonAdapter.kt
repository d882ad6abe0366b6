package com.lanrilor.core.compliance.task

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import tvb.j_2
import vvb.c_2
import java.util.concurrent.TimeUnit

@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class AppInactivityComplianceTask_AppInactivePolicyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AppInactivityComplianceTask.AppInactivePolicy>() {

    /**
     * Keys are the constructor parameter names, not the names of the timeoutAmount and timeUnit
     * getters.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeout",
        "timeoutUnit")

    /**
     * The adapter is built for primitive int, and a JSON null is an error here rather than a
     * default of 0.
     */
    private val timeoutAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
        emptySet(), "timeout")

    private val timeUnitAdapter: JsonAdapter<TimeUnit> =
        moshi.adapter<TimeUnit>(TimeUnit::class.java, emptySet(), "timeoutUnit")

    override fun toString(): String = "GeneratedJsonAdapter(AppInactivityComplianceTask.AppInactivePolicy)"

    override fun fromJson(reader: JsonReader): AppInactivityComplianceTask.AppInactivePolicy {
        var timeout: Int? = null
        var timeoutUnit: TimeUnit? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> timeout = timeoutAdapter.fromJson(reader) ?: throw c_2.B("timeout",
                    "timeout", reader)

                1 -> timeoutUnit = timeUnitAdapter.fromJson(reader) ?: throw c_2.B("timeoutUnit",
                    "timeoutUnit", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required; there is no default timeout or unit.
        return AppInactivityComplianceTask.AppInactivePolicy(
        timeout ?: throw c_2.s("timeout", "timeout", reader),
        timeoutUnit ?: throw c_2.s("timeoutUnit", "timeoutUnit", reader)
        )
    }

    override fun toJson(writer: j_2, value_: AppInactivityComplianceTask.AppInactivePolicy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.c()
        writer.m("timeout")
        // The getters return exactly what the constructor took, so written JSON reads back to an
        // equal policy.
        timeoutAdapter.toJson(writer, value_.timeoutAmount)
        writer.m("timeoutUnit")
        timeUnitAdapter.toJson(writer, value_.timeUnit)
        writer.h()
    }
}
