/*
 * Reports the outcome of a message purge that purgeSelectedAccount starts on the scheduler. On
 * success it shows a done toast, but only while the fragment is visible, and it ignores the
 * Boolean result. On failure it logs the exception under the fragment's tag.
 */
package settings.fragments;

import android.widget.Toast;

import app.logging11.Logger2;
import app.task.FullCallback;

import com.jalvidor.email.R;

public class PurgeMessagesCallback implements FullCallback<Boolean> {
    public final DebugFragment fragment;

    public PurgeMessagesCallback(DebugFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Boolean result) {
        // Visibility is checked so that no toast appears after the screen was left.
        if (fragment.isVisible()) {
            Toast.makeText(
                    fragment.getActivity(), R.string.debug_purge_messages_done, Toast.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        Logger2.errorWithThrowable(DebugFragment.tag(), exception, "Failed to purge messages");
    }
}
