package navigation;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

/**
 * The activity that moves between the settings screens (CombinedSettingsActivity): it shows a
 * settings screen in its settings pane.
 */
public interface SettingsNavigator {

    /** Shows the fragment in the settings pane, in place of the screen shown there (back returns to it). */
    void showFragment(@NonNull Fragment fragment);
}
