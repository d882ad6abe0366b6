/*
 * Posts an event's version id and event type code to the status update URL, and reports whether
 * the server answered OK. Each call builds a new request with this object as its
 * InvalidHmacHandler, so the request can call handleInvalidHmac, which logs the problem and asks
 * the AuthListener to reset the session.
 */
package event

import com.lanrilor.contentsdk.comm.enums.WebStatusCode
import com.lanrilor.contentsdk.entities.ETagEntity
import com.lanrilor.contentsdk.entities.ServerEvent
import app.model.AuthListener
import hmac.InvalidHmacHandler
import http.HttpClientFactory
import app.logging.Logger2
import contenturl.ContentUrlProvider
import java.util.HashMap

/**
 * Sends server event status updates to the server.
 */
open class EventStatusUpdater(
    private val logger: Logger2,
    private val publisher: AuthListener,
    private val uriGenerator: ContentUrlProvider,
    private val httpClientFactory: HttpClientFactory
) : InvalidHmacHandler {

    private val tag = "ServerEventWorker"

    fun updateStatus(event: ServerEvent): Boolean {
        val status = event.eventType
        val contentId = event.entityId

        logger.info(tag, "Update status : $status for content $contentId")

        val message = httpClientFactory.createRequest(this)
        message.execute(ETagEntity(uriGenerator.updateStatusUrl, ""), null, buildParams(event))

        val responseType = WebStatusCode.fromCode(message.responseStatusCode)
        logger.info(tag, "Update status response code : $responseType")

        // Any code other than OK, including other 2xx codes, returns false, and the caller leaves
        // the event unsaved.
        if (responseType == WebStatusCode.OK) {
            // event updated
            return true
        } else {
            logger.error(
                tag,
                "Update status failed with response : $responseType for content ${event.entityId}. Retry later."
            )
            return false
        }
    }

    private val versionIdKey = "version_id"
    private val statusKey = "status"

    fun buildParams(event: ServerEvent): HashMap<String, String>? {
        val map = HashMap<String, String>()
        map[versionIdKey] = event.versionId.toString()
        // The "status" parameter carries the event type's value, not an EventStatus; version_id is
        // the version number as a string.
        map[statusKey] = event.eventType.value.toString()
        return map
    }

    override fun handleInvalidHmac() {
        logger.error(tag, "Invalid HMAC")
        publisher.onSessionReset()
    }
}
