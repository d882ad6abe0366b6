package app.wifi;

import android.net.wifi.WifiManager;

import annotations.NonNull2;
import annotations.Nullable;

/**
 * Names of Wi-Fi status values and of Wi-Fi states.
 */
public final class WifiStatusNames {

    /**
     * Name for the value that holds the Wi-Fi configuration status.
     */
    @NonNull2
    public static final String WIFI_CONFIGURATION_STATUS = "wifi_configuration_status";

    /**
     * Name for the value that signifies Wi-Fi is on.
     */
    @NonNull2
    public static final String WIFI_ON = "wifi_on";

    /**
     * Name for the value that signifies Wi-Fi scanning is available.
     */
    @NonNull2
    public static final String WIFI_SCAN_AVAILABLE = "wifi_scan_available";

    /**
     * Name for the value that holds the Wi-Fi signal strength.
     */
    @NonNull2
    public static final String WIFI_SIGNAL_STRENGTH = "wifi_signal_strength";

    /**
     * Name for the value that holds the Wi-Fi frequency.
     */
    @NonNull2
    public static final String WIFI_FREQUENCY = "wifi_frequency";

    /**
     * Name for the value that holds the BSSID.
     */
    @NonNull2
    public static final String BSSID = "bssid";

    /**
     * Name for the value that holds the SSID.
     */
    @NonNull2
    public static final String SSID = "ssid";

    /**
     * Name of the state when Wi-Fi is enabled.
     */
    @NonNull2
    public static final String ENABLED = "enabled";

    /**
     * Name of the state when Wi-Fi is disabled.
     */
    @NonNull2
    public static final String DISABLED = "disabled";

    /**
     * Name of the state when enabling Wi-Fi is in progress.
     */
    @NonNull2
    public static final String ENABLING = "enabling";

    /**
     * Name of the state when disabling Wi-Fi is in progress.
     */
    @NonNull2
    public static final String DISABLING = "disabling";

    public static final int STATE_COUNT = 5;

    /**
     * stateName is an instance method, so callers reach it through this shared instance.
     */
    @NonNull2
    public static final WifiStatusNames INSTANCE = new WifiStatusNames();

    /**
     * Maps a WifiManager WIFI_STATE_* value to its name; WIFI_STATE_UNKNOWN and any other value
     * give null, so callers must handle null.
     */
    @Nullable
    public final String stateName(int state) {
        switch (state) {
            case WifiManager.WIFI_STATE_DISABLED:
                return DISABLED;
            case WifiManager.WIFI_STATE_DISABLING:
                return DISABLING;
            case WifiManager.WIFI_STATE_ENABLED:
                return ENABLED;
            case WifiManager.WIFI_STATE_ENABLING:
                return ENABLING;
        }
        return null;
    }
}
