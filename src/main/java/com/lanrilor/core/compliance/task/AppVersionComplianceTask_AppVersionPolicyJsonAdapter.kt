/*
 * Reads and writes AppVersionPolicy as a JSON object keyed version, versionOperator and
 * failureAction, using one Moshi adapter per field type. fromJson matches names against a prebuilt
 * Options table and records in a bit mask whether the defaulted failureAction was seen. It then
 * calls either the primary constructor or the synthetic defaults constructor, which it looks up
 * reflectively once and caches. toJson writes all three keys in a fixed order.
 */
package com.lanrilor.core.compliance.task

import com.lanrilor.core.compliance.ComplianceAction
import com.lanrilor.core.compliance.policymodel.Operators
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class AppVersionComplianceTask_AppVersionPolicyJsonAdapter(moshi: Moshi) :
    JsonAdapter<AppVersionComplianceTask.AppVersionPolicy>() {
  /**
   * selectName returns indexes in this order: 0 for version, 1 for versionOperator, 2 for
   * failureAction, and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version",
      "versionOperator", "failureAction")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  private val operatorsAdapter: JsonAdapter<Operators> = moshi.adapter(Operators::class.java, emptySet(),
      "versionOperator")

  private val actionAdapter: JsonAdapter<ComplianceAction?> = moshi.adapter(ComplianceAction::class.java,
      emptySet(), "failureAction")

  @Volatile
  private var cachedConstructor: Constructor<AppVersionComplianceTask.AppVersionPolicy>? = null

  public override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("AppVersionComplianceTask.AppVersionPolicy").append(')')
      }

  public override fun fromJson(reader: JsonReader): AppVersionComplianceTask.AppVersionPolicy {
    var version: String? = null
    var versionOperator: Operators? = null
    var failureAction: ComplianceAction? = null
    // All bits start set. Clearing bit 2 records that failureAction was present, and it is the
    // only parameter with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their values, so extra fields in the JSON are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a required field throws unexpectedNull here, while a missing
          // key is caught later by missingProperty.
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
              reader)
        }
        1 -> {
          versionOperator = operatorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionOperator",
              "versionOperator", reader)
        }
        2 -> {
          failureAction = actionAdapter.fromJson(reader)
          // Example: -1 is 0xffffffff, and ANDing it with 0xfffffffb clears the 4 bit, leaving
          // 0xfffffffb.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffb only when failureAction appeared, so every value is known and the
    // plain constructor is enough. Otherwise the mask tells the defaults constructor to fill in
    // failureAction.
    return if (mask0 == 0xfffffffb.toInt()) {
      @Suppress("UNCHECKED_CAST")
      AppVersionComplianceTask.AppVersionPolicy(
        version = version ?: throw Util.missingProperty("version", "version", reader),
        versionOperator = versionOperator ?: throw Util.missingProperty("versionOperator",
            "versionOperator", reader),
        failureAction = failureAction
      )
    } else {
      // The @Volatile cache shares the looked-up constructor across threads, and two racing
      // threads only repeat the lookup. The trailing marker parameter, passed as null, selects the
      // synthetic constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = cachedConstructor ?: AppVersionComplianceTask.AppVersionPolicy::class.java.getDeclaredConstructor(String::class.java, Operators::class.java, ComplianceAction::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
      localConstructor.newInstance(
          version ?: throw Util.missingProperty("version", "version", reader),
          versionOperator ?: throw Util.missingProperty("versionOperator", "versionOperator", reader),
          failureAction,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter,
      value_: AppVersionComplianceTask.AppVersionPolicy?) {
    if (value_ == null) {
      // Null input is rejected, so writing a JSON null requires wrapping this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.name("versionOperator")
    operatorsAdapter.toJson(writer, value_.versionOperator)
    writer.name("failureAction")
    actionAdapter.toJson(writer, value_.failureAction)
    writer.endObject()
  }
}
