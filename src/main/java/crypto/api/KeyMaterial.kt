/*
 * Declares a key-material contract whose default toBytes encodes the characters as UTF-8 through a
 * shared helper.
 */
package crypto.api

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.StandardCharsets

interface KeyMaterial {
    fun getBytes(): ByteArray
    fun getChars(): CharArray
    fun isValid(): Boolean
    fun toBytes(): ByteArray = toUtf8Bytes(getChars())

    companion object {
        fun toUtf8Bytes(chars: CharArray): ByteArray {
            val charBuffer = CharBuffer.wrap(chars)
            val byteBuffer = StandardCharsets.UTF_8.encode(charBuffer)
            // Sized from limit rather than the buffer's capacity, which the encoder may make
            // larger than the encoded content.
            val byteArray = ByteArray(byteBuffer.limit())
            byteBuffer[byteArray]
            return byteArray
        }
    }
}
