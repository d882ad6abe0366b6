package com.jalvidor.common.ui;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalvidor.common.fragment.LockSafeSupportFragment;
import com.jalvidor.core.state.StateHost;

/**
 * Base fragment class for saving and restoring its state from {@link Bundle}s. State is only kept
 * when the hosting activity implements {@link StateHost}.
 * <p>
 * State is saved in {@link #getSavedState()} and restored in {@link #restoreState(Bundle)}.
 */
public abstract class StateFragment extends LockSafeSupportFragment {

    /**
     * Instance of the state host that will provide this fragment with previously saved state and store current state
     * if it exists.
     */
    public @Nullable StateHost stateHost;

    /**
     * Runs only while unlocked. A fragment created while locked neither picks up its host nor
     * restores state.
     */
    @Override
    public void onActivityCreatedSafe(Bundle savedInstanceState) {
        super.onActivityCreatedSafe(savedInstanceState);
        // Only an activity that implements StateHost replaces the field; otherwise a host assigned
        // directly stays in place.
        if (getActivity() instanceof StateHost) {
            stateHost = (StateHost) getActivity();
        }

        if (stateHost != null) {
            // State is keyed by the concrete class, so two instances of the same subclass share
            // one slot.
            Bundle restoredBundle = stateHost.getState(getClass());
            if (restoredBundle != null) {
                restoreState(restoredBundle);
            }
        }
    }

    /**
     * Restore the state previously saved from {@link #getSavedState()}, if the host has one.
     *
     * @param savedState the previously saved state of the fragment
     */
    public abstract void restoreState(@NonNull Bundle savedState);

    /**
     * Get the current state of the fragment. It is handed to the host when the fragment stops,
     * if there is a host.
     *
     * @return an instance of a {@link Bundle} containing the saved state of the fragment for later retrieval
     */
    public abstract Bundle getSavedState();

    @CallSuper
    @Override
    public void onStop() {
        if (stateHost != null) {
            // Saved before super.onStop. onStop does not pass through the lock check, so this runs
            // even while locked.
            stateHost.putState(getClass(), getSavedState());
        }
        super.onStop();
    }
}
