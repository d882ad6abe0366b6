/*
 * Converts between a JSON object and an ActionTaken with the keys action_uuid and action. Unlike
 * the Action adapter, the ActionType value is stored under the key action rather than action_type,
 * so the two JSON shapes are not interchangeable.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
class ActionTakenJsonAdapter(moshi: Moshi) : JsonAdapter<ActionTaken>() {
    /**
     * Index 0 is action_uuid and 1 is action, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action_uuid",
        "action")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "action_uuid")

    private val actionTypeAdapter: JsonAdapter<ActionType> = moshi.adapter(
        ActionType::class.java, emptySet(), "action")

    override fun fromJson(reader: JsonReader): ActionTaken {
        var actionUuid: String? = null
        var action: ActionType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> actionUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action_uuid",
                    "action_uuid", reader)
                // A JSON null throws here immediately, while an absent key is reported only after
                // endObject.
                1 -> action = actionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ActionTaken(
            action_uuid = actionUuid ?: throw Util.missingProperty("action_uuid", "action_uuid", reader),
            action = action ?: throw Util.missingProperty("action", "action", reader)
        )
    }

    /**
     * value must be non-null; callers that need to write null wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: ActionTaken?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action_uuid")
        stringAdapter.toJson(writer, value.action_uuid)
        writer.name("action")
        actionTypeAdapter.toJson(writer, value.action)
        writer.endObject()
    }

    /**
     * 33 is 21 prefix characters, 11 for ActionTaken and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ActionTaken").append(')')
    }
}
