package devicestate;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

/**
 * The device state DeviceUidUtils checks before it reads its stored key: that the user's
 * credential-encrypted storage is open, i.e. the device has left direct boot (the user has
 * unlocked it since boot; app.state.DbCoroutineScope reads the same platform answer).
 */
public final class DeviceStateUtils {

    private DeviceStateUtils() {
    }

    /** True once the user is unlocked; false while the device is still in direct boot. */
    public static boolean isDirectBootReady(Context context) {
        return UserManagerCompat.isUserUnlocked(context);
    }
}
