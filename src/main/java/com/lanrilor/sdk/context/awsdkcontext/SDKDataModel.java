package com.lanrilor.sdk.context.awsdkcontext;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.login.LoginFlowStartActivity;
import com.lanrilor.login.LoginSettingsHelper;
import com.lanrilor.login.net.FetchEulaMessage;
import com.lanrilor.login.ui.jsonmodel.AuthMetaData;
import com.lanrilor.net.MDMStatusV1Message;
import com.lanrilor.sdk.context.awsdkcontext.handlers.SdkBaseHandler;
import com.lanrilor.sdk.shareddevice.ClearReasonCode;

import com.lanrilor.sdk.context.awsdkcontext.models.SupportDetails;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.lanrilor.keymanagement.unifiedpin.token.Token;
import app.preferences.secure.SecureStorage;

import server.ServerInfo;

import app.archive.Pair2;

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

    @Override
    String getKeyId();

    void setAutoUpdate(boolean autoUpdate);

    ServerSource getServerSource();

    long getNextSyncTime();

    void setAppVersion(String appVersion);

    void setConfigVersion(String fetchedVersion);

    String getCertificate();

    char[] getPasscodeChars();

    String getConsoleVersion();

    @Override
    String getGroupId();

    Token getToken();

    void setIdleTimeout(int idleTimeout);

    void clearCredentials();

    boolean isApplicationLogEnabled();

    void setAnchorUrl(String anchorUrl);

    void setRetryCount(int retryCount);

    void setEulaInfo(FetchEulaMessage.EulaInfo eulaInfo);

    boolean isEnrolled();

    boolean isTenantCheckinEnabled();

    boolean isSetupComplete();

    int getEnrollmentStatus();

    int getStoredVersion();

    SupportDetails getProfileInfo();

    boolean isSettingsApplied();

    void setNextSyncTime(long nextDuration);

    AuthMetaData getAuthMetaData(char[] offlinePasscode, int bundleCountNumber);

    void setAutoLoginEnabled(boolean enable);

    String getClientId();

    void setClearReason(ClearReasonCode clearReasonCode);

    boolean isCookieLoggingEnabled();

    FetchEulaMessage.EulaInfo getEulaInfo();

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
}
