/*
 * Runs the request on the calling thread by calling performRequest directly, so the callback fires
 * before execute returns.
 */
package protection.auth;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import http.HttpRequest;

public class DirectRequestExecutor implements RequestExecutor {

    @Override
    public void execute(final AuthenticatedUrlRequest request, HttpRequest urlRequest, RequestCallback callback)
            throws ProtectionException {
        request.performRequest(urlRequest, callback);
    }
}
