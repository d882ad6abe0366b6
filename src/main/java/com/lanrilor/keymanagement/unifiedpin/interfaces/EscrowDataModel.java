package com.lanrilor.keymanagement.unifiedpin.interfaces;

/**
 * Interface for EscrowDataModel() for getters and setters.
 */
public interface EscrowDataModel {
    /**
     * Every field has a getter and setter, which lets EscrowDataModelImpl rebuild the model from a
     * Bundle.
     */
    String getHmac();

    void setEnrollmentUserId(long enrollmentUserId);

    void setHmac(String hmac);

    String getServerUrl();

    void setUserAgent(String userAgent);

    long getEnrollmentUserId();

    void setConsoleVersion(String consoleVersion);

    String getConsoleVersion();

    void setServerUrl(String serverUrl);

    String getUserAgent();

    /** The device the escrowed key belongs to (the rotation tasks set the SDK's device uid). */
    void setDeviceId(String deviceId);
}
