package navigation;

/**
 * The activity that hosts a settings screen, told when a setting changed that it shows elsewhere.
 */
public interface SettingsUpdateListener {

    void onSettingChanged(int setting);
}
