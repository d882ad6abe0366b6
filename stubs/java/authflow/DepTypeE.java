/*
 * Stand-in for the authenticator type of the cloud repositories' OAuth sign-in (Google Drive,
 * OneDrive, Box, Dropbox: outside sign-in services whose client code is not in the tree). Only the
 * member the content SDK's OAuth manager calls: the intent of the sign-in screen.
 */
package authflow;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface DepTypeE {

    /** The intent that opens the service's sign-in screen; null when there is none. */
    Intent createIntent(Activity activity, Bundle options);
}
