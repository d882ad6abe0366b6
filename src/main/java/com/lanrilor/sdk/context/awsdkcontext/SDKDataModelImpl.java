/*
 * Stores the SDK's enrollment, login and policy state and answers policy questions. Most values
 * live in the shared preferences supplied by the SDK context manager; policy answers come from the
 * SDK configuration or from a login settings helper. While the context manager reports the IDLE
 * state, several setters stage their values in the static pendingValues map instead of writing
 * them, and the matching getters read that map first. commitPendingValues later writes all staged
 * entries in one editor commit, encrypting the group user id on the way. Session values such as
 * the token, counters, flags, pending credentials and server override are held only in instance
 * fields and are never persisted.
 */
package com.lanrilor.sdk.context.awsdkcontext;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.crypto.MasterKeyManager;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.keymanagement.unifiedpin.escrow.EscrowDataModelImpl;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import com.lanrilor.keymanagement.unifiedpin.interfaces.UnifiedPinContext;
import com.lanrilor.keymanagement.unifiedpin.token.Token;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.login.net.FetchEulaMessage;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.AppInfoReader2;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.context.awsdkcontext.models.SupportDetails;
import com.lanrilor.sdk.p2p.AbstractP2PChannel;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKDataModelImpl implements SDKDataModel {

    private static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000; // 24H in millis
    /**
     * Static, so staged values are shared by every instance in the process and outlive the
     * instance that staged them. The concurrent map allows puts from other threads while
     * commitPendingValues iterates it, without a ConcurrentModificationException.
     */
    static Map<String, String> pendingValues = new ConcurrentHashMap<>();
    private SdkBaseHandler.HandlerProgressListener progressCallback;
    private boolean progressFlag;
    private Token token;
    /**
     * These counters, like the flags and fields below them, exist only in memory for this instance
     * and start from their defaults whenever a new model is created.
     */
    private int retryCount = 0;
    private int attemptCount = 0;
    private boolean settingsRefreshed = false;
    /**
     * Holds the password and PIN together as one pair; getPendingCredentials returns null until
     * setPendingCredentials has been called.
     */
    private Pair<String, String> pendingCredentials = null;
    private String serverOverride = null;
    private Context context;
    private boolean sessionFlag = false;
    /**
     * Keys whose staged values commitPendingValues encrypts before writing. The list is fixed-size
     * because it comes from Arrays.asList, and it holds only the group user id key.
     */
    private List<String> encryptedKeys = Arrays.asList("groupuserid");

    public SDKDataModelImpl() {
        // Uses the context manager's context as it is, without converting it to the application
        // context as the other constructor does.
        context = SDKContextManager.getInstance().getContext();
    }

    public SDKDataModelImpl(Context context) {
        // Keeps the application context rather than the one passed in; a null argument throws
        // NullPointerException here.
        this.context = context.getApplicationContext();
    }

    @Override
    public EscrowDataModel getEscrowDataModel() {
        // Builds a new escrow model on every call, so each model reflects the host, token and user
        // id at the moment it was created.
        return createEscrowDataModel();
    }

    @Override
    public boolean isPinLockRequired(Context context) {
        // Only the application context is tested for the unified PIN interface. Any context
        // without that interface is treated as locked, and true is returned.
        context = context.getApplicationContext();

        if (context instanceof UnifiedPinContext) {
            UnifiedPinContext unifiedPinContext = (UnifiedPinContext) context;
            return !unifiedPinContext.getPinStatus().isUnlocked();
        }

        return true;
    }

    @Override
    public String getCredential(int type) {
        // Type 2 yields the lowercased username followed by the decrypted group user id bytes,
        // decoded with the platform default charset; for example, "Alice" and "42" give "alice42".
        // Type 1 yields the stored passcode only when passcodes are enabled. Any other type, or an
        // empty username for type 2, yields null.
        String credential = null;
        if (type == 2) {
            if (!TextUtils.isEmpty(getUsername())) {
                credential = getUsername().toLowerCase() + new String(SDKContextManager.getInstance().getKeyManager().decryptToBytes(getPreferences().getString("groupuserid", "")));
            }
        } else if (type == 1 && isPasscodeEnabled()) {
            credential = getPreferences().getString("PasscodeValue", "");
        }
        return credential;
    }

    @Override
    public Object putPendingValue(final String key, final String value) {
        // Returns the value previously staged under the key, or null if there was none. Because
        // the map is a ConcurrentHashMap, a null key or null value throws NullPointerException.
        return pendingValues.put(key, value);
    }

    @Override
    public boolean commitPendingValues() {
        // Locks on the class, which matches the static map, so two instances cannot flush the
        // staged values at the same time.
        synchronized (SDKDataModelImpl.class) {
            if (!pendingValues.isEmpty()) {
                SharedPreferences.Editor editor = getPreferences().edit();
                for (Map.Entry<String, String> entry : pendingValues.entrySet()) {

                    String  key = entry.getKey();
                    String value = entry.getValue();

                    // Only keys in encryptedKeys are encrypted. If the value is empty or no key
                    // manager exists, encryptValue stores an empty string instead.
                    if (encryptedKeys.contains(key)) {
                        value = encryptValue(value);
                    }

                    editor.putString(key, value);
                }
                // The map is cleared before the commit runs. The method returns the editor's
                // commit result, and returns false when nothing was staged.
                pendingValues.clear();
                return editor.commit();
            }
            return false;
        }
    }

    @Override
    public SharedPreferences getPreferences() {
        // Every persisted value in this class goes through this one preferences object, which is
        // fetched from the context manager on each call instead of being cached.
        return SDKContextManager.getInstance().getPreferences();
    }

    protected SDKConfiguration getSdkConfiguration() {
        return SDKContextManager.getInstance().getSDKConfiguration();
    }

    @Override
    public String getHost() {
        return getPreferences().getString("host", "");
    }

    @Override
    public void setHost(final String host) {
        String enrollingServerUrl = host.toLowerCase().trim();
        if (!TextUtils.isEmpty(enrollingServerUrl) && !enrollingServerUrl.startsWith("http") && !enrollingServerUrl.startsWith("https"))
        {
            enrollingServerUrl = "https://" + enrollingServerUrl;
        }
        getPreferences().edit().putString("host", enrollingServerUrl).commit();
        // The same value is mirrored into the P2P channel's preferences. Those preferences are
        // obtained through the context manager's context, not through this.context.
        AbstractP2PChannel.getP2PPreferences(SDKContextManager.getInstance().getContext()).edit().putString("host", enrollingServerUrl).commit();
    }

    @Override
    public void setGroupId(final String groupId) {
        getPreferences().edit().putString("groupId", groupId).commit();
        // Mirrored into the P2P preferences in the same way as setHost.
        AbstractP2PChannel.getP2PPreferences(SDKContextManager.getInstance().getContext()).edit().putString("groupId", groupId).commit();
    }

    @Override
    public String getGroupId() {
        return getPreferences().getString("groupId", "");
    }

    @Override
    public String getEmail() {
        return getPreferences().getString("email", "");
    }

    @Override
    public void setEmail(final String email) {
        getPreferences().edit().putString("email", email).commit();
    }

    @Override
    public void setMagCertData(final String magCertData) {
        getPreferences().edit().putString("mag_cert_data", magCertData).commit();
    }

    @Override
    public String getMagCertData() {
        return getPreferences().getString("mag_cert_data", "");
    }

    @Override
    public String getHmacToken() {
        // A staged token takes precedence when present. While IDLE, the staged map is read even
        // when the key is absent, which yields null rather than the stored token; hasHmacToken
        // treats that null as no token.
        return (pendingValues.containsKey("hmacToken") || SDKContextManager.getInstance().getCurrentState() == SDKContext.State.IDLE) ?
                pendingValues.get("hmacToken") : getPreferences().getString("hmacToken", "");
    }

    @Override
    public void setHmacToken(final String hmacToken) {
        // While IDLE the token is only staged; in any other state it is committed to preferences
        // immediately.
        if (SDKContextManager.getInstance().getCurrentState() == SDKContext.State.IDLE) {
            putPendingValue("hmacToken", hmacToken);
        } else {
            getPreferences().edit().putString("hmacToken", hmacToken).commit();
        }
    }

    @Override
    public String getMasterHmacToken() {
        // Unlike getHmacToken, a staged value is used only when it is present; otherwise the
        // stored value is returned whatever the state.
        return pendingValues.containsKey("masterHmacToken") ?
                pendingValues.get("masterHmacToken") : getPreferences().getString("masterHmacToken", "");
    }

    @Override
    public void setMasterHmacToken(String masterHmacToken) {
        // Outside IDLE, the token and its UTC timestamp are written by two separate commits, with
        // the timestamp stored as a long. While IDLE, both are staged, with the timestamp as a
        // decimal string, so after commitPendingValues the same key holds a string.
        if (SDKContextManager.getInstance().getCurrentState() != SDKContext.State.IDLE) {
            getPreferences().edit().putString("masterHmacToken", masterHmacToken).commit();
            getPreferences().edit().putLong("hmacTokenTimeStamp", Token.currentTimeMillisUtc()).commit();
        } else {
            putPendingValue("masterHmacToken", masterHmacToken);
            putPendingValue("hmacTokenTimeStamp", String.valueOf(Token.currentTimeMillisUtc()));
        }
    }

    @Override
    public void setSdkSettings(final String sdkSettings) {
        // Settings are staged only while IDLE, but the live SDK configuration is updated in every
        // state. Outside IDLE, nothing is written to preferences here.
        if (SDKContextManager.getInstance().getCurrentState() == SDKContext.State.IDLE) {
            putPendingValue("sdkSettings", sdkSettings);
        }
        SDKContextManager.getInstance().getSDKConfiguration().updateSettings(sdkSettings);
    }

    @Override
    public void setAppSettings(final String appSettings) {
        // Same pattern as setSdkSettings, but it updates the app configuration instead of the SDK
        // configuration.
        if (SDKContextManager.getInstance().getCurrentState() == SDKContext.State.IDLE) {
            putPendingValue("appSettings", appSettings);
        }
        SDKContextManager.getInstance().getAppConfiguration().updateSettings(appSettings);
    }

    @Override
    public void setUsername(final String s) {
        getPreferences().edit().putString("username", s).commit();
    }

    @Override
    public String getUsername() {
        return getPreferences().getString("username", "");
    }

    @Override
    public String getGroupUserId() {
        MasterKeyManager keyManager = SDKContextManager.getInstance().getKeyManager();
        String userId = getPreferences().getString("groupuserid", "");
        // The stored value is ciphertext written by encryptValue or commitPendingValues. When no
        // key manager exists, an empty string is returned rather than the stored text.
        return keyManager!= null ? keyManager.decryptString(userId) : "";
    }

    @Override
    public void setGroupUserId(final String groupUserId) {
        // While IDLE, the plain id is staged and encrypted only when it is committed; in any other
        // state it is encrypted and written now.
        if (SDKContextManager.getInstance().getCurrentState() == SDKContext.State.IDLE) {
            putPendingValue("groupuserid", groupUserId);
        } else {
            getPreferences().edit().putString("groupuserid", encryptValue(groupUserId)).commit();
        }
    }

    private String encryptValue(String value) {
        MasterKeyManager keyManager = SDKContextManager.getInstance().getKeyManager();
        // Returns ciphertext only when a key manager exists and the value is non-empty. Otherwise
        // it returns an empty string, so null or empty input is stored as empty.
        return keyManager != null && !TextUtils.isEmpty(value) ? keyManager.encryptString(value) : "";
    }

    @Override
    public void setEulaResponse(FetchEulaMessage.EulaContent response) {
        if (SDKContextManager.getInstance().getCurrentState() == SDKContext.State.IDLE) {
            // toJsonString is called in both branches, so a null response throws in either state.
            putPendingValue("eulaResponseJson", response.toJsonString());
        } else {
            getPreferences().edit().putString("eulaResponseJson", response.toJsonString()).commit();
        }
    }

    @Override
    public FetchEulaMessage.EulaContent getEulaResponse() {
        // Staged JSON takes precedence over the stored copy. Empty or unparsable JSON yields null
        // instead of an exception.
        String response = pendingValues.containsKey("eulaResponseJson") ?
                pendingValues.get("eulaResponseJson") : getPreferences().getString("eulaResponseJson", "");
        try {
            return TextUtils.isEmpty(response) ? null : new FetchEulaMessage.EulaContent(new JSONObject(response));
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public boolean isEulaRequired() {
        return getPreferences().getBoolean("isEulaRequired", false);
    }

    @Override
    public void setEulaRequired(boolean b) {
        getPreferences().edit().putBoolean("isEulaRequired", b).commit();
    }

    @Override
    public boolean hasHostAndGroup() {
        return !TextUtils.isEmpty(getHost()) && !TextUtils.isEmpty(getGroupId());
    }

    @Override
    public boolean hasHmacToken() {
        return !TextUtils.isEmpty(getHmacToken());
    }

    @Override
    public boolean isUserLoggedIn() {
        return getPreferences().getBoolean("IsUserLoggedIn", false);
    }

    @Override
    public void setUserLoggedIn(boolean isLoggedIn) {
        getPreferences().edit().putBoolean("IsUserLoggedIn", isLoggedIn).commit();
    }

    @Override
    public boolean hasLoginModeOne() {
        return 1 == getLoginMode();
    }

    @Override
    public SDKLoginSettingsHelper getLoginSettingsHelper() {
        String password = null;
        // Only a unified PIN context supplies a password; for any other context, or a null one,
        // the helper is requested with a null password. The helper is requested anew on every
        // call.
        if (context != null && context instanceof UnifiedPinContext) {
            password = ((UnifiedPinContext) context).getCredentialStore().getPassword();
        }
        return SDKLoginSettingsHelper.getInstance(password, getSdkConfiguration(), context);
    }

    @Override
    public boolean isSingleSignOnEnabled() {
        return getSdkConfiguration().getBooleanValue("PasscodePoliciesV2", "EnableSingleSignOn");
    }

    @Override
    public void setCurrentSsoStatus(boolean isEnabled) {
        getPreferences().edit().putBoolean("current_sso_status", isEnabled).commit();
    }

    @Override
    public boolean isSessionFlag() {
        return sessionFlag;
    }

    @Override
    public void setSessionFlag(boolean sessionFlag) {
        this.sessionFlag = sessionFlag;
    }

    @Override
    public int getFrameworkVersion() {
        return getPreferences().getInt("Current_framework_version", 0);
    }

    @Override
    public void setFrameworkVersion(int version) {
        getPreferences().edit().putInt("Current_framework_version", version).commit();
    }

    @Override
    public boolean isTokenExpired() {
        long lastAuthenticated = getLoginSettingsHelper().getLastAuthTime();
        // A last-authentication time in the future is treated as a session past its timeout.
        long sessionTimeInMs = Token.currentTimeMillisUtc() - lastAuthenticated;
        // The passcode timeout is in minutes. It is converted to seconds here and compared in
        // milliseconds below. With a 15-minute timeout the limit is 900 s, so a session 900,000 ms
        // old is expired and one 899,999 ms old is not.
        long authTokenTimeoutInSecs = getLoginSettingsHelper().getPasscodeTimeout() * 60;
        if (sessionTimeInMs < 0L) {
            sessionTimeInMs = authTokenTimeoutInSecs * 1000L + 1;
        }
        // The token counts as expired when the user is not authenticated, was never authenticated
        // (time 0), or has reached the timeout. A timeout of 0 disables the time check, so even an
        // authentication time in the future does not expire the session then.
        return !getLoginSettingsHelper().isUserAuthenticated() || lastAuthenticated == 0 || (authTokenTimeoutInSecs != 0 && sessionTimeInMs >= authTokenTimeoutInSecs * 1000L);
    }

    @Override
    public boolean isPasscodeSetupRequired() {
        return getLoginSettingsHelper().isPasscodeSetupRequired();
    }

    @Override
    public boolean isComplianceCheckRequired() {
        return getLoginSettingsHelper().isComplianceCheckRequired();
    }

    @Override
    public boolean isCompromisedProtectionStandalone() {
        // Both conditions are required: the stored authentication mode must be exactly
        // "standAlone", and the compromised-protection policy flag must be set.
        return "standAlone".equals(getAuthenticationMode()) && getSdkConfiguration().getBooleanValue("CompromisedPoliciesV2", "CompromisedProtection");
    }

    @Override
    public boolean isRememberMe() {
        return getPreferences().getBoolean("remember_me", false);
    }

    @Override
    public void setRememberMe(boolean enabled) {
        getPreferences().edit().putBoolean("remember_me", enabled).commit();
    }

    @Override
    public void setAuthenticationMode(String authenticationMode) {
        getPreferences().edit().putString("authentication_mode", authenticationMode).commit();
    }

    @Override
    public String getAuthenticationMode() {
        return getPreferences().getString("authentication_mode", "");
    }

    @Override
    public boolean isSsoEnabledForSession() {
        // While IDLE with no staged sdkSettings, false is returned without reading the
        // configuration. Otherwise the result equals isSingleSignOnEnabled.
        if (SDKContextManager.getInstance().getCurrentState() == SDKContext.State.IDLE && !pendingValues.containsKey("sdkSettings")) {
            return false;
        }
        return getSdkConfiguration().getBooleanValue("PasscodePoliciesV2", "EnableSingleSignOn");
    }

    @Override
    public int getFailedAttempts() {
        // Failed attempts are the helper's offline-attempt count, so reads and writes here go
        // through the helper and not through these preferences.
        return getLoginSettingsHelper().getOfflineAttempts();
    }

    @Override
    public void setFailedAttempts(int attempts) {
        getLoginSettingsHelper().setOfflineAttempts(attempts);
    }

    @Override
    public int getPasscodeRetryLimit() {
        return getLoginSettingsHelper().getMaxFailedAttempts();
    }

    @Override
    public void clearSettings() {
        SDKLoginSettingsHelper.clear(context);
        // Also drops every staged value, for all instances, because the map is static.
        pendingValues.clear();
    }

    @Override
    public void setAuthenticated(boolean authenticated, boolean markWriteSettings) {
        // The authentication time is stamped only when authenticated is true. Passing false keeps
        // the previous time, but isTokenExpired still reports expired because it checks the
        // authenticated flag first.
        getLoginSettingsHelper().setUserAuthenticated(authenticated);
        if (authenticated) {
            getLoginSettingsHelper().setLastAuthTime(Token.currentTimeMillisUtc(), markWriteSettings);
        }
    }

    @Override
    public boolean hasSdkSettings() {
        // While IDLE, or whenever sdkSettings is staged, only the staged value is read; otherwise
        // the stored one is used. Null, empty, or the text "Unable to fetch settings" in any
        // letter case all count as having no settings.
        String settings = SDKContextManager.getInstance().getCurrentState() == SDKContext.State.IDLE || pendingValues.containsKey("sdkSettings")?
                pendingValues.get("sdkSettings") : getPreferences().getString("sdkSettings", "");
        return !TextUtils.isEmpty(settings) && !"Unable to fetch settings".equalsIgnoreCase(settings);
    }

    @Override
    public boolean isSettingsRefreshed() {
        return settingsRefreshed;
    }

    @Override
    public void setSettingsRefreshed(boolean settingsRefreshed) {
        this.settingsRefreshed = settingsRefreshed;
    }

    @Override
    public boolean isFirstTimeInitialized() {
        return getPreferences().getBoolean("FirstTimeInitialized", false);
    }

    @Override
    public void setFirstTimeInitialized(boolean initialized) {
        getPreferences().edit().putBoolean("FirstTimeInitialized", initialized).commit();
    }

    @Override
    public ProxySetupType getProxySetupType() {
        // The tunnel-mode policy integer selects the proxy type. Values 1, 2 and 3 map to the
        // three non-NONE types in the order listed, and any other value, including 0, gives NONE.
        int appTunnelMode = SDKContextManager.getInstance().getSDKConfiguration().getIntValue("AppTunnelingPoliciesV2", "AppTunnelMode");
        ProxySetupType proxySetupType = ProxySetupType.NONE;
        switch (appTunnelMode) {
            case 1:
                proxySetupType = ProxySetupType.MAG;
                break;
            case 2:
                proxySetupType = ProxySetupType.F5;
                break;
            case 3:
                proxySetupType = ProxySetupType.BASIC_USERNAME_PASSWORD;
                break;
            default:
                break;
        }

        return proxySetupType;
    }

    @Override
    public boolean isAppTunnelEnabled() {
        // Both a recognised tunnel mode and the enable flag are needed; the enable flag alone is
        // not enough.
        return getProxySetupType() != ProxySetupType.NONE && getSdkConfiguration().getBooleanValue("AppTunnelingPoliciesV2", "EnableAppTunnel");
    }

    @Override
    public boolean shouldShowLogin(Context context) {

        // Login is skipped when SSO is on for the session or the user is already logged in.
        // Otherwise it is shown if settings are missing, the login mode is not 0, or there is no
        // HMAC token. For example, a user who is not logged in, with settings present, mode 0 and
        // a token present, gives false.
        return !isSsoEnabledForSession() && !isUserLoggedIn() &&
                (!hasSdkSettings() || getLoginSettingsHelper().getLoginMode() != 0 || !hasHmacToken());
    }

    @Override
    public boolean isManagedByAppCatalog() {
        // True when there is no HMAC token and the mode is not "standAlone". getManagedBy, by
        // contrast, decides from the mode alone.
        return !hasHmacToken() && !"standAlone".equals(getAuthenticationMode());
    }

    @Override
    public boolean isPasscodeBypassed() {
        // The passcode is bypassed only outside "sso" mode, with login mode 1 and an unexpired
        // token. Each of these parts calls getLoginSettingsHelper again.
        return !"sso".equals(getAuthenticationMode()) && hasLoginModeOne() && !isTokenExpired();
    }

    @Override
    public int getRetryCount() {
        return retryCount;
    }

    @Override
    public void setRetryCount(int count) {
        this.retryCount = count;
    }

    @Override
    public int getAttemptCount() {
        return attemptCount;
    }

    @Override
    public void setAttemptCount(int count) {
        this.attemptCount = count;
    }

    @Override
    public void setProgressCallback(SdkBaseHandler.HandlerProgressListener progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public SdkBaseHandler.HandlerProgressListener getProgressCallback() {
        return progressCallback;
    }

    @Override
    public boolean isDeviceUdidInitialized(Context context) {
        return LanriLorDevice.isDeviceUDIDInitialized(context);
    }

    @Override
    public void setLoginSettingFlag(boolean flag) {
        getLoginSettingsHelper().setSettingFlag(flag);
    }

    @Override
    public void clearCachedSettings() {
        // Removes the two cached settings strings in two separate commits. The live configurations
        // and the staged values are not touched here.
        getPreferences().edit().remove("appSettings").commit();
        getPreferences().edit().remove("sdkSettings").commit();
    }

    @Override
    public boolean resetIfNotInitialized() {
        boolean reset = false;
        SDKContext context = SDKContextManager.getInstance();
        // The reset runs only outside IDLE, before first-time initialization has been recorded,
        // and when there is no HMAC token. setHost("") leaves the host empty because the https
        // prefix is added only to non-empty hosts.
        if (context.getCurrentState() != SDKContext.State.IDLE && !isFirstTimeInitialized() && !hasHmacToken()) {
            clearCachedSettings();
            setHost("");
            pendingValues.clear();
            setGroupId("");
            setEmail("");
            context.getDataCache().clear();
            context.getSDKConfiguration().clearSettings();
            context.getAppConfiguration().clearSettings();
            // The server source is reset too, so getServerSource reports UNKNOWN afterwards.
            setServerSource(ServerSource.UNKNOWN);
            reset = true;
        }
        return reset;
    }

    @Override
    public boolean isDifferentGroupId(String groupId1) {
        // An empty stored group id never counts as different. Otherwise the comparison is exact
        // and case-sensitive, and a null argument counts as different.
        return !TextUtils.isEmpty(getGroupId()) && !getGroupId().equals(groupId1);
    }

    @Override
    public int getLoginMode() {
        return getLoginSettingsHelper().getLoginMode();
    }

    @Override
    public int getLoginHelperStatus() {
        // The status comes from a static call on the helper class, not from the helper instance
        // that getLoginSettingsHelper returns.
        return SDKLoginSettingsHelper.getStatus();
    }

    @Override
    public long getTokenLifetime() {
        return getLoginSettingsHelper().getPasscodeTimeout();
    }

    @Override
    public long getOfflineLimit() {
        // Reads the same policy value as getMaximumOfflinePeriod.
        return getSdkConfiguration().getLongValue("OfflineAccessPoliciesV2", "MaximumPeriodAllowedOffline");
    }

    @Override
    public boolean isOfflineAccessEnabled() {
        return getSdkConfiguration().getBooleanValue("OfflineAccessPoliciesV2", "EnableOfflineAccess");
    }

    @Override
    public long getNetworkDisconnectTime() {
        return getPreferences().getLong("network_disconnect_time", 0L);
    }

    @Override
    public void setNetworkDisconnectTime(long milliSeconds) {
        getPreferences().edit().putLong("network_disconnect_time", milliSeconds).commit();
    }

    @Override
    public long getMaximumOfflinePeriod() {
        return getSdkConfiguration().getLongValue("OfflineAccessPoliciesV2", "MaximumPeriodAllowedOffline");
    }

    @Override
    public int getBiometricMode() {
        return getSdkConfiguration().getIntValue("PasscodePoliciesV2", "BiometricMode");
    }

    @Override
    public void setUserId(long userId) {
        getPreferences().edit().putLong("userId", userId).commit();
    }

    @Override
    public void setPendingCredentials(String password, String pin) {
        pendingCredentials = new Pair<>(password, pin);
    }

    @Override
    public Pair<String, String> getPendingCredentials() {
        return pendingCredentials;
    }

    @Override
    public boolean isRefreshDue(String key, int timeToLiveInSeconds) {
        // Delegates to isRefreshDueWithin with a fixed window of one day.
        return isRefreshDueWithin(key, 1, TimeUnit.DAYS);
    }

    @Override
    public boolean isRefreshDueWithin(String key, long time, TimeUnit timeUnit) {
        long timeToLiveInMig = timeUnit.toMillis(time);
        // Each key has its own timestamp, stored under the "awsdk_refresh_time_stamp" prefix
        // followed by the key, exactly as markRefreshed writes it.
        long lastRefreshTime = getPreferences().getLong("awsdk_refresh_time_stamp" + key, 0);
        // A refresh is due when the key was never refreshed or strictly more than the window has
        // passed. With one day (86,400,000 ms), exactly 86,400,000 ms after marking is not yet
        // due, and 86,400,001 ms is.
        return lastRefreshTime == 0 || (Token.currentTimeMillisUtc() - lastRefreshTime > timeToLiveInMig);
    }

    @Override
    public void markRefreshed(@NonNull String key) {
        // Uses apply, so the timestamp is written asynchronously, whereas most setters here commit
        // synchronously.
        getPreferences().edit().putLong("awsdk_refresh_time_stamp" + key, Token.currentTimeMillisUtc()).apply();
    }

    @Override
    public boolean isEulaCheckDue() {
        long lastEulaCheckTime = getPreferences().getLong("last_check_eula_time", 0);
        // A EULA check is always due before first-time initialization or when no check was ever
        // recorded. Otherwise it is due once more than ONE_DAY_MILLIS has passed since
        // markEulaChecked.
        return !isFirstTimeInitialized() || lastEulaCheckTime == 0 ||
                (Token.currentTimeMillisUtc() - lastEulaCheckTime > ONE_DAY_MILLIS);
    }

    @Override
    public void markEulaChecked() {
        getPreferences().edit().putLong("last_check_eula_time", Token.currentTimeMillisUtc()).commit();
    }

    @Override
    public boolean isCommonIdentityEnabled(Context context) {
        // Read from the app metadata bundle returned by the reader, defaulting to false when the
        // entry is absent.
        return AppInfoReader2.getAppMetaData(context).getBoolean("commonIdentity", false);
    }

    @Override
    public void setServerOverride(String serverOverride) {
        this.serverOverride = serverOverride;
    }

    @Override
    public String getServerOverride() {
        return serverOverride;
    }

    @Override
    public boolean isProgressFlag() {
        return progressFlag;
    }

    @Override
    public void setProgressFlag(boolean progressFlag) {
        this.progressFlag = progressFlag;
    }

    @Override
    public boolean isPasscodeEnabled() {
        return getLoginSettingsHelper().isPasscodeEnabled();
    }

    @Override
    public void disablePasscode() {
        // Only the authenticated flag is cleared, so isTokenExpired reports expired afterwards.
        getLoginSettingsHelper().setUserAuthenticated(false);
    }

    @Override
    public String getConsoleVersion() {
        return getPreferences().getString("console_version", "");
    }

    @Override
    public Token getToken() {
        return token;
    }

    @Override
    public void setToken(Token token) {
        this.token = token;
    }

    @Override
    public boolean isSsoRotationRequired() {
        // Rotation is needed when the SSO policy is on but the stored current status is not
        // recorded as on, or when a unified PIN key rotation has been flagged. setCurrentSsoStatus
        // and setUnifiedPinRotateKey supply these two stored flags.
        return (isSingleSignOnEnabled() && !getPreferences().getBoolean("current_sso_status", false)) || getPreferences().getBoolean("unifiedPinRotateKey", false);
    }

    @Override
    public void setUnifiedPinRotateKey(boolean isRotateKeyRequired) {
        getPreferences().edit().putBoolean("unifiedPinRotateKey", isRotateKeyRequired).commit();
    }

    @Override
    public long getUserId() {
        // Returns -1 when no id is stored, whereas createEscrowDataModel reads the same key with a
        // default of 0.
        return getPreferences().getLong("userId", -1);
    }

    public EscrowDataModelImpl createEscrowDataModel() {
        // Reads the host directly from preferences rather than through getHost, and uses
        // getHmacToken so that a staged token is included. An empty string is passed as the fourth
        // argument.
        return new EscrowDataModelImpl(
                getPreferences().getString("host", ""),
                getHmacToken(),
                getPreferences().getString("console_version", ""),
                "",
                getPreferences().getLong("userId", 0)
        );
    }

    @Override
    public AuthMetaData getAuthMetaData(String server, int port) {
        return getLoginSettingsHelper().createAuthMetaData(server, port);
    }

    @Override
    public void setFipsEnabledRotation(boolean isFipsEnabledRotation) {
        getPreferences().edit().putBoolean("fipsEnabledRotation", isFipsEnabledRotation).commit();
    }

    @Override
    public boolean isFipsEnabledRotation() {
        return getPreferences().getBoolean("fipsEnabledRotation", false);
    }

    @Override
    public MDMStatusV1Message.Response.ManagedBy getManagedBy() {
        // Only the exact "standAlone" mode maps to AppCatalog; any other value, including an empty
        // one, maps to MDM.
        return "standAlone".equals(getAuthenticationMode()) ? MDMStatusV1Message.Response.ManagedBy.AppCatalog : MDMStatusV1Message.Response.ManagedBy.MDM;
    }

    @Override
    public SupportDetails getSupportDetails() {
        String email = getPreferences().getString("support_email", "");
        String phone = getPreferences().getString("support_phone", "");
        return new SupportDetails(email, phone);
    }

    @Override
    public void setSupportDetails(SupportDetails details) {
        // Both fields are written in a single editor commit; null details throws.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString("support_email", details.email);
        editor.putString("support_phone", details.phone);
        editor.commit();
    }

    @Override
    public void setAnalyticsCommonIdentity(String commonIdentity) {
        getPreferences().edit().putString("Analytics Common Identity", commonIdentity).commit();
    }

    @Override
    public String getAnalyticsCommonIdentity() {
        return getPreferences().getString("Analytics Common Identity", "");
    }

    @Override
    public void setServerSource(ServerSource serverSource) {
        // The value is stored with toString and read back with valueOf, so the two must produce
        // matching names. When nothing is stored, getServerSource returns UNKNOWN.
        getPreferences().edit().putString("srv_details_input_source", serverSource.toString()).commit();
    }

    @Override
    public ServerSource getServerSource() {
        return ServerSource.valueOf(getPreferences().getString("srv_details_input_source", ServerSource.UNKNOWN.toString()));
    }

    @Override
    public void setManagedBy(MDMStatusV1Message.Response.ManagedBy managedBy) {
        // Stored by name(). getManagedBy does not read this key; it derives its answer from the
        // authentication mode.
        getPreferences().edit().putString("managedBy", managedBy.name()).commit();
    }

    /* SDKDataModel members under the other version's names for the same thing. */
    @Override
    public FetchEulaMessage.EulaContent getEulaInfo() {
        return getEulaResponse();
    }

    @Override
    public SupportDetails getProfileInfo() {
        return getSupportDetails();
    }

    @Override
    public ProxySetupType getProxyType() {
        return getProxySetupType();
    }

    @Override
    public String getServerUrl() {
        // Returns the same stored value as getHost, including any https prefix that setHost added.
        return getHost();
    }

    @Override
    public void setEulaInfo(FetchEulaMessage.EulaContent eulaContent) {
        setEulaResponse(eulaContent);
    }

    @Override
    public void setProfile(SupportDetails info) {
        setSupportDetails(info);
    }
}
