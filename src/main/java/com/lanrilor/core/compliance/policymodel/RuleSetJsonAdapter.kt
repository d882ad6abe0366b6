/*
 * Converts RuleSet to and from a JSON object with a required rules array and a required
 * rule_set_type. Fields may arrive in any order when reading, and rules is written first. Each
 * element of the array goes through the List<Rule> adapter obtained from Moshi.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
@Suppress("DEPRECATION", "UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
class RuleSetJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RuleSet>() {

    /**
     * selectName returns 0 for rules and 1 for rule_set_type; unknown keys give -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("rules",
        "rule_set_type")

    private val listOfRuleAdapter: JsonAdapter<List<Rule>> =
        moshi.adapter<List<Rule>>(Types.newParameterizedType(List::class.java, Rule::class.java),
        emptySet(), "rules")

    private val combinationAdapter: JsonAdapter<Combination> =
        moshi.adapter<Combination>(Combination::class.java, emptySet(), "rule_set_type")

    override fun toString(): String = "GeneratedJsonAdapter(RuleSet)"

    override fun fromJson(reader: JsonReader): RuleSet {
        var rules: List<Rule>? = null
        var rule_set_type: Combination? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null for either field throws at once, so an empty array is the only
                // accepted way to send no rules.
                0 -> rules = listOfRuleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rules", "rules",
                    reader)

                1 -> rule_set_type = combinationAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rule_set_type",
                    "rule_set_type", reader)

                -1 -> {
                    // Unknown keys are skipped along with their value, so extra fields in the
                    // input are tolerated.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both fields are required; a missing key throws only after the object has been fully
        // read.
        return RuleSet(
        rules ?: throw Util.missingProperty("rules", "rules", reader),
        rule_set_type ?: throw Util.missingProperty("rule_set_type", "rule_set_type", reader)
        )
    }

    /**
     * Null is rejected instead of being written as JSON null; nullable callers need the nullSafe()
     * wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: RuleSet?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("rules")
        listOfRuleAdapter.toJson(writer, value_.rules)
        writer.name("rule_set_type")
        combinationAdapter.toJson(writer, value_.rule_set_type)
        writer.endObject()
    }
}
