/*
 * Gson-mapped holder for privacy settings. @SerializedName binds each field to its JSON key, so
 * renaming a Java field is harmless but changing a key string changes what is read and written.
 * The getters and setters only read and write the fields.
 */
package com.jalvidor.sdk;

import annotations.Nullable;
import com.google.gson.annotations.SerializedName;

public final class PrivacySettings {

    /**
     * The class has an implicit no-argument constructor, so Gson runs these initializers, and a
     * key absent from the JSON leaves 1 here and true for crash reporting.
     */
    @SerializedName("PolicyAllowFeatureAnalytics")
    private int policyAllowFeatureAnalytics = 1;
    @SerializedName("PolicyAllowCrashReporting")
    private boolean policyAllowCrashReporting = true;
    /**
     * This field has no initializer, so an absent key leaves it false.
     */
    @SerializedName("disableEmailLogging")
    private boolean disableEmailLogging;
    /**
     * Stays null when the key is absent or its JSON value is null.
     */
    @SerializedName("PrivacyPolicyLink")
    @Nullable
    private String privacyPolicyLink;
    /**
     * Defaults to 1 for the same reason as the analytics policy above.
     */
    @SerializedName("DisplayPrivacyDialog")
    private int displayPrivacyDialog = 1;

    /**
     * @return feature analytics policy.
     */
    public int getPolicyAllowFeatureAnalytics() {
        return policyAllowFeatureAnalytics;
    }

    public void setPolicyAllowFeatureAnalytics(int policyAllowFeatureAnalytics) {
        this.policyAllowFeatureAnalytics = policyAllowFeatureAnalytics;
    }

    public boolean getPolicyAllowCrashReporting() {
        return policyAllowCrashReporting;
    }

    public void setPolicyAllowCrashReporting(boolean policyAllowCrashReporting) {
        this.policyAllowCrashReporting = policyAllowCrashReporting;
    }

    public boolean getDisableEmailLogging() {
        return disableEmailLogging;
    }

    public void setDisableEmailLogging(boolean disableEmailLogging) {
        this.disableEmailLogging = disableEmailLogging;
    }

    @Nullable
    public String getPrivacyPolicyLink() {
        return privacyPolicyLink;
    }

    public void setPrivacyPolicyLink(@Nullable String privacyPolicyLink) {
        this.privacyPolicyLink = privacyPolicyLink;
    }

    public int getDisplayPrivacyDialog() {
        return displayPrivacyDialog;
    }

    public void setDisplayPrivacyDialog(int displayPrivacyDialog) {
        this.displayPrivacyDialog = displayPrivacyDialog;
    }
}
