/*
 * Fragment base that restores and saves a state Bundle through its host activity when the host
 * implements FragmentStateStore. State is read after the activity is created and written on each
 * stop.
 */
package app.recurrence;

import android.os.Bundle;

import annotation2.NonNull2;
import annotation2.Nullable;
import annotation2.VisibleForTesting;

import analytics.fragment.SecureFragment;

public abstract class PersistentStateFragment extends SecureFragment {
    @Nullable
    public FragmentStateStore listener;

    public abstract Bundle getStateBundle();

    public abstract void restoreStateBundle(@NonNull2 final Bundle savedState);

    @Override
    public void onActivityCreatedCompat(Bundle savedInstanceState) {
        super.onActivityCreatedCompat(savedInstanceState);
        if (this.getActivity() instanceof FragmentStateStore) {
            this.listener = (FragmentStateStore)this.getActivity();
        }

        if (this.listener != null) {
            // Keyed by the concrete subclass, so all instances of one subclass share a single
            // saved slot.
            Bundle savedState = this.listener.getFragmentState(this.getClass());
            if (savedState != null) {
                this.restoreStateBundle(savedState);
            }
        }

    }

    @Override
    @VisibleForTesting
    public void onStop() {
        if (this.listener != null) {
            // Runs on every stop, so the stored bundle is replaced by the latest state each time;
            // a null bundle is passed through unchanged.
            this.listener.saveFragmentState(this.getClass(), this.getStateBundle());
        }

        super.onStop();
    }
}
