package app.di4;

import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.lanrilor.sdk.shareddevice.SharedDeviceStatus;

/**
 * The graph's getSharedDeviceManager(): whether the app runs on a shared (check-in / check-out)
 * device. The shared-device status comes from the device-management agent
 * (SDKManager.getSharedDeviceStatus, a call to another app): the device counts as shared while the
 * agent reports it checked out to a user. An agent that answers nothing, or too old to answer,
 * leaves it not shared.
 */
public final class SharedDeviceManager {

    private final Context context;

    public SharedDeviceManager(Context context) {
        this.context = context;
    }

    public boolean isSharedDevice() {
        try {
            final SharedDeviceStatus status = SDKManager.init(context).getSharedDeviceStatus();
            return status != null && status.getCheckedOut();
        } catch (LanriLorSDKException e) {
            return false;
        }
    }
}
