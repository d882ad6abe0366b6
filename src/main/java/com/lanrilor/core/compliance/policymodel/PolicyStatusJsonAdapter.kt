/*
 * Reads and writes PolicyStatus as a JSON object with six keys: five required and
 * reason_for_action optional and nullable. fromJson records a value per key and uses a bit mask to
 * track whether reason_for_action appeared. If it did, the ordinary constructor is called.
 * Otherwise the Kotlin defaults constructor is called reflectively so that parameter takes its
 * default, and that constructor lookup is cached in constructorRef. toJson writes all six keys in
 * a fixed order.
 */
package com.lanrilor.core.compliance.policymodel

import com.lanrilor.core.compliance.ComplianceStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor
import java.util.Date

public class PolicyStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PolicyStatus>() {
  @Volatile
  private var constructorRef: Constructor<PolicyStatus>? = null

  private val options: JsonReader.Options = JsonReader.Options.of("compliance_status", "policy_modified_on",
      "policy_name", "policy_uuid", "action_sets", "reason_for_action")

  private val complianceStatusAdapter: JsonAdapter<ComplianceStatus> =
      moshi.adapter<ComplianceStatus>(ComplianceStatus::class.java, setOf(), "compliance_status")

  private val dateAdapter: JsonAdapter<Date> = moshi.adapter<Date>(Date::class.java, setOf(),
      "policy_modified_on")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      setOf(), "policy_name")

  private val listOfActionSetTakenAdapter: JsonAdapter<List<ActionSetTaken>> =
      moshi.adapter<List<ActionSetTaken>>(Types.newParameterizedType(List::class.java,
      ActionSetTaken::class.java), setOf(), "action_sets")

  /**
   * Unlike stringAdapter, a JSON null here is accepted and kept as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      setOf(), "reason_for_action")

  public override fun fromJson(reader: JsonReader): PolicyStatus {
    // Starts with all bits set. Bit 5 matches reason_for_action's parameter position and stays set
    // while that key is absent, which asks the defaults constructor to use that parameter's
    // default.
    var mask0 = -1
    var compliance_status: ComplianceStatus? = null
    var policy_modified_on: Date? = null
    var policy_name: String? = null
    var policy_uuid: String? = null
    var action_sets: List<ActionSetTaken>? = null
    var reason_for_action: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> compliance_status = complianceStatusAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("compliance_status", "compliance_status", reader)
        1 -> policy_modified_on = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "policy_modified_on", "policy_modified_on", reader)
        2 -> policy_name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("policy_name",
            "policy_name", reader)
        3 -> policy_uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("policy_uuid",
            "policy_uuid", reader)
        4 -> action_sets = listOfActionSetTakenAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("action_sets", "action_sets", reader)
        5 -> {
          // Seeing the key counts as supplied even when its value is JSON null, so the null
          // replaces the default.
          reason_for_action = nullableStringAdapter.fromJson(reader)
          // Clear the default bit of reason_for_action
          mask0 = mask0 and (1 shl 5).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // (1 shl 5).inv() is -1 with only bit 5 cleared, that is -33, so equality means the key was
    // present. If it was absent, mask0 is still -1 and the reflective path runs.
    if (mask0 == (1 shl 5).inv()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PolicyStatus(
          compliance_status = compliance_status ?: throw Util.missingProperty("compliance_status",
              "compliance_status", reader),
          policy_modified_on = policy_modified_on ?: throw Util.missingProperty("policy_modified_on",
              "policy_modified_on", reader),
          policy_name = policy_name ?: throw Util.missingProperty("policy_name", "policy_name", reader),
          policy_uuid = policy_uuid ?: throw Util.missingProperty("policy_uuid", "policy_uuid", reader),
          action_sets = action_sets ?: throw Util.missingProperty("action_sets", "action_sets", reader),
          reason_for_action = reason_for_action
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<PolicyStatus> = this.constructorRef
          ?: PolicyStatus::class.java.getDeclaredConstructor(ComplianceStatus::class.java,
              Date::class.java, String::class.java, String::class.java, List::class.java,
              String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the defaults constructor's signature: the six values, then mask0 as the
      // bitmask, then null for the marker parameter. Required keys are still checked here first,
      // so an absent one raises a missing-property error before any construction.
      return localConstructor.newInstance(
          compliance_status ?: throw Util.missingProperty("compliance_status", "compliance_status",
              reader),
          policy_modified_on ?: throw Util.missingProperty("policy_modified_on",
              "policy_modified_on", reader),
          policy_name ?: throw Util.missingProperty("policy_name", "policy_name", reader),
          policy_uuid ?: throw Util.missingProperty("policy_uuid", "policy_uuid", reader),
          action_sets ?: throw Util.missingProperty("action_sets", "action_sets", reader),
          reason_for_action,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value: PolicyStatus?) {
    // Throws instead of writing JSON null; wrap the adapter with nullSafe to allow null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("compliance_status")
    complianceStatusAdapter.toJson(writer, value.compliance_status)
    writer.name("policy_modified_on")
    dateAdapter.toJson(writer, value.policy_modified_on)
    writer.name("policy_name")
    stringAdapter.toJson(writer, value.policy_name)
    writer.name("policy_uuid")
    stringAdapter.toJson(writer, value.policy_uuid)
    writer.name("action_sets")
    listOfActionSetTakenAdapter.toJson(writer, value.action_sets)
    // When the writer does not serialize nulls, both the name and the null value are dropped, so a
    // null reason_for_action may be missing from the output.
    writer.name("reason_for_action")
    nullableStringAdapter.toJson(writer, value.reason_for_action)
    writer.endObject()
  }

  public override fun toString(): String {
    // 34 is 21 for the prefix, 12 for "PolicyStatus" and 1 for the parenthesis.
    val stringBuilder = java.lang.StringBuilder(34)
    stringBuilder.append("GeneratedJsonAdapter(").append("PolicyStatus").append(')')
    return stringBuilder.toString()
  }
}
