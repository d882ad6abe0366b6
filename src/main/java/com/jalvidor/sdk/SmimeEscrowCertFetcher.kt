package com.jalvidor.sdk

import android.content.Context
import com.lanrilor.core.LanriLorDevice
import com.lanrilor.net.escrowgateway.SMIMECertRequestViaEscrowGateway
import java.net.HttpURLConnection
import java.util.concurrent.Callable
import kotlin.random.Random
import app.logging11.Logger2
import smime.SmimePreferenceStorage
import v.k1_2
import v.l1_2

/**
 * Class to fetch S/MIME certs from EG. It uses the S/MIME endpoint URL obtained
 * from app config payload in MDM. Request is fired only if payload hash is present
 * and the backoff period calculated from previous failed requests has elapsed.
 *
 * It performs either a GET or a POST call to EG based on what's configured. After the requests
 * are successful, the response is persisted to local storage.
 *
 */
class SmimeEscrowCertFetcher(private val context: Context, private val config: SmimeDeliveryConfig?,
                             private val smimePreferenceStorage: SmimePreferenceStorage) {

    /**
     * Fetch certs from EG. This method checks whether request can be made and then performs
     * the appropriate GET or POST call depending upon what's configured in the MDM app config.
     */
    @l1_2
    fun fetchCertificates(): SMIMECertRequestViaEscrowGateway.Response? {
        // The lock is process-wide, so callers from any instance run one at a time, including the
        // network call itself.
        synchronized(SmimeCertFetchState.lock) {
            return if (config != null) {
                val endpointUrl = config.endpointUrl
                // We must have a valid endpoint url to make requests
                if (endpointUrl.isNullOrEmpty()) {
                    Logger2.info(SmimeCertFetchState.LOG_TAG,
                            "Null or empty endpoint URL for fetching certs from EG")
                    null
                } else if (smimePreferenceStorage.getAccConfigHashState() == 1) {
                    Logger2.info(SmimeCertFetchState.LOG_TAG,
                            "Ignoring EG fetch certificate request because config hash needs update yet.")
                    null
                } else {
                    // We must have a valid payload hash to make requests
                    val originalPayloadHash = config.payloadHash
                    if (originalPayloadHash.isNullOrBlank()) {
                        Logger2.info(SmimeCertFetchState.LOG_TAG, "S/MIME payload hash is null or empty")
                        null
                    } else if (isInBackoff) {
                        Logger2.info(SmimeCertFetchState.LOG_TAG, "EG cert requests ignored")
                        null
                    } else {
                        Logger2.debug(SmimeCertFetchState.LOG_TAG, "Original payload hash is: " + originalPayloadHash)
                        val packageName: String = context.packageName
                        val deviceUid: String = getDeviceId()
                        val certFetcher = SMIMECertRequestViaEscrowGateway(endpointUrl, packageName, deviceUid)

                        // Replace all occurrences of spaces with "+" characters before making request to EG
                        val correlationId = smimePreferenceStorage.getCorrelationId()
                        val payloadHash = originalPayloadHash.replace(" ", "+", ignoreCase = false)
                        Logger2.debug(SmimeCertFetchState.LOG_TAG, "Modified payload hash is: " + payloadHash)


                        // Only perform GET or POST depending upon what's configured
                        if (smimePreferenceStorage.getCorrelationId().isNullOrEmpty()) {
                            // Do not perform GET if correlation id is not available
                            runFetchTask(Callable { performPostRequest(certFetcher, payloadHash) })
                        } else {
                            // Only perform GET or POST if stored hash != config hash
                            val storedHash = smimePreferenceStorage.getPayloadHash()
                            Logger2.debug(SmimeCertFetchState.LOG_TAG, "Stored payload hash is: " + storedHash)
                            // Compares the "+" form, which is the form persisted after a
                            // successful call; e.g. configured "a b" is compared as "a+b".
                            if (payloadHash != storedHash) {
                                // POST takes precedence when both are configured
                                if (config.isPost()) {
                                    runFetchTask(Callable { performPostRequest(certFetcher, payloadHash) })
                                } else if (config.isGet()) {
                                    runFetchTask(Callable { performGetRequest(certFetcher, correlationId!!, payloadHash) })
                                } else {
                                    // If neither isPost nor isGet is set, nothing runs and the
                                    // error count is untouched.
                                    null
                                }
                            } else {
                                // Stored hash matches, nothing to fetch
                                null
                            }
                        }
                    }
                }
            } else {
                null
            }
        }
    }

    @k1_2
    fun getDeviceId() = LanriLorDevice.getAwDeviceUid(context)

    /**
     * Runs the passed in cert fetch task. The current time is stored as the last request time
     * used for the back off calculation.
     */
    @k1_2
    fun runFetchTask(callable: Callable<SMIMECertRequestViaEscrowGateway.Response?>): SMIMECertRequestViaEscrowGateway.Response? {
        var responseFromEg: SMIMECertRequestViaEscrowGateway.Response? = null
        try {
            // Set the value of current time as last successful time to calculate back off
            // next time.
            smimePreferenceStorage.setLastSuccessfulCertFetchTime(System.currentTimeMillis())
            // The timestamp is already written, so a request that throws still starts a backoff
            // window once the error count is above zero.
            responseFromEg = callable.call()
        } catch (exception: Exception) {
            // Do not crash, count it as a failed request.
            Logger2.errorWithThrowable(SmimeCertFetchState.LOG_TAG, exception, "Exception occurred while fetching EG certs. ")
            // Only exceptions are counted here; non-success HTTP statuses are counted inside
            // performGetRequest and performPostRequest.
            incrementFailureCount()
        }
        return responseFromEg
    }

    /**
     * Make a GET call to EG. On a 200 response the payload hash is stored and the response
     * is returned; any other status counts as a failure.
     */
    @k1_2
    @l1_2
    fun performGetRequest(fetcher: SMIMECertRequestViaEscrowGateway, correlationId: String,
                          payloadHash: String): SMIMECertRequestViaEscrowGateway.Response? {

        var responseFromEg: SMIMECertRequestViaEscrowGateway.Response? = null

        Logger2.debug(SmimeCertFetchState.LOG_TAG, "Making GET request")
        responseFromEg = fetcher.sendGetRequest(correlationId, payloadHash)
        Logger2.info(SmimeCertFetchState.LOG_TAG, "GET response status is: " + responseFromEg.statusCode)

        when (responseFromEg.statusCode) {

            HttpURLConnection.HTTP_OK -> {
                // A GET stores only the hash; the correlation id from the earlier POST is kept.
                smimePreferenceStorage.setPayloadHash(payloadHash)
                resetFailureCount()
            }

            else -> {
                incrementFailureCount()
                responseFromEg = null
            }
        }

        return responseFromEg
    }

    /**
     * Make a POST call to EG. The response is stored for a 200 or 202 status, but only
     * a 200 response is returned. Any other status counts as a failure.
     */
    @k1_2
    @l1_2
    fun performPostRequest(fetcher: SMIMECertRequestViaEscrowGateway, originalPayloadHash: String)
            : SMIMECertRequestViaEscrowGateway.Response? {
        var responseFromEg: SMIMECertRequestViaEscrowGateway.Response? = null

        Logger2.debug(SmimeCertFetchState.LOG_TAG, "Making POST request")
        responseFromEg = fetcher.sendPostRequest(SMIMECertRequestViaEscrowGateway.Version.VERSION_2)
        Logger2.info(SmimeCertFetchState.LOG_TAG, "POST response status is: " + responseFromEg.statusCode)

        when (responseFromEg.statusCode) {

            HttpURLConnection.HTTP_OK -> {
                storeResponse(responseFromEg, originalPayloadHash)
                resetFailureCount()
            }

            // A 202 persists the hash and correlation id and clears the error count like a 200,
            // yet returns null, so the caller gets no certificates from this call.
            HttpURLConnection.HTTP_ACCEPTED -> {
                storeResponse(responseFromEg, originalPayloadHash)
                resetFailureCount()
                responseFromEg = null
            }

            else -> {
                // Any other status, such as 404 or 500, adds one to the error count and makes the
                // next call subject to backoff.
                incrementFailureCount()
                responseFromEg = null
            }
        }

        return responseFromEg
    }

    @k1_2
    fun storeResponse(response: SMIMECertRequestViaEscrowGateway.Response, originalPayloadHash: String) {
        val payloadHashFromEg = response.payloadHash

        // Consider using original payload hash if EG response payload hash is empty or null
        val hashToUse = if (payloadHashFromEg.isNullOrBlank())
            originalPayloadHash
        else
            payloadHashFromEg

        // Mark account settings need an update if EG returned a new hash which differs from
        // what was configured in the MDM profile.
        smimePreferenceStorage.setAccConfigHashState(
                if (!payloadHashFromEg.isNullOrBlank() && originalPayloadHash != payloadHashFromEg) 1 else 0)
        // With "a+b" passed in, EG returning "c" stores "c" with state 1, and EG returning a blank
        // hash stores "a+b" with state 0.
        smimePreferenceStorage.setPayloadHash(hashToUse)

        smimePreferenceStorage.setCorrelationId(response.correlationId)
    }

    private fun incrementFailureCount() {
        val currentErrorCount = smimePreferenceStorage.getConsecErrorCount()
        // There is no upper limit here; isInBackoff caps the index at the last range.
        smimePreferenceStorage.setConsecErrorCount(currentErrorCount + 1)
    }

    private fun resetFailureCount() {
        smimePreferenceStorage.setConsecErrorCount(0)
    }

    /**
     * Whether the certificate fetch requests should be throttled. This checks the number of
     * errors from previous requests and picks a back off time which grows with each successive
     * error occurrence.
     *
     *
     * The last successful time is set just before a request is fired, so the back off is measured
     * from the start of the previous request.
     */
    private val isInBackoff: Boolean
        get() {
            val errorCount = smimePreferenceStorage.getConsecErrorCount()

            // No errors, no throttling
            if (errorCount <= 0) {
                return false
            }

            // If error count exceeds boundaries of back off ranges then cap it
            var index = errorCount
            // For example, 2 errors use index 1, a 5 to 8 minute wait, and 7 errors cap to index
            // 3, a 15 to 19 minute wait.
            if (errorCount > SmimeCertFetchState.backoffRanges.size) {
                index = SmimeCertFetchState.backoffRanges.size
            }

            // Consider error count to get back off period
            index--

            Logger2.debug(SmimeCertFetchState.LOG_TAG, "Current index is: " + index)

            // Random.nextInt excludes the upper bound, so Pair(1, 4) gives 1 to 3 minutes; each
            // check draws a new value.
            val range = SmimeCertFetchState.backoffRanges[index]

            // Pick a random number within the range
            // Back off is calculated in minutes, convert it into milliseconds
            val backoffValue = Random.nextInt(range.first, range.second) * 60 * 1000L

            // Compares the milliseconds elapsed since the last request started; e.g. a 3-minute
            // draw blocks for 180000 ms after it.
            return System.currentTimeMillis() - smimePreferenceStorage.getLastSuccessfulCertFetchTime() < backoffValue
        }
}
