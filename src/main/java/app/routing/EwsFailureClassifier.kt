package app.routing

import com.jalvidor.msprotocols.EwsFailureClassification
import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError

/**
 * EWS failure classification for the availability tracker's trip rule.
 *
 * Classification:
 *
 *  - Any `ServiceError` other than `NoError` is TRANSIENT.
 *  - With `NoError`, HTTP `500` and `503` are TRANSIENT; anything else is
 *    `EwsFailureClassification.HARD`.
 *
 * The public API is a single [classify] entry.
 */
object EwsFailureClassifier {
    /**
     * EWS `ServiceError` cases that count as TRANSIENT.
     */
    val TRANSIENT_ERRORS: Set<ServiceError> =
        setOf(
            ServiceError.ErrorServerBusy,
            ServiceError.ErrorExceededConnectionCount,
            ServiceError.ErrorExceededFindCountLimit,
        )

    /**
     * HTTP status codes that count as TRANSIENT.
     */
    val TRANSIENT_HTTP_CODES: Set<Int> = setOf(503, 500)

    /**
     * Classifies a [serviceError] and an [httpCode]. Hard failures are
     * returned when neither signal indicates a transient condition;
     * checks short-circuit on the first transient match.
     */
    fun classify(serviceError: ServiceError, httpCode: Int): EwsFailureClassification =
        when {
            // Because of the next branch, any error other than NoError is transient. This means
            // the HTTP code is consulted only for NoError.
            TRANSIENT_ERRORS.contains(serviceError) -> EwsFailureClassification.TRANSIENT
            serviceError !== ServiceError.NoError -> EwsFailureClassification.TRANSIENT
            // Example: NoError with 503 is TRANSIENT, and NoError with 404 is HARD.
            TRANSIENT_HTTP_CODES.contains(httpCode) -> EwsFailureClassification.TRANSIENT
            else -> EwsFailureClassification.HARD
        }
}
