/*
 * Declares a nullable title getter and a reset operation for implementers.
 */
package settings.fragments;

import annotation2.Nullable;

public interface TitledFragment {
    @Nullable
    String getTitle();

    void reset();
}
