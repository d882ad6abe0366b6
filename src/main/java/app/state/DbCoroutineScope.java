package app.state;

import android.content.Context;

import androidx.core.os.UserManagerCompat;

/**
 * The device's state as the SDK's error messages report it: whether the user has unlocked the
 * device since it started (before that, in direct boot, only device-protected storage and
 * direct-boot-aware components are available).
 */
public final class DbCoroutineScope {

    private DbCoroutineScope() {
    }

    /** "user unlocked", or "user locked (direct boot)" before the first unlock. */
    public static String getDeviceState(Context context) {
        return UserManagerCompat.isUserUnlocked(context) ? "user unlocked" : "user locked (direct boot)";
    }
}
