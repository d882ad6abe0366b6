/*
 * Converts between a JSON object and an ApplicationStatus with five properties, of which
 * policy_samples and status_reason accept JSON null. fromJson records in a bit mask which keys
 * appeared. When all five appeared it calls the constructor directly. Otherwise it passes the mask
 * to the ApplicationStatus constructor that takes the mask and a marker, found once by reflection
 * and cached in constructorRef. toJson writes every property in a fixed order, whether or not it
 * came from a default.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class ApplicationStatusJsonAdapter(moshi: Moshi) : JsonAdapter<ApplicationStatus>() {
    /**
     * Volatile makes a constructor cached by one thread visible to others; if two threads race,
     * both simply look up the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<ApplicationStatus>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("policy_samples",
        "bundle_id", "compliance_evaluation_time", "compliance_sample_type",
        "status_reason")

    /**
     * Declared nullable, so a JSON null yields a null list without throwing, unlike the String,
     * Date and SampleType adapters.
     */
    private val nullableListOfPolicyStatusAdapter: JsonAdapter<List<PolicyStatus>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, PolicyStatus::class.java), emptySet(), "policy_samples")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "bundle_id")

    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "compliance_evaluation_time")

    private val sampleTypeAdapter: JsonAdapter<SampleType> = moshi.adapter(
        SampleType::class.java, emptySet(), "compliance_sample_type")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "status_reason")

    override fun fromJson(reader: JsonReader): ApplicationStatus {
        var policySamples: List<PolicyStatus>? = null
        var bundleId: String? = null
        var complianceEvaluationTime: Date? = null
        var complianceSampleType: SampleType? = null
        var statusReason: String? = null
        // Each cleared bit marks a property read from the JSON; set bits fall back to their defaults.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Bit positions follow the option indices: bit 0 policy_samples, bit 1 bundle_id,
                // bit 2 compliance_evaluation_time, bit 3 compliance_sample_type, bit 4
                // status_reason.
                0 -> {
                    // A JSON null still clears bit 0, so an explicit null is passed through rather
                    // than replaced by a default.
                    policySamples = nullableListOfPolicyStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // Non-null properties reject JSON null here, but no check runs for an absent
                    // key: its bit stays set and the defaults constructor receives null in its
                    // place.
                    bundleId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bundle_id",
                        "bundle_id", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    complianceEvaluationTime = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compliance_evaluation_time",
                        "compliance_evaluation_time", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    complianceSampleType = sampleTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("compliance_sample_type",
                        "compliance_sample_type", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    // As with policy_samples, an explicit null clears bit 4 and reaches the object
                    // as null.
                    statusReason = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, meaning all five keys were read. For example,
        // if only status_reason is missing, the mask is -1 and not 0xF, which is -16; bit 4 stays
        // set and the reflective path below is taken.
        if (mask0 == -32) {
            // Every property was present, so the primary constructor can be used.
            return ApplicationStatus(
                policy_samples = policySamples,
                bundle_id = bundleId as String,
                compliance_evaluation_time = complianceEvaluationTime as Date,
                compliance_sample_type = complianceSampleType as SampleType,
                status_reason = statusReason
            )
        }
        // Otherwise the synthetic defaults constructor fills in the properties flagged in the mask.
        val localConstructor: Constructor<ApplicationStatus> = this.constructorRef
            ?: ApplicationStatus::class.java.getDeclaredConstructor(List::class.java, String::class.java,
                Date::class.java, SampleType::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments must follow the constructor's declared parameter order: the five properties,
        // then the mask as the Int, then null for the marker. Changing ApplicationStatus's
        // properties requires matching changes both here and in the getDeclaredConstructor lookup.
        return localConstructor.newInstance(policySamples, bundleId, complianceEvaluationTime,
            complianceSampleType, statusReason, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: ApplicationStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("policy_samples")
        // When the writer's serializeNulls setting is off, Moshi's JsonWriter drops this name if
        // the list is null; the same holds for status_reason.
        nullableListOfPolicyStatusAdapter.toJson(writer, value.policy_samples)
        writer.name("bundle_id")
        stringAdapter.toJson(writer, value.bundle_id)
        writer.name("compliance_evaluation_time")
        dateAdapter.toJson(writer, value.compliance_evaluation_time)
        writer.name("compliance_sample_type")
        sampleTypeAdapter.toJson(writer, value.compliance_sample_type)
        writer.name("status_reason")
        nullableStringAdapter.toJson(writer, value.status_reason)
        writer.endObject()
    }

    /**
     * 39 is 21 prefix characters, 17 for ApplicationStatus and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ApplicationStatus").append(')')
    }
}
