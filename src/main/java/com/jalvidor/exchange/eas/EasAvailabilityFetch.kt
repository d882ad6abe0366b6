/*
 * Asks the server for the free/busy state of a list of recipients over a time window and holds the
 * parsed reply as an AvailabilityInfo. Callers go through the static fetchAvailability, which
 * builds the operation, runs performOperation and returns whatever parseResponse stored. The
 * request body nests every recipient, then an options block with a request id and the start/end
 * pair. Both times are formatted once, at construction.
 */
package com.jalvidor.exchange.eas

import android.content.Context
import android.content.SyncResult
import android.support.annotation.WorkerThread
import com.jalvidor.calendar.event.AvailabilityException
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.exchange.EasResponse
import com.jalvidor.exchange.adapter.AvailabilityInfo
import com.jalvidor.exchange.adapter.AvailabilityParser
import app.event.WbxmlRequestBuilder
import com.jalvidor.exchange.utility.ExchangeCalendarUtils
import org.apache.http.HttpEntity
import kotlin.jvm.JvmStatic

/**
 * Performs requests to fetch the free/busy results for a list of recipients
 * for a certain time range.
 */
class EasAvailabilityFetch(
        context: Context,
        account: Account,
        private val recipients: List<String>,
        startTimeMilli: Long,
        endTimeMilli: Long
) : EasResolveRecipients(context, account, 5) {

    /**
     * Runs before the time properties below are initialized, so an empty list throws
     * IllegalArgumentException out of the constructor and fetchAvailability before any formatting
     * or network work.
     */
    init {
        if (recipients.isEmpty()) {
            throw IllegalArgumentException("No recipients provided")
        }
    }

    private val startTime: String = ExchangeCalendarUtils.formatTimeToRFC8601(startTimeMilli)
    private val endTime: String = ExchangeCalendarUtils.formatTimeToRFC8601(endTimeMilli)
    /**
     * Stays null until parseResponse runs, so the caller can get null back even without an
     * exception.
     */
    private var availabilityInfo: AvailabilityInfo? = null

    companion object {

        private const val DEFAULT_REQUEST_ID = 0

        /**
         * Issues a blocking request to retrieve the status of the provided recipients
         * within the specified timeframe.
         * @throws AvailabilityException if the request returns an error result
         */
        @JvmStatic
        @WorkerThread
        @Throws(AvailabilityException::class)
        fun fetchAvailability(
                context: Context,
                account: Account,
                recipients: List<String>,
                startTimeMilli: Long,
                endTimeMilli: Long

        ) : AvailabilityInfo? {
            val operation = EasAvailabilityFetch(
                    context,
                    account,
                    recipients,
                    startTimeMilli,
                    endTimeMilli
            )

            // A negative result is treated as an error and its code goes into the exception; zero
            // or any positive value returns the stored info.
            val success = operation.performOperation(null)
            if (success < 0) {
                throw AvailabilityException(success)
            }
            return operation.availabilityInfo
        }
    }

    override fun getRequestEntity(): HttpEntity {
        with (WbxmlRequestBuilder()) {
            // Tags are given by number; start opens a container element and data writes a leaf
            // holding a string value.
            start(645)
            for (recipient in recipients) {
                data(656, recipient)
            }
            start(655)
            data(660, DEFAULT_REQUEST_ID.toString())
            start(662)
            data(663, startTime)
            data(664, endTime)
            // The three end calls close the three start containers in reverse order before done
            // finishes the document; dropping one leaves it unbalanced.
            end().end().end().done()
            return makeEntity(this)
        }
    }

    override fun parseResponse(response: EasResponse, result: SyncResult?): Int {
        val inputStream = response.inputStream
        val parser = AvailabilityParser(inputStream)
        parser.parse()
        availabilityInfo = parser.getAvailabilityInfo()
        // Once parse returns, this always reports success; problems while parsing reach the caller
        // only as exceptions.
        return 0
    }

}
