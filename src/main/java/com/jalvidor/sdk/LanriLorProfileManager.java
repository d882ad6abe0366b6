/*
 * Lazily creates a single SDKManager, registers it for one profile type, and uses it to read that
 * profile's JSON and the device's enrollment state. getInstance builds the shared manager once
 * under the class lock and starts the SDKManager at once, so SDK start-up errors reach the first
 * caller. getEnrollmentStatus turns SDK exceptions into a status code, while getProfileJson
 * rethrows them.
 */
package com.jalvidor.sdk;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.jalvidor.common.logging.LogTags;

import logging.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class LanriLorProfileManager {
    public static final String TAG = LogTags.prefixTag("LanriLorSDK");

    @Retention(RetentionPolicy.SOURCE)
    public @interface EnrollmentStatus {}

    /**
     * These are the status codes returned by getEnrollmentStatus; the annotation has source
     * retention only, so nothing checks the values at run time.
     */
    public static final int ENROLLMENT_ERROR = 0;
    public static final int ENROLLED = 1;
    public static final int NOT_ENROLLED = 2;
    public static final String BOXER_PROFILE_TYPE = "com.lanrilor.android.eas.lanrilor.boxer";

    // Leaking the Application context should not be an issue here
    @SuppressLint("StaticFieldLeak")
    public static LanriLorProfileManager instance;

    public final Context context;

    public SDKManager sdkManager;


    public LanriLorProfileManager(Context context) {
        // Only the application context is kept, so the static instance never holds the caller's
        // own context.
        this.context = context.getApplicationContext();
    }

    public synchronized static LanriLorProfileManager getInstance(Context context)
            throws LanriLorSDKException {
        if(instance == null) {
            // The field is assigned before the warm-up runs. If the warm-up throws, later calls
            // return this instance, and the SDKManager is created on its next use instead.
            instance = new LanriLorProfileManager(context);
            // warm up the SDKManager
            instance.getSdkManager();
        }
        return instance;
    }

    /**
     * Returns the first JSON entry for the profile type, or null when the SDK returns null or an
     * empty list. SDK failures are rethrown as AccountSetupException, which must be unchecked
     * since the method declares no throws.
     */
    public String getProfileJson() {
        String result = null;
        try {
            List<String> profileList = getSdkManager().getProfileJSONByType(BOXER_PROFILE_TYPE);
            if(profileList != null && profileList.size() > 0) {
                result = profileList.get(0);
            }
        } catch (LanriLorSDKException e) {
            throw new AccountSetupException(e);
        }
        return result;
    }

    /**
     * Gets the current enrollment status.
     *
     * @return {@link #NOT_ENROLLED} if device is unmanaged, {@link
     * #ENROLLED} if device is managed, {@link #ENROLLMENT_ERROR} if the enrollment status
     * could not be determined.
     */
    @EnrollmentStatus
    public int getEnrollmentStatus() {
        @EnrollmentStatus int status;
        try {
            status = getSdkManager().isEnrolled() ? ENROLLED : NOT_ENROLLED;
        } catch (LanriLorSDKException e) {
            Logger.errorWithThrowable(TAG, e, "Could not determine enrollment status due to an exception");
            status = ENROLLMENT_ERROR;
        }

        return status;
    }

    /**
     * Synchronized so that two threads cannot both initialize and register a listener. If init
     * throws, the field stays null and the next call tries again.
     */
    public final synchronized SDKManager getSdkManager() throws LanriLorSDKException {
        if(sdkManager == null) {
            sdkManager = SDKManager.init(context);
            sdkManager.registerProfileListener(BOXER_PROFILE_TYPE);
        }

        return sdkManager;
    }
}
