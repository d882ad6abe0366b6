/*
 * Logs the exception from a failed feature-availability check under the OptionalModuleUtils tag,
 * and does nothing else.
 */
package mlkit.shared;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class FeatureCheckFailureListener implements OnFailureListener {
    public FeatureCheckFailureListener() {
    }

    @Override
    public final void onFailure(Exception e) {
        Log.e("OptionalModuleUtils", "Failed to check feature availability", e);
    }
}
