package com.jalvidor.sdk;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * The annotation is source-retained, so only lint checks these values. Modes read from preferences
 * are compared with ==, so the numbers must not change.
 */
public final class PasscodeModeConstants {

    /**
     * Enumeration of the supported passcode modes
     */
    @IntDef({MODE_NONE, MODE_PIN, MODE_PASSWORD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PasscodeMode {}

    /**
     * No passcode requirement.
     */
    public static final int MODE_NONE = 0;

    /**
     * A PIN passcode.
     */
    public static final int MODE_PIN = 1;

    /**
     * A passcode consisting of group of characters.
     */
    public static final int MODE_PASSWORD = 2;

    /**
     * This class should not be instantiated.
     */
    private PasscodeModeConstants() {}
}
