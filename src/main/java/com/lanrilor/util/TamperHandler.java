package com.lanrilor.util;

/**
 * Callback used to notify the calling application that tampering was detected.
 */
public interface TamperHandler {

    /**
     * Called when tampering was detected.
     */
    public void onTamperDetected();

}
