package managed;

import androidx.annotation.Nullable;

/**
 * What the management console states about this device: the EAS device identifier it assigned
 * (its EasDeviceIdentifier setting), which managed accounts use in place of the app's own device id.
 */
public final class DeviceInfo {

    @Nullable
    private final String deviceIdentifier;

    public DeviceInfo(@Nullable String deviceIdentifier) {
        this.deviceIdentifier = deviceIdentifier;
    }

    /**
     * @return the console's device identifier, or null when no managed profile states one
     */
    @Nullable
    public String getDeviceIdentifier() {
        return deviceIdentifier;
    }
}
