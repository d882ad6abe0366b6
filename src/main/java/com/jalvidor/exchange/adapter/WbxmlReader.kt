/*
 * Reads single bytes, 7-bit continuation integers and fixed-length skips from an InputStream, and
 * turns end of stream into Parser exceptions tagged with parserName. isValidHeader combines them
 * as one byte, two integers, then a skip of an integer's length, which leaves the stream just past
 * the header.
 */
package com.jalvidor.exchange.adapter

import java.io.IOException
import java.io.InputStream

class WbxmlReader {

    companion object {

        @JvmStatic
        @Throws(IOException::class)
        fun readRawByte(`in`: InputStream): Int {
            // Returns -1 at end of stream, as InputStream.read does, so callers that need a real
            // byte go through readByteOrThrow.
            return `in`.read()
        }

        @JvmStatic
        @Throws(IOException::class)
        fun readByteOrThrow(`in`: InputStream, parserName: String): Int {
            val b = readRawByte(`in`)
            if (b != -1) return b
            else throw Parser.EofException(parserName)
        }

        // Reads an integer stored 7 bits per byte; a set high bit means more bytes follow
        @JvmStatic
        @Throws(IOException::class)
        fun readMultiByteInt(`in`: InputStream, parserName: String): Int {
            var value = 0
            var e: Int
            // Each byte shifts the total left 7 bits and adds its low 7 bits, so 0x81 then 0x01
            // gives 1, then 1 shl 7 or 1 = 129.
            do {
                e = readByteOrThrow(`in`, parserName)
                value = value shl 7
                value = value or (e.and(0x7f))
            } while (e.and(0x80) != 0)
            return value
        }

        // Reads past the stream header; returns false when there is no stream
        @JvmStatic
        @Throws(IOException::class)
        fun isValidHeader(inputStream: InputStream?, parserName: String): Boolean {
            if (inputStream == null) return false
            try {
                // End of stream on the very first byte is reported as EmptyStreamException, while
                // a stream that ends later in the header still throws EofException.
                readByteOrThrow(inputStream, parserName)
            } catch (e: Parser.EofException) {
                throw Parser.EmptyStreamException(parserName)
            }

            readMultiByteInt(inputStream, parserName)
            readMultiByteInt(inputStream, parserName)
            // Skip as many bytes as the next integer gives
            skipBytes(inputStream, readMultiByteInt(inputStream, parserName), parserName)
            return true
        }

        @Throws(IOException::class)
        fun skipBytes(`in`: InputStream, count: Int, parserName: String) {
            val bufferSize = 4096
            val buffer = ByteArray(bufferSize)

            var countToRead = count
            // Asks for at most 4096 bytes per call and subtracts what read actually returned,
            // since it may return fewer; a count of 0 or less reads nothing.
            while (countToRead > 0) {
                val readCount = `in`.read(buffer, 0,
                        if (countToRead > bufferSize) bufferSize else countToRead)
                if (readCount == -1) {
                    throw Parser.EofException(parserName)
                }

                countToRead -= readCount
            }
        }
    }
}
