/*
 * Stores and returns one optional Bundle of saved state per Fragment class, so saved state is
 * keyed by class rather than by instance.
 */
package app.recurrence;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import annotation2.NonNull2;
import annotation2.Nullable;

public interface FragmentStateStore {
    void saveFragmentState(@NonNull2 final Class<? extends Fragment> cls, @Nullable final Bundle fragmentState);

    @Nullable
    Bundle getFragmentState(@NonNull2 final Class<? extends Fragment> cls);
}
