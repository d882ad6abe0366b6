package app.di4;

import com.jalvidor.email.R;

/**
 * The themes the graph hands out to screens that ask it for one: the full-screen dialog fragments'
 * theme (AbstractContactSelection, the attendee lists), the app's dialog theme as the notification
 * permission prompt takes it.
 */
public final class ThemeProvider {

    public int dialogTheme() {
        return R.style.DialogTheme;
    }

    /** {@link #dialogTheme()} under its other callers' name. */
    public int getDialogTheme() {
        return dialogTheme();
    }
}
