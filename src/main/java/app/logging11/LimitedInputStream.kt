package app.logging11

import java.io.InputStream

/**
 * An InputStream wrapper that limits the number of bytes read from the wrapped stream.
 *
 * @property wrapped The underlying InputStream to read from.
 * @property limit The maximum number of bytes to read from the wrapped stream. Default is no limit (-1).
 */
internal class LimitedInputStream @JvmOverloads constructor(
    private val wrapped: InputStream,
    private val limit: Long = -1,
) : InputStream() {
    private var position : Long = 0
    private var markPosition : Long = -1 // -1 when mark not set, else the marked position
    // when true, close() also closes the wrapped stream
    var closeWrapped : Boolean = true

    override fun read(): Int {
        // A negative limit never falls in 0..position, so an unlimited stream is never cut off.
        // Once position reaches the limit, every read reports end of stream.
        return if (limit in 0..position) -1
        else wrapped.read().also { position++ }
    }

    override fun read(b: ByteArray): Int {
        return read(b, 0, b.size)
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        if (0L <= limit && limit <= position) {
            return -1
        }
        // don't try to read past the limit.
        val readLen = if(limit < 0) len.toLong() else len.toLong().coerceAtMost(limit - position)
        val result = wrapped.read(b, off, readLen.toInt())
        if (result == -1) {
            return -1
        }
        position += result.toLong()
        return result
    }

    override fun available(): Int {
        return if(limit in 0..position) 0
        else wrapped.available()
    }

    override fun close() {
        if (closeWrapped) {
            wrapped.close()
        }
    }

    @Synchronized
    override fun mark(readLimit: Int) {
        wrapped.mark(readLimit)
        // The counted position is saved with the mark so that reset rewinds both together and the
        // limit stays aligned.
        markPosition = position
    }

    override fun markSupported(): Boolean {
        return wrapped.markSupported()
    }

    @Synchronized
    override fun reset() {
        wrapped.reset()
        position = markPosition
    }

    override fun skip(n: Long): Long {
        // Skipping cannot pass the limit. For example, limit 8, position 0 and n 20 skip at most 8
        // bytes.
        val skipN = if (limit >= 0) n.coerceAtMost(limit - position) else n
        val result = wrapped.skip(skipN)
        position += result
        return result
    }

    override fun toString(): String {
        return wrapped.toString()
    }
}
