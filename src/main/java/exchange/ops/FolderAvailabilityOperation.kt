/*
 * Runs an availability request for a list of recipients over a time range and keeps the parsed
 * answer. The constructor rejects an empty recipient list and formats both times once.
 * createRequestBody writes those times, the recipients and a request-type value into a WBXML body,
 * and parseResponse stores the parsed AvailabilityInfo in a field. fetchAvailability builds the
 * operation, runs it synchronously, throws on a negative status and otherwise returns that field.
 */
package exchange.ops

import android.content.Context
import android.content.SyncResult
import com.jalvidor.calendar.event.AvailabilityException
import com.jalvidor.emailcommon.provider.Account
import com.jalvidor.exchange.CommandStatusException
import com.jalvidor.exchange.adapter.AvailabilityInfo
import com.jalvidor.exchange.adapter.AvailabilityParser
import com.jalvidor.exchange.EasResponse as HttpResponse
import org.apache.http.HttpEntity
import annotation2.Annotated
import app.event.WbxmlRequestBuilder
import calendar.sync.EventHashCalculator
import app.prefs.HashUtils
import java.io.IOException

class FolderAvailabilityOperation @Throws(IllegalArgumentException::class) constructor(
    context: Context, account: Account,
    private val recipients: List<String>, startTime: Long, endTime: Long
) : ResolveRecipientsOperation(context, account, 5) {

    private val startTime: String
    private val endTime: String

    /**
     * Stays null until parseResponse runs, so fetchAvailability can return null.
     */
    private var availabilityResult: AvailabilityInfo? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other !is FolderAvailabilityOperation) {
            return false
        }

        // Times are compared as formatted strings, so two millisecond values that format alike
        // count as equal.
        return HashUtils.equal(startTime, other.startTime)
                && HashUtils.equal(endTime, other.endTime)
                && HashUtils.equal(recipients, other.recipients)
                && accountId == other.accountId
    }

    override fun hashCode(): Int {
        return HashUtils.hash(recipients, accountId, startTime, endTime)
    }

    /**
     * Assigns the two vals declared above; an empty list throws before any formatting.
     */
    init {
        if (recipients.isEmpty()) {
            throw IllegalArgumentException("No recipients provided")
        }
        this.startTime = EventHashCalculator.formatDateTimeToRFC8601(startTime)
        this.endTime = EventHashCalculator.formatDateTimeToRFC8601(endTime)
    }

    @Throws(IOException::class, CommandStatusException::class)
    public override fun parseResponse(response: HttpResponse, result: SyncResult?): Int {
        val availabilityResultParser = AvailabilityParser(response.inputStream!!)
        // Advance to the availabilityResponse
        availabilityResultParser.hasMoreData()
        // The hasMoreData return value is ignored; the call is only needed to move the parser
        // forward before reading.
        availabilityResult = availabilityResultParser.getAvailabilityInfo()
        return 0
    }

    @Throws(IOException::class)
    override fun createRequestBody(): HttpEntity {
        // WBXML tags of the availability request
        val wbxmlRequestBuilder: WbxmlRequestBuilder = WbxmlRequestBuilder()
        wbxmlRequestBuilder.start(645)

        for (recipient in recipients)
            wbxmlRequestBuilder.data(656, recipient)

        wbxmlRequestBuilder.start(655)
        wbxmlRequestBuilder.data(660, REQUEST_TYPE.toString())

        wbxmlRequestBuilder.start(662)
        wbxmlRequestBuilder.data(663, startTime)
        wbxmlRequestBuilder.data(664, endTime)

        // The three end() calls close the three open start() elements in reverse order, then
        // done() finishes the body.
        wbxmlRequestBuilder.end().end().end().done()
        return this.toHttpEntity(wbxmlRequestBuilder)
    }

    companion object {
        @JvmStatic
        @Annotated
        @Throws(AvailabilityException::class)
        fun fetchAvailability(
            context: Context, account: Account,
            recipients: List<String>, startTime: Long, endTime: Long
        ): AvailabilityInfo? {
            val operation = FolderAvailabilityOperation(context, account, recipients, startTime, endTime)
            val status = operation.runSyncHandler(null)
            // Any negative status becomes an AvailabilityException carrying it; zero or above
            // returns the stored result, possibly null.
            if (status < 0) {
                throw AvailabilityException(status)
            }
            return operation.availabilityResult
        }

        private const val REQUEST_TYPE = 0
    }
}
