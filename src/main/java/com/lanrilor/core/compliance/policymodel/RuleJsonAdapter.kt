/*
 * Converts Rule to and from a JSON object keyed rule_uuid, rule_type, operator_type and
 * rule_values, using field adapters fetched once from Moshi in the constructor. Reading collects
 * fields into locals in any key order and builds the Rule only after endObject. Writing emits the
 * four keys in a fixed order.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class RuleJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Rule>() {

    /**
     * selectName returns each key's position in this list, rule_uuid 0 through rule_values 3, so
     * the branches in fromJson must use the same numbers.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rule_uuid",
        "rule_type", "operator_type", "rule_values")

    /**
     * One String adapter serves both rule_uuid and rule_type; the last argument only names the
     * field in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "rule_uuid")

    private val operatorsAdapter: JsonAdapter<Operators> =
        moshi.adapter<Operators>(Operators::class.java, emptySet(), "operator_type")

    private val nullableListOfRuleValueAdapter: JsonAdapter<List<RuleValue>?> =
        moshi.adapter<List<RuleValue>?>(Types.newParameterizedType(List::class.java,
            RuleValue::class.java), emptySet(), "rule_values")

    override fun toString(): String = "GeneratedJsonAdapter(Rule)"

    override fun fromJson(reader: JsonReader): Rule {
        // Null here means the key has not been read yet; if a key appears twice, the later value
        // overwrites the earlier one.
        var rule_uuid: String? = null
        var rule_type: String? = null
        var operator_type: Operators? = null
        var rule_values: List<RuleValue>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> rule_uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rule_uuid",
                    "rule_uuid", reader)

                1 -> rule_type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rule_type",
                    "rule_type", reader)

                2 -> operator_type = operatorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("operator_type",
                    "operator_type", reader)

                // Unlike the other three fields, rule_values accepts an explicit JSON null and may
                // also be absent; both leave it null in the Rule.
                3 -> rule_values = nullableListOfRuleValueAdapter.fromJson(reader)

                -1 -> {
                    // Keys not in options give -1; the name and its whole value, even a nested
                    // object, are skipped so unknown fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A required key that never appeared throws here, after the whole object was consumed; a
        // present key with a null value already threw inside the loop.
        return Rule(
                rule_uuid ?: throw Util.missingProperty("rule_uuid", "rule_uuid", reader),
        rule_type ?: throw Util.missingProperty("rule_type", "rule_type", reader),
        operator_type ?: throw Util.missingProperty("operator_type", "operator_type", reader),
        rule_values
        )
    }

    override fun toJson(writer: JsonWriter, value_: Rule?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rule_uuid")
        stringAdapter.toJson(writer, value_.rule_uuid)
        writer.name("rule_type")
        stringAdapter.toJson(writer, value_.rule_type)
        writer.name("operator_type")
        operatorsAdapter.toJson(writer, value_.operator_type)
        writer.name("rule_values")
        nullableListOfRuleValueAdapter.toJson(writer, value_.rule_values)
        writer.endObject()
    }
}
