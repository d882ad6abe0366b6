/*
 * Acts as one link in a chain of pinning handlers. It asks an auto discovery service for a host's
 * pinned public key and stores the result in the shared pinning state. handle sends the message
 * built by createMessage. Only an HTTP 200 with a trust response turns pinning on and persists the
 * first pinned-host entry, tagged as an auto discovery source. Any other outcome passes control to
 * the next handler.
 */
package app.pinning

import app.util2.Logger2
import com.lanrilor.solleno.PinningState
import com.lanrilor.solleno.service.ADPinnedPublicKeyMessage
import com.lanrilor.storage.entity.PinSource
import app.parameters.createOfValues
import java.net.MalformedURLException
import sec.ServiceLocator
import v.k1_2

internal class AutoDiscoveryPinFetcher(
    private val host: String,
    nextHandler: PinningHandler?
) :
    PinningHandler(nextHandler) {
    override fun handle(state: PinningState): Boolean {
        // Pinning starts off, so a failed or non-200 response leaves it off when the next handler
        // runs.
        state.setPinningActive(false)
        var isPinSaved = false
        try {
            val message: ADPinnedPublicKeyMessage = createMessage(host)
            message.send()
            val httpStatusCode: Int = message.getResponseStatusCode()
            if (httpStatusCode == 200 && message.getTrustResponse() != null) {
                state.setPinningActive(true)
                isPinSaved = state.persist(
                    host,
                    message.getTrustResponse()?.getPinnedHosts()?.firstOrNull(),
                    PinSource.AUTODISCOVERY
                )

            } else {
                Logger2.error(
                    TAG,
                    "auto discovery was inaccessible, http status=$httpStatusCode"
                )
            }
        } catch (e: MalformedURLException) {
            // A malformed URL ends the whole chain with an unchecked exception instead of falling
            // through.
            throw RuntimeException(e)
        }
        // Passes on whenever persist returned false, even after a 200 response that had already
        // turned pinning on.
        return if (isPinSaved) true else nextHandler.handle(state)
    }

    @k1_2
    fun createMessage(host: String): ADPinnedPublicKeyMessage {
        val m: ADPinnedPublicKeyMessage =
            ServiceLocator.get(
                ADPinnedPublicKeyMessage::class.java, null
            ) { createOfValues(host) }
        return m
    }

    companion object {
        const val TAG = "ADPinnedPublicKyH"
    }
}
