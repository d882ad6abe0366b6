package com.lanrilor.sdk.context.awsdkcontext;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.login.LoginFlowStartActivity;
import com.lanrilor.login.LoginSettingsHelper;
import com.lanrilor.login.net.FetchEulaMessage;
import com.lanrilor.keymanagement.unifiedpin.interfaces.EscrowDataModel;
import com.lanrilor.login.SDKLoginSettingsHelper;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import com.lanrilor.sdk.context.awsdkcontext.models.SupportDetails;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import android.support.v4.util.Pair;

import com.lanrilor.keymanagement.unifiedpin.token.Token;
import app.preferences.secure.SecureStorage;

import server.ServerInfo;

import app.archive.Pair2;
import com.lanrilor.sdk.p2p.AuthenticationP2PChannel$SDKAuthenticationDataModel;
import com.lanrilor.sdk.p2p.SDKAuthenticationDataModelImpl;

public interface SDKDataModel extends SecureStorage {
    /**
     * Indicates where the AW SDK context used data for server source
     */
    enum ServerSource {
        CHANNEL, USER_INPUT, ANCHOR, UNKNOWN, ENROLLMENT_CONFIG;

        public static ServerSource[] getAll() {
            return new ServerSource[]{CHANNEL, USER_INPUT, ANCHOR, UNKNOWN, ENROLLMENT_CONFIG};
        }
    }

    boolean isSecureChannel();

    void setToken(Token token);

    void setCertificate(String certificate);

    boolean isTokenValid();

    boolean isPinSet();

    boolean tryAcquireLock(String key, long time, TimeUnit timeUnit);

    boolean isDeviceLocked();

    void setHandlerCallback(SdkBaseHandler.HandlerProgressListener progressListener);

    void setSsoToken(String ssoToken);

    void setOrgName(String orgName);

    boolean isSecureStorageReady(Context context);

    String getSsoToken();

    Intent getLaunchIntent();

    String getAppVersion();

    void setDebugLogging(boolean enabled);

    boolean isHmacAvailable();

    boolean isAuthenticated();

    void setProfile(SupportDetails details);

    void setLocale(String locale);

    void setServerSource(ServerSource serverSourceType);

    void reloadConfig();

    void setManagedBy(MDMStatusV1Message.Response.ManagedBy managedBy);

    void recordStatusUpdate(Date timeStamp, Map<String, Boolean> statusUpdates);

    boolean isFirstRun();

    String getDeviceUid();

    boolean isRemoteWipeNeeded(Context context);

    boolean isWipeInProgress();

    void resetState();

    void setSecureKeyboard(boolean enabled);

    boolean isDlpDisabled();

    boolean isWipeOnExit();

    boolean isDataEncrypted();

    Pair2<String, String> getCredentials();

    String getServerUrl();

    void setDeviceId(String deviceId);

    void setPasscode(char[] value);

    LoginFlowStartActivity getLoginActivity();

    boolean isStatusPending();

    void setAppLocked(boolean locked);

    boolean isAutoLogin();

    String getLastError();

    void setWipeOnExit(boolean wipeOnExit);

    void setCheckinUrl(String checkinUrl);

    void setCompromisedFlag(boolean compromised);

    MDMStatusV1Message.Response.ManagedBy getManagedBy();

    boolean isSdkSettingsReady();

    ServerInfo getPolicyStore();

    boolean isRegistered();

    int getVersion();

    char[] getSecretChunk(int start);

    boolean isProxyActive(Context context);

    int getRetryCount();

    ProxySetupType getProxyType();

    void setCopyPasteDisabled(boolean disabled);

    LoginSettingsHelper getLoginSession();

    void resetCounters();

    void setEnrollmentUser(String username);

    SharedPreferences getPreferences();

    void setOfflineEnabled(boolean enabled);

    void setLastSyncTime(long lastSyncTime);

    long getLastCheckinTime();

    void setPushEnabled(boolean enabled);

    String getKeyId();

    void setAutoUpdate(boolean autoUpdate);

    ServerSource getServerSource();

    long getNextSyncTime();

    void setAppVersion(String appVersion);

    void setConfigVersion(String fetchedVersion);

    String getCertificate();

    char[] getPasscodeChars();

    String getConsoleVersion();

    String getGroupId();

    Token getToken();

    void setIdleTimeout(int idleTimeout);

    void clearCredentials();

    boolean isApplicationLogEnabled();

    void setAnchorUrl(String anchorUrl);

    void setRetryCount(int retryCount);

    void setEulaInfo(FetchEulaMessage.EulaContent eulaInfo);

