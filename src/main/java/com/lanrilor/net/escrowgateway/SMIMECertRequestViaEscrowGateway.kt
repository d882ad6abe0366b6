/*
 * Requests S/MIME certificates from a remote gateway over HTTP calls that carry an HMAC header,
 * and stores the returned keys in the SDK key store. A POST first makes sure a locally generated
 * keypair exists under ESCROW_GATEWAY_ALIAS. A 200 reply is parsed at once, while a 202 reply
 * carries only a payload hash that a later GET must send back with the same correlation id.
 * parseResponse decrypts the returned blob with that keypair's private key and passes each
 * certificate entry to importPrivateKey, which stores it under its thumbprint. Callers get a
 * Response holding the status, the ids and CertificateInfo lists.
 */
package com.lanrilor.net.escrowgateway

import android.net.Uri
import android.util.Base64
import com.lanrilor.net.HMACHeader
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel
import com.lanrilor.storage.SDKKeyStore
import crypto.CryptoApi
import logging.Logger
import e.b.y0
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.security.KeyStore
import java.security.PrivateKey
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * This class is used to create POST and GET requests and encapsulate the logic to fetch
 * encryption, signing and archived certificates from an external service (Escrow Gateway)
 *
 * To send a POST request with sendPostRequest(), it is required to pass the version of the
 * request in the argument.
 *
 * To send a GET request with sendGetRequest(), it is required to have a payload hash.
 * This is either coming from the POST request, or it needs to be saved locally
 */
class SMIMECertRequestViaEscrowGateway(val url: String, val groupId: String, val deviceId: String) : KoinComponent {

    private val logTag = "SMIMECertRequestViaEscrowGateway"
    /**
     * JSON field names read from gateway replies; payload_hash appears both in a 202 body and in
     * the outer 200 body.
     */
    private val payloadHashKey = "payload_hash"
    private val pkcs12Key = "pkcs12"
    private val passwordKey = "password"
    private val subjectNameKey = "subject_name"
    private val thumbprintKey = "thumbprint"
    /**
     * importPrivateKey uses this password to load the bytes generated for the gateway keypair as
     * PKCS12.
     */
    val password = "examplevendor".toCharArray()

    companion object {
        @y0
        const val ESCROW_GATEWAY_ALIAS = "escrowGateway"
    }

    /**
     * Each call makes a fresh correlation id and puts it in every Response it returns, because a
     * later sendGetRequest needs it together with the payload hash.
     */
    fun sendPostRequest(version: Version): Response {
        // Must run before parseResponse, which reads the gateway keypair from ESCROW_GATEWAY_ALIAS
        // to decrypt the reply.
        initKeyStore()

        Logger.logMessage(logTag, "Sending POST request")
        val correlationId = UUID.randomUUID().toString()
        val message = SMIMECertificatePostMessage(url, correlationId, version)
        // The header carries the SDK's HMAC token plus the group and device ids given to the
        // constructor.
        val certificateThumbPrint = get<SDKDataModel>().getHmacToken()
        message.setHMACHeader(HMACHeader(certificateThumbPrint, groupId, deviceId))

        message.send()

        val statusCode = message.responseStatusCode
        return if (statusCode == HttpURLConnection.HTTP_OK) {
            Logger.logMessage(logTag, "POST request is successful with status code ${HttpURLConnection.HTTP_OK}")
            val response = parseResponse(statusCode, message.responsePayload)
            response.correlationId = correlationId
            return response
        } else if (statusCode == HttpURLConnection.HTTP_ACCEPTED) {
            Logger.logMessage(logTag, "POST request is successful, response is pending")
            val jsonResponse = String(message.responsePayload)
            val jsonObject = JSONObject(jsonResponse)
            Response(statusCode, correlationId, jsonObject.get(payloadHashKey).toString())
        } else {
            Logger.logMessage(logTag, "POST request failed with status code $statusCode")
            Response(statusCode, correlationId)
        }
    }

