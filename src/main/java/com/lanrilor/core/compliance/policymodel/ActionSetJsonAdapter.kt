/*
 * Converts between a JSON object and an ActionSet, which pairs an action_set_uuid with a list
 * under actions. Each array element passes through the Action adapter that Moshi resolves for
 * List<Action>, so that adapter's null and missing-key rules apply to every element and reject the
 * whole set.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ActionSetJsonAdapter(moshi: Moshi) : JsonAdapter<ActionSet>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action_set_uuid", "actions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "action_set_uuid")

    /**
     * Types.newParameterizedType builds the List<Action> type at runtime, because a class literal
     * cannot carry the element type.
     */
    private val listOfActionAdapter: JsonAdapter<List<Action>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, Action::class.java), emptySet(), "actions")

    override fun fromJson(reader: JsonReader): ActionSet {
        var actionSetUuid: String? = null
        var actions: List<Action>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> actionSetUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action_set_uuid",
                    "action_set_uuid", reader)
                // Only a null list is rejected, so an empty array yields an empty list and passes.
                1 -> actions = listOfActionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions", "actions",
                    reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both keys are required, and the checks run in the order written, so when both are
        // missing the error names action_set_uuid.
        return ActionSet(
            action_set_uuid = actionSetUuid ?: throw Util.missingProperty("action_set_uuid", "action_set_uuid", reader),
            actions = actions ?: throw Util.missingProperty("actions", "actions", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ActionSet?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action_set_uuid")
        stringAdapter.toJson(writer, value.action_set_uuid)
        writer.name("actions")
        listOfActionAdapter.toJson(writer, value.actions)
        writer.endObject()
    }

    /**
     * 31 is 21 prefix characters, 9 for ActionSet and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ActionSet").append(')')
    }
}