    boolean isEnrolled();

    boolean isTenantCheckinEnabled();

    boolean isSetupComplete();

    int getEnrollmentStatus();

    /** Keeps the console's device enrolment status code (MDMStatusV1Message's EnrollmentStatus value, e.g. "4" = Enrolled). */
    default void setEnrollmentStatus(String status) {
        getPreferences().edit().putString("mdmEnrollmentStatus", status).commit();
    }

    int getStoredVersion();

    SupportDetails getProfileInfo();

    boolean isSettingsApplied();

    void setNextSyncTime(long nextDuration);

    AuthMetaData getAuthMetaData(char[] offlinePasscode, int bundleCountNumber);

    void setAutoLoginEnabled(boolean enable);

    String getClientId();

    void setClearReason(ClearReasonCode clearReasonCode);

    boolean isCookieLoggingEnabled();

    FetchEulaMessage.EulaContent getEulaInfo();

    int getAttemptCount();

    void storeCredential(String key, String value);

    void setOrgGroup(String orgGroup);

    boolean isNotificationsEnabled();

    int getErrorCount();

    int getProvisioningStatusCode();

    void setBackupUrl(String url);

    void setMigrated(boolean migrated);

    boolean isDeviceEnrolled();

    String getOrgGroup();

    String getHostName();

    void setLoginActivity(LoginFlowStartActivity activity);

    void wipeSettings();

    boolean isSsoEnabled();

    void handleIntent(Intent formValues);

    int getStatusCode();

    void setMaxLoginAttempts(int maxLoginAttempts);

    void setSecurityFlags(boolean isCompromised, boolean root);

    boolean isAppLocked();

    void setWipeOnBundleChange(boolean val);

    Object getSetting(String key, CharSequence providerKeys);

    boolean isPasscodeRequired();

    boolean isTunnelEnabled();

    boolean isLoggedIn();

    void setTenantCheckinEnabled(boolean isTenantCheckinEnabled);

    long getTimeout();

    boolean isDebugLoggingEnabled();

    void setProvisioningStatusCode(int statusCode);

    boolean isPolicyApplied();

    SdkBaseHandler.HandlerProgressListener getCallbackHolder();

    boolean isSessionActive();

    boolean isAppInstalled(Context context);

    /*
     * Implemented by SDKDataModelImpl (its @Override methods) and called through this interface.
     */
    EscrowDataModel getEscrowDataModel();

    boolean isPinLockRequired(Context context);

    String getCredential(int type);

    Object putPendingValue(String key, String value);

    boolean commitPendingValues();

    String getHost();

    void setHost(String host);

    void setGroupId(String groupId);

    String getEmail();

    void setEmail(String email);

    void setMagCertData(String magCertData);

    String getMagCertData();

    String getHmacToken();

    void setHmacToken(String hmacToken);

    String getMasterHmacToken();

    void setMasterHmacToken(String masterHmacToken);

    void setSdkSettings(String sdkSettings);

    void setAppSettings(String appSettings);

    void setUsername(String s);

    String getUsername();

    String getGroupUserId();

    void setGroupUserId(String groupUserId);

    void setEulaResponse(FetchEulaMessage.EulaContent response);

    FetchEulaMessage.EulaContent getEulaResponse();

    boolean isEulaRequired();

    void setEulaRequired(boolean b);

    boolean hasHostAndGroup();

    boolean hasHmacToken();

    boolean isUserLoggedIn();

    void setUserLoggedIn(boolean isLoggedIn);

    boolean hasLoginModeOne();

    SDKLoginSettingsHelper getLoginSettingsHelper();

    boolean isSingleSignOnEnabled();

    void setCurrentSsoStatus(boolean isEnabled);

    boolean isSessionFlag();

    void setSessionFlag(boolean sessionFlag);

    int getFrameworkVersion();

    void setFrameworkVersion(int version);

    boolean isTokenExpired();

    boolean isPasscodeSetupRequired();

    boolean isComplianceCheckRequired();

    boolean isCompromisedProtectionStandalone();

    boolean isRememberMe();

    void setRememberMe(boolean enabled);

    void setAuthenticationMode(String authenticationMode);

    String getAuthenticationMode();

    boolean isSsoEnabledForSession();

    int getFailedAttempts();

    void setFailedAttempts(int attempts);

    int getPasscodeRetryLimit();

    void clearSettings();

    void setAuthenticated(boolean authenticated, boolean markWriteSettings);

    boolean hasSdkSettings();

    boolean isSettingsRefreshed();