    /**
     * Polls for a result left pending by a 202 POST. It does not call initKeyStore, so the gateway
     * keypair must already exist from an earlier sendPostRequest for parseResponse to find it.
     */
    fun sendGetRequest(correlationId: String, payloadHash: String): Response {
        if (correlationId.isEmpty()) {
            throw IllegalStateException("CorrelationId can't be empty. Make sure to call send() before calling checkForResponse")
        }
        Logger.logMessage(logTag, "Sending GET request")
        // The payload hash travels as a query parameter on the base url, not in a body.
        val message = SMIMECertificateGETMessage(appendPayloadHash(url, payloadHash), correlationId)
        val certificateThumbPrint = get<SDKDataModel>().getHmacToken()
        message.setHMACHeader(HMACHeader(certificateThumbPrint, groupId, deviceId))

        message.send()

        val statusCode = message.responseStatusCode
        return if (statusCode == HttpURLConnection.HTTP_OK) {
            Logger.logMessage(logTag, "GET request is successful with status code ${HttpURLConnection.HTTP_OK}")
            val response = parseResponse(statusCode, message.responsePayload)
            response.correlationId = correlationId
            return response
        } else {
            Logger.logMessage(logTag, "GET request failed with status code $statusCode")
            Response(statusCode, correlationId)
        }
    }

    private fun initKeyStore() {
        Logger.logMessage(logTag, "Initializing keystore for escrow gateway")
        val keyStore = get<SDKKeyStore>()
        // The check and the creation run under this instance's lock, so two calls on the same
        // object cannot both generate a keypair; separate instances use separate locks.
        synchronized(this) {
            if (!keyStore.hasEntry(ESCROW_GATEWAY_ALIAS)) {
                Logger.logMessage(logTag, "Escrow gateway is called for the first time, creating keypair")
                val securityManager = get<CryptoApi>()
                val privateKey = securityManager.createRSAKeyPairWithSelfSignedCertificate("ExampleVendor self-signed key for escrow gateway",365)
                importPrivateKey(privateKey, password, ESCROW_GATEWAY_ALIAS)
            }
        }
    }

    @y0
    fun parseResponse(statusCode: Int, responseJson: ByteArray): Response {
        val apiResponse = Response(statusCode)
        Logger.logMessage(logTag, "Parsing response")
        val keyStore = get<SDKKeyStore>()
        // Takes the first entry stored under the gateway alias and casts it to a keypair entry; a
        // missing or non-keypair entry makes this cast throw.
        val entry = keyStore.getEntries(ESCROW_GATEWAY_ALIAS)?.get(0) as SDKKeyStore.KeyStoreEntry.KeyPairEntry
        val jsonResponse = JSONObject(String(responseJson))
        // The outer JSON carries the certificates as Base64 text of a PKCS7 envelope, which is
        // decrypted with the private key created in initKeyStore.
        val encryptedBytes = Base64.decode(jsonResponse.get("encryption_certificate_data").toString(), Base64.DEFAULT)
        val securityManager = get<CryptoApi>()
        val decryptedBytes = securityManager.decryptPKCS7(encryptedBytes, entry.privateKey)

        apiResponse.payloadHash = jsonResponse.get(payloadHashKey).toString()
        // The decrypted bytes are a second JSON document whose smime_certificates object holds up
        // to three optional groups.
        val smimeCertificates = JSONObject(String(decryptedBytes)).getJSONObject("smime_certificates")

        if (smimeCertificates.has("encryption")) {
            // get() returns whatever type the JSON holds, so encryption and signing may each be
            // one object or an array; parseCertificateInfos handles both.
            val smimeCert = smimeCertificates.get("encryption")
            apiResponse.encryption = parseCertificateInfos(smimeCert)
        }
        if (smimeCertificates.has("signing")) {
            val smimeCert = smimeCertificates.get("signing")
            apiResponse.signing = parseCertificateInfos(smimeCert)
        }
        if (smimeCertificates.has("archived")) {
            // archived must be an array, or getJSONArray throws JSONException.
            val smimeCerts = smimeCertificates.getJSONArray("archived")
            apiResponse.archived = parseCertificateInfos(smimeCerts)
        }

        return apiResponse
    }

