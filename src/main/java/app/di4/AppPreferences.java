package app.di4;

import logging.Logger;

/**
 * The app-wide preferences the advanced settings screen reads and writes (AdvancedSettingsFragment:
 * restartApp, bindDatabaseAccessPref). Nothing in the tree reads a restart request, so it is a
 * write-only record, logged (as the EAS failure record); nothing in the tree writes a
 * database access mode, so it answers 0, the mode under which the screen shows no database row.
 */
public final class AppPreferences {

    private static final String TAG = "AppPreferences";

    public void setRestartRequested(boolean requested) {
        Logger.info(TAG, "Restart requested: %b", requested);
    }

    public int getDatabaseAccessMode() {
        return 0;
    }

    /**
     * The user's removal of the app's database access (com.jalvidor.settings.fragments.AdvancedSettings
     * writes it, then shuts the app down). Nothing in the tree reads it back, so it is a write-only
     * record, logged, as the restart request above.
     */
    public void setDatabaseAccessRemoved(boolean removed) {
        Logger.info(TAG, "Database access removed: %b", removed);
    }
}
