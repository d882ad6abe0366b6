/*
 * Converts CompliancePolicies to and from a JSON object with the single key "policies", handing
 * the list and its Policy elements to an adapter from the supplied Moshi. Reading accepts keys in
 * any order, ignores unknown ones and builds the object only after the closing brace is consumed.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

public class CompliancePoliciesJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CompliancePolicies>() {
  private val options: JsonReader.Options = JsonReader.Options.of("policies")

  private val listOfPolicyAdapter: JsonAdapter<List<Policy>> =
      moshi.adapter<List<Policy>>(Types.newParameterizedType(List::class.java, Policy::class.java),
      setOf(), "policies")

  public override fun fromJson(reader: JsonReader): CompliancePolicies {
    var policies: List<Policy>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // 0 means "policies"; -1 means an unknown key whose name is still unread, so both the name
      // and its value are skipped. A repeated key keeps the last list.
      when (reader.selectName(options)) {
        0 -> policies = listOfPolicyAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("policies", "policies", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CompliancePolicies(
        policies = policies ?: throw Util.missingProperty("policies", "policies", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: CompliancePolicies?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("policies")
    listOfPolicyAdapter.toJson(writer, value.policies)
    writer.endObject()
  }

  public override fun toString(): String {
    // Capacity 40 is the exact length: 21 for "GeneratedJsonAdapter(", 18 for
    // "CompliancePolicies", 1 for the closing parenthesis.
    val stringBuilder = java.lang.StringBuilder(40)
    stringBuilder.append("GeneratedJsonAdapter(").append("CompliancePolicies").append(')')
    return stringBuilder.toString()
  }
}
