package com.lanrilor.sdk;

/**
 * Process-wide facade over the SDK service. Every getter returns null, or false for isAppEnabled,
 * when SDKManager holds no service.
 */
public final class SecureAppInfo {

    private static SecureAppInfo instance = null;

    private SecureAppInfo() {

    }

    /**
     * Synchronized so that two threads calling for the first time cannot each construct an
     * instance.
     */
    public synchronized static SecureAppInfo getInstance() {
        if (instance == null) {
            instance = new SecureAppInfo();
        }

        return instance;
    }

    /**
     * Get applications device identifier
     *
     * @return the device identifier reported by the SDK service
     */
    public String getDeviceIdentifier() throws LanriLorSDKException {
        String deviceIdentifier = null;
        LanriLorSdkService service = SDKManager.sService;
        if (service != null) {
            // Any exception from the service goes to throwAptLanriLorSDKException with
            // SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE. If that call returns, the value is still null,
            // so the empty-response check below also runs.
            try {
                deviceIdentifier = service.getDeviceIdentifier(null);
            } catch (Exception e) {
                SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            }

            // The null check must come first, because equalsIgnoreCase on a null value would throw
            // NullPointerException.
            if (deviceIdentifier == null) {
                SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
            } else if (deviceIdentifier.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
                SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
            }
        }
        return deviceIdentifier;
    }

    /**
     * Get applications device UDID
     *
     * @return the UDID reported by the SDK service
     */
    public String getDeviceUdid() throws LanriLorSDKException {
        String uid = null;
        LanriLorSdkService service = SDKManager.sService;
        if (service != null) {
            // Same service-call, empty-response and not-enrolled handling as getDeviceIdentifier.
            try {
                uid = service.getDeviceUdid(null);
            } catch (Exception e) {
                SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            }

            if (uid == null) {
                SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
            } else if (uid.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
                SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
            }
        }
        return uid;
    }

    /**
     * Get applications setting.
     *
     * @param key    the key for which the setting is required
     * @param secure passed on to the SDK service with the key
     *
     * @return the value reported by the SDK service
     */
    public String getSetting(String key, boolean secure) throws LanriLorSDKException {
        String settingsValue = null;
        LanriLorSdkService service = SDKManager.sService;
        if (service != null) {
            // Same handling as getDeviceIdentifier, so a setting whose value equals the
            // not-enrolled marker is reported as not enrolled.
            try {
                settingsValue = service.getSetting(null, key, secure);
            } catch (Exception e) {
                SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            }

            if (settingsValue == null) {
                SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
            } else if (settingsValue.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
                SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
            }
        }
        return settingsValue;
    }

    /**
     * Get applications status
     *
     * @return the value as a string reported by the SDK service
     */
    public String getAppStatus() throws LanriLorSDKException {
        String appStatus = null;
        LanriLorSdkService service = SDKManager.sService;
        if (service != null) {
            // Same service-call, empty-response and not-enrolled handling as getDeviceIdentifier.
            try {
                appStatus = service.getAppStatus(null);
            } catch (Exception e) {
                SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            }

            if (appStatus == null) {
                SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
            } else if (appStatus.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
                SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
            }
        }
        return appStatus;
    }

    /**
     * @param component component name
     * @param intent    intent string
     *
     * @return the answer of the SDK service, false if it is not available
     */
    public boolean isAppEnabled(String component, String intent) throws LanriLorSDKException {
        // There is no empty-response or enrollment check here, so false means either "not enabled"
        // or "no service".
        boolean isEnabled = false;
        LanriLorSdkService service = SDKManager.sService;
        if (service != null) {
            try {
                isEnabled = service.isAppEnabled(component, intent);
            } catch (Exception e) {
                SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
            }
        }
        return isEnabled;
    }
}
