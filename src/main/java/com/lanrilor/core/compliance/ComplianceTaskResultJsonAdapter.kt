/*
 * Converts ComplianceTaskResult to and from a JSON object with keys status, uiString,
 * complianceTaskName, failureAction and payload, each through its own Moshi adapter. status and
 * complianceTaskName must be present and non-null. uiString and failureAction may be null or
 * absent and then stay null. payload is the only field whose absence makes fromJson use the
 * synthetic defaults constructor.
 */
package com.lanrilor.core.compliance

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ComplianceTaskResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ComplianceTaskResult>() {
    /**
     * selectName indexes 0 to 4 follow this order and must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status",
            "uiString", "complianceTaskName", "failureAction", "payload")

    private val statusAdapter: JsonAdapter<ComplianceStatus> =
            moshi.adapter(ComplianceStatus::class.java, emptySet(), "status")

    private val uiStringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "uiString")

    private val taskNameAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "complianceTaskName")

    private val failureActionAdapter: JsonAdapter<ComplianceAction> =
            moshi.adapter(ComplianceAction::class.java, emptySet(), "failureAction")

    /**
     * An Any adapter reads payload as whatever JSON arrives: maps, lists, strings, numbers,
     * booleans or null.
     */
    private val payloadAdapter: JsonAdapter<Any> =
            moshi.adapter(Any::class.java, emptySet(), "payload")

    @Volatile
    private var constructorRef: Constructor<ComplianceTaskResult>? = null

    /**
     * 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ComplianceTaskResult").append(')')
    }

    override fun fromJson(reader: JsonReader): ComplianceTaskResult {
        var status: ComplianceStatus? = null
        var uiString: String? = null
        var taskName: String? = null
        var failureAction: ComplianceAction? = null
        var payload: Any? = null
        // Only bit 4 (value 16) is ever cleared, matching payload's place as the fifth constructor
        // parameter.
        var mask: Int = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = statusAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("status", "status", reader)

                }
                1 -> {
                    // Unlike status and complianceTaskName, a null or absent uiString is accepted
                    // without a check.
                    uiString = uiStringAdapter.fromJson(reader)
                }
                2 -> {
                    taskName = taskNameAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("complianceTaskName", "complianceTaskName", reader)

                }
                3 -> {
                    failureAction = failureActionAdapter.fromJson(reader)
                }
                4 -> {
                    payload = payloadAdapter.fromJson(reader)
                    // Example: a payload key with any value, even null, makes mask -17
                    // (0xffffffef), so the plain constructor receives it. Without the key, mask
                    // stays -1 and the defaults constructor fills payload.
                    mask = mask and 0xffffffef.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask == 0xffffffef.toInt()) {
            return ComplianceTaskResult(
                    status = status ?: throw Util.missingProperty("status", "status", reader),
                    uiString = uiString,
                    complianceTaskName = taskName ?: throw Util.missingProperty("complianceTaskName", "complianceTaskName", reader),
                    failureAction = failureAction,
                    payload = payload
            )
        } else {
            // Looked up once and cached; concurrent first calls may each look it up and store an
            // equivalent constructor.
            val localConstructor: Constructor<ComplianceTaskResult> = this.constructorRef ?:
                    ComplianceTaskResult::class.java.getDeclaredConstructor(ComplianceStatus::class.java,
                            String::class.java, String::class.java, ComplianceAction::class.java,
                            Any::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                this.constructorRef = it }
            return localConstructor.newInstance(
                    status ?: throw Util.missingProperty("status", "status", reader),
                    uiString,
                    taskName ?: throw Util.missingProperty("complianceTaskName", "complianceTaskName", reader),
                    failureAction,
                    payload,
                    mask,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ComplianceTaskResult?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All five names are written in a fixed order whether or not the fields are null.
        writer.beginObject()
        writer.name("status")
        statusAdapter.toJson(writer, value.status)
        writer.name("uiString")
        uiStringAdapter.toJson(writer, value.uiString)
        writer.name("complianceTaskName")
        taskNameAdapter.toJson(writer, value.complianceTaskName)
        writer.name("failureAction")
        failureActionAdapter.toJson(writer, value.failureAction)
        writer.name("payload")
        payloadAdapter.toJson(writer, value.payload)
        writer.endObject()
    }
}
