package com.roomorama.caldroid;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import datepicker.DatePickerFragment;

/**
 * The fragment of the date picker calendar (a {@link CaldroidView}) under the calendar library's
 * name: the tree's DatePickerFragment, whose state is its arguments (the shown day, month, year,
 * time zone, flags and first day of the week). It saves them into a host's saved state and
 * restores them from it under the host's key (the members keep the library's shrunk names).
 */
public class CaldroidFragment extends DatePickerFragment {

    /** Saves the picker's arguments into the host's saved state under the key. */
    public void Y4(@NonNull Bundle outState, @NonNull String key) {
        final Bundle args = getArguments();
        outState.putBundle(key, args == null ? new Bundle() : new Bundle(args));
    }

    /** Restores the picker's arguments that {@link #Y4} saved under the key (none: unchanged). */
    public void W4(@Nullable Bundle savedState, @NonNull String key) {
        final Bundle saved = savedState == null ? null : savedState.getBundle(key);
        if (saved != null && !isStateSaved()) {
            setArguments(new Bundle(saved));
        }
    }
}
