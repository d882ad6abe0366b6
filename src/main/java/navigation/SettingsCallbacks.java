package navigation;

import androidx.fragment.app.Fragment;

/**
 * The activity that hosts the settings screens: a settings fragment asks it to show another one.
 */
public interface SettingsCallbacks {

    void navigateTo(Fragment fragment);
}
