/*
 * Converts ReportSamples to and from a JSON object whose one required key, "sdk_samples", holds a
 * list of ApplicationStatus handled by an adapter from the supplied Moshi. Unknown keys are
 * skipped, and the object is built only after the closing brace.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

public class ReportSamplesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ReportSamples>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sdk_samples")

  private val listOfApplicationStatusAdapter: JsonAdapter<List<ApplicationStatus>> =
      moshi.adapter<List<ApplicationStatus>>(Types.newParameterizedType(List::class.java,
      ApplicationStatus::class.java), setOf(), "sdk_samples")

  public override fun fromJson(reader: JsonReader): ReportSamples {
    var sdk_samples: List<ApplicationStatus>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null list fails here with an unexpected-null error, while an absent key fails
        // later at construction with a missing-property error. A repeated key keeps the last list.
        0 -> sdk_samples = listOfApplicationStatusAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sdk_samples", "sdk_samples", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReportSamples(
        sdk_samples = sdk_samples ?: throw Util.missingProperty("sdk_samples", "sdk_samples", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: ReportSamples?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sdk_samples")
    listOfApplicationStatusAdapter.toJson(writer, value.sdk_samples)
    writer.endObject()
  }

  public override fun toString(): String {
    // 35 is 21 for the prefix, 13 for "ReportSamples" and 1 for the parenthesis.
    val stringBuilder = java.lang.StringBuilder(35)
    stringBuilder.append("GeneratedJsonAdapter(").append("ReportSamples").append(')')
    return stringBuilder.toString()
  }
}
