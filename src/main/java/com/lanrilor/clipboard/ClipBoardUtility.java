package com.lanrilor.clipboard;

import android.net.Uri;

import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import android.content.SharedPreferences;

/**
 * Utility class provides Clipboard Mode and Clipboard Preference URI
 */
public class ClipBoardUtility {


    /**
     * Returns the clipboard mode value from the preferences of SDK. If the "clipboardMode" is not set, it will check the
     * data loss prevention policy. If EnableDataLossPrevention is true and EnableCopyPaste is false, the clipboard mode
     * is set to 2.
     * @return Returns the clipboardMode value from preferences. If it is not set in preferences, the mode derived from
     * the data loss prevention settings.
     */
    public static int getClipboardMode() {
        // Returned unchanged while the SDK context is IDLE, or when neither preferences nor DLP
        // settings restrict copying.
        int clipboardMode = 1;
        if (SDKContextManager.getSDKContext().getCurrentState() != SDKContext.State.IDLE) {
            SharedPreferences sdkSecurePreferences = SDKContextManager.getSDKContext().getSecurePreferences();
            // read the clipboard mode from preferences
            if (sdkSecurePreferences.getInt("clipboardMode", 0) != 0) {
                clipboardMode = sdkSecurePreferences.getInt("clipboardMode", 1);
            } else {
                // read the clipboard mode from the data loss prevention settings
                SDKConfiguration configs = SDKContextManager.getSDKContext().getSDKConfiguration();
                boolean enableDataLossPrevention = configs.getBooleanValue("DataLossPreventionV2", "EnableDataLossPrevention");
                boolean enableCopyPaste = configs.getBooleanValue("DataLossPreventionV2", "EnableCopyPaste");
                // Mode 2 only when DLP is enabled and copy-paste is disabled; any other
                // combination keeps mode 1.
                if (enableDataLossPrevention && !enableCopyPaste) {
                    clipboardMode = 2;
                }
            }
        }
        return clipboardMode;
    }

    /**
     * Sets the clipboard mode into sdk preferences
     * @param mode Calculated clipboard mode
     */
    public static void setClipboardMode(int mode) {
        SDKContextManager.getSDKContext()
                .getSecurePreferences()
                .edit()
                .putInt("clipboardMode", mode)
                .apply();
    }

    /**
     * Returns the {@link android.net.Uri} of Clipboard preferences.
     *
     * @param packageName The container packageName.
     * @return The {@link android.net.Uri} of Clipboard preference
     */
    public static Uri getClipboardUri(String packageName) {
        return Uri.parse("content://" + packageName + ".securepreferences").buildUpon().appendPath("clipboardTable").build();
    }
}
