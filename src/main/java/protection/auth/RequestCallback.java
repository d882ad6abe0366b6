package protection.auth;

import com.microsoft.rightsmanagement.exceptions.ProtectionException;

import cancellation.CancellationMessage;
import http.HttpResponse;

/**
 * Callback to be executed when URL request completes.
 */
public interface RequestCallback {

    /**
     * Only one of these three methods is called per request by the paths shown here.
     */
    void onResponse(HttpResponse response);

    void onFailed(ProtectionException error);

    void onCancelled(CancellationMessage message);
}
