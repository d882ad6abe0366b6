/*
 * Reflects an enabled flag on a view by setting its alpha to full or 0.2 opacity; the constructor
 * applies the initial state at once. The view's own enabled state is left unchanged.
 */
package com.jalvidor.common.ui;

import android.support.annotation.NonNull;
import android.view.View;

public class ViewVisualStateDelegate {

    private static final float ENABLED_ALPHA = 1.0f;
    private static final float DISABLED_ALPHA = 0.2f;

    private final View view;
    private boolean enabled;

    public ViewVisualStateDelegate(@NonNull final View view, final boolean enabled) {
        this.view = view;
        setEnabled(enabled);
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;

        view.setAlpha(enabled ? ENABLED_ALPHA : DISABLED_ALPHA);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
