package uuid

import java.util.UUID

/**
 * A UUID as its 16 bytes, most significant first (the most significant long, then the least
 * significant one, each big-endian), and back.
 */
internal object UuidCodec {

    fun toBytes(uuid: UUID): ByteArray {
        val bytes = ByteArray(BYTE_LENGTH)
        val msb = uuid.mostSignificantBits
        val lsb = uuid.leastSignificantBits
        for (i in 0 until 8) {
            bytes[i] = (msb ushr (8 * (7 - i))).toByte()
            bytes[i + 8] = (lsb ushr (8 * (7 - i))).toByte()
        }
        return bytes
    }

    fun fromBytes(bytes: ByteArray): UUID {
        var msb = 0L
        var lsb = 0L
        for (i in 0 until 8) {
            msb = (msb shl 8) or (bytes[i].toLong() and 0xFF)
            lsb = (lsb shl 8) or (bytes[i + 8].toLong() and 0xFF)
        }
        return UUID(msb, lsb)
    }
}
