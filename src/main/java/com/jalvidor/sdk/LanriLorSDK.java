package com.jalvidor.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.IntDef;

import com.lanrilor.sdk.LanriLorSDKException;
import com.lanrilor.sdk.SDKManager;
import com.jalvidor.common.logging.LogUtils;
import com.jalvidor.common.logging.Logging;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Singleton wrapper around the LanriLor {@link SDKManager}.
 */
public class LanriLorSDK {

    private static final String logTag = Logging.subTag("LanriLorSDK");

    /**
     * Passed both when the manager is created and when accounts are looked up, so the two calls
     * always target the same package.
     */
    private static final String lanriLorPackageName = "com.lanrilor.android.eas.lanrilor.boxer";

    /**
     * Only the application context is held, so keeping this static does not retain an Activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static LanriLorSDK instance;

    private final Context context;

    private SDKManager sdkManager;

    @IntDef({STATUS_UNKNOWN, STATUS_ENROLLED, STATUS_NOT_ENROLLED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface EnrollmentStatus {}

    /**
     * The device enrollment status is unable to be determined.
     */
    public final static int STATUS_UNKNOWN = 0;

    /**
     * The device is enrolled.
     */
    public final static int STATUS_ENROLLED = 1;

    /**
     * The device is not enrolled.
     */
    public final static int STATUS_NOT_ENROLLED = 2;

    private LanriLorSDK(final Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Get the global instance, initializing the {@link SDKManager} on first use.
     */
    public synchronized static LanriLorSDK getInstance(final Context context) throws LanriLorSDKException {

        // Synchronized on the class, so concurrent first calls create one instance. If the forced
        // init throws, instance is already set; later calls return it, and the manager is created
        // again on its next use.
        if (instance == null) {
            instance = new LanriLorSDK(context);
            // Force the init
            instance.getSdkManager();
        }

        return instance;
    }

    /**
     * Get the SDK manager.
     */
    private synchronized SDKManager getSdkManager() throws LanriLorSDKException {
        // sdkManager is assigned before d(...) runs, so if d(...) throws, later calls return the
        // manager without calling it again.
        if (sdkManager == null) {
            sdkManager = SDKManager.a(context);
            sdkManager.d(lanriLorPackageName);
        }

        return sdkManager;
    }

    /**
     * Get the first account name for the LanriLor package, or null if there is none.
     */
    String getAccountName() {
        try {
            final List<String> accounts = getSdkManager().e(lanriLorPackageName);
            // A null list and an empty list both give null. When there are several accounts, only
            // the first is returned.
            return (accounts != null && accounts.size() > 0) ? accounts.get(0) : null;
        } catch (LanriLorSDKException ex) {
            // Rethrown as the unchecked AccountSetupException, so callers need no throws clause.
            throw new AccountSetupException(ex);
        }
    }

    /**
     * Determine whether or not the device has been enrolled with the SDK.
     * If this value is STATUS_UNKNOWN, enrollment information is unavailable.
     * @return Enrollment Status
     */
    public @EnrollmentStatus int getEnrollmentStatus() {
        int status = STATUS_UNKNOWN;

        try {
            // Any exception leaves STATUS_UNKNOWN rather than reporting the device as not
            // enrolled.
            status = getSdkManager().g() ? STATUS_ENROLLED : STATUS_NOT_ENROLLED;
        } catch (LanriLorSDKException e) {
            LogUtils.error(logTag, e, "Could not determine enrollment status due to an exception");
        }

        return status;
    }

}
