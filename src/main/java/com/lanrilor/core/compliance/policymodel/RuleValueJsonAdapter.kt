/*
 * Converts RuleValue, a name/value pair of strings, to and from a JSON object with keys name and
 * value, using one String adapter for both.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
class RuleValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RuleValue>() {

    /**
     * selectName returns index 0 for name and 1 for value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "value")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
        emptySet(), "name")

    override fun toString(): String = "GeneratedJsonAdapter(RuleValue)"

    override fun fromJson(reader: JsonReader): RuleValue {
        var name: String? = null
        var value_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
                    reader)

                // Both fields must be non-null strings; a JSON null throws, and a repeated key
                // keeps its last value.
                1 -> value_ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__",
                    "value", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Either key absent from the object throws after endObject, so a RuleValue always carries
        // both strings.
        return RuleValue(
        name ?: throw Util.missingProperty("name", "name", reader),
        value_ ?: throw Util.missingProperty("value__", "value", reader)
        )
    }

    /**
     * Writes name, then value; a null RuleValue throws rather than being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: RuleValue?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}
