package com.crittercism.uemprovider;

import ucc.l_2;

/**
 * UEM information interface. These properties should be null if not defined by the UEM/MDM.
 */
public interface UemInfo {
    /**
     * Get the user name
     */
    @l_2
    public String getUemUsername();

    /**
     * Get the device UDID
     */
    @l_2
    public String getUemDeviceUDID();

    /**
     * Get the device serial number
     */
    @l_2
    public String getUemSerialNumber();
}
