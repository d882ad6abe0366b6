/*
 * Chooses how an AuthenticatedUrlRequest is run; executeSync passes the request and its callback
 * to execute.
 */
package protection.auth;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import http.HttpRequest;

public interface RequestExecutor {

    void execute(final AuthenticatedUrlRequest request, HttpRequest urlRequest, RequestCallback callback)
            throws ProtectionException;
}
