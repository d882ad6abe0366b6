package com.jalvidor.exchange.adapter

import android.content.Context
import com.jalvidor.common.logging.LogUtils
import com.jalvidor.common.logging.LogTags
import com.jalvidor.exchange.CommandStatusException
import app.di4.ApplicationInjectionGraph
import com.jalvidor.injection.ObjectGraphController
import com.jalvidor.unified.compose.ProgressCallback
import com.jalvidor.sync.parser.InputStreamPreprocessor
import com.jalvidor.sync.parser.ItemOperationsParser
import com.jalvidor.sync.parser.ParserInputHelper
import e.b.y0
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * ItemOperations command adapter for multipart content requests. Such multipart content
 * is returned in the response as binary sequence combined from the following parts:
 *   - the multipart header
 *   - multiple parts, each consisting of header and data:
 *        - part header
 *        - array of content types
 *        - part data sequence of bytes
 */
class ItemOperationsMultipartResponseParser(context: Context,
                                            inputStream: InputStream,
                                            outputStream: OutputStream,
                                            size: Long,
                                            callback: ProgressCallback,
                                            inputStreamPreprocessor: InputStreamPreprocessor)
    : ItemOperationsParser(context, inputStream, outputStream, size, callback, inputStreamPreprocessor) {
    private val logTag: String = LogTags.prefixTag("/ExchangeParser")

    @Throws(IOException::class)
    override fun parsePartHeader() {
        // Handle the multipart header; tag 3 ends it
        while (nextTag(1291) != 3) {
            // Content type and part number are only logged, nothing is stored. Any other child is
            // skipped so the parser stays aligned.
            when (tag) {
                1111 -> {
                    LogUtils.debug(logTag, "content type: ${getValue()}")
                }
                1297 -> {
                    LogUtils.debug(logTag, "part number: ${getValueInt()}")
                }
                else -> {
                    /* we don't need anything else, skipping */
                    skipTag()
                }
            }
        }
    }

    @y0
    @Throws(IOException::class, CommandStatusException::class)
    fun readItemOperationsStatus() {
        // The input has to be prepared before any tag is read.
        ParserInputHelper.prepare(input, "ItemOperationsMultipartResponseParser")

        // The response has to start with the multipart header
        if (nextTag(0) != 1285) {
            // A stream that does not open with the multipart header tag fails the whole parse with
            // an IOException.
            throw IOException()
        }

        // Only get the ItemOperations status node; tag 3 ends the response.
        while (nextTag(0) != 3) {
            when (tag) {
                1293 -> {
                    // The status field is set before handleStatus runs, so it keeps the server's
                    // code even if handleStatus throws.
                    status = getValueInt()

                    LogUtils.info(logTag, "ItemOperations status code: $status")

                    handleStatus(status)
                }
                1294 -> {
                    parseContentPart()
                }
                else -> {
                    skipTag()
                }
            }
        }
    }

    @y0
    @Throws(IOException::class)
    fun readLittleEndianInt(inputStream: InputStream): Int {
        // Read 4 bytes to get the value.
        val longArray = ByteArray(4)

        val bytesRead = inputStream.read(longArray, 0, 4)
        // End of stream yields 0, which parse() treats as a response with no parts. Bytes 03 00 00
        // 00 read as 3.
        if (bytesRead < 0) return 0

        // Wrap things up in the longBuffer.
        val longBuffer = ByteBuffer.wrap(longArray)

        // Change the byte order, since the int for the lengths is little endian.
        longBuffer.order(ByteOrder.LITTLE_ENDIAN)

        // Now get the int result.
        val result = longBuffer.int

        // Display the result.
        LogUtils.debug(logTag, "result: $result")

        return result
    }

    /**
     * Returns true only when there is more than one part and the part data has been read. It
     * returns false for a bad header or for a status-only response.
     */
    @Throws(CommandStatusException::class, IOException::class)
    override fun parse(): Boolean {
        // The multipart response has a particular set of parts. The first part
        // contains a header entry that looks like this:
        // [0 - 3] The number of parts the message has.
        // [4 - 7] The offset of the first part.
        // [8 - 11] The length of the first part.
        // [12 - 15] The offset of the second part.
        // [16 - 19] The length of the second part.
        // [...] etc.

        // Get the input stream to read the header from.
        val inputStream = input

        // Get the number of parts the object has.
        val numParts = readLittleEndianInt(inputStream)

        // If there isn't even a single part, report it and stop
        if (numParts <= 0) {
            LogUtils.warn(logTag, "Invalid number of parts in the multipart response.")

            // A non-positive part count is reported to the exception reporter instead of being
            // thrown. The caller just sees false.
            val e = ItemOperationsMultipartResponseParser.InvalidMultipartResponseException("number of parts is " + numParts, getParserName())

            val appComponent: ApplicationInjectionGraph = ObjectGraphController.getObjectGraph()
            appComponent.exceptionReporter().report(e)

            return false
        }

        // Read off the index information of each part.
        for (i in 0 until numParts) {
            // Get the offset of this part.
            val partOffset = readLittleEndianInt(input)

            // Get the size of this part.
            val partSize = readLittleEndianInt(input)
        }

        // Read the ItemOperations status.
        readItemOperationsStatus()

        // With more than one part, the part data follows.
        val mimeDataLength = numParts - 1

        if (mimeDataLength > 0) {
            // The data is copied to the output using the size and callback passed to the
            // constructor.
            readPartData(input, output, length, callback)
            return true
        }

        return false
    }

    override fun getParserName(): String = "ItemOperationsMultipartResponseParser"

    /**
     * Reported when the multipart response does not match the data sent by the server,
     * for instance when the number of parts in the header is not positive.
     */
    class InvalidMultipartResponseException : Parser.EasParserException {
        constructor(reason: String, parserName: String) : super(reason, parserName)

        companion object {
            private const val serialVersionUID: Long = 1
        }
    }
}
