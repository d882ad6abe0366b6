package settings.fragments;

import androidx.fragment.app.Fragment;

import v.n0_2;

/**
 * Functional interface that decides which fragments to include.
 */
public interface FragmentFilter {
    /**
     * @param fragment a fragment to test.
     * @return true if the fragment should be included, false otherwise.
     */
    boolean test(@n0_2 Fragment fragment);
}