    void setSettingsRefreshed(boolean settingsRefreshed);

    boolean isFirstTimeInitialized();

    void setFirstTimeInitialized(boolean initialized);

    ProxySetupType getProxySetupType();

    boolean isAppTunnelEnabled();

    boolean shouldShowLogin(Context context);

    boolean isManagedByAppCatalog();

    boolean isPasscodeBypassed();

    void setAttemptCount(int count);

    void setProgressCallback(SdkBaseHandler.HandlerProgressListener progressCallback);

    SdkBaseHandler.HandlerProgressListener getProgressCallback();

    boolean isDeviceUdidInitialized(Context context);

    void setLoginSettingFlag(boolean flag);

    void clearCachedSettings();

    boolean resetIfNotInitialized();

    boolean isDifferentGroupId(String groupId1);

    int getLoginMode();

    int getLoginHelperStatus();

    long getTokenLifetime();

    long getOfflineLimit();

    boolean isOfflineAccessEnabled();

    long getNetworkDisconnectTime();

    void setNetworkDisconnectTime(long milliSeconds);

    long getMaximumOfflinePeriod();

    int getBiometricMode();

    void setUserId(long userId);

    void setPendingCredentials(String password, String pin);

    Pair<String, String> getPendingCredentials();

    boolean isRefreshDue(String key, int timeToLiveInSeconds);

    boolean isRefreshDueWithin(String key, long time, TimeUnit timeUnit);

    void markRefreshed(String key);

    boolean isEulaCheckDue();

    void markEulaChecked();

    boolean isCommonIdentityEnabled(Context context);

    void setServerOverride(String serverOverride);

    String getServerOverride();

    boolean isProgressFlag();

    void setProgressFlag(boolean progressFlag);

    boolean isPasscodeEnabled();

    void disablePasscode();

    boolean isSsoRotationRequired();

    void setUnifiedPinRotateKey(boolean isRotateKeyRequired);

    long getUserId();

    AuthMetaData getAuthMetaData(String server, int port);

    void setFipsEnabledRotation(boolean isFipsEnabledRotation);

    boolean isFipsEnabledRotation();

    SupportDetails getSupportDetails();

    void setSupportDetails(SupportDetails details);

    void setAnalyticsCommonIdentity(String commonIdentity);

    String getAnalyticsCommonIdentity();

    /*
     * Implemented by SdkPreferenceDataModel (its @Override methods) and called through this interface.
     */
    void setTunnelEnabled(boolean tunnelEnabled);

    void setAccountId(String accountId);

    void setPolicyVersion(int minPasscodeLength);

    void setCameraAllowed(boolean allowed);

    void setOfflineAttempts(int attempts);

    boolean isLoginRequired();

    boolean isPasscodeOnlyMode();

    boolean isCertPinned();

    boolean isVpnActive();

    void setPasscodeRequired(boolean isPasscodeRqd);

    boolean isInitialized();

    boolean isDeviceSupervised();

    boolean isEulaAccepted();

    boolean isDeviceCompliant();

    void storeSecret(byte[] hash, long timeDelta);

    byte[] getSecretKey();

    void setSecretKey(byte[] mAppToken);

    void setEnrollmentServerUrl(String enrollmentAppServerUrl);

    void setCompliant(boolean complianceFlag);

    boolean isPasscodeSet();

    boolean isReEnrollRequired();

    void setNotificationsEnabled(boolean isReceiverRqd);

    void setNonce(String tokenString);

    boolean isAgentInstalled();

    int getMinPasscodeLength();

    long getPasscodeTimeout();

    void setKioskMode(boolean fetched);

    void setCredentials(String srv, String groupId);

    void setFlag(boolean flag);

    int getPort();

    String getAuthToken();

    int getSyncInterval();

    String getDeviceSecret();

    void setExpiry(long time);

    void setAppVersion(int data);

    long getExpiryTime();

    void setStartActivityRequired(boolean flag);

    String getSessionId();

    String getAccountId();

    boolean isTrustedDevice();

    boolean isBackgroundSync();

    /*
     * Members the login handlers and screens call that the implementations lacked. They
     * read the SDK preferences (getPreferences) under the keys the tree already uses; a question that
     * nothing in the tree sets answers the closed default.
     */

    /** The policy's authentication type as SdkSettings stores it; -1 (as AWSDKApplicationDelegate reads it) when none is stored. */
    default int getAuthenticationType() {
        return getPreferences().getInt("authentication_type", -1);
    }

