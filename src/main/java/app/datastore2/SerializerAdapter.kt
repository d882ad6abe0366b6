/*
 * Adapts a java.io stream Serializer to Okio's serializer interface by giving the delegate stream
 * views of the Okio sink and source.
 */
package app.datastore2

import androidx.datastore.core.Serializer
import androidx.datastore.core.okio.OkioSerializer
import okio.BufferedSink
import okio.BufferedSource

internal class SerializerAdapter<T>(val delegate: Serializer<T>) : OkioSerializer<T> {

    override suspend fun writeTo(t: T, output: BufferedSink) =
        delegate.writeTo(t, output.outputStream())

    override suspend fun readFrom(input: BufferedSource) =
        delegate.readFrom(input.inputStream())

    /**
     * Read from the delegate on every access rather than stored here.
     */
    override val defaultValue: T
        get() = delegate.defaultValue
}
