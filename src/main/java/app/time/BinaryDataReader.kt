package app.time

/**
 * A class that helps to read binary data sequentially
 */
public class BinaryDataReader(private val data: ByteArray, private var position: Int = 0) {
    /** Read next character as Unicode code unit */
    public fun readChar(): Char = readByte().toChar()
    /** Read next character as signed value */
    public fun readByte(): Byte = data[position++]

    /** Read next integer (32-bits, big-endian) */
    public fun readInt(): Int {
        // Masking with 0xFF stops sign extension, so bytes 00 00 01 FF give 511. The position
        // moves only after all four bytes are read.
        return ((data[position].toInt() and 0xFF) shl 24) or
                ((data[position + 1].toInt() and 0xFF) shl 16) or
                ((data[position + 2].toInt() and 0xFF) shl 8) or
                ((data[position + 3].toInt() and 0xFF))
                .also { position += 4 }
    }

    /** Read next long (64-bits, big-endian) */
    public fun readLong(): Long {
        // Each byte is widened to Long before shifting, since shifting an Int by 32 or more would
        // wrap.
        return ((data[position].toLong() and 0xFF) shl 56) or
                ((data[position + 1].toLong() and 0xFF) shl 48) or
                ((data[position + 2].toLong() and 0xFF) shl 40) or
                ((data[position + 3].toLong() and 0xFF) shl 32) or
                ((data[position + 4].toLong() and 0xFF) shl 24) or
                ((data[position + 5].toLong() and 0xFF) shl 16) or
                ((data[position + 6].toLong() and 0xFF) shl 8) or
                ((data[position + 7].toLong() and 0xFF))
                .also { position += 8 }
    }

    /**
     * Read next string (UTF-8) looking for terminating (zero) character. If no zero character was
     * found until the end of data, reads whole remaining data.
     *
     * @param length maximum possible length of the string, including terminating zero character.
     */
    public fun readCString(length: Int): String {
        var strLength = 0
        // Scanning stops at the end of data, at a zero byte, or after length bytes, whichever
        // comes first.
        while (position + strLength < data.size && data[position + strLength] != 0.toByte() && strLength < length) {
            strLength++
        }

        // Passing false replaces malformed UTF-8 instead of throwing.
        val string: String = data.decodeToString(position, position + strLength, false)
        // A full field is always consumed, so with length 8 and "abc" plus zero, position still
        // moves 8 and later fields stay aligned.
        position += length // maximum possible length
        return string
    }

    public fun readByteValue(): UByte = readByte().toUByte()

    /**
     * Read next string (UTF-8).
     *
     * @param length length of the string, in bytes.
     */
    public fun readFixedString(length: Int): String {
        val string = data.decodeToString(position, position + length, false)
        position += length
        return string
    }

    /** Skip next bytes. */
    public fun skip(length: Int) {
        // Skipping past the end is allowed here; the next read then throws.
        position += length
    }
}
