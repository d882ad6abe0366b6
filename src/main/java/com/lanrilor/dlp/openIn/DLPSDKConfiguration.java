package com.lanrilor.dlp.openIn;

import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the DLP V2 settings from the SDK context.
 */
final class DLPSDKConfiguration {

    private DLPSDKConfiguration() {
    }


    public static final String TAG = "DLPSDKConfiguration";

    private static boolean isLimitEnabled(SDKContext sdkContext) {
        boolean enabled = false;
        String key = "DataLossPreventionV2";
        // In the IDLE state the configuration is not read and the limit counts as off.
        if (sdkContext.getCurrentState() != SDKContext.State.IDLE) {
            enabled = sdkContext.getSDKConfiguration().getBooleanValue(key, "LimitDocumentstoOpenOnlyinApprovedApps");
            Logger.debug(TAG, "DLP Limit open with enabled: " + String.valueOf(enabled));
        }

        return enabled;
    }

    /**
     * Returns list of allowed application packages for DLPv2. null is returned if the list of allowed application packages is not enforced.
     * otherwise empty or non empty List<String> is return.
     *
     * @return the lower-cased allowed packages, or null if not enforced
     */
    public static List<String> getAllowedApplications(SDKContext context) {
        // null means no limit is enforced. An empty list means the limit is on and no package is
        // allowed.
        List<String> packages = new ArrayList<String>();
        if (isLimitEnabled(context)) {
            String key = "DataLossPreventionV2";
            String allowedApplicationList = context.getSDKConfiguration().getValue(key, "AllowedApplications");

            if (!TextUtils.isEmpty(allowedApplicationList)) {
                // Entries are split on commas without trimming, so spaces stay part of a name.
                // They are lower-cased so comparison ignores case.
                String[] packageList = allowedApplicationList.split(",");
                for (String packageName : packageList) {
                    packages.add(packageName.toLowerCase());
                }
            }
        } else {
            packages = null;
        }

        return packages;
    }

}
