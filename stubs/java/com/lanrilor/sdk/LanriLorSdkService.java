/*
 * A caller hands the agent's binder to Stub.asInterface, which wraps it in a NotEnrolled object
 * whose methods answer from fixed values without ever calling that binder. Those values come from
 * SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED: its code for most numeric answers, and its message
 * for two string answers and for the error entry of the bundles that the custom-attribute calls
 * return. No state is kept beyond the wrapped binder, so no answer depends on arguments or on the
 * order of calls.
 */
package com.lanrilor.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.ResultReceiver;

import com.lanrilor.bizlib.model.CertificateDefinition;
import com.lanrilor.sdk.mtd.ContentSecurityStatus;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the binder interface of the device-management agent app's SDK service (another program,
 * which holds the device's enrolment, licence, profiles and policies; its .aidl and the app are not in
 * this tree). A plain stand-in with only the methods that SDKManager, SecureAppInfo, ClientAppInfo, SdkCoreModule, CertRequestResolver,
 * CustomAttributeManager and the log upload (UploadLogs.kt) call. {@link Stub#asInterface} hands back
 * an answer object that speaks as a device with nothing enrolled and no licence: every status answer is the not-enrolled code, every value
 * answer is empty (null, 0, an empty list or bundle), every yes/no answer is the closed one, and nothing
 * that is asked of it (wipe, lock, sync, reports, certificates) is done. So no check of the program passes
 * through it.
 */
public interface LanriLorSdkService extends IInterface {

    int getStatusCode() throws RemoteException;
    void setDeviceName(String packageName) throws RemoteException;
    int getEnrollmentState() throws RemoteException;
    int submitReport(String a, String b, String c, String d) throws RemoteException;
    int getSyncState() throws RemoteException;
    void dispatch(Bundle bundle, ResultReceiver receiver) throws RemoteException;
    int getRestrictionCount() throws RemoteException;
    int getMode() throws RemoteException;
    String getConfigValue(String key, boolean flag) throws RemoteException;
    int getPolicyResult(String a, String b) throws RemoteException;
    String encryptData(String a, String b, String c) throws RemoteException;
    ContentSecurityStatus getSecurityStatus() throws RemoteException;
    List<String> getBlockedApps() throws RemoteException;
    String getDeviceToken() throws RemoteException;
    int getLicenseStatus() throws RemoteException;
    String getAnchorAppStatus() throws RemoteException;
    String getLocalizedName(String packageName) throws RemoteException;
    String getApplicationConfigSetting() throws RemoteException;
    Bundle getApplicationConfiguration() throws RemoteException;
    String getApplicationProfile() throws RemoteException;
    CertificateDefinition getAuthCertificate(String name) throws RemoteException;
    int getAuthenticationType() throws RemoteException;
    Bundle getSettingsBundle(String packageName) throws RemoteException;
    float getConsoleVersion() throws RemoteException;
    String getContentSecuritySecureDnsSessionUrl() throws RemoteException;
    List<String> getContentSecuritySkippedUrls() throws RemoteException;
    String getPackageName() throws RemoteException;
    long getLastSyncTime() throws RemoteException;
    String getAuthToken() throws RemoteException;
    String getDeviceId() throws RemoteException;
    String getProfileValue(String key) throws RemoteException;
    String getGroupId() throws RemoteException;
    int getPolicyVersion() throws RemoteException;
    String getPolicyJson() throws RemoteException;
    String getLogFilePath() throws RemoteException;
    String getUserName() throws RemoteException;
    List<String> getAppList(String type) throws RemoteException;
    String getHash(String uuid) throws RemoteException;
    String getAccessToken() throws RemoteException;
    String getLicenseKey() throws RemoteException;
    int getTimeout() throws RemoteException;
    int getCertCount() throws RemoteException;
    String getServerUrl() throws RemoteException;
    int getApiLevel() throws RemoteException;
    String getMessage(int type) throws RemoteException;
    String getAppVersion() throws RemoteException;
    List<String> getAllowedUrls(String profile) throws RemoteException;
    boolean isManaged() throws RemoteException;
    int getErrorStatus() throws RemoteException;
    boolean isFeatureEnabled(String name) throws RemoteException;
    int getPriority(String token) throws RemoteException;
    int getFlags() throws RemoteException;
    int getAuthState() throws RemoteException;
    boolean isConnected() throws RemoteException;
    int getDeviceType() throws RemoteException;
    int getHeartbeatInterval() throws RemoteException;
    int getErrorCode() throws RemoteException;
    boolean isAllowed(String name) throws RemoteException;
    boolean isRooted() throws RemoteException;
    int getNetworkType() throws RemoteException;
    int getPendingCount() throws RemoteException;
    boolean setEnabled(String name, boolean enabled) throws RemoteException;
    void removeAccount(String name) throws RemoteException;
    void stopService() throws RemoteException;
    boolean verifyIntents(String a, String b, Intent first, Intent second) throws RemoteException;
    void sendRequest(Bundle bundle, ResultReceiver receiver) throws RemoteException;
    boolean requestAction(Bundle bundle, ResultReceiver receiver) throws RemoteException;
    void unlock() throws RemoteException;
    boolean isSupported(String name) throws RemoteException;
    boolean registerProfileUpdateListener() throws RemoteException;
    boolean isAppBlocked(String name) throws RemoteException;
    String getDeviceIdentifier(String packageName) throws RemoteException;
    String getDeviceUdid(String packageName) throws RemoteException;
    String getSetting(String packageName, String key, boolean secure) throws RemoteException;
    String getAppStatus(String packageName) throws RemoteException;
    boolean isAppEnabled(String component, String intent) throws RemoteException;
    void restart() throws RemoteException;
    int getPolicyPriority(String json) throws RemoteException;
    int applyRestriction(String name, boolean flag) throws RemoteException;
    void updateConfig(Bundle bundle) throws RemoteException;
    void setLogLevel(int code) throws RemoteException;
    void startSync() throws RemoteException;
    void wipeData() throws RemoteException;
    void lock() throws RemoteException;
    int getRetryCount() throws RemoteException;
    int getTokenStatus(String name) throws RemoteException;
    int setLockState(boolean state) throws RemoteException;
    int setPreference(int type, String value) throws RemoteException;
    int getAppState(String value) throws RemoteException;
    void setServerUrl(String value) throws RemoteException;
    int getPolicyState(String value) throws RemoteException;
    String getUserSetting(String key) throws RemoteException;
    String getAppLabel(String key) throws RemoteException;
    String resolveUrl(String a, String key, String value) throws RemoteException;
    boolean verifyCredentials(String key, String value) throws RemoteException;
    int registerCallback(String issuer, String token, CertificateReceiver receiver) throws RemoteException;
    Bundle applyAttributes(List<CustomAttributeData> attributes) throws RemoteException;
    Bundle fetchAttributes(List<CustomAttributeData> attributes) throws RemoteException;
    Bundle getBatchResult(List<CustomAttributeData> attributes) throws RemoteException;
    void uploadApplicationLogsBatch(List<LogFileInfo> files, String appVersion) throws RemoteException;
    int uploadApplicationLogs(ParcelFileDescriptor file) throws RemoteException;

    /** Binder entry: wraps the agent's binder in the not-enrolled answer object. */
    final class Stub {
        private Stub() {
        }

        /**
         * Unlike an AIDL-generated Stub, which extends Binder and whose asInterface returns a
         * local object or a proxy that forwards each call to the remote service, this one only
         * checks for null and never queries or transacts on the binder.
         */
        public static LanriLorSdkService asInterface(IBinder binder) {
            return binder == null ? null : new NotEnrolled(binder);
        }
    }

    /** The answers of a device with nothing enrolled and no licence. */
    final class NotEnrolled implements LanriLorSdkService {
        /**
         * The int answers that are not 0, and getLastSyncTime too, all return this code whatever
         * was asked, where the agent's service would answer through the binder.
         */
        private static final int NOT_ENROLLED = SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getCode();
        private static final String NOT_ENROLLED_TEXT = SDKStatusCode.SDK_RES_DEVICE_NOT_ENROLLED.getMessage();
        private final IBinder binder;

        NotEnrolled(IBinder binder) {
            this.binder = binder;
        }

        @Override public IBinder asBinder() { return binder; }
        /** No API version: SDKManager's version gates all stay shut. */
        @Override public int getStatusCode() { return 0; }
        /**
         * Void methods here do nothing and no method throws RemoteException, whereas a binder
         * proxy throws one (DeadObjectException) when the remote process has died.
         */
        @Override public void setDeviceName(String packageName) { }
        @Override public int getEnrollmentState() { return NOT_ENROLLED; }
        @Override public int submitReport(String a, String b, String c, String d) { return NOT_ENROLLED; }
        @Override public int getSyncState() { return NOT_ENROLLED; }
        @Override public void dispatch(Bundle bundle, ResultReceiver receiver) { }
        @Override public int getRestrictionCount() { return NOT_ENROLLED; }
        @Override public int getMode() { return NOT_ENROLLED; }
        @Override public String getConfigValue(String key, boolean flag) { return null; }
        @Override public int getPolicyResult(String a, String b) { return NOT_ENROLLED; }
        @Override public String encryptData(String a, String b, String c) { return null; }
        @Override public ContentSecurityStatus getSecurityStatus() { return ContentSecurityStatus.UNEXPECTED_ERROR; }
        @Override public List<String> getBlockedApps() { return Collections.emptyList(); }
        @Override public String getDeviceToken() { return AnchorAppEnrollmentState.UNENROLLED.name(); }
        @Override public int getLicenseStatus() { return NOT_ENROLLED; }
        @Override public String getAnchorAppStatus() { return null; }
        @Override public String getLocalizedName(String packageName) { return null; }
        @Override public String getApplicationConfigSetting() { return null; }
        @Override public Bundle getApplicationConfiguration() { return Bundle.EMPTY; }
        @Override public String getApplicationProfile() { return null; }
        @Override public CertificateDefinition getAuthCertificate(String name) { return null; }
        @Override public int getAuthenticationType() { return NOT_ENROLLED; }
        @Override public Bundle getSettingsBundle(String packageName) { return null; }
        @Override public float getConsoleVersion() { return 0f; }
        @Override public String getContentSecuritySecureDnsSessionUrl() { return null; }
        @Override public List<String> getContentSecuritySkippedUrls() { return Collections.emptyList(); }
        @Override public String getPackageName() { return null; }
        @Override public long getLastSyncTime() { return NOT_ENROLLED; }
        @Override public String getAuthToken() { return null; }
        @Override public String getDeviceId() { return null; }
        @Override public String getProfileValue(String key) { return NOT_ENROLLED_TEXT; }
        @Override public String getGroupId() { return NOT_ENROLLED_TEXT; }
        @Override public int getPolicyVersion() { return NOT_ENROLLED; }
        @Override public String getPolicyJson() { return null; }
        @Override public String getLogFilePath() { return null; }
        @Override public String getUserName() { return null; }
        @Override public List<String> getAppList(String type) { return Collections.emptyList(); }
        @Override public String getHash(String uuid) { return null; }
        @Override public String getAccessToken() { return null; }
        @Override public String getLicenseKey() { return null; }
        @Override public int getTimeout() { return NOT_ENROLLED; }
        @Override public int getCertCount() { return NOT_ENROLLED; }
        @Override public String getServerUrl() { return null; }
        @Override public int getApiLevel() { return 0; }
        @Override public String getMessage(int type) { return null; }
        @Override public String getAppVersion() { return null; }
        @Override public List<String> getAllowedUrls(String profile) { return Collections.emptyList(); }
        @Override public boolean isManaged() { return false; }
        @Override public int getErrorStatus() { return NOT_ENROLLED; }
        @Override public boolean isFeatureEnabled(String name) { return false; }
        @Override public int getPriority(String token) { return NOT_ENROLLED; }
        @Override public int getFlags() { return NOT_ENROLLED; }
        @Override public int getAuthState() { return NOT_ENROLLED; }
        @Override public boolean isConnected() { return false; }
        @Override public int getDeviceType() { return NOT_ENROLLED; }
        @Override public int getHeartbeatInterval() { return NOT_ENROLLED; }
        @Override public int getErrorCode() { return NOT_ENROLLED; }
        @Override public boolean isAllowed(String name) { return false; }
        /** SDKManager reads this as "passcode prompt required": the closed answer is yes. */
        @Override public boolean isRooted() { return true; }
        @Override public int getNetworkType() { return NOT_ENROLLED; }
        @Override public int getPendingCount() { return NOT_ENROLLED; }
        @Override public boolean setEnabled(String name, boolean enabled) { return false; }
        @Override public void removeAccount(String name) { }
        @Override public void stopService() { }
        @Override public boolean verifyIntents(String a, String b, Intent first, Intent second) { return false; }
        @Override public void sendRequest(Bundle bundle, ResultReceiver receiver) { }
        @Override public boolean requestAction(Bundle bundle, ResultReceiver receiver) { return false; }
        @Override public void unlock() { }
        @Override public boolean isSupported(String name) { return false; }
        @Override public boolean registerProfileUpdateListener() { return false; }
        @Override public boolean isAppBlocked(String name) { return true; }
        @Override public String getDeviceIdentifier(String packageName) { return null; }
        @Override public String getDeviceUdid(String packageName) { return null; }
        @Override public String getSetting(String packageName, String key, boolean secure) { return null; }
        @Override public String getAppStatus(String packageName) { return null; }
        @Override public boolean isAppEnabled(String component, String intent) { return false; }
        @Override public void restart() { }
        @Override public int getPolicyPriority(String json) { return NOT_ENROLLED; }
        @Override public int applyRestriction(String name, boolean flag) { return NOT_ENROLLED; }
        @Override public void updateConfig(Bundle bundle) { }
        @Override public void setLogLevel(int code) { }
        @Override public void startSync() { }
        @Override public void wipeData() { }
        @Override public void lock() { }
        @Override public int getRetryCount() { return NOT_ENROLLED; }
        @Override public int getTokenStatus(String name) { return NOT_ENROLLED; }
        @Override public int setLockState(boolean state) { return NOT_ENROLLED; }
        @Override public int setPreference(int type, String value) { return NOT_ENROLLED; }
        @Override public int getAppState(String value) { return NOT_ENROLLED; }
        @Override public void setServerUrl(String value) { }
        @Override public int getPolicyState(String value) { return NOT_ENROLLED; }
        @Override public String getUserSetting(String key) { return null; }
        @Override public String getAppLabel(String key) { return null; }
        @Override public String resolveUrl(String a, String key, String value) { return null; }
        @Override public boolean verifyCredentials(String key, String value) { return false; }
        @Override public int registerCallback(String issuer, String token, CertificateReceiver receiver) { return NOT_ENROLLED; }
        @Override public Bundle applyAttributes(List<CustomAttributeData> attributes) { return notEnrolledBundle(); }
        @Override public Bundle fetchAttributes(List<CustomAttributeData> attributes) { return notEnrolledBundle(); }
        @Override public Bundle getBatchResult(List<CustomAttributeData> attributes) { return notEnrolledBundle(); }

        @Override public void uploadApplicationLogsBatch(List<LogFileInfo> files, String appVersion) { }
        @Override public int uploadApplicationLogs(ParcelFileDescriptor file) { return NOT_ENROLLED; }

        /**
         * Each custom-attribute call gets a new Bundle holding only the not-enrolled message under
         * CustomAttrKeys.KEY_ERROR; the attribute list passed in is ignored, where the agent's
         * service would receive it through the binder.
         */
        private static Bundle notEnrolledBundle() {
            Bundle bundle = new Bundle();
            bundle.putString(CustomAttrKeys.KEY_ERROR, NOT_ENROLLED_TEXT);
            return bundle;
        }
    }
}
