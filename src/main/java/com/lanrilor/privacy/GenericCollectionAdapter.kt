/*
 * Adapts a JSON array to any mutable collection type. The factory lambda supplies an empty
 * collection, and a Moshi adapter for the item class converts each element. fromJson and toJson
 * both walk the array one element at a time.
 */
package com.lanrilor.privacy

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson

/**
 * Reads and writes a JSON array as a collection made by [createEmptyCollection]; null items are skipped when reading.
 */
class GenericCollectionAdapter<TItem, TCollection: MutableCollection<TItem>>(
    clazz: Class<TItem>,
    moshi: Moshi,
    private val createEmptyCollection: () -> TCollection
): JsonAdapter<TCollection>() {

    private val itemAdapter = moshi.adapter(clazz)

    @FromJson
    override fun fromJson(reader: JsonReader): TCollection? {
        val collection = createEmptyCollection()
        reader.beginArray()
        while (reader.hasNext()) {
            // An element that the item adapter returns as null is dropped rather than added.
            val item = itemAdapter.fromJson(reader)
            if (item != null) {
                collection.add(item)
            }
        }
        reader.endArray()
        return collection
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: TCollection?) {
        writer.beginArray()
        // A null collection is written as an empty array, [], not as JSON null.
        value?.let {
            for (item in it) {
                itemAdapter.toJson(writer, item)
            }
        }
        writer.endArray()
    }
}
