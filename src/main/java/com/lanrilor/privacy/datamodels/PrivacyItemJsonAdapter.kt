/*
 * Converts PrivacyItem objects to and from JSON objects whose keys (ItemName, SubItems and so on)
 * differ from the Kotlin property names. fromJson accepts keys in any order and skips unknown
 * ones. It records in a bit mask which of the four sub item lists were present, then builds the
 * object through the primary constructor if all were there. Otherwise it builds it through
 * Kotlin's synthetic default-argument constructor, found by reflection and cached. toJson always
 * writes all eight keys in a fixed order. String, list and boolean values go through child
 * adapters obtained from the Moshi instance.
 */
package com.lanrilor.privacy.datamodels

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
class PrivacyItemJsonAdapter(moshi: Moshi) : JsonAdapter<PrivacyItem>() {

    @Volatile
    private var constructorRef: Constructor<PrivacyItem>? = null

    /**
     * The position of each key here is the index selectName returns and that the when branches in
     * fromJson match, so reordering this list means renumbering those branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "ItemName",
            "ItemImageLabel",
            "ItemMainImageLabel",
            "SubItems",
            "SubItemsVisible",
            "CollectSubItemsList",
            "CannotSeeSubItemsList",
            "ProtectActionSubItemsList"
        )

    /**
     * One adapter serves all three string properties; the last argument only labels this lookup in
     * Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "identifier")

    /**
     * One adapter serves all four list properties. MutableList::class.java is java.util.List at
     * runtime, and each element goes through whichever adapter Moshi resolves for PrivacySubItem.
     */
    private val subItemsAdapter: JsonAdapter<List<PrivacySubItem>> =
        moshi.adapter<List<PrivacySubItem>>(
            Types.newParameterizedType(
                MutableList::class.java,
                PrivacySubItem::class.java
            ), emptySet(), "subItems"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "subItemsVisible")

    override fun fromJson(reader: JsonReader): PrivacyItem {
        // Each local stays null until its key is read, which is how a missing key is detected
        // after the loop.
        var identifier: String? = null
        var title: String? = null
        var subTitle: String? = null
        var subItems: List<PrivacySubItem>? = null
        var subItemsVisible: Boolean? = null
        var collectSubItemsList: List<PrivacySubItem>? = null
        var cannotSeeSubItemsList: List<PrivacySubItem>? = null
        var protectActionSubItemsList: List<PrivacySubItem>? = null
        // A cleared bit marks a property with a default value that was read from the JSON
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the matched key's index in options, or -1 for an unmatched key, leaving that
            // name unconsumed.
            when (reader.selectName(this.options)) {
                // An explicit JSON null throws a JsonDataException naming both the property and
                // its JSON key, even though the key itself was present.
                0 -> identifier = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("identifier", "ItemName", reader)
                1 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "ItemImageLabel", reader)
                2 -> subTitle = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("subTitle", "ItemMainImageLabel", reader)
                3 -> {
                    subItems = subItemsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("subItems", "SubItems", reader)
                    // Clears bit 3, the constructor position of subItems, to record that its
                    // default value is not needed.
                    mask0 = mask0 and 0x8.inv()
                }
                // subItemsVisible gets no mask bit, so it is treated as required and a missing key
                // fails below.
                4 -> subItemsVisible = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("subItemsVisible", "SubItemsVisible", reader)
                5 -> {
                    collectSubItemsList = subItemsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("collectSubItemsList", "CollectSubItemsList", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    cannotSeeSubItemsList = subItemsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("cannotSeeSubItemsList", "CannotSeeSubItemsList", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    protectActionSubItemsList = subItemsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("protectActionSubItemsList", "ProtectActionSubItemsList", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // Both calls are needed: skipName consumes the unread unknown name and
                    // skipValue discards its value, including any nested object or array.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All properties with default values were present
        if (mask0 == 0xe8.inv()) {
            // Reached only when bits 3, 5, 6 and 7 were all cleared: 0x08 + 0x20 + 0x40 + 0x80 =
            // 0xE8, so mask0 equals ~0xE8. In that case the four list casts cannot meet null.
            return PrivacyItem(
                identifier = identifier ?: throw Util.missingProperty("identifier", "ItemName", reader),
                title = title ?: throw Util.missingProperty("title", "ItemImageLabel", reader),
                subTitle = subTitle ?: throw Util.missingProperty(
                    "subTitle",
                    "ItemMainImageLabel",
                    reader
                ),
                subItems = subItems as List<PrivacySubItem>,
                subItemsVisible = subItemsVisible
                    ?: throw Util.missingProperty("subItemsVisible", "SubItemsVisible", reader),
                collectSubItemsList = collectSubItemsList as List<PrivacySubItem>,
                cannotSeeSubItemsList = cannotSeeSubItemsList as List<PrivacySubItem>,
                protectActionSubItemsList = protectActionSubItemsList as List<PrivacySubItem>
            )
        }

        // Use the synthetic constructor so missing properties take their default values
        val localConstructor: Constructor<PrivacyItem> = this.constructorRef
            ?: PrivacyItem::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                List::class.java,
                Boolean::class.javaPrimitiveType,
                List::class.java,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For example, JSON without SubItems leaves bit 3 set, so mask0 is ~0xE0 and the
        // constructor uses the default for the null subItems argument. Only the bits of parameters
        // that have defaults are read. The trailing null fills the DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            identifier ?: throw Util.missingProperty("identifier", "ItemName", reader),
            title ?: throw Util.missingProperty("title", "ItemImageLabel", reader),
            subTitle ?: throw Util.missingProperty("subTitle", "ItemMainImageLabel", reader),
            subItems,
            subItemsVisible ?: throw Util.missingProperty("subItemsVisible", "SubItemsVisible", reader),
            collectSubItemsList,
            cannotSeeSubItemsList,
            protectActionSubItemsList,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PrivacyItem?) {
        // Writing null is rejected here; wrapping the adapter with nullSafe() is what handles null
        // values.
        value ?: throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )

        // Every key is written, so the output always includes the lists that fromJson treats as
        // optional.
        writer.beginObject()
        writer.name("ItemName")
        this.stringAdapter.toJson(writer, value.identifier)
        writer.name("ItemImageLabel")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("ItemMainImageLabel")
        this.stringAdapter.toJson(writer, value.subTitle)
        writer.name("SubItems")
        this.subItemsAdapter.toJson(writer, value.subItems)
        writer.name("SubItemsVisible")
        this.booleanAdapter.toJson(writer, value.subItemsVisible)
        writer.name("CollectSubItemsList")
        this.subItemsAdapter.toJson(writer, value.collectSubItemsList)
        writer.name("CannotSeeSubItemsList")
        this.subItemsAdapter.toJson(writer, value.cannotSeeSubItemsList)
        writer.name("ProtectActionSubItemsList")
        this.subItemsAdapter.toJson(writer, value.protectActionSubItemsList)
        writer.endObject()
    }

    /**
     * Capacity 33 is exactly the result's length: 21 characters for GeneratedJsonAdapter( plus 11
     * for PrivacyItem plus 1 for the closing parenthesis.
     */
    override fun toString(): String =
        StringBuilder(33).apply {
            append("GeneratedJsonAdapter(").append("PrivacyItem").append(')')
        }.toString()
}
