/*
 * Exposes device, enrollment and setting queries on top of the SDK service returned by SDKManager,
 * through a lazily created shared instance. Each getter fetches the service and returns null when
 * none is available. Otherwise it maps failures to status codes: an exception from the service to
 * SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE, a null reply to SDK_SERVICE_EMPTY_RESPONSE, and a reply
 * matching the not-enrolled message to SDK_RES_DEVICE_NOT_ENROLLED. setSettingValue forwards a key
 * and value and returns the service's boolean.
 */
package com.lanrilor.sdk;

import annotation2.Keep2;

public class SdkCoreModule {

    /**
     * Created on the first getInstance call; being public, the field can also be read or replaced
     * directly.
     */
    public static SdkCoreModule instance;

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public synchronized static SdkCoreModule getInstance() {
        if (instance == null) {
            instance = new SdkCoreModule();
        }
        return instance;
    }

    /**
     * Each query calls this again rather than caching the service, so a service that becomes
     * available later is picked up.
     */
    @Keep2
    public LanriLorSdkService getService() throws LanriLorSDKException {
        return SDKManager.getLanriLorSDKServiceInstance();
    }

    public String getDeviceIdentifier() throws LanriLorSDKException {
        // A missing service returns this null with no status code; only a null reply from a
        // reached service counts as an empty response.
        String deviceIdentifer = null;
        final LanriLorSdkService mLanriLorSdkService = this.getService();
        if (mLanriLorSdkService == null) {
            return deviceIdentifer;
        }
        try {
            deviceIdentifer = mLanriLorSdkService.getUserSetting(null);
        } catch (Exception e) {
            // The caught exception is passed on as the cause, together with the status code.
            SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (deviceIdentifer == null) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (deviceIdentifer.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }

        return deviceIdentifer;
    }


    /**
     * Same checks as getDeviceIdentifier, applied to the service's getProfileValue reply.
     */
    public String getDeviceInfo() throws LanriLorSDKException {
        String deviceInfo = null;
        final LanriLorSdkService mLanriLorSdkService = this.getService();
        if (mLanriLorSdkService == null) {
            return deviceInfo;
        }
        try {
            deviceInfo = mLanriLorSdkService.getProfileValue(null);
        } catch (Exception e) {
            SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (deviceInfo == null) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (deviceInfo.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }

        return deviceInfo;
    }

    /**
     * Same checks again, applied to the service's getAppLabel reply.
     */
    public String getEnrollmentInfo() throws LanriLorSDKException {
        String enrollmentInfo = null;
        final LanriLorSdkService mLanriLorSdkService = this.getService();
        if (mLanriLorSdkService == null) {
            return enrollmentInfo;
        }
        try {
            enrollmentInfo = mLanriLorSdkService.getAppLabel(null);
        } catch (Exception e) {
            SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (enrollmentInfo == null) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (enrollmentInfo.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }

        return enrollmentInfo;
    }


    /**
     * encryptedValue is passed to the service unchanged, and the reply is returned as received;
     * ascValue only serves as the null returned when no service is available.
     */
    public String getSettingValue(String key, boolean encryptedValue) throws LanriLorSDKException {
        String encodedValue = null;
        String ascValue = null;
        final LanriLorSdkService mLanriLorSdkService = this.getService();
        if (mLanriLorSdkService == null) {
            return ascValue;
        }
        try {
            encodedValue = mLanriLorSdkService.getSetting(null, key, encryptedValue);
        } catch (Exception e) {
            SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        if (encodedValue == null) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_SERVICE_EMPTY_RESPONSE);
        } else if (encodedValue.equalsIgnoreCase(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage())) {
            SDKManager.throwAptLanriLorSDKException(SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED);
        }
        return encodedValue;
    }

    /**
     * Returns false both when no service exists and when the service reports no update; a boolean
     * reply needs no empty or not-enrolled check.
     */
    public boolean setSettingValue(String key, String value) throws LanriLorSDKException {
        final LanriLorSdkService mLanriLorSdkService = this.getService();
        if (mLanriLorSdkService == null) {
            return false;
        }
        boolean isUpdate = false;
        try {
            isUpdate = mLanriLorSdkService.verifyCredentials(key, value);
        } catch (Exception e) {
            SDKManager.throwAptLanriLorSDKException(e, SDKStatusCode.SDK_RES_DEVICE_SERVICE_NOT_AVAILABLE);
        }
        return isUpdate;
    }

}
