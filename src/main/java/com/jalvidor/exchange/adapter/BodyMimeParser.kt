package com.jalvidor.exchange.adapter

import com.jalvidor.common.logging.LogTag
import logging.Logger
import java.io.IOException
import java.io.InputStream

/**
 * Parser for the responses from EAS servers to Item Operations calls.
 */
internal class BodyMimeParser(inputStream: InputStream) : Parser(inputStream) {

    /** The status for an entire ItemOperations response. */
    private var status: Int = 0

    /** The contents of the returned MIME body. */
    private var mimeBody: String? = null

    /**
     * Getter for the MIME body contents.
     *
     * @return The contents of the user's MIME body.
     */
    val body: String?
        get() = mimeBody

    @Throws(IOException::class)
    override fun parse(): Boolean {
        // 1285 is the ItemOperations element
        if (readUntilEndTag(0) != 1285) {
            // The first element must be ItemOperations; any other input is rejected before a body
            // is read.
            throw IOException()
        }

        // Process the children of the ItemOperations element; 3 marks the end of an element
        while (readUntilEndTag(0) != 3) {
            when (tagToken) {
                // status element
                1293 -> {
                    status = readIntegerValue()
                    // The top-level status should always be 1.
                    if (1 != status) {
                        // A status other than 1 is only logged; the fetch results that follow are
                        // still parsed.
                        Logger.error(LogTag.getLogTag(), "Invalid status code parsing an ItemOperations response: %d", status)
                    }
                }

                // response element
                1294 -> {
                    parseFetchResult()
                }

                else -> {
                    skipTag()
                }
            }
        }

        // True only for a non-empty body: a missing body and an empty string both give false.
        return mimeBody?.isNotEmpty() ?: false
    }

    @Throws(IOException::class)
    private fun parseFetchResult() {
        // The body is only found along the path 1294 > 1286 > 1291 > 1098 > 1099; any other child
        // at each level is skipped.
        while (readUntilEndTag(1294) != 3) {
            when (tagToken) {
                1286 -> {
                    parseProperties()
                }

                else -> {
                    skipTag()
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun parseProperties() {
        while (readUntilEndTag(1286) != 3) {
            when (tagToken) {
                1291 -> {
                    parseProperty()
                }

                else -> {
                    skipTag()
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun parseProperty() {
        while (readUntilEndTag(1291) != 3) {
            when (tagToken) {
                1098 -> {
                    parseBody()
                }

                else -> {
                    skipTag()
                }
            }
        }
    }

    @Throws(IOException::class)
    private fun parseBody() {
        while (readUntilEndTag(1098) != 3) {
            when (tagToken) {
                1099 -> {
                    // If the response holds several bodies, the last one read is kept.
                    mimeBody = readStringValue()
                }

                else -> {
                    skipTag()
                }
            }
        }
    }

    override fun getParserName(): String {
        return "BodyMimeParser"
    }
}
