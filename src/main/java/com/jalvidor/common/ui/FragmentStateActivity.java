/*
 * Keeps one saved Bundle per fragment class so fragments can park their state in the hosting
 * activity and get it back after the activity is recreated. saveFragmentState and getFragmentState
 * read and write a lazily created map; onSaveInstanceState puts that map into the outgoing bundle
 * as a Serializable, and onCreateSecure reads it back through restoreFragmentStates, which
 * rebuilds the map keeping only well-typed entries.
 */
package com.jalvidor.common.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.jalvidor.common.activity.NavigationBaseActivity;

import app.recurrence.FragmentStateStore;

import java.util.HashMap;
import java.util.Map;

import v.i_2;
import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * Abstract class useful to handle fragment states.
 * Subclasses MUST call through to {@code super.onCreateSecure(savedInstanceState)}
 * if they override {@link #onCreateSecure(android.os.Bundle)}
 */
public abstract class FragmentStateActivity extends NavigationBaseActivity implements FragmentStateStore {

    @k1_2
    public static final String FRAGMENT_STATE_KEY = "FragmentStateActivity.fragment_state";

    /**
     * Null until the first save or a successful restore; keys are fragment classes, so two
     * instances of the same class share one slot.
     */
    public HashMap<Class<? extends Fragment>, Bundle> fragmentStates;

    @Override
    public void onCreateSecure(final Bundle savedInstanceState) {
        super.onCreateSecure(savedInstanceState);

        if (savedInstanceState != null) {
            restoreFragmentStates(savedInstanceState.getSerializable(FRAGMENT_STATE_KEY));
        }
    }

    @Override
    public void saveFragmentState(@n0_2 final Class<? extends Fragment> fragmentClass,
                                  @p0_2 final Bundle fragmentState) {
        // Created on first use; a later put for the same class replaces the earlier Bundle, and a
        // null Bundle is stored as a null value.
        if (fragmentStates == null) {
            fragmentStates = new HashMap<>();
        }

        fragmentStates.put(fragmentClass, fragmentState);
    }

    @p0_2
    @Override
    public Bundle getFragmentState(@n0_2 final Class<? extends Fragment> fragmentClass) {
        // Null both when nothing was saved for the class and when null was saved.
        Bundle fragmentState = null;
        if (fragmentStates != null) {
            fragmentState = fragmentStates.get(fragmentClass);
        }

        return fragmentState;
    }

    @i_2
    @Override
    public void onSaveInstanceState(@n0_2 final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is written while the map is null, so on recreation the restore reads null and
        // leaves the field as it is.
        if (fragmentStates != null) {
            outState.putSerializable(FRAGMENT_STATE_KEY, fragmentStates);
        }
    }

    @SuppressWarnings("unchecked")
    public final void restoreFragmentStates(@p0_2 final Object savedState) {
        // Anything that is not a HashMap, null included, is ignored and leaves fragmentStates
        // untouched; otherwise the field is replaced by a fresh map.
        if (savedState instanceof HashMap) {
            final HashMap<Object, Object> intermediateState = (HashMap<Object, Object>) savedState;
            fragmentStates = new HashMap<>(intermediateState.size());

            Object key;
            Object value;
            for (Object object : intermediateState.entrySet()) {
                if (object instanceof Map.Entry) {
                    final Map.Entry entry = (Map.Entry) object;
                    key = entry.getKey();
                    value = entry.getValue();

                    // An entry is kept only when its key is Fragment or a subclass of it and its
                    // value is a Bundle; any other entry is dropped silently.
                    if (key instanceof Class && value instanceof Bundle) {
                        if (Fragment.class.isAssignableFrom((Class) key)) {
                            fragmentStates.put(((Class<?>) key).asSubclass(Fragment.class), (Bundle) value);
                        }
                    }
                }
            }
        }
    }

}
