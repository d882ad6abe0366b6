package unnamed;

import android.content.Intent;

/**
 * Receives an Intent from the caller; what it is used for is up to the implementer.
 */
public interface IntentCallback {
    void onIntent(Intent intent);
}
