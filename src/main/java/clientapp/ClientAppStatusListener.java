package clientapp;

import android.os.Bundle;

/**
 * Told how an action requested for a client app (ClientAppInfo) ended: the SDK service's result
 * data on success, or on failure.
 */
public interface ClientAppStatusListener {

    /** The requested action succeeded; resultData is what the SDK service sent back. */
    void onSuccess(Bundle resultData);

    /** The requested action failed; resultData is what the SDK service sent back. */
    void onError(Bundle resultData);
}
