/*
 * Reads a multipart ItemOperations response in a fixed order: a little-endian part count, two ints
 * per part that are read and dropped, a tokenized first part parsed with the inherited tag reader,
 * and then any remaining bytes copied to the output stream with progress reports. parse drives
 * this sequence, parseParts handles the first part, and parseFetchResponse only logs fetch fields.
 */
package com.jalvidor.exchange.adapter

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.jalvidor.unified.compose.ProgressCallback

import com.jalvidor.common.logging.LogTags
import com.jalvidor.exchange.CommandStatusException

import app.logging11.Logger2

import app.event.StreamPreprocessor

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Parses a multipart ItemOperations response.
 */
class ItemOperationsMultipartParser @Throws(IOException::class) constructor(
        context: Context,
        inputStream: InputStream,
        outputStream: OutputStream,
        length: Long,
        callback: ProgressCallback,
        inputStreamPreprocessor: StreamPreprocessor) :
        ItemOperationsParser(context, inputStream, outputStream, length, callback, inputStreamPreprocessor) {

    private val logTag = LogTags.prefixTag("/ExchangeParser")

    /**
     * Reads a little-endian int from the stream, or returns 0 at the end of the stream.
     */
    @VisibleForTesting
    @Throws(IOException::class)
    fun readPartLength(inputStream: InputStream): Int {
        val partLengthBuff = ByteArray(4)
        val bytesRead = inputStream.read(partLengthBuff, 0, 4)

        // End of stream gives 0, which parse rejects as an invalid part count.
        if (bytesRead < 0) return 0

        val bb = ByteBuffer.wrap(partLengthBuff)
        // Little-endian order means the bytes 02 00 00 00 decode to 2, not 33554432.
        bb.order(ByteOrder.LITTLE_ENDIAN)
        val result = bb.int
        Logger2.debug(logTag, "result: $result")
        return result
    }

    override fun parse(): Boolean {
        val numParts = readPartLength(input)
        // Zero or negative counts, including end of stream, return false before any tag parsing.
        if (numParts <= 0) {
            Logger2.error(logTag, "Invalid number of parts in the multipart response.")
            return false
        }

        // Skip the two ints stored for each part
        for (i in 0..numParts - 1) {
            readPartLength(input)
            readPartLength(input)
        }

        parseParts()

        // If there is more than one part, copy the rest of the payload to the output
        if (numParts > 1) {
            totalBytes = ItemOperationsParser.copyWithProgress(input, outputStream, size, callback)
            return true
        }

        return false
    }

    override fun getParserName(): String {
        return "ItemOperationsMultipartResponseParser"
    }

    @VisibleForTesting
    @Throws(IOException::class, CommandStatusException::class)
    fun parseParts() {
        AuthCredentials.prepareStream(input, "ItemOperationsMultipartResponseParser")

        // Look for the start of the item operations response
        if (nextTag(0) != 1285) {
            throw IOException()
        }

        while (nextTag(0) != 3) {
            when (tagToken) {
                1293 -> {
                    statusCode = readIntegerValue()
                    Logger2.info(logTag, "ItemOperations status code: " + statusCode)
                    // checkStatus runs as soon as the status arrives, so a failing status can stop
                    // parsing before later responses are read.
                    checkStatus(statusCode)
                }
                1294 -> parseResponses()
                else -> skipTag()
            }
        }
    }

    override fun parseFetchResponse() {
        // Only the content type and part number are logged; nothing is written to the output in
        // this method.
        while (nextTag(1291) != 3) {
            when (tagToken) {
                1111 -> {
                    Logger2.debug(logTag, "content type: " + readStringValue())
                }
                1297 -> {
                    Logger2.debug(logTag, "part number: " + readIntegerValue())
                }
                else -> skipTag()
            }
        }
    }
}
