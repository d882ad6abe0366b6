/*
 * Holds fixed string constants used as keys for the UEM username, serial number and device UDID,
 * plus an "unavailable" marker. The private constructor leaves INSTANCE as the only instance.
 */
package com.crittercism.uemprovider;

import ucc.k_2;

/**
 * The fixed keys used for UEM information.
 */
public final class UemInfoKeys {
    @k_2
    public final static String UEM_KEY_USERNAME = "intelsdk_username";

    @k_2
    public final static String UEM_KEY_SERIAL_NUMBER = "intelsdk_serial_number";

    @k_2
    public final static String UEM_KEY_DEVICE_UDID = "intelsdk_device_udid";

    @k_2
    public final static String UEM_KEY_UNAVAILABLE = "unavailable";

    @k_2
    public final static UemInfoKeys INSTANCE = new UemInfoKeys();

    private UemInfoKeys() {}
}
