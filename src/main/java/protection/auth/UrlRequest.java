package protection.auth;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import java.util.Observer;

import http.HttpRequest;
import http.HttpResponse;
import perf.PerfTraceable;

/**
 * Abstracts out a URL request.
 */
public interface UrlRequest extends Observer, PerfTraceable {

    /**
     * Attempts to connect and return an HTTP response syncronously.
     *
     * @throws ProtectionException thrown when we fail to establish an http connection.
     */
    void executeSync(HttpRequest urlRequest, RequestCallback callback) throws ProtectionException;

    /**
     * Attempts to connect and return an HTTP response syncronously.
     *
     * @throws ProtectionException thrown when we fail to establish an http connection.
     */
    HttpResponse sendSync(HttpRequest urlRequest) throws ProtectionException;

    /**
     * Does the actual send. sendSync relies on it reporting through the callback before returning.
     */
    void performRequest(HttpRequest urlRequest, RequestCallback callback) throws ProtectionException;

    /**
     * The token request always reports false.
     */
    boolean isAsync();
}
