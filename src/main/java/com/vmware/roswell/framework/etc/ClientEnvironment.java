package com.vmware.roswell.framework.etc;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vmware.roswell.framework.logging.Logger;

/**
 * Manages the runtime variables available on the client.
 */
public abstract class ClientEnvironment {

    /**
     * Names accepted by getEnvironmentVariable. Lookup ignores case, so "user_email" matches
     * KEY_USER_EMAIL. A new key also needs its own branch there, or it is reported as unknown.
     */
    public static final String KEY_USER_EMAIL = "USER_EMAIL";
    public static final String KEY_ENROLLMENT_IDENTIFIER = "ENROLLMENT_IDENTIFIER";
    public static final String KEY_ENROLLMENT_USERNAME = "ENROLLMENT_USERNAME";
    public static final String KEY_ENROLLMENT_PASSWORD = "ENROLLMENT_PASSWORD";
    public static final String KEY_ENROLLMENT_GROUP_IDENTIFIER = "ENROLLMENT_GROUP_IDENTIFIER";
    public static final String KEY_ENROLLMENT_DEVICE_UDID = "ENROLLMENT_DEVICE_UDID";
    public static final String KEY_DEVICE_IDENTIFIER = "DEVICE_IDENTIFIER";
    public static final String KEY_DEVICE_MODEL = "DEVICE_MODEL";
    public static final String KEY_DEVICE_NAME = "DEVICE_NAME";
    public static final String KEY_DEVICE_SYSTEM_NAME = "DEVICE_SYSTEM_NAME";
    public static final String KEY_DEVICE_SYSTEM_VERSION = "DEVICE_SYSTEM_VERSION";
    public static final String KEY_DEVICE_UI_IDIOM = "DEVICE_UI_IDIOM";

    /**
     * Returns a value for a client environment variable
     *
     * @param variable the name of the variable to look up
     * @return the variable's value, or null if it is not known
     */
    @Nullable public String getEnvironmentVariable(@NonNull String variable) {
        // Stays null for empty or unknown names, and also when the matching getter itself yields
        // null, so the return value alone doesn't tell these cases apart.
        String value = null;

        // TextUtils.isEmpty also accepts null, so a null name is logged and answered with null
        // here despite the @NonNull annotation, instead of falling through to the unknown-name
        // warning.
        if (TextUtils.isEmpty(variable)) {
            Logger.warn("Null or empty environment variable requested, returning null");
        } else if (KEY_USER_EMAIL.equalsIgnoreCase(variable)) {
            value = getUserEmail();
        } else if (KEY_ENROLLMENT_IDENTIFIER.equalsIgnoreCase(variable)) {
            value = getEnrollmentIdentifier();
        } else if (KEY_ENROLLMENT_USERNAME.equalsIgnoreCase(variable)) {
            value = getEnrollmentUsername();
        } else if (KEY_ENROLLMENT_PASSWORD.equalsIgnoreCase(variable)) {
            value = getEnrollmentPassword();
        } else if (KEY_ENROLLMENT_GROUP_IDENTIFIER.equalsIgnoreCase(variable)) {
            value = getEnrollmentGroupIdentifier();
        } else if (KEY_ENROLLMENT_DEVICE_UDID.equalsIgnoreCase(variable)) {
            value = getEnrollmentDeviceUdid();
        } else if (KEY_DEVICE_IDENTIFIER.equalsIgnoreCase(variable)) {
            value = getDeviceIdentifier();
        } else if (KEY_DEVICE_MODEL.equalsIgnoreCase(variable)) {
            value = getDeviceModel();
        } else if (KEY_DEVICE_NAME.equalsIgnoreCase(variable)) {
            value = getDeviceName();
        } else if (KEY_DEVICE_SYSTEM_NAME.equalsIgnoreCase(variable)) {
            value = getDeviceSystemName();
        } else if (KEY_DEVICE_SYSTEM_VERSION.equalsIgnoreCase(variable)) {
            value = getDeviceSystemVersion();
        } else if (KEY_DEVICE_UI_IDIOM.equalsIgnoreCase(variable)) {
            value = getDeviceUiIdiom();
        } else {
            // Unknown names are logged and answered with null; nothing is thrown.
            Logger.warn("Unknown environment variable <<%s>> requested, returning null", variable);
        }

        return value;
    }

    // region Implemented Members

    /*
    * Get the value of the "User Email" variable.
    *
    * @return the variable's value or null if it is not known
    */
    @Nullable protected abstract String getUserEmail();

    /*
    * Get the value of the "Enrollment Identifier" variable.
    *
    * @return the variable's value or null if it is not known
    */
    @Nullable protected abstract String getEnrollmentIdentifier();


    /*
    * Get the value of the "Enrollment Username" variable.
    *
    * @return the variable's value or null if it is not known
    */
    @Nullable protected abstract String getEnrollmentUsername();

    /*
    * Get the value of the "Enrollment Password" variable.
    *
    * @return the variable's value or null if it is not known
    */
    @Nullable protected abstract String getEnrollmentPassword();


    /*
    * Get the value of the "Enrollment Group Identifier" variable.
    *
    * @return the variable's value or null if it is not known
    */
    @Nullable protected abstract String getEnrollmentGroupIdentifier();

    /*
    * Get the value of the "Enrollment Device Udid" variable.
    *
    * @return the variable's value or null if it is not known
    */
    @Nullable protected abstract String getEnrollmentDeviceUdid();


    /*
    * Get the value of the "Device Identifier" variable.
    *
    * @return the variable's value or null if it is not known
    */
    @Nullable protected abstract String getDeviceIdentifier();


    // endregion

    // region Override-able Members

    /*
    * Get the value of the "Device Model" variable.
    *
    * @return the variable's value
    */
    @NonNull protected String getDeviceModel() {
        // Manufacturer and model joined by one space; getDeviceName returns the model part alone.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /*
    * Get the value of the "Device Name" variable.
    *
    * @return the variable's value
    */
    @NonNull protected String getDeviceName() {
        return Build.MODEL;
    }

    /*
    * Get the value of the "Device System Name" variable.
    *
    * @return the variable's value
    */
    @NonNull protected String getDeviceSystemName() {
        // Constant on this platform; subclasses may override it like the other members in this
        // region.
        return "Android";
    }

    /*
    * Get the value of the "Device System Version" variable.
    *
    * @return the variable's value
    */
    @NonNull protected String getDeviceSystemVersion() {
        // The user-visible release string from Build.VERSION, not the numeric API level.
        return Build.VERSION.RELEASE;
    }

    /*
    * Get the value of the "Device UI Idiom" variable.
    *
    * @return the variable's value
    */
    @NonNull protected String getDeviceUiIdiom() {
        // Reported as "tablet" on every device unless a subclass overrides it.
        return "tablet";
    }

    // endregion

}
