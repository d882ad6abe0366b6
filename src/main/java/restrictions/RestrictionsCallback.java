package restrictions;

import androidx.annotation.NonNull;

/**
 * Receives the app restrictions once they have been read.
 */
public interface RestrictionsCallback {

    void onLoaded(@NonNull AccountSettings result);
}
