/*
 * Converts between a JSON object and an Action with the keys action_uuid and action_type. fromJson
 * reads the object once and hands each value to the String or ActionType adapter that the Moshi
 * instance supplied at construction; toJson writes both keys in a fixed order.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
class ActionJsonAdapter(moshi: Moshi) : JsonAdapter<Action>() {
    /**
     * selectName returns a matched key's position in this list (0 for action_uuid, 1 for
     * action_type) or -1, so this order must agree with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action_uuid", "action_type")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "action_uuid")

    private val actionTypeAdapter: JsonAdapter<ActionType> = moshi.adapter(
        ActionType::class.java, emptySet(), "action_type")

    override fun fromJson(reader: JsonReader): Action {
        var actionUuid: String? = null
        var actionType: ActionType? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws at once, while a repeated key simply overwrites the earlier
                // value.
                0 -> actionUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action_uuid",
                    "action_uuid", reader)
                1 -> actionType = actionTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action_type", "action_type", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is detected only after the whole object has been consumed, and
        // missingProperty names the absent key.
        return Action(
            action_uuid = actionUuid ?: throw Util.missingProperty("action_uuid", "action_uuid", reader),
            action_type = actionType ?: throw Util.missingProperty("action_type", "action_type", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Action?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action_uuid")
        stringAdapter.toJson(writer, value.action_uuid)
        writer.name("action_type")
        actionTypeAdapter.toJson(writer, value.action_type)
        writer.endObject()
    }

    /**
     * Capacity 28 is the exact length of the result: 21 prefix characters, 6 for Action and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("Action").append(')')
    }
}
