/*
 * Converts PrivacyAPIResponse to and from JSON using Moshi's streaming reader and writer. fromJson
 * accepts the object's names in any order, matches each against a fixed options table by index,
 * and skips unknown names. It passes all three lists to one shared list adapter and the mask to an
 * int adapter. Once the object closes, every property must have been seen with a non-null value,
 * or decoding throws. toJson always writes the four properties in the same order.
 */
package com.lanrilor.privacy.datamodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
class PrivacyAPIResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PrivacyAPIResponse>() {
    /**
     * The position of each name here is the index that selectName returns, so it must match the
     * branches 0 to 3 in fromJson.
     */
    private val options = JsonReader.Options.of(
        "WhatWeCannotSee",
        "WhatWeCollect",
        "HowWeCanProtectYou",
        "OwnershipTypeMask",
    )
    /**
     * One adapter serves all three list properties, since they share the element type; the field
     * name argument only labels errors.
     */
    private val nullableListOfPrivacyItemAdapter: JsonAdapter<List<PrivacyItem>> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                PrivacyItem::class.java,
            ),
            emptySet(),
            "whatWeCannotSee",
        )
    /**
     * Asks for the primitive int class, or for the boxed Integer class when there is none.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType?:Int::class.java, emptySet(), "ownershipTypeMask")

    override fun fromJson(reader: JsonReader): PrivacyAPIResponse {
        var whatWeCannotSee: List<PrivacyItem>? = null
        var whatWeCollect: List<PrivacyItem>? = null
        var howWeCanProtectYou: List<PrivacyItem>? = null
        var ownershipTypeMask: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null under a known name throws at once, before the missing-property
                // checks below are reached.
                0 -> whatWeCannotSee = nullableListOfPrivacyItemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("whatWeCannotSee", "WhatWeCannotSee", reader)
                1 -> whatWeCollect = nullableListOfPrivacyItemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("whatWeCollect", "WhatWeCollect", reader)
                2 -> howWeCanProtectYou = nullableListOfPrivacyItemAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("howWeCanProtectYou", "HowWeCanProtectYou", reader)
                3 -> ownershipTypeMask = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("ownershipTypeMask", "OwnershipTypeMask", reader)
                -1 -> {
                    // Unknown name: skip it together with its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A name never seen in the loop leaves its local null, so its check throws and names both
        // the Kotlin and the JSON property.
        whatWeCannotSee = whatWeCannotSee ?: throw Util.missingProperty("whatWeCannotSee", "WhatWeCannotSee", reader)
        whatWeCollect = whatWeCollect ?: throw Util.missingProperty("whatWeCollect", "WhatWeCollect", reader)
        howWeCanProtectYou = howWeCanProtectYou ?: throw Util.missingProperty("howWeCanProtectYou", "HowWeCanProtectYou", reader)
        ownershipTypeMask = ownershipTypeMask ?: throw Util.missingProperty("ownershipTypeMask", "OwnershipTypeMask", reader)

        return PrivacyAPIResponse(whatWeCannotSee, whatWeCollect, howWeCanProtectYou, ownershipTypeMask)
    }

    override fun toJson(writer: JsonWriter, value: PrivacyAPIResponse?) {
        // Null is refused here; a nullSafe wrapper is needed to write null values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("WhatWeCannotSee")
        nullableListOfPrivacyItemAdapter.toJson(writer, value.whatWeCannotSee)
        writer.name("WhatWeCollect")
        nullableListOfPrivacyItemAdapter.toJson(writer, value.whatWeCollect)
        writer.name("HowWeCanProtectYou")
        nullableListOfPrivacyItemAdapter.toJson(writer, value.howWeCanProtectYou)
        writer.name("OwnershipTypeMask")
        intAdapter.toJson(writer, value.ownershipTypeMask)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(40) {
            append("GeneratedJsonAdapter(")
            append("PrivacyAPIResponse")
            append(')')
        }
    }
}