    // Each certificate item carries pkcs12, password, thumbprint and subject_name
    private fun parseCertificateInfos(array: Any): List<CertificateInfo> {
        // Each entry's key is written to the SDK key store as soon as it is parsed, so if a later
        // item throws, earlier ones stay stored.
        if (array is JSONArray) {
            Logger.logMessage(logTag, "Create CertificateInfo from JSONArrayObject. Array length: ${array.length()}")
            val certificateInfos = mutableListOf<CertificateInfo>()
            for (i in 0 until array.length()) {
                val certItemObject = array.getJSONObject(i)
                val pkcs12 = Base64.decode(certItemObject.getString(pkcs12Key), Base64.DEFAULT)
                val password = certItemObject.getString(passwordKey).toCharArray()

                // The key is stored under the thumbprint, while the returned alias is the name
                // inside the PKCS12; CertificateInfo keeps both.
                val alias = importPrivateKey(pkcs12, password, certItemObject.getString(thumbprintKey))

                val thumbprint = certItemObject.getString(thumbprintKey)
                val subjectName = certItemObject.getString(subjectNameKey)
                certificateInfos.add(CertificateInfo(alias, thumbprint, subjectName))
            }
            return certificateInfos
        } else if (array is JSONObject) {
            Logger.logMessage(logTag, "Create CertificateInfo from JSONObject")
            val pkcs12 = Base64.decode(array.getString(pkcs12Key), Base64.DEFAULT)
            val password = array.getString(passwordKey).toCharArray()

            val alias = importPrivateKey(pkcs12, password, array.getString(thumbprintKey))

            val thumbprint = array.getString(thumbprintKey)
            val subjectName = array.getString(subjectNameKey)
            return listOf(CertificateInfo(alias, thumbprint, subjectName))
        }
        // Types other than JSONObject or JSONArray, such as a string, give an empty list rather
        // than an error.
        Logger.logMessage(logTag, "Unable to parse JSON object, unsupported object type")
        return emptyList()
    }

    // Basic certificate and thumbprint storage
    private fun importPrivateKey(p12: ByteArray, pwd: CharArray, identifier: String): String {
        // identifier becomes the SDK key store entry name; the PKCS12's own alias is only
        // returned.
        val keyStore = loadKeyStore(p12, pwd)
        val en = keyStore.aliases()

        if (!en.hasMoreElements()) {
            throw IllegalStateException("KeyStore can't be empty")
        }

        // Only the first alias is read; any further entries in the PKCS12 are ignored.
        val alias = en.nextElement()

        // getKey returns null when the alias holds only a certificate, and that case is rejected
        // here.
        val privateKey = keyStore.getKey(alias, pwd)
                ?: throw IllegalStateException("KeyStore doesn't contain private key")

        val sdkKeyStore = get<SDKKeyStore>()
        val certChain = keyStore.getCertificateChain(alias)
        sdkKeyStore.setEntry(identifier, SDKKeyStore.KeyStoreEntry.KeyPairEntry(alias, privateKey as PrivateKey, certChain))
        return alias
    }

    @y0
    fun loadKeyStore(p12: ByteArray, pwd: CharArray): KeyStore {
        val keyStore: KeyStore
        try {
            keyStore = KeyStore.getInstance("PKCS12")
            keyStore.load(ByteArrayInputStream(p12),
                    pwd)
        } catch (e: Exception) {
            // Any failure, such as a wrong password, malformed bytes or a missing PKCS12 provider,
            // is rethrown unchecked with the cause attached.
            throw RuntimeException("Could not save PKCS12 to keystore", e)
        }
        return keyStore
    }

    private fun appendPayloadHash(url: String, strToAppend: String): String {
        val uri = Uri.parse(url)
        // appendQueryParameter encodes the value and adds it with ? or &, keeping any query
        // already on the url.
        return uri.buildUpon().appendQueryParameter("payload-hash", strToAppend).toString()
    }

    /**
     * Fields are mutable so the correlation id and the parsed results can be set after
     * construction.
     */
    data class Response(var statusCode: Int,var correlationId: String? = null, var payloadHash: String? = null,
                        var encryption: List<CertificateInfo>? = null, var signing: List<CertificateInfo>? = null,
                        var archived: List<CertificateInfo>? = null)

    /**
     * alias is the name inside the imported PKCS12, not the SDK key store entry name, which is
     * thumbPrint.
     */
    data class CertificateInfo(val alias: String, val thumbPrint: String, val subjectCN: String)

    /**
     * value is the integer form of the version handed to the POST message.
     */
    enum class Version(val value: Int) {
        VERSION_1(1),
        VERSION_2(2)
    }
}
