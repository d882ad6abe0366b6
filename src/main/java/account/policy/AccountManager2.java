package account.policy;

import android.content.Context;

import com.jalvidor.common.utils.CaseInsensitiveString;

import java.util.List;
import java.util.Map;

import com.jalvidor.exchange.scheduler.api.ServerProfile;

import v.l1_2;
import v.n0_2;
import v.p0_2;

/**
 * Access point for account, server, classification and policy data.
 */
public interface AccountManager2 {
    /**
     * Interface constants are implicitly public static final.
     */
    String ACTION_MDM_DATA_RESET = "com.jalvidor.model.api.ACTION_MDM_DATA_RESET";
    /**
     * The version number this interface defines as current.
     */
    int CURRENT_VERSION = 2;
    
    void initialize(@n0_2 final Context context);
    /** Tells the observers of the config's content URI that it changed (LanrilorConfigDelegate). */
    void notifyConfigChanged(@n0_2 final Context context);
    @Deprecated
    @n0_2 SerializableConfig getLegacySettings();
    @n0_2 Map<CaseInsensitiveString, ? extends AccountFlags> getAccounts();
    @n0_2 Map<CaseInsensitiveString, ? extends EmailClassifier> getEmailClassifications();
    @Deprecated
    @n0_2 EmailClassifier getLegacyClassification();
    @p0_2 SyncSettings findSettings(@n0_2 final List<String> filters);
    @n0_2 DeviceCapabilities getCapabilities();
    @n0_2 Map<CaseInsensitiveString, ? extends ServerConfig> getServerConfigs();
    @p0_2 AccountFlags getAccountSettings(@n0_2 final String token);
    void reset();
    boolean hasAccounts();
    @p0_2 ServerProfile getServiceInfo(@n0_2 final String serviceName);
    AccountManager2 copy();
    @n0_2 com.jalvidor.model.ImmutableBoxerSyncEngineSettings getAccountModels();
    @Deprecated
    @n0_2 ServerConfig getLegacyServerConfig();
    @p0_2 EmailClassifier getClassification(@n0_2 final String classificationKey);
    /**
     * Restores state from another manager instance.
     */
    void restoreFrom(@n0_2 final Context context, @n0_2 AccountManager2 backup);
    void setVersion(int newVersion);
    boolean isUpgradeNeeded();
    boolean isValid();
    @Deprecated
    @p0_2 ServerProfile getLegacyInfo();
    void flush();
    @n0_2 Map<CaseInsensitiveString, String> getRawProperties();
    void setRawProperties(@n0_2 final Map<CaseInsensitiveString, String> properties);
    void refresh();
    int getAccountCount();
    @p0_2 ServerConfig getServerConfig(@n0_2 final String accountKey);
    void registerReceiver(@n0_2 final Context context);
    boolean isSyncing();
    /**
     * PolicyActionHelper calls this on each lookup and dereferences the result without a null
     * check.
     */
    @n0_2 BoxerPolicy getPolicy();
    void setSyncEnabled(boolean enabled);
    @l1_2 void notifyChanged();
    @Deprecated
    @n0_2 AccountFlags getLegacyAccountSettings();
    @n0_2 Map<CaseInsensitiveString, ? extends SerializableConfig> getDetailsMap();
    void setProperty(@n0_2 final CaseInsensitiveString key, @n0_2 final CaseInsensitiveString value);
    @p0_2 SerializableConfig getDetails(@n0_2 final String detailsKey);
    @p0_2 CaseInsensitiveString getNormalizedKey(@n0_2 final CaseInsensitiveString key);

    /**
     * Called right before the process exits (AdvancedSettingsFragment.restartApp, then
     * System.exit). The configuration lives in storage (read back by initialize on the next start),
     * and flush would drop the pending accounts, so nothing is written or cleared here: it releases
     * nothing and loses nothing.
     */
    default void shutdown() {
    }

    /**
     * Whether the app is managed: a console policy exists and is being synced.
     */
    default boolean isManaged() {
        return isSyncing();
    }

    /**
     * Whether the console policy lets the user keep personal accounts.
     */
    default boolean isPersonalAccountAllowed() {
        return getPolicy().isPersonalAccountAllowed();
    }

    /**
     * The app-wide console settings (FeedbackHelper reads the feedback tag from them): the config's
     * device capabilities.
     */
    default @n0_2 DeviceCapabilities settings() {
        return getCapabilities();
    }
}
