/*
 * Converts OSVersionComplianceTask.OSVersionPolicy to and from a JSON object with the keys
 * version, versionOperator and failureAction, using Moshi. The three field adapters are fetched
 * from the Moshi instance once, when this adapter is constructed, and fromJson and toJson both
 * reuse them. fromJson gathers the known keys into locals and skips all other keys. It then builds
 * the policy with the plain constructor if failureAction was seen. Otherwise it uses a reflective
 * constructor, kept in cachedConstructor, that lets the class apply its own default.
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

/**
 * @see OSVersionComplianceTask.OSVersionPolicy
 */
internal class OSVersionComplianceTask_OSVersionPolicyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OSVersionComplianceTask.OSVersionPolicy>() {
    public override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("OSVersionComplianceTask.OSVersionPolicy")
            .append(')')
    }

    /**
     * The order of these names sets the index that selectName returns: 0 for version, 1 for
     * versionOperator, 2 for failureAction, and -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("version",
        "versionOperator", "failureAction")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")

    private val operatorsAdapter: JsonAdapter<Operators> =
        moshi.adapter(Operators::class.java, emptySet(),
        "versionOperator")

    private val actionAdapter: JsonAdapter<ComplianceAction> =
        moshi.adapter(ComplianceAction::class.java,
        emptySet(), "failureAction")

    public override fun fromJson(reader: JsonReader): OSVersionComplianceTask.OSVersionPolicy {
        var result0: String? = null
        var result1: Operators? = null
        var result2: ComplianceAction? = null
        reader.beginObject()
        // Bit 2 stands for failureAction. It starts set, since -1 has every bit set, and only
        // branch 2 clears it. After the loop the mask is therefore either -1 or 0xfffffffb (-5).
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is consumed together with its whole value, including any
                    // nested value, so the loop stays in step.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null fails here at once. A missing key is reported only
                    // after the object ends. If a key repeats, the last value wins.
                    result0 =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                }
                1 -> {
                    result1 =
                        operatorsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionOperator",
                        "versionOperator", reader)
                }
                2 -> {
                    result2 = actionAdapter.fromJson(reader)
                    // The bit is cleared even when the JSON value is null, so an explicit null is
                    // passed as given. Example: -1 and 0xfffffffb gives 0xfffffffb.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // failureAction was present, so no default value is needed
        return if (mask0 == 0xfffffffb.toInt()) {
            OSVersionComplianceTask.OSVersionPolicy(
                version = result0 ?: throw Util.missingProperty("version", "version", reader),
                versionOperator = result1 ?: throw Util.missingProperty("versionOperator", "versionOperator",
                reader),
                failureAction = result2)
        } else {
            // Synthetic constructor that fills in defaults for the masked parameters
            val localConstructor: Constructor<OSVersionComplianceTask.OSVersionPolicy> =
                this.cachedConstructor ?: OSVersionComplianceTask.OSVersionPolicy::class.java.getDeclaredConstructor(String::class.java, Operators::class.java, ComplianceAction::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{ this.cachedConstructor = it }
            // Bit 2 of the mask is set here, so the constructor ignores result2 and uses the class
            // default for failureAction. The trailing null fills the marker parameter.
            localConstructor.newInstance(
                result0 ?: throw Util.missingProperty("version", "version", reader),
                result1 ?: throw Util.missingProperty("versionOperator", "versionOperator", reader),
                result2,
                mask0,
                null
            )
        }
    }

    /**
     * Two threads may both look up the constructor before either one stores it. Each stores an
     * equivalent constructor.
     */
    @Volatile
    private var cachedConstructor: Constructor<OSVersionComplianceTask.OSVersionPolicy>? = null

    public override fun toJson(writer: JsonWriter, value_: OSVersionComplianceTask.OSVersionPolicy?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        stringAdapter.toJson(writer, value_.getVersionName())
        writer.name("versionOperator")
        operatorsAdapter.toJson(writer, value_.getOperatorType())
        writer.name("failureAction")
        actionAdapter.toJson(writer, value_.getFailure())
        writer.endObject()
    }
}
