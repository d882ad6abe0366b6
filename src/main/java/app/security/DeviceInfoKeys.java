/*
 * Holds the string keys under which device details are stored in or read from a dictionary,
 * covering hardware, operating system, biometric, management, storage and encryption facts. Each
 * constant is a fixed lower snake case string. Any code reading the dictionary must match the
 * string exactly, so changing a value changes the key itself rather than just renaming a constant.
 */
package app.security;

import annotations.NonNull;

/**
 * Define device info dictionary keys
 */
public final class DeviceInfoKeys {
    @NonNull
    public static final String DEVICE_MAKE = "device_make";
    /**
     * DEVICE_MODEL ("device_model") and MODEL ("model") are separate keys with different strings,
     * so using one in place of the other looks up a different entry.
     */
    @NonNull
    public static final String DEVICE_MODEL = "device_model";
    @NonNull
    public static final String DEVICE_NAME = "device_name";
    @NonNull
    public static final String OS_MAJOR = "os_major";
    @NonNull
    public static final String OS_MINOR = "os_minor";
    /**
     * OS_NAME_VERSION, OS_NAME and OS_VERSION are three distinct strings, and the combined key
     * does not stand in for the other two.
     */
    @NonNull
    public static final String OS_NAME_VERSION = "os_name_version";
    @NonNull
    public static final String PLATFORM = "platform";

    @NonNull
    public static final String BIOMETRIC_CREDENTIAL_ENROLLED = "biometric_credential_enrolled";

    @NonNull
    public static final String BIOMETRIC_CAPABILITIES = "biometric_capabilities";

    @NonNull
    public static final String DEVICE_ADMINISTRATOR_APPS = "device_administrator_apps";

    @NonNull
    public static final String DEVELOPER_MODE_ENABLED = "developer_mode_enabled";

    @NonNull
    public static final String HARDWARE_SECURITY_PRESENT = "hardware_security_present";

    @NonNull
    public static final String HARDWARE_SECURITY_TYPE = "hardware_security_type";

    @NonNull
    public static final String MANUFACTURER = "manufacturer";

    @NonNull
    public static final String MANAGED = "managed";

    @NonNull
    public static final String MANAGEMENT_MODE = "management_mode";

    @NonNull
    public static final String MODEL = "model";

    @NonNull
    public static final String OS_NAME = "os_name";

    @NonNull
    public static final String OPERATING_SYSTEM_VERSION_IDENTIFIER = "operating_system_version_identifier";

    @NonNull
    public static final String OS_VERSION = "os_version";

    @NonNull
    public static final String PASSCODE_SET = "passcode_set";

    @NonNull
    public static final String REMOVABLE_STORAGE_PRESENT = "removable_storage_present";

    @NonNull
    public static final String REPORTING_APP = "reporting_app";

    @NonNull
    public static final String OPERATING_SYSTEM_SECURITY_PATCH = "operating_system_security_patch";

    @NonNull
    public static final String STORAGE_ENCRYPTED = "storage_encrypted";

    @NonNull
    public static final String STORAGE_ENCRYPTION_STATUS = "storage_encryption_status";

    @NonNull
    public static final String TIMEZONE = "timezone";

    /**
     * The five constants from here down are defined next to STORAGE_ENCRYPTION_STATUS. Like the
     * rest, each is a bare string, so a misspelling in a caller will not match.
     */
    @NonNull
    public static final String ACTIVATING = "activating";

    @NonNull
    public static final String ACTIVE = "active";

    @NonNull
    public static final String ACTIVE_DEFAULT_KEY = "active_default_key";

    @NonNull
    public static final String ACTIVE_PER_USER = "active_per_user";

    @NonNull
    public static final String INACTIVE = "inactive";

    /**
     * All members are static, so this shared instance carries no state of its own.
     */
    @NonNull
    public static final DeviceInfoKeys INSTANCE = new DeviceInfoKeys();
}
