package com.lanrilor.sdk.appinfo;

import android.os.Bundle;
import android.util.Log;

import com.lanrilor.sdk.ClientAppInfo;

/**
 * Serves as a helper class for Bundle conversion
 */
public class ClientAppInfoHelper {
    private static final String TAG = "ClientAppInfoHelper";

    /**
     * These keys are shared by toBundle and fromBundle. Renaming one stops existing bundles from
     * round-tripping.
     */
    private static final String KEY_PACKAGE_NAME = "CL_PACKAGENAME";
    private static final String KEY_VERSION = "CL_VERSION";
    private static final String KEY_APP_PATH = "CL_APP_PATH";
    private static final String KEY_REQUESTED_ACTION = "CL_REQUESTED_ACTION";
    private static final String KEY_ELIGIBLE_ACTION = "CL_ELIGIBLE_ACTION";
    private static final String KEY_STATE = "CL_STATE";

    /**
     * Builds a {@link Bundle} with the data
     * in the given {@link ClientAppInfo}
     *
     * @param clientAppInfo a {@link ClientAppInfo}
     * @return a {@link Bundle} that contains the data within {@code clientAppInfo}
     */
    public static Bundle toBundle(ClientAppInfo clientAppInfo) {
        Log.d(TAG, " convertAppInfoToBundle().");
        Bundle data;
        if (clientAppInfo == null) {
            Log.d(TAG, " convertAppInfoToBundle() clientAppInfo is null.");
            // Bundle.EMPTY is a shared unmodifiable instance, so callers must not put into it.
            // fromBundle on it returns a ClientAppInfo, not null.
            data = Bundle.EMPTY;
        } else {
            data = new Bundle();
            data.putString(KEY_PACKAGE_NAME, clientAppInfo.getPackageName());
            data.putString(KEY_VERSION, clientAppInfo.getVersion());
            data.putString(KEY_APP_PATH, clientAppInfo.getAppPath());
            data.putInt(KEY_REQUESTED_ACTION, clientAppInfo.getRequestedAction());
            data.putInt(KEY_ELIGIBLE_ACTION, clientAppInfo.getEligibleAction());
            data.putInt(KEY_STATE, clientAppInfo.getState());
        }

        return data;
    }

    /**
     * Builds a {@link ClientAppInfo} instance with the data
     * in the given {@link Bundle}
     *
     * @param data a {@link Bundle}
     * @return a {@link ClientAppInfo} that contains the data within {@code data}
     */
    public static ClientAppInfo fromBundle(Bundle data) {
        Log.d(TAG, " convertBundleToAppInfo().");
        ClientAppInfo clientAppInfo;
        if (data == null) {
            Log.e(TAG, " convertBundleToAppInfo() : bundle is null.");
            clientAppInfo = null;
        } else {
            // Arguments follow the constructor order: state, path, package, version, requested
            // action, eligible action. Missing keys give 0 for the ints and null for the strings.
            clientAppInfo = new ClientAppInfo(
                    data.getInt(KEY_STATE),
                    data.getString(KEY_APP_PATH),
                    data.getString(KEY_PACKAGE_NAME),
                    data.getString(KEY_VERSION),
                    data.getInt(KEY_REQUESTED_ACTION),
                    data.getInt(KEY_ELIGIBLE_ACTION)
            );
        }
        return clientAppInfo;
    }
}
