package app.keystore;

import annotations.NonNull2;

/**
 * Constant values used for key handling with the Android keystore.
 */
public final class KeyStoreConstants {

    public static final int KEY_SIZE_BITS = 40;

    /**
     * Name of the Android keystore provider.
     */
    @NonNull2
    public static final String ANDROID_KEYSTORE_PROVIDER = "AndroidKeyStore";

    /**
     * Name used for the hardware-backed keystore.
     */
    @NonNull2
    public static final String HW_BACKED_PROVIDER = "HWBackedKeystore";

    // Error messages.

    @NonNull2
    public static final String CREDENTIAL_KEY_ERROR = "Failed to generate the device credential key";

    @NonNull2
    public static final String KEYSTORE_STORE_ERROR = "Failed to store key in AndroidKeyStore";
}
