package sharepoint;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The night mode the application sets at start (BoxerApplication.onApplicationCreate passes it to
 * AppCompatDelegate.setDefaultNightMode; its SdkUiConfig.getNightMode answers it too).
 */
public final class NightModeHelper {

    private NightModeHelper() {
    }

    /**
     * Nothing in this build stores a night-mode choice (no preference, no console value), so this
     * answers the mode already in force, AppCompatDelegate.getDefaultNightMode(): setting it again
     * changes nothing.
     */
    public static int getNightMode() {
        return AppCompatDelegate.getDefaultNightMode();
    }
}
