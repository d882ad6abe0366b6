package com.jalvidor.unified.compose;

import android.view.View;

/**
 * Accepts a click listener from its host.
 */
public interface ClickListenerHost {
    /**
     * The host hands over the listener to call on clicks.
     */
    void setClickListener(View.OnClickListener clickListener);
}
