package app.di4;

/**
 * The graph's getSharedDeviceManager(): whether the app runs on a shared (check-in / check-out)
 * device. The shared-device status comes only from the device-management agent
 * (SDKManager.getSharedDeviceStatus, a blocking call to another app, which is a stand-in here); no
 * store of the tree keeps it, so the device does not count as shared.
 */
public final class SharedDeviceManager {

    public boolean isSharedDevice() {
        return false;
    }
}
