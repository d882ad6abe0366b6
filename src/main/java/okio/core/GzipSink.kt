package okio.core

import compression.DeflaterSettings
import java.io.IOException
import java.util.zip.CRC32
import java.util.zip.Deflater

/**
 * A [Sink] that gzips the data it receives and writes it to another sink. The GZIP header
 * is written to the underlying sink's buffer when this sink is created.
 *
 * Be sure to call [close] when finished with a gzip sink. Failing to do so
 * may cause data at the end of the stream to be incompletely compressed.
 */
class GzipSink(sink: Sink) : Sink {
    private var closed: Boolean
    private val sink: RealBufferedSink
    @get:JvmName("deflater")
    val deflater: Deflater
    private val deflaterSink: DeflaterSink
    private val crc: CRC32

    init {
        closed = false
        crc = CRC32()
        // Passing true gives raw deflate output with no zlib wrapper, because this class writes
        // the gzip header and trailer itself.
        deflater = Deflater(DeflaterSettings.compressionLevel(), true)

        this.sink = RealBufferedSink(sink)
        deflaterSink = DeflaterSink(this.sink, deflater)

        // Write the Gzip header directly into the sink's buffer.
        val buffer = this.sink.buffer

        // The header only sits in the buffer here; it reaches the underlying sink on flush, a
        // large enough write, or close.
        buffer.writeShort(0x1f8b) // Two byte ID.
        buffer.writeByte(0x08) // Compression method (CM: deflate).
        buffer.writeByte(0x00) // Flags (FLG).
        buffer.writeInt(0x00) // Modification time (MTIME).
        buffer.writeByte(0x00) // Extra flags (XFL).
        buffer.writeByte(0x00) // Operating system (OS).
    }

    @Deprecated(
        message = "moved to val",
        replaceWith = ReplaceWith(expression = "deflater"),
        level = DeprecationLevel.ERROR)
    @get:JvmName("-deprecated_deflater") val deflaterDeprecated: Deflater get() = deflater
    /**
     * Reads the bytes without consuming them. The caller passes a positive byteCount, so head is
     * non-null. Each segment contributes at most limit - pos bytes.
     */
    private fun updateCrc(buffer: Buffer, byteCount: Long) {
        var byteCount = byteCount
        var segment = buffer.head!!

        while (byteCount > 0) {
            var len = (segment.limit - segment.pos).toLong().coerceAtMost(byteCount)
            crc.update(segment.data, segment.pos, len.toInt())
            byteCount -= len
            segment = segment.next!!
        }
    }


    @Throws(IOException::class)
    override fun close() {
        if (closed) return

        // Each resource is released even if an earlier step fails. Only the first failure is
        // rethrown.
        var thrown: Throwable? = null
        try {
            // The trailer must come after the last compressed bytes, and the CRC and size must
            // cover all input.
            deflaterSink.finishDeflate()
            writeFooter()
        } catch (e: Throwable) {
            thrown = e
        }

        try {
            deflater.end()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        try {
            sink.close()
        } catch (e: Throwable) {
            if (thrown == null) thrown = e
        }

        // This is set even after a failure, so a second close does nothing.
        closed = true

        if (thrown != null) throw thrown
    }

    @Throws(IOException::class)
    private fun writeFooter() {
        sink.writeIntLe(crc.value.toInt())
        // The size field holds the input length modulo 2^32. For example, 2^32 + 5 bytes read
        // gives 5.
        sink.writeIntLe(deflater.bytesRead.toInt())
    }

    @Throws(IOException::class)
    override fun flush() {
        deflaterSink.flush()
    }

    override fun timeout() = sink.timeout()

    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        require(byteCount >= 0) { "byteCount < 0: $byteCount" }
        if (byteCount == 0L) return

        // The CRC must be taken before deflaterSink.write consumes these bytes from source.
        updateCrc(source, byteCount)
        deflaterSink.write(source, byteCount)
    }
}
