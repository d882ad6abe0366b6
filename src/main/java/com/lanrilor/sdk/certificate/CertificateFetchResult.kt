package com.lanrilor.sdk.certificate

import org.json.JSONObject
import platform.sdk.certificate.model.CertificateFetchResponse
import app.certificate.PendingRetryDataModel

/**
 * Class that hold a status code of a certificate fetch response
 */
class CertificateFetchResult(
    val status:Status,
    private val jsonKeyStore: JSONObject? = null,
    val errorCode:Int,
    private val pendingRetryDataModel: PendingRetryDataModel?=null,
    private val  certificateFetchResponse:CertificateFetchResponse?=null
) {
    companion object {
        const val SUCCESS_CODE = 0
        const val GENERAL_ERROR_CODE = -1
        const val NO_CERTIFICATE_CODE = -2
        const val CONNECTION_ERROR_CODE = -3
        const val PARSE_ERROR_CODE = -4
        const val AUTH_ERROR_CODE = -5
        const val SERVER_ERROR_CODE = -6
        const val TIMEOUT_CODE = -7
        const val CANCELLED_CODE = -8
        const val INVALID_RESPONSE_CODE = -10
        const val EXPIRED_CERTIFICATE_CODE = -11
        const val REVOKED_CERTIFICATE_CODE= -12
        const val STORAGE_ERROR_CODE = -13
        const val RETRY_PENDING_CODE = -14
    }

    fun getCertificateFetchResponse(): CertificateFetchResponse? {
        return certificateFetchResponse
    }

    @Deprecated("Use CertificateFetchResponse to get Certificate data")
    fun getKeyStore(): JSONObject? {
        return jsonKeyStore
    }

    fun getPendingRetryDataModel(): PendingRetryDataModel? {
        return pendingRetryDataModel
    }

    /**
     * Status of a certificate fetch operation
     */
    enum class Status {
        /**
         * Certificate is obtained successfully
         */
        SUCCESS,

        /**
         * Error happened and certificate cannot be obtained
         */
        FAILURE,

        /**
         * A retry to obtain the certificate is pending. There may or may not be an ongoing retry session.
         */
        PENDING
    }
}
