package navigation;

/**
 * Marks the activity that hosts the settings screens (CombinedSettingsActivity). A screen asks it
 * to refresh the settings headers.
 */
public interface SettingsHost {

    /**
     * Refreshes the settings headers (in dual pane the host rebinds its header pane); requestType
     * names the change that asks for it.
     */
    void onRefreshRequested(int requestType);
}
