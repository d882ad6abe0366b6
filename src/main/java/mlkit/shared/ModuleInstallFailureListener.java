/*
 * Logs the exception from a failed module install request under the OptionalModuleUtils tag, and
 * takes no other action.
 */
package mlkit.shared;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;

public final class ModuleInstallFailureListener implements OnFailureListener {
    public ModuleInstallFailureListener() {
    }

    @Override
    public final void onFailure(Exception e) {
        Log.e("OptionalModuleUtils", "Failed to request modules install request", e);
    }
}
