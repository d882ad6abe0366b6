/*
 * Converts AdvancedSearchObject to and from a compact Gson JSON object. serialize writes only the
 * text filters that are non-null and non-empty and the boolean flags that are true, and it always
 * writes the period by its enum name. deserialize reads any missing field as null or false. A
 * round trip therefore gives back an equal set of filters, except that empty strings come back as
 * null. A period name that is absent or unknown falls back to ALL_TIME.
 */
package com.jalvidor.unified.ui.advancedsearch

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Serializer for [AdvancedSearchObject] (POJO) using GSON
 */

class AdvancedSearchSerializer : JsonDeserializer<AdvancedSearchObject>, JsonSerializer<AdvancedSearchObject> {

    override fun serialize(
            advancedSearchObject: AdvancedSearchObject,
            type: Type,
            jsonSerializationContext: JsonSerializationContext
    ): JsonElement {
        val result = JsonObject()

        if (!advancedSearchObject.from.isNullOrEmpty()) {
            result.addProperty("from", advancedSearchObject.from)
        }
        if (!advancedSearchObject.to.isNullOrEmpty()) {
            result.addProperty("to", advancedSearchObject.to)
        }
        if (!advancedSearchObject.subject.isNullOrEmpty()) {
            result.addProperty("subject", advancedSearchObject.subject)
        }
        if (!advancedSearchObject.keyword.isNullOrEmpty()) {
            result.addProperty("keyword", advancedSearchObject.keyword)
        }
        if (advancedSearchObject.hasAttachment) {
            result.addProperty("hasAttachment", true)
        }
        if (advancedSearchObject.flagged) {
            result.addProperty("flagged", true)
        }
        if (advancedSearchObject.unread) {
            result.addProperty("unread", true)
        }

        // Stored by constant name, so renaming an AdvancedSearchPeriod constant makes older stored
        // JSON read back as ALL_TIME.
        result.addProperty("period", advancedSearchObject.period.name)

        return result
    }

    override fun deserialize(
            jsonElement: JsonElement,
            type: Type,
            jsonDeserializationContext: JsonDeserializationContext
    ): AdvancedSearchObject {
        // Gson throws here if the element is not a JSON object, for example a bare string or
        // array.
        val jsonObject = jsonElement.asJsonObject
        // An absent key gives null from the lookup, so text filters left out by serialize come
        // back as null.
        val fromValue = jsonObject["from"]?.asString
        val toValue = jsonObject["to"]?.asString
        val subjectValue = jsonObject["subject"]?.asString
        val keywordValue = jsonObject["keyword"]?.asString
        val hasAttachmentValue = jsonObject["hasAttachment"]?.asBoolean ?: false
        val isFlaggedValue = jsonObject["flagged"]?.asBoolean ?: false
        val isUnreadValue = jsonObject["unread"]?.asBoolean ?: false
        val periodName = jsonObject["period"]?.asString
        // For example, "period":"LAST_DECADE", if no constant has that name, or no period key at
        // all, both resolve to ALL_TIME.
        val preset = enumValues<AdvancedSearchPeriod>().firstOrNull { it.name == periodName } ?: AdvancedSearchPeriod.ALL_TIME

        // Arguments are positional, so this order must match the AdvancedSearchObject constructor
        // parameters.
        return AdvancedSearchObject(fromValue, toValue, subjectValue, keywordValue, hasAttachmentValue, isFlaggedValue, isUnreadValue, preset)
    }
}
