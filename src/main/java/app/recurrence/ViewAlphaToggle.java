/*
 * Tracks an enabled flag for a view and shows it only through opacity: full alpha when enabled and
 * 0.2 when not.
 */
package app.recurrence;

import android.view.View;

import annotation2.NonNull2;

public class ViewAlphaToggle {
    public static final float OPAQUE_ALPHA = 1.0f;
    public static final float DISABLED_ALPHA = 0.2f;
    public final View view;
    public boolean enabled;

    public ViewAlphaToggle(@NonNull2 final View view, final boolean enabled) {
        this.view = view;
        // Calling setEnabled here applies the alpha at construction, so the view matches the flag
        // from the start.
        setEnabled(enabled);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Only the alpha changes; View.setEnabled is not called, so the view still receives
        // clicks.
        this.view.setAlpha(enabled ? OPAQUE_ALPHA : DISABLED_ALPHA);
    }
}
