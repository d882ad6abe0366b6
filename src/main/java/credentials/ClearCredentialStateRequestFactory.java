/*
 * Wraps the platform ClearCredentialStateRequest constructor in a static method and passes the
 * caller's Bundle straight through as the request data.
 */
package credentials;

import android.credentials.ClearCredentialStateRequest;
import android.os.Bundle;

/**
 * Creates a platform {@link android.credentials.ClearCredentialStateRequest}.
 */
public final class ClearCredentialStateRequestFactory {

    public static ClearCredentialStateRequest newClearCredentialStateRequest(Bundle data) {
        return new ClearCredentialStateRequest(data);
    }
}
