/*
 * Converts CompliancePolicyResult to and from a JSON object with keys status, policy and reason,
 * passing each value to a Moshi adapter for its type. fromJson accepts the keys in any order and
 * throws on a null or missing status or policy. If a reason key was present it calls the plain
 * constructor; otherwise it calls Kotlin's synthetic defaults constructor so reason takes its
 * declared default.
 */
package com.lanrilor.core.compliance

import com.lanrilor.core.compliance.policymodel.Policy
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CompliancePolicyResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CompliancePolicyResult>() {
    /**
     * selectName returns the index of a matching key here (status 0, policy 1, reason 2) or -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status",
            "policy", "reason")

    private val statusAdapter: JsonAdapter<ComplianceStatus> =
            moshi.adapter(ComplianceStatus::class.java, emptySet(), "status")

    private val policyAdapter: JsonAdapter<Policy> =
            moshi.adapter(Policy::class.java, emptySet(), "policy")

    private val reasonAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "reason")

    @Volatile
    private var constructorRef: Constructor<CompliancePolicyResult>? = null

    /**
     * Capacity 44 is the exact length: 21 for the prefix, 22 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("CompliancePolicyResult").append(')')
    }

    override fun fromJson(reader: JsonReader): CompliancePolicyResult {
        var status: ComplianceStatus? = null
        var policy: Policy? = null
        var reason: String? = null
        // Starts with every bit set, and a set bit tells the defaults constructor to use that
        // parameter's default. Only bit 2 (value 4), for reason as the third parameter, is ever
        // cleared.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = statusAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("status", "status", reader)

                }
                1 -> {
                    policy = policyAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("policy", "policy", reader)

                }
                2 -> {
                    reason = reasonAdapter.fromJson(reader)
                    // Example: a body with "reason":null clears the bit, making mask -5
                    // (0xfffffffb), so reason is passed as an explicit null; with no reason key,
                    // mask stays -1.
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask == 0xfffffffb.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return CompliancePolicyResult(
                    status = status ?: throw Util.missingProperty("status", "status", reader),
                    policy = policy ?: throw Util.missingProperty("policy", "policy", reader),
                    reason = reason
            )
        } else {
            // The trailing Int mask and marker parameters belong to the constructor Kotlin
            // generates for default arguments; null is passed for the marker. The constructor is
            // looked up by reflection once and cached.
            val localConstructor: Constructor<CompliancePolicyResult> = this.constructorRef ?:
                    CompliancePolicyResult::class.java.getDeclaredConstructor(ComplianceStatus::class.java,
                            Policy::class.java, String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    status ?: throw Util.missingProperty("status", "status", reader),
                    policy ?: throw Util.missingProperty("policy", "policy", reader),
                    reason,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CompliancePolicyResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("policy")
        policyAdapter.toJson(writer, value.policy)
        writer.name("reason")
        reasonAdapter.toJson(writer, value.reason)
        writer.endObject()
    }
}
