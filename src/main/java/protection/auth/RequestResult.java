/*
 * Holds the outcome of a request in three fields that mirror the RequestCallback methods: the
 * response, the error or the cancellation message, each with a getter and a setter. Nothing limits
 * the object to one outcome. The constructor nulls response and error, and cancelled starts as
 * null by default.
 */
package protection.auth;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import cancellation.CancellationMessage;
import http.HttpResponse;

public class RequestResult {

    public HttpResponse response;
    public ProtectionException error;
    public CancellationMessage cancelled;

    public RequestResult() {
        this.response = null;
        this.error = null;
    }

    public CancellationMessage getCancelled() {
        return this.cancelled;
    }

    public ProtectionException getError() {
        return this.error;
    }

    public HttpResponse getResponse() {
        return this.response;
    }

    public void setCancelled(CancellationMessage cancelled) {
        this.cancelled = cancelled;
    }

    public void setError(ProtectionException error) {
        this.error = error;
    }

    public void setResponse(HttpResponse response) {
        this.response = response;
    }
}