    /** Whether the policy asks for authentication: any type but 0 (as SDKPasscodePolicy.isAuthenticationEnabled reads it). */
    default boolean isAuthenticationEnabled() {
        return getAuthenticationType() != 0;
    }

    /** Nothing in the tree relaxes it: authentication stays required. */
    default boolean isAuthenticationForced() {
        return true;
    }

    /** Nothing in the tree relaxes it: authentication stays required. */
    default boolean isAuthenticationEnforced() {
        return true;
    }

    /** Nothing in the tree sets an operation mode: 0. */
    default int getOperationMode() {
        return 0;
    }

    /** The authentication record (last authentication time ...) the P2P authentication channel shares. */
    default AuthenticationP2PChannel$SDKAuthenticationDataModel getSettings() {
        return new SDKAuthenticationDataModelImpl();
    }

    /** The SDK configuration was fetched: the flag stored under "appSettingsFetched". */
    default boolean isConfigurationFetched() {
        return getPreferences().getBoolean("appSettingsFetched", false);
    }

    default void setConfigurationFetched(boolean fetched) {
        getPreferences().edit().putBoolean("appSettingsFetched", fetched).apply();
    }

    /** The device services URL: the "host" preference, as GatewayConfigManager.getDeviceServicesUrl reads it. */
    default String getDeviceServicesUrl() {
        return getPreferences().getString("host", "");
    }

    /** The user agent stored under SDKSecurePreferencesKeys.USER_AGENT. */
    default String getUserAgent() {
        return getPreferences().getString("userAgent", "");
    }

    /** The enrollment user id is the stored "userId" (the rotation tasks hand it to the escrow model). */
    default long getEnrollmentUserId() {
        return getUserId();
    }

    /** Nothing in the tree sets an inactivity timeout: 0 seconds (the session times out at once). */
    default int getInactivityTimeout() {
        return 0;
    }

    /** No secure channel key is held by the model. */
    default byte[] getSecureChannelKey() {
        return null;
    }

    /** No session token is held by the model. */
    default String getSessionToken() {
        return null;
    }

    /** The password of the pending credentials (setPendingCredentials), null when none. */
    default String getPassword() {
        Pair<String, String> pending = getPendingCredentials();
        return pending == null ? null : pending.first;
    }

    default void setPassword(String password) {
        Pair<String, String> pending = getPendingCredentials();
        setPendingCredentials(password, pending == null ? null : pending.second);
    }

    /** Nothing in the tree starts a token flow: no. */
    default boolean isTokenFlowActive() {
        return false;
    }

    /** Nothing in the tree enables the unified PIN for this model: no. */
    default boolean isUnifiedPinEnabled() {
        return false;
    }

    /** Nothing in the tree enables token sharing: no. */
    default boolean isTokenSharingEnabled() {
        return false;
    }

    /** Nothing in the tree enables the refresh of the crash-reporting service's credentials: no. */
    default boolean isRefreshEnabled() {
        return false;
    }

    /** Registration through the agent app: the agent's answer is not available (stand-in), so no. */
    default boolean shouldRegisterByAnchor() {
        return false;
    }

    /** The device id check runs (nothing in the tree turns it off). */
    default boolean shouldValidateDeviceId() {
        return true;
    }

    /*
     * Other version's names of members this interface holds: each answers through the
     * member that does the same work.
     */

    default SharedPreferences getSharedPreferences() {
        return getPreferences();
    }

    default String getUserName() {
        return getUsername();
    }

    default void setAccountUsername(String username) {
        setUsername(username);
    }

    /** Stages the value as the model stages its writes (putPendingValue; "groupuserid" is encrypted on commit). */
    default void putString(String key, String value) {
        putPendingValue(key, value);
    }

    default void setSetting(String key, String value) {
        putPendingValue(key, value);
    }

    /** Writes the staged values (commitPendingValues). */
    default boolean commit() {
        return commitPendingValues();
    }

    /** Whether the key's last refresh lies further back than the interval (isRefreshDueWithin). */
    default boolean isExpired(String key, long time, TimeUnit timeUnit) {
        return isRefreshDueWithin(key, time, timeUnit);
    }

    default String getServerName() {
        return getHost();
    }

    default String getCommonIdentifier() {
        return getAnalyticsCommonIdentity();
    }

    default String getHmac() {
        return getHmacToken();
    }

    /** The app HMAC token (SdkPreferenceDataModel keeps it as the salt it hands out). */
    default byte[] getAppHmac() {
        return getSalt();
    }

    default void setAppHmac(byte[] appHmac) {
        setSecretKey(appHmac);
    }

