/*
 * Reads and writes Policy as a JSON object with five required keys, delegating each value to an
 * adapter obtained from the supplied Moshi; one String adapter serves both policy_uuid and name.
 * fromJson fills one local per key while scanning, then checks that every key was seen before
 * constructing Policy, and toJson writes the keys in a fixed order.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.util.Date

public class PolicyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Policy>() {
  /**
   * Option indices 0 to 4 follow this order and must match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("policy_uuid", "last_updated_on", "name",
      "rule_set", "action_sets")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      setOf(), "policy_uuid")

  /**
   * The Date text format is whatever the Date adapter on the supplied Moshi uses.
   */
  private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, setOf(),
      "last_updated_on")

  private val ruleSetAdapter: JsonAdapter<RuleSet> = moshi.adapter<RuleSet>(RuleSet::class.java,
      setOf(), "rule_set")

  private val listOfActionSetAdapter: JsonAdapter<List<ActionSet>> =
      moshi.adapter<List<ActionSet>>(Types.newParameterizedType(List::class.java,
      ActionSet::class.java), setOf(), "action_sets")

  public override fun fromJson(reader: JsonReader): Policy {
    var policy_uuid: String? = null
    var last_updated_on: Date? = null
    var name: String? = null
    var rule_set: RuleSet? = null
    var action_sets: List<ActionSet>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any of the five keys fails at once with an unexpected-null
        // error naming the key. A key that never appears fails only after endObject, with a
        // missing-property error.
        0 -> policy_uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("policy_uuid",
            "policy_uuid", reader)
        1 -> last_updated_on = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("last_updated_on",
            "last_updated_on", reader)
        2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        3 -> rule_set = ruleSetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rule_set",
            "rule_set", reader)
        4 -> action_sets = listOfActionSetAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "action_sets", "action_sets", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in argument order, so when several keys are missing the error names policy_uuid
    // first, then last_updated_on, and so on.
    return Policy(
        policy_uuid = policy_uuid ?: throw Util.missingProperty("policy_uuid", "policy_uuid", reader),
        last_updated_on = last_updated_on ?: throw Util.missingProperty("last_updated_on",
            "last_updated_on", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        rule_set = rule_set ?: throw Util.missingProperty("rule_set", "rule_set", reader),
        action_sets = action_sets ?: throw Util.missingProperty("action_sets", "action_sets", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value: Policy?) {
    // Null input is rejected rather than written as JSON null; callers that need null must use the
    // nullSafe wrapper.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("policy_uuid")
    stringAdapter.toJson(writer, value.policy_uuid)
    writer.name("last_updated_on")
    dateAdapter.toJson(writer, value.last_updated_on)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("rule_set")
    ruleSetAdapter.toJson(writer, value.rule_set)
    writer.name("action_sets")
    listOfActionSetAdapter.toJson(writer, value.action_sets)
    writer.endObject()
  }

  public override fun toString(): String {
    // 28 is 21 characters of prefix, 6 for "Policy" and 1 for the closing parenthesis.
    val stringBuilder = java.lang.StringBuilder(28)
    stringBuilder.append("GeneratedJsonAdapter(").append("Policy").append(')')
    return stringBuilder.toString()
  }
}
