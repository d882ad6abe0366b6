/*
 * Converts PrivacySubItem objects to and from JSON objects keyed SubItemName, Label and
 * Description. fromJson accepts keys in any order and skips unknown ones. It requires SubItemName
 * and Label to be present and non-null, while Description may be null or missing and then becomes
 * a null subtitle. No property has a default, so the primary constructor is called directly, and
 * toJson writes all three keys every time.
 */
package com.lanrilor.privacy.datamodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
class PrivacySubItemJsonAdapter(moshi: Moshi) : JsonAdapter<PrivacySubItem>() {

    /**
     * Each key's position is the index that the when branches in fromJson match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "SubItemName",
            "Label",
            "Description"
        )

    /**
     * One adapter serves both required strings; the last argument only labels this lookup in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "identifier")

    /**
     * Same String lookup as stringAdapter but typed nullable, so a JSON null Description is stored
     * rather than rejected.
     */
    private val subTitleAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subTitle")

    override fun fromJson(reader: JsonReader): PrivacySubItem {
        var identifier: String? = null
        var title: String? = null
        var subItemTitle: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null for a required key throws a JsonDataException naming the
                // property and its JSON key.
                0 -> identifier = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("identifier", "SubItemName", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "Label", reader)
                // A null here needs no check, and an absent Description simply leaves subItemTitle
                // null.
                2 -> subItemTitle = subTitleAdapter.fromJson(reader)
                -1 -> {
                    // skipName consumes the unmatched name and skipValue discards its whole value,
                    // nested content included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the object throws a JsonDataException via missingProperty before
        // construction.
        return PrivacySubItem(
            identifier = identifier ?: throw Util.missingProperty("identifier", "SubItemName", reader),
            title = title ?: throw Util.missingProperty("title", "Label", reader),
            subTitle = subItemTitle
        )
    }

    override fun toJson(writer: JsonWriter, value: PrivacySubItem?) {
        // Writing null is rejected here; wrapping the adapter with nullSafe() is what handles null
        // values.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )

        writer.beginObject()
        writer.name("SubItemName")
        this.stringAdapter.toJson(writer, value.identifier)
        writer.name("Label")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("Description")
        // A null subtitle is written as an explicit Description entry, subject to the writer's own
        // null handling.
        this.subTitleAdapter.toJson(writer, value.subTitle)
        writer.endObject()
    }

    /**
     * Capacity 36 is exactly the result's length: 21 characters for GeneratedJsonAdapter( plus 14
     * for PrivacySubItem plus 1 for the closing parenthesis.
     */
    override fun toString(): String =
        StringBuilder(36).apply {
            append("GeneratedJsonAdapter(").append("PrivacySubItem").append(')')
        }.toString()
}
