package com.jalvidor.sdk;

import android.content.Context;

import com.lanrilor.core.compliance.ComplianceViolationActivity;

/**
 * Opens the compliance screens of the SDK from the app.
 */
public final class ComplianceViolationNavigator {

    private ComplianceViolationNavigator() {
    }

    /**
     * After the app's data was wiped for inactivity, shows the SDK's "app data wiped" compliance
     * screen (only while the app is in the foreground).
     *
     * @return true if the screen was shown
     */
    public static boolean showInactivityComplianceViolation(Context context) {
        return ComplianceViolationActivity.showViolation(context);
    }
}
