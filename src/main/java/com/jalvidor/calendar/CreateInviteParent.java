/*
 * Requires an optional title, an optional subtitle, and restoring state from a possibly null
 * Bundle.
 */
package com.jalvidor.calendar;

import android.os.Bundle;
import android.support.annotation.Nullable;

public interface CreateInviteParent {

    @Nullable
    String getTitle();

    @Nullable
    String getSubtitle();

    void restoreState(@Nullable Bundle state);
}
