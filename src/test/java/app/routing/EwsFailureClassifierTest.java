/*
 * Tests EwsFailureClassifier, which sorts an EWS failure into TRANSIENT or HARD from its
 * ServiceError and HTTP status. Busy or connection-limit service errors are transient whatever the
 * status, and so are 500 and 503 with no service error. The other statuses checked without a
 * service error are hard.
 */
package app.routing;

import static org.junit.Assert.assertEquals;

import com.jalvidor.msprotocols.EwsFailureClassification;

import microsoft.exchange.webservices.data.core.enumeration.misc.error.ServiceError;

import org.junit.Test;

/** Which EWS failures count toward marking Exchange Web Services unavailable for an account. */
public class EwsFailureClassifierTest {

    @Test
    public void aBusyOrOverloadedServerIsOnlyATransientFailure() {
        // ErrorServerBusy with status 200 is still transient: the service error decides even when
        // HTTP reported success.
        assertEquals(EwsFailureClassification.TRANSIENT,
                EwsFailureClassifier.INSTANCE.classify(ServiceError.ErrorServerBusy, 200));
        assertEquals(EwsFailureClassification.TRANSIENT,
                EwsFailureClassifier.INSTANCE.classify(ServiceError.ErrorExceededConnectionCount, 500));
        // With NoError the HTTP status decides, and 503 and 500 both count as transient.
        assertEquals(EwsFailureClassification.TRANSIENT,
                EwsFailureClassifier.INSTANCE.classify(ServiceError.NoError, 503));
        assertEquals(EwsFailureClassification.TRANSIENT,
                EwsFailureClassifier.INSTANCE.classify(ServiceError.NoError, 500));
    }

    @Test
    public void otherHttpFailuresWithoutAServiceErrorAreHard() {
        // 403 and 404 are HTTP client errors, and with NoError they are classified hard.
        assertEquals(EwsFailureClassification.HARD,
                EwsFailureClassifier.INSTANCE.classify(ServiceError.NoError, 403));
        assertEquals(EwsFailureClassification.HARD,
                EwsFailureClassifier.INSTANCE.classify(ServiceError.NoError, 404));
    }
}
