package com.jalvidor.common.restrictions.api;

import android.support.annotation.NonNull;

/**
 * This interface allows checking an app or device passcode for compatibility with admin restrictions.
 */

public interface PasscodeCompatibilityChecker {

    /**
     * The candidate passcode is passed as plain text. The device passcode is checked without its
     * value.
     */
    boolean isPasscodeCompatible(@NonNull final String password);

    boolean isDevicePasscodeCompatible();
}
