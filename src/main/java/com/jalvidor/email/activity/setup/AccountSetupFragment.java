package com.jalvidor.email.activity.setup;

import android.support.annotation.Nullable;

/**
 * getTitle may return null, so callers must handle a missing title.
 */
interface AccountSetupFragment {

    /**
     * This function provides the text of the current fragment.
     *
     * @return the title to be used for this fragment
     */
    @Nullable
    CharSequence getTitle();
}
