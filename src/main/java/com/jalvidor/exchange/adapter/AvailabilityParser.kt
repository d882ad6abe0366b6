package com.jalvidor.exchange.adapter

import com.jalvidor.common.logging.LogTags
import com.jalvidor.exchange.ProtocolErrorException
import com.jalvidor.exchange.RecoverableCommandStatusException
import com.jalvidor.exchange.adapter.AvailabilityInfo.Availability
import logging.Logger
import java.io.IOException
import java.io.InputStream

/**
 * Parser for the responses from EAS servers to recipient availability requests.
 */
internal class AvailabilityParser(inputStream: InputStream) : Parser(inputStream) {

    private val logTag: String = LogTags.prefixTag("Exchange")
    private val availabilityInfo: AvailabilityInfo = AvailabilityInfo()

    /** The availability read from the response. */
    fun getAvailabilityInfo(): AvailabilityInfo = availabilityInfo

    override fun parse(): Boolean {

        // 645 is the root element of the response
        if (readUntilEndTag(0) != 645) {
            // The first element must be the response root; any other input is rejected before
            // anything is added to availabilityInfo.
            throw IOException()
        }

        // 3 marks the end of the current element
        while (readUntilEndTag(0) != 3) {
            // 647 is the status element
            if (currentTag == 647) {
                val status = readIntegerValue()

                // Only statuses 5 and 6 end the whole parse; any other top-level status is ignored
                // and the remaining responses are still read.
                when (status) {
                    5 -> {
                        throw ProtocolErrorException(status)
                    }
                    6 -> {
                        throw RecoverableCommandStatusException("Server error (6)")
                    }
                    else -> {}
                }
            // 646 is a response element
            } else if (currentTag == 646) {
                parseResponse()
            } else {
                skipTag()
            }
        }

        // Always true once the root element has been read; the results are in availabilityInfo,
        // not in this return value.
        return true
    }

    /**
     * Parses a single response element of the response and fills out the appropriate entry of
     * [availabilityInfo]
     */
    private fun parseResponse() {
        var recipientEmail: String? = null
        // Kept when the response has no recipient element, so a known address with no data is
        // reported as not found.
        var availability = Availability.UNKNOWN_RECIPIENT_NOT_FOUND

        while (readUntilEndTag(646) != 3) {
            when (currentTag) {
                // recipient element
                649 -> {
                    // With several recipient elements the last one decides the availability.
                    availability = parseRecipient()
                }
                // recipient email address
                656 -> {
                    recipientEmail = readStringValue()
                }
                else -> {
                    skipTag()
                }
            }
        }

        // Without a recipient email there is no entry to add.
        if (recipientEmail != null) {
            // Several responses for the same address each call setAvailability for it.
            availabilityInfo.setAvailability(recipientEmail, availability)
        }
    }

    /**
     * Parses the `<Availability></Availability>` element of the response.
     *
     * @return The recipient's availability or an error status.
     */
    fun parseAvailability(): Availability {
        var availability = Availability.UNKNOWN_RECIPIENT_NOT_FOUND

        while (readUntilEndTag(662) != 3) {
            when (currentTag) {
                // merged free/busy element
                665 -> {
                    // A merged free/busy element with no value ends the parse with a
                    // NullPointerException.
                    val mergedFreeBusy = readStringValue()!!

                    // The recipient is busy if the merged free/busy string contains a '2' or a '3',
                    // otherwise free.
                    if (!mergedFreeBusy.contains("2") && !mergedFreeBusy.contains("3")) {
                        availability = Availability.FREE
                    } else {
                        availability = Availability.BUSY
                    }
                }
                // status element
                647 -> {
                    // Elements are read in document order, so a status after the merged free/busy
                    // element overrides the FREE or BUSY found there, and the reverse.
                    val status = readIntegerValue()
                    when (status) {
                        160 -> {
                            availability = Availability.UNKNOWN_MAX_RECIPIENTS_EXCEEDED
                        }
                        161 -> {
                            availability = Availability.UNKNOWN_DL_MAX_RECIPIENTS_EXCEEDED
                        }
                        162 -> {
                            // Unlike the other statuses, 162 aborts the parse of every recipient
                            // rather than being recorded for this one.
                            throw IOException("Server error (162)")
                        }
                        163 -> {
                            availability = Availability.UNKNOWN_PERMISSION_ERROR
                        }
                        else -> {
                            // An unknown status leaves the availability found so far unchanged.
                            Logger.error(logTag, "Unknown status %d", status)
                        }
                    }
                }
                else -> {
                    skipTag()
                }
            }
        }

        return availability
    }

    /**
     * Parses the `<Recipient></Recipient>` tag so we can get the availability.
     *
     * @return The recipient's availability or an error status.
     */
    fun parseRecipient(): Availability {
        var availability = Availability.UNKNOWN_RECIPIENT_NOT_FOUND

        while (readUntilEndTag(649) != 3) {
            when (currentTag) {
                // availability element
                662 -> {
                    availability = parseAvailability()
                }
                else -> {
                    skipTag()
                }
            }
        }

        return availability
    }

    override fun getParserName(): String {
        return "AvailabilityParser"
    }
}
