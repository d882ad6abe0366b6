/*
 * Answers each Settings2 query from one of four sources: section/key lookups in
 * PasscodePoliciesV2, AnalyticsSettingsV2 and part of DataLossPreventionV2 go to passcodePolicies,
 * content-management keys and the watermark flag go to configuration, and free-form keys go to the
 * two SharedPreferences. The helpers at the end read those stores directly, some converting stored
 * strings to boolean or long.
 */
package settings;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.logging.Logger2;
import app.preferences.secure.SDKContextHolder;

import com.lanrilor.sdk.configuration.AppConfiguration;
import com.lanrilor.sdk.configuration.CustomSettingsProvider;

import java.util.Set;

import annotation2.Keep2;
import annotation2.NonNull2;

/**
 * Reads policy values from the SDK context's AppConfiguration and CustomSettingsProvider objects and plain values from two
 * SharedPreferences. All four are captured once, in the constructor.
 */
@Keep2(otherwise = 3)
public class SettingsStore implements Settings2
{

    /**
     * Backs getString, getConsoleVersion, getBooleanValue and getLongValue.
     */
    public SharedPreferences preferences;
    /**
     * Backs getContentString and the helpers getBoolean, getIntValue, getLongFromString and
     * getStringSet.
     */
    public SharedPreferences contentPreferences;
    public Logger2 logger;
    public final String tag = SettingsStore.class.getSimpleName();
    public AppConfiguration configuration;
    public CustomSettingsProvider passcodePolicies;
    public final String rootRepositoryNameKey = "rootRepositoryName";
    /**
     * Section name passed first to every configuration lookup that uses the key fields here.
     */
    public final String contentManagementKey = "contentManagementSettings";
    public final String gracePeriodKey = "authenticationGracePeriodMin";
    public final String contentNewDaysKey = "contentNewDays";
    public final String bruteForceAttemptKey = "bruteForceAttemptCount";
    public final String personalContentKey = "enablePersonalContent";
    public final String offlineLoginComplianceKey = "enableOfflineLoginCompliance";
    public final String offlineLoginAttemptsKey = "numberOfOfflineLoginAttempts";
    public final String staySignedInKey = "enableStaySignedIn";
    public final String contentLockerViewerKey = "EnableContentLockerViewerSDKLibraryKey";
    public SettingsStore(@NonNull2 Logger2 logger)
    {
        preferences = SDKContextHolder.getSDKContext().getPreferences();
        // shrunk j(): the SDK context's other preferences store beside getPreferences() (the app's own).
        contentPreferences = SDKContextHolder.getSDKContext().getAppPreferences();
        configuration = SDKContextHolder.getSDKContext().getConfiguration();
        passcodePolicies = SDKContextHolder.getSDKContext().getConfigStore();
        this.logger = logger;
    }

    @Override
    public int getAuthenticationType() {
        return getPasscodePolicies().getInt("PasscodePoliciesV2", "AuthenticationType");
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return getPasscodePolicies().getBoolean("AnalyticsSettingsV2", "EnableAnalytics");
    }

    @Override
    public boolean isWatermarkEnabled() {
        return getConfiguration().getBoolean("DataLossPreventionV2", "EnableWatermark");
    }

    @Override
    public boolean isCopyPasteEnabled() {
        return getPasscodePolicies().getBoolean("DataLossPreventionV2", "EnableCopyPaste");
    }

    @Override
    public boolean isOpenLimitedToApprovedApps() {
        return getPasscodePolicies().getBoolean("DataLossPreventionV2", "LimitDocumentstoOpenOnlyinApprovedApps");
    }

    @Override
    public String getOverlayText() {
        return getPasscodePolicies().getValue("DataLossPreventionV2", "OverlayText");
    }

    @Override
    public Long getOfflineLoginAttempts() {
        return getConfiguration().getLong(contentManagementKey, offlineLoginAttemptsKey);
    }

    @Override
    public int getMaximumFailedAttempts() {
        return getPasscodePolicies().getInt("PasscodePoliciesV2", "MaximumFailedAttempts");
    }

    @Override
    public long getAuthenticationGracePeriodMin() {
        return getConfiguration().getLong(contentManagementKey, gracePeriodKey);
    }

    @Override
    public String getString(String key, String defValue) {
        // A null default becomes "" so an absent key yields an empty string, not null, in line
        // with the NonNull2 mark.
        if (defValue == null)
            defValue = "";
        return preferences.getString(key, defValue);
    }
    
    @Override
    public boolean isOfflineLoginComplianceEnabled() {
        return getConfiguration().getBoolean(contentManagementKey, offlineLoginComplianceKey);
    }
    
    @Override
    public String getRootRepositoryName() {
        String name = getConfiguration().getValue(contentManagementKey, rootRepositoryNameKey);
        // TextUtils.isEmpty is true for null and "", so both come back as null and callers must
        // check for null.
        if (TextUtils.isEmpty(name))
            return null;
        return name;
    }
    
    @Override
    public long getContentNewDays() {
        return getConfiguration().getLong(contentManagementKey, contentNewDaysKey);
    }

    @Override
    public String getContentString(String key, String defValue) {
        // Same null handling as getString, but reads contentPreferences.
        if (defValue == null)
            defValue = "";
        return contentPreferences.getString(key, defValue);
    }

    @Override
    public long getBruteForceAttemptCount() {
        return getConfiguration().getLong(contentManagementKey, bruteForceAttemptKey);
    }


    @Override
    public boolean isContentLockerViewerSdkEnabled() {
        // The literal equals the contentLockerViewerKey value.
        return getConfiguration().getBoolean(contentManagementKey, "EnableContentLockerViewerSDKLibraryKey");
    }

    @Override
    public boolean isPersonalContentEnabled() {
        return getConfiguration().getBoolean(contentManagementKey, personalContentKey);
    }

    @Override
    public boolean isStaySignedInEnabled() {
        return getConfiguration().getBoolean(contentManagementKey, staySignedInKey);
    }

    @Override
    public String getConsoleVersion() {
        // An absent key gives "".
        return getString("console_version", "");
    }

    @Keep2
    public AppConfiguration getConfiguration() {
        return configuration;
    }

    @Keep2
    public CustomSettingsProvider getPasscodePolicies() {
        return passcodePolicies;
    }

    //#region prefrence

    @Keep2
    public boolean getBoolean(String key, boolean defValue) {
        // The value is stored as text in contentPreferences; the default is written as "true" or
        // "false" so an absent key returns defValue, while any stored text other than "true" in
        // any case, e.g. "yes", gives false.
        return Boolean.parseBoolean(getContentString(key,String.valueOf(defValue)));
    }

    public final boolean getBooleanValue(String key, boolean defValue) {
        // Unlike getBoolean, reads a native boolean from preferences, not contentPreferences.
        return preferences.getBoolean(key,defValue);
    }

    public final int getIntValue(String key, int defValue) {
        // Reads a native int from contentPreferences.
        return contentPreferences.getInt(key,defValue);
    }


    public final long getLongFromString(String key, long defValue) {
        // Long.parseLong throws NumberFormatException for stored text that is not a whole number,
        // e.g. "12.5" or "".
        return Long.parseLong(getContentString(key,String.valueOf(defValue)));
    }

    public final long getLongValue(String key, long defaultValue) {
        // Reads a native long from preferences, not contentPreferences.
        return preferences.getLong(key, defaultValue);
    }

    public final Set<String> getStringSet(String key, Set defaultValue) {
        return contentPreferences.getStringSet(key,defaultValue);
    }

    //#endregion
}
