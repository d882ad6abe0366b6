/*
 * Converts between a JSON object and an ActionSetTaken, which holds action_set_uuid, an
 * action_taken_time Date and a list of ActionTaken under actions. fromJson accepts the keys in any
 * order and routes each value to its adapter. It builds the object only after endObject, once
 * every key has been seen. toJson always emits the three keys in the order they are listed in
 * options.
 */
package com.lanrilor.core.compliance.policymodel

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Date

class ActionSetTakenJsonAdapter(moshi: Moshi) : JsonAdapter<ActionSetTaken>() {
    /**
     * Indices 0, 1 and 2 in this list are the branch values that selectName yields in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action_set_uuid",
        "action_taken_time", "actions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "action_set_uuid")

    /**
     * How a Date is parsed and written depends entirely on the Date adapter that the Moshi
     * instance provides, and that lookup happens here, during construction.
     */
    private val dateAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
        "action_taken_time")

    private val listOfActionTakenAdapter: JsonAdapter<List<ActionTaken>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, ActionTaken::class.java), emptySet(), "actions")

    override fun fromJson(reader: JsonReader): ActionSetTaken {
        var actionSetUuid: String? = null
        var actionTakenTime: Date? = null
        var actions: List<ActionTaken>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> actionSetUuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action_set_uuid",
                    "action_set_uuid", reader)
                1 -> actionTakenTime = dateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action_taken_time",
                    "action_taken_time", reader)
                // Each element goes through the ActionTaken adapter, so one element that lacks
                // action_uuid or action, or holds null there, fails the whole parse.
                2 -> actions = listOfActionTakenAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actions",
                    "actions", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The named arguments are checked in the order written, so when several keys are absent
        // the error names action_set_uuid first, then action_taken_time.
        return ActionSetTaken(
            action_set_uuid = actionSetUuid ?: throw Util.missingProperty("action_set_uuid",
                "action_set_uuid", reader),
            action_taken_time = actionTakenTime ?: throw Util.missingProperty("action_taken_time",
                "action_taken_time", reader),
            actions = actions ?: throw Util.missingProperty("actions", "actions", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ActionSetTaken?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action_set_uuid")
        stringAdapter.toJson(writer, value.action_set_uuid)
        writer.name("action_taken_time")
        dateAdapter.toJson(writer, value.action_taken_time)
        writer.name("actions")
        listOfActionTakenAdapter.toJson(writer, value.actions)
        writer.endObject()
    }

    /**
     * 36 is 21 prefix characters, 14 for ActionSetTaken and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("ActionSetTaken").append(')')
    }
}
