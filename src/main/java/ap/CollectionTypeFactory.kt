package ap

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Reads and writes JSON arrays for values declared with the concrete collection class
 * [collectionClass] (Moshi's own adapters take only List, Collection and Set): each array becomes a
 * new collection from [newCollection], its elements read with the element type's adapter.
 */
class CollectionTypeFactory(
    private val collectionClass: Class<*>,
    private val newCollection: () -> MutableCollection<*>
) : JsonAdapter.Factory {

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty() || Types.getRawType(type) != collectionClass) {
            return null
        }
        val elementAdapter = moshi.adapter<Any?>(Types.collectionElementType(type, Collection::class.java))
        return object : JsonAdapter<Collection<*>>() {
            override fun fromJson(reader: JsonReader): Collection<*> {
                @Suppress("UNCHECKED_CAST")
                val collection = newCollection() as MutableCollection<Any?>
                reader.beginArray()
                while (reader.hasNext()) {
                    collection.add(elementAdapter.fromJson(reader))
                }
                reader.endArray()
                return collection
            }

            override fun toJson(writer: JsonWriter, value: Collection<*>?) {
                writer.beginArray()
                value?.forEach { elementAdapter.toJson(writer, it) }
                writer.endArray()
            }
        }.nullSafe()
    }
}