    /** The master HMAC token and its time stamp (SdkPreferenceDataModel's storeSecret/getSecretKey hold it). */
    default byte[] getMasterHmac() {
        return getSecretKey();
    }

    default void setMasterHmac(byte[] masterHmac, long timeStamp) {
        storeSecret(masterHmac, timeStamp);
    }

    default EscrowDataModel getEscrowKeyInfo() {
        return getEscrowDataModel();
    }

    /** The authentication mode ("sso", "ssoDisabled", "standAlone"). */
    default String getSsoMode() {
        return getAuthenticationMode();
    }

    default String getAppType() {
        return getAuthenticationMode();
    }

    default boolean isStandalone() {
        return "standAlone".equals(getAuthenticationMode());
    }

    default int getAuthType() {
        return getAuthenticationType();
    }

    /** The most failed attempts the login settings allow. */
    default int getRetryLimit() {
        return getPasscodeRetryLimit();
    }

    default Pair<String, String> getServerAndGroup() {
        Pair2<String, String> serverAndGroup = getCredentials();
        return serverAndGroup == null ? null : new Pair<>(serverAndGroup.first, serverAndGroup.second);
    }

    default void setServerAndGroup(String server, String groupId) {
        setCredentials(server, groupId);
    }

    default boolean hasGroupChanged(String groupId) {
        return isDifferentGroupId(groupId);
    }

    default boolean hasServerDetails() {
        return hasHostAndGroup();
    }

    default boolean isEulaCheckRequired() {
        return isEulaCheckDue();
    }

    default AuthenticationP2PChannel$SDKAuthenticationDataModel getLoginInfo() {
        return getSettings();
    }

    /** The authentication metadata for the passcode/password and type, as the login settings build it. */
    default AuthMetaData buildAuthMetaData(String passcode, int authType) {
        return getLoginSettingsHelper().createAuthMetaData(passcode, authType);
    }

    default AuthMetaData buildTokenData(String passcode, int authType) {
        return getLoginSettingsHelper().createAuthMetaData(passcode, authType);
    }

    /*
     * Questions that nothing in the tree sets: a session, token, credential, sharing or
     * notification question answers no, a count 0, a name null; a question whether a check runs
     * answers yes (nothing turns the check off).
     */

    default boolean isChannelChanged() {
        return false;
    }

    default boolean isUserInitialized() {
        return false;
    }

    default boolean isTokenPending() {
        return false;
    }

    default boolean isManagedAppSession() {
        return false;
    }

    default boolean isP2PEnabled(Context context) {
        return false;
    }

    default boolean hasPasscodeDetails() {
        return false;
    }

    default boolean hasPasscode() {
        return false;
    }

    default boolean hasCredentials() {
        return false;
    }

    default boolean isCompleted() {
        return false;
    }

    default boolean isSessionValid() {
        return false;
    }

    default boolean isNotificationEnabled() {
        return false;
    }

    default boolean shouldNotifyUser() {
        return false;
    }

    default boolean isPasscodeSharingEnabled() {
        return false;
    }

    default boolean isBiometricEnabled() {
        return false;
    }

    default int getUpgradeType() {
        return 0;
    }

    default String getProxyHost() {
        return null;
    }

    default boolean needsLoginTypeCheck() {
        return true;
    }

    default boolean isEnrollmentStatusCheckRequired() {
        return true;
    }

    /** Held under the member's name in the SDK preferences. */
    default boolean isRegistrationRequired() {
        return getPreferences().getBoolean("registrationRequired", false);
    }

    default void setRegistrationRequired(boolean required) {
        getPreferences().edit().putBoolean("registrationRequired", required).apply();
    }

    /** A pending rotation is a rotation needed: held under "rotationPending". */
    default void setRotationPending(boolean pending) {
        getPreferences().edit().putBoolean("rotationPending", pending).apply();
    }

    default boolean isRotationNeeded() {
        return getPreferences().getBoolean("rotationPending", false);
    }

    default boolean needsRotation() {
        return isRotationNeeded();
    }

    /** Recorded under the member's name; nothing in the tree reads it back. */
    default void setPasscodeShared(boolean shared) {
        getPreferences().edit().putBoolean("passcodeShared", shared).apply();
    }

    /** Clears the session value the model keeps (the flag isSessionFlag reads). */
    default void clearSession() {
        setSessionFlag(false);
    }

    /** Recorded under the member's name; nothing in the tree reads it back. */
    default void setValidated(boolean validated) {
        getPreferences().edit().putBoolean("validated", validated).apply();
    }
}
