/*
 * Converts SecurityPatchComplianceTask.SecurityPatchPolicy to and from a JSON object with the keys
 * patchDate, versionOperator and failureAction, using Moshi. The field adapters are fetched once,
 * when this adapter is constructed. The Moshi instance passed in must therefore be able to supply
 * an adapter for Date. fromJson gathers the known keys into locals and skips all other keys. It
 * then uses the plain constructor if failureAction was present, and otherwise a cached reflective
 * constructor that applies the class default of null. toJson writes the three values back through
 * the policy's getters.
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
import java.util.Date

/**
 * @see SecurityPatchComplianceTask.SecurityPatchPolicy
 */
internal class SecurityPatchComplianceTask_SecurityPatchPolicyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SecurityPatchComplianceTask.SecurityPatchPolicy>() {
    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("SecurityPatchComplianceTask.SecurityPatchPolicy")
            .append(')')
    }

    /**
     * selectName returns the index of the matching name in this list: 0 for patchDate, 1 for
     * versionOperator, 2 for failureAction, and -1 for anything else.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("patchDate",
        "versionOperator", "failureAction")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "patchDate")

    private val operatorsAdapter: JsonAdapter<Operators> =
        moshi.adapter(Operators::class.java, emptySet(), "versionOperator")

    private val actionAdapter: JsonAdapter<ComplianceAction> =
        moshi.adapter(ComplianceAction::class.java, emptySet(), "failureAction")

    public override fun fromJson(reader: JsonReader): SecurityPatchComplianceTask.SecurityPatchPolicy {
        var result1: Date? = null
        var result2: Operators? = null
        var result3: ComplianceAction? = null
        reader.beginObject()
        // Bit 2 marks failureAction as not supplied. Only branch 2 clears it, so after the loop
        // the mask is -1 when the key was absent, or 0xfffffffb (-5) when it was present.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // An unknown key is consumed together with its whole value, so the loop
                    // resumes at the next key.
                    reader.skipValue()
                }
                // An explicit null for patchDate throws here. A missing key throws later through
                // missingProperty. If a key repeats, the last value wins.
                0 -> result1 =
                    dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("patchDate", "patchDate",
                        reader)
                1 -> {
                    result2 =
                        operatorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionOperator",
                        "versionOperator", reader)
                }
                2 -> {
                    result3 = actionAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // passed through unchanged.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        // The object is fully consumed before the required fields are checked.
        reader.endObject()
        // failureAction was present, so no default value is needed
        return if (mask0 == 0xfffffffb.toInt()) {
            SecurityPatchComplianceTask.SecurityPatchPolicy(
                patchDate = result1 ?: throw Util.missingProperty("patchDate", "patchDate", reader),
                versionOperator = result2 ?: throw Util.missingProperty("versionOperator", "versionOperator",
                reader), failureAction = result3)
        } else {
            // Synthetic constructor that fills in defaults for the masked parameters
            val localConstructor: Constructor<SecurityPatchComplianceTask.SecurityPatchPolicy> =
                this.cachedConstructor ?: SecurityPatchComplianceTask.SecurityPatchPolicy::class.java.getDeclaredConstructor(Date::class.java, Operators::class.java, ComplianceAction::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.cachedConstructor = it }
            // Because bit 2 is set, the constructor ignores result3 and uses the declared default
            // of null for failureAction. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                result1 ?: throw Util.missingProperty("patchDate", "patchDate", reader),
                result2 ?: throw Util.missingProperty("versionOperator", "versionOperator", reader),
                result3,
                mask0,
                null
            )
        }
    }

    /**
     * All fromJson calls on this adapter share this field. A race can look up the constructor
     * twice, but both results are equivalent.
     */
    @Volatile
    private var cachedConstructor: Constructor<SecurityPatchComplianceTask.SecurityPatchPolicy>? = null

    /**
     * Writes the same three names that fromJson reads, in a fixed order. A null policy is refused
     * rather than written as JSON null.
     */
    public override fun toJson(writer: JsonWriter, value_: SecurityPatchComplianceTask.SecurityPatchPolicy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("patchDate")
        dateAdapter.toJson(writer, value_.getPatchDate())
        writer.name("versionOperator")
        operatorsAdapter.toJson(writer, value_.getVersionOperator())
        writer.name("failureAction")
        actionAdapter.toJson(writer, value_.getFailureAction())
        writer.endObject()
    }
}
