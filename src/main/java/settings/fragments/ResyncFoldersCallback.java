/*
 * Reports the outcome of an account reset started from the reset picker. Both outcomes show a
 * toast through DebugFragment.showToastForResource, which shows it only while the fragment is
 * visible; a failure is also logged.
 */
package settings.fragments;

import app.logging11.Logger2;
import app.task.FullCallback;

import com.jalvidor.email.R;

public class ResyncFoldersCallback implements FullCallback<Boolean> {

    public final DebugFragment fragment;

    public ResyncFoldersCallback(DebugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean aBoolean) {
        // The Boolean result is ignored; any success shows the done toast.
        DebugFragment.showToastForResource(fragment, R.string.debug_resync_folders_done);
    }

    @Override
    public void onFailure(Exception exception) {
        Logger2.errorWithThrowable(DebugFragment.tag(), exception, "Failed to reset an account");
        DebugFragment.showToastForResource(fragment, R.string.debug_resync_folders_failed);
    }

}
