/*
 * Persists the SDK's content policy, logging, feature flags and per-provider authentication
 * settings in one SharedPreferences store, which getPreferences fetches again on every call. Each
 * getter reads one key and falls back to a hard-coded default. Each setter writes that key back,
 * nearly always with a synchronous commit, so the value is on disk when the setter returns. Most
 * provider credential getters do not default: they throw IllegalStateException when the value is
 * absent or empty, so the matching setters must run before anything reads them. dispose wipes the
 * whole store, which puts every getter back to its default or throwing behaviour.
 */
package app.prefs2;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.contentsdk.ContentApplication;
import com.lanrilor.contentsdk.authenticator.credentials.CbaCertificateSource;
import com.lanrilor.contentsdk.logger.enums.LogWriterType;

import annotation2.Annotated;
import annotation2.Keep2;
import annotation2.NonNull2;
import annotation2.Nullable;
import annotation2.Range;

import app.ui.UiConstants;

import common.delivery.ContentManager;
import common.delivery.DeliveryFlags;
import common.delivery.StringResources.StringIds;

import app.preferences.secure.SDKContextHolder;

/**
 * Read/Write Preference Get/Set methods and constants
 */


public class ContentPreferences implements PolicyConfiguration {
    /**
     * These strings are the key names inside the preference file. Renaming one orphans any value
     * already saved under the old name, and its getter then returns the default.
     */
    public static final String CACHE_CLEAR_TIME_INTERVAL_KEY = "CSDK_AUTO_CACHE_CLEAR_TIME_INTERVAL";
    public static final String STORAGE_LIMIT_PERCENTILE_KEY = "CSDK_STORAGE_LIMIT_PERCENTILE";
    public static final String MAX_STORAGE_PERCENTILE_KEY = "CSDK_MAX_STORAGE_PERCENTILE";
    public static final String LONG_UNOPENED_DAYS_KEY = "CSDK_LONG_UNOPENED_DAYS";
    public static final String LOG_FILE_NAME_KEY = "LOG_FILE_NAME";
    public static final String AUTO_SYNC_KEY = "CSDK_AUTO_SYNC";
    public static final String LOG_FILE_SIZE_KEY = "LOG_FILE_SIZE";
    public static final String AUTO_SYNC_TIME_INTERVAL_KEY = "CSDK_AUTO_SYNC_TIME_INTERVAL";
    public static final String LOG_WRITER_TYPE_KEY = "LOG_WRITER_TYPE";
    public static final String ALLOW_DOWNLOAD_KEY = "CSDK_ALLOW_DOWNLOAD";
    /**
     * Despite the suffix, getPreferences passes this value as the name of the preference store
     * itself; it is not used as a key inside the store.
     */
    public static final String PREFERENCE_FILE_NAME_KEY = "CSDK_PREFERENCE_FILE_NAME";
    public static final String INCLUDE_LS_FILES_IN_CACHE_POLICY_KEY = "INCLUDE_LS_FILES_IN_CACHE_POLICY";
    public static final String ENABLE_DARK_MODE_KEY = "ENABLE_DARK_MODE";
    public static final String ALLOW_DOWNLOAD_UPDATES_KEY = "CSDK_ALLOW_DOWNLOAD_UPDATES";
    public static final String ENABLE_ONEDRIVE_WITH_CBA_KEY = "ENABLE_ONEDRIVE_WITH_CBA";
    public static final String ALLOW_RESUME_DOWNLOADS_KEY = "CSDK_ALLOW_RESUME_DOWNLOADS";
    public static final String EVENT_HANDLER_TIMER_INTERVAL_KEY = "EVENT_HANDLER_TIMER_INTERVAL";
    public static final String CLOSE_OPEN_FILES_ON_UPDATES_KEY = "CSDK_CLOSE_OPEN_FILES_ON_UPDATES";
    public static final String ACKNOWLEDGEMENT_TIMER_INTERVAL_SECONDS_KEY = "ACKNOWLEDGEMENT_TIMER_INTERVAL_SECONDS";
    public static final String MAX_CONCURRENT_TRANSFER_COUNT_KEY = "CSDK_MAX_CONCURRENT_TRANSFER_COUNT";
    public static final String ENABLE_CBA_FEATURE_KEY = "ENABLE_CBA_FEATURE";
    public static final String ALLOW_SILENT_AUTHENTICATE_KEY = "CSDK_ALLOW_SILENT_AUTHENTICATE";
    public static final String CBA_CERTIFICATE_SOURCE_KEY = "KEY_CBA_CERTIFICATE_SOURCE";
    public static final String MANUAL_DOWNLOAD_PRIORITIZED_KEY = "CSDK_MANUAL_DOWNLOAD_PRIORITIZED";
    public static final String ENABLE_IRM_FEATURE_KEY = "ENABLE_IRM_FEATURE";
    public static final String IGNORE_TRANSFER_SETTINGS_KEY = "CSDK_IGNORE_TRANSFER_SETTINGS";
    public static final String IRM_TEMP_PATH_KEY = "IRM_TEMP_PATH";
    public static final String DEACTIVATE_PERSONAL_CONTENT_KEY = "CSDK_DEACTIVATE_PERSONAL_CONTENT";

    /**
     * getLogFileName returns this when nothing is stored. setLogFileName rejects null and empty
     * names, so any name written through it is non-empty.
     */
    public static final String DEFAULT_LOG_FILE_NAME = "content_log.txt";
    public static final String DEACTIVATE_AW_CONTENT_KEY = "CSDK_DEACTIVATE_AW_CONTENT";
    /**
     * 50 * 1024 = 51200, which getLogFileSize returns when no size is stored.
     */
    public static final int DEFAULT_LOG_FILE_SIZE = 50 * 1024;

    /**
     * Keys for the GD provider's settings. GD has no client-secret key, and every GD getter below
     * throws when its value is absent or empty.
     */
    public static final String GD_AUTH_CLIENT_ID_KEY = "GD_AUTH_CLIENT_ID";
    public static final String GD_AUTH_REDIRECT_URI_KEY = "GD_AUTH_REDIRECT_URI";
    public static final String GD_AUTH_TOKEN_URI_KEY = "GD_AUTH_TOKEN_URI";
    public static final String GD_AUTH_SERVICE_URI_KEY = "GD_AUTH_SERVICE_URI";
    public static final String GD_AUTH_LOGOUT_URI_KEY = "GD_AUTH_LOGOUT_URI";
    public static final String GD_AUTH_SCOPE_KEY = "GD_AUTH_SCOPE";

    /**
     * The Box keys add a client secret to the six GD-style entries, and every Box getter throws
     * when its value is absent or empty.
     */
    public static final String BOX_AUTH_CLIENT_ID_KEY = "BOX_AUTH_CLIENT_ID";
    public static final String BOX_AUTH_CLIENT_SECRET_KEY = "BOX_AUTH_CLIENT_SECRET";
    public static final String BOX_AUTH_REDIRECT_URI_KEY = "BOX_AUTH_REDIRECT_URI";
    public static final String BOX_AUTH_TOKEN_URI_KEY = "BOX_AUTH_TOKEN_URI";
    public static final String BOX_AUTH_SERVICE_URI_KEY = "BOX_AUTH_SERVICE_URI";
    public static final String BOX_AUTH_LOGOUT_URI_KEY = "BOX_AUTH_LOGOUT_URI";
    public static final String BOX_AUTH_SCOPE_KEY = "BOX_AUTH_SCOPE";

    /**
     * Of the seven OD keys, the client-secret and scope getters fall back to an empty default. The
     * other five getters throw when their value is unset.
     */
    public static final String OD_AUTH_CLIENT_ID_KEY = "OD_AUTH_CLIENT_ID";
    public static final String OD_AUTH_CLIENT_SECRET_KEY = "OD_AUTH_CLIENT_SECRET";
    public static final String OD_AUTH_REDIRECT_URI_KEY = "OD_AUTH_REDIRECT_URI";
    public static final String OD_AUTH_TOKEN_URI_KEY = "OD_AUTH_TOKEN_URI";
    public static final String OD_AUTH_SERVICE_URI_KEY = "OD_AUTH_SERVICE_URI";
    public static final String OD_AUTH_LOGOUT_URI_KEY = "OD_AUTH_LOGOUT_URI";
    public static final String OD_AUTH_SCOPE_KEY = "OD_AUTH_SCOPE";

    /**
     * All seven SD getters throw when their key is absent or empty, including the one for the
     * client secret.
     */
    public static final String SD_AUTH_CLIENT_ID_KEY = "SD_AUTH_CLIENT_ID";
    public static final String SD_AUTH_CLIENT_SECRET_KEY = "SD_AUTH_CLIENT_SECRET";
    public static final String SD_AUTH_REDIRECT_URI_KEY = "SD_AUTH_REDIRECT_URI";
    public static final String SD_AUTH_TOKEN_URI_KEY = "SD_AUTH_TOKEN_URI";
    public static final String SD_AUTH_SERVICE_URI_KEY = "SD_AUTH_SERVICE_URI";
    public static final String SD_AUTH_LOGOUT_URI_KEY = "SD_AUTH_LOGOUT_URI";
    public static final String SD_AUTH_SCOPE_KEY = "SD_AUTH_SCOPE";

    /**
     * The DB keys mirror the SD set: seven entries, each with a getter that throws when the value
     * is absent or empty.
     */
    public static final String DB_AUTH_CLIENT_ID_KEY = "DB_AUTH_CLIENT_ID";
    public static final String DB_AUTH_CLIENT_SECRET_KEY = "DB_AUTH_CLIENT_SECRET";
    public static final String DB_AUTH_REDIRECT_URI_KEY = "DB_AUTH_REDIRECT_URI";
    public static final String DB_AUTH_TOKEN_URI_KEY = "DB_AUTH_TOKEN_URI";
    public static final String DB_AUTH_SERVICE_URI_KEY = "DB_AUTH_SERVICE_URI";
    public static final String DB_AUTH_LOGOUT_URI_KEY = "DB_AUTH_LOGOUT_URI";
    public static final String DB_AUTH_SCOPE_KEY = "DB_AUTH_SCOPE";

    /**
     * Evaluated once, when the class initialises, from LogWriterType.LOGCAT_WRITER.
     * getLogWriterType returns it while no type is stored.
     */
    public static final int DEFAULT_LOG_WRITER_TYPE = LogWriterType.LOGCAT_WRITER.getValue();
    /**
     * Unlike the static constants above, this key and the next one are instance fields, so code
     * can reach them only through an instance. Their values are still fixed strings.
     */
    public final String AUTH_STATE_KEY = "SAVE_AUTH_STATE";

    public final String CONTENT_INITIALIZATION_STATE_KEY = "CONTENT_INITIALIZATION_STATE";
    /**
     * Fallbacks for the four storage-policy getters. They are returned only while no value is
     * stored, and this class never writes them to the file.
     */
    public final int defaultCacheClearInterval = 24;
    public final int defaultMaxStoragePercentile = 80;
    public final int defaultStorageLimitPercentile = 60;
    public final int defaultLongUnopenedDays = 30;

    @Keep2
    public SharedPreferences getPreferences(){
        // Every accessor in the class goes through this method, which asks SDKContextHolder for
        // the store each time instead of keeping a reference.
        return SDKContextHolder.getSDKContext().getPreferences(PREFERENCE_FILE_NAME_KEY);
    }

    @Override
    public String getAuthState() {
        // Returns an empty string rather than null when no state has been saved, or after dispose.
        return getPreferences().getString(AUTH_STATE_KEY, "");
    }

    @Override
    public void setAuthState(@NonNull2 String s) {
        // commit writes synchronously on the calling thread, so the state is persisted before this
        // returns. The same is true of every setter here except setAcknowledgementTimerInterval,
        // which uses apply.
        getPreferences().edit().putString(AUTH_STATE_KEY, s).commit();
    }

    @Override
    @Nullable
    public String getIrmTempPath() {
        // Returns null when no path is stored. Most other string getters here either return a
        // default or throw instead.
        return getPreferences().getString(IRM_TEMP_PATH_KEY, null);
    }

    @Override
    @SuppressLint("ApplySharedPref")
    @Annotated
    public void setIrmTempPath(@NonNull2 String folderPath) {
        getPreferences().edit().putString(IRM_TEMP_PATH_KEY, folderPath).commit();
    }

    @Override
    public int getContentInitializationState(){
        // With nothing stored, the default comes from DeliveryFlags.getFlagOneAlias(), so a fresh
        // or disposed store reports that value.
        return getPreferences().getInt(CONTENT_INITIALIZATION_STATE_KEY, DeliveryFlags.getFlagOneAlias());
    }

    @Override
    @Annotated
    public void setContentInitializationState(int state) {
        // A state is persisted only when DeliveryFlags.isFlagOneUnset returns true for it. Any
        // other state is dropped without error, and the previous stored value, or the default,
        // stays in place.
        if(DeliveryFlags.isFlagOneUnset(state)) {
            getPreferences().edit().putInt(CONTENT_INITIALIZATION_STATE_KEY, state).commit();
        }
    }

    @Override
    @SuppressLint("ApplySharedPref")
    @Annotated
    public void dispose() {
        // Removes every key in the store, including the auth state and all provider credentials.
        // Afterwards the throwing credential getters fail until their setters run again.
        getPreferences().edit().clear().commit();
    }

    /**
     * Whatever the old and new numbers, no stored key is rewritten or removed here, so every saved
     * value carries over unchanged.
     */
    @Override
    public void onVersionChanged(int oldVersion, int newVersion){
        // do nothing
    }

    @Override
    public int getCacheClearTimeInterval() {
        // Returns the stored interval, or 24 when none is stored. A stored 0 comes back as it is,
        // because the setter's declared range allows zero.
        return getPreferences().getInt(CACHE_CLEAR_TIME_INTERVAL_KEY, defaultCacheClearInterval);
    }

    @Override
    @Annotated
    public void setCacheClearTimeInterval(@Range(from = 0) int cacheClearTimeInterval) {
        // The declared lower bound is 0, so zero is within range here, whereas the percentile and
        // day setters start at 1.
        getPreferences().edit().putInt(CACHE_CLEAR_TIME_INTERVAL_KEY, cacheClearTimeInterval).commit();
    }

    @Override
    public int getStorageLimitPercentile() {
        return getPreferences().getInt(STORAGE_LIMIT_PERCENTILE_KEY, defaultStorageLimitPercentile);
    }

    @Override
    @Annotated
    public void setStorageLimitPercentile(@Range(from = 1, to = 100) int storageLimitPercentile) {
        // The limit and maximum percentiles are stored independently. Nothing in this class checks
        // that the limit (default 60) stays at or below the maximum (default 80).
        getPreferences().edit().putInt(STORAGE_LIMIT_PERCENTILE_KEY, storageLimitPercentile).commit();
    }

    @Override
    public int getMaxStoragePercentile() {
        // Returns 80 when unset, which is 20 points above the 60 default of
        // getStorageLimitPercentile.
        return getPreferences().getInt(MAX_STORAGE_PERCENTILE_KEY, defaultMaxStoragePercentile);
    }

    @Override
    @Annotated
    public void setMaxStoragePercentile(@Range(from = 1, to = 100) int maxStoragePercentile) {
        getPreferences().edit().putInt(MAX_STORAGE_PERCENTILE_KEY, maxStoragePercentile).commit();
    }

    @Override
    public int getLongUnopenedDays() {
        // Returns 30 when unset. The setter's declared minimum is 1, so zero days falls outside
        // the intended range.
        return getPreferences().getInt(LONG_UNOPENED_DAYS_KEY, defaultLongUnopenedDays);
    }

    @Override
    @Annotated
    public void setLongUnopenedDays(@Range(from = 1) int longUnopenedDays) {
        getPreferences().edit().putInt(LONG_UNOPENED_DAYS_KEY, longUnopenedDays).commit();
    }

    @Override
    @NonNull2
    public String getLogFileName() {
        // Never null: the default applies when nothing is stored, and the setter rejects null and
        // empty names before writing.
        return getPreferences().getString(LOG_FILE_NAME_KEY, DEFAULT_LOG_FILE_NAME);
    }

    @Override
    @Annotated
    public void setLogFileName(@NonNull2 String logFileName) {
        // TextUtils.isEmpty is true for both null and "". Either case throws
        // IllegalArgumentException with a localized message, and nothing is written.
        if(TextUtils.isEmpty(logFileName)) {
            throw new IllegalArgumentException(ContentApplication.getAppContext().getResources().getString(StringIds.log_file_name_empty));
        }
        getPreferences().edit().putString(LOG_FILE_NAME_KEY, logFileName).commit();
    }

    @Override
    public boolean isAutoSyncEnabled() {
        return getPreferences().getBoolean(AUTO_SYNC_KEY, false);
    }

    @Override
    @Annotated
    public void setAutoSync(boolean autoSync) {
        // The write is committed before the notification. If ContentManager reads this preference
        // during onAutoSyncChanged, it therefore sees the new value.
        getPreferences().edit().putBoolean(AUTO_SYNC_KEY, autoSync).commit();

        // The notification is skipped while ContentApplication has no app context, but the new
        // value is still stored. Nothing in this class sends the notification later.
        if(ContentApplication.getAppContext() != null) {
            ContentManager.getInstance().onAutoSyncChanged();
        }
    }

    @Override
    public int getLogFileSize() {
        // Reads the size back as an int, and yields 51200 when no value is stored.
        return getPreferences().getInt(LOG_FILE_SIZE_KEY, DEFAULT_LOG_FILE_SIZE);
    }

    @Override
    @Annotated
    public void setLogFileSize(@Range(from = 1) int logFileSize) {
        getPreferences().edit().putInt(LOG_FILE_SIZE_KEY, logFileSize).commit();
    }

    @Override
    public int getAutoSyncTimeInterval() {
        // The default comes from UiConstants.DEFAULT_AUTO_SYNC_TIME_INTERVAL rather than from a
        // field of this class.
        return getPreferences().getInt(AUTO_SYNC_TIME_INTERVAL_KEY, UiConstants.DEFAULT_AUTO_SYNC_TIME_INTERVAL);
    }

    @Override
    @Annotated
    public void setAutoSyncTimeInterval(@Range(from = 1) int autoSyncTimeInterval) {
        // The declared minimum is 1, so unlike the cache-clear interval, zero is outside the
        // intended range.
        getPreferences().edit().putInt(AUTO_SYNC_TIME_INTERVAL_KEY, autoSyncTimeInterval).commit();
    }

    @Override
    public int getLogWriterType() {
        return getPreferences().getInt(LOG_WRITER_TYPE_KEY, DEFAULT_LOG_WRITER_TYPE);
    }

    @Override
    @Annotated
    public void setLogWriterType(@Range(from = 1, to = 7) int type) {
        // The declared range is 1 to 7. getLogWriterType returns whatever int was stored and does
        // not map it back to a LogWriterType.
        getPreferences().edit().putInt(LOG_WRITER_TYPE_KEY, type).commit();
    }

    @Override
    public boolean isAutoDownloadAllowed() {
        // Each download-related flag reports false until a setter stores true. That covers plain
        // downloads, update downloads and resumed downloads.
        return getPreferences().getBoolean(ALLOW_DOWNLOAD_KEY, false);
    }

    @Override
    @Annotated
    public void setAutoDownloadAllowed(boolean allowed) {
        // Writes only ALLOW_DOWNLOAD_KEY. Update downloads and resumed downloads use separate
        // keys, and this call leaves them unchanged.
        getPreferences().edit().putBoolean(ALLOW_DOWNLOAD_KEY, allowed).commit();
    }

    @Override
    public boolean isLocalStorageFilesIncluded() {
        return getPreferences().getBoolean(INCLUDE_LS_FILES_IN_CACHE_POLICY_KEY, false);
    }

    @Override
    public void setLocalStorageFilesIncluded(boolean isIncluded) {
        getPreferences().edit().putBoolean(INCLUDE_LS_FILES_IN_CACHE_POLICY_KEY, isIncluded).commit();
    }

    @Override
    public boolean isDarkModeEnabled() {
        return getPreferences().getBoolean(ENABLE_DARK_MODE_KEY, false);
    }

    @Override
    public void setDarkModeEnabled(boolean isDarkMode) {
        getPreferences().edit().putBoolean(ENABLE_DARK_MODE_KEY, isDarkMode).commit();
    }

    @Override
    public boolean isAutoDownloadUpdatesAllowed() {
        return getPreferences().getBoolean(ALLOW_DOWNLOAD_UPDATES_KEY, false);
    }

    @Override
    @Annotated
    public void setAutoDownloadUpdates(boolean allow) {
        getPreferences().edit().putBoolean(ALLOW_DOWNLOAD_UPDATES_KEY, allow).commit();
    }

    @Override
    public boolean isResumeDownloadsAllowed() {
        return getPreferences().getBoolean(ALLOW_RESUME_DOWNLOADS_KEY, false);
    }

    @Override
    @Annotated
    public void setResumeDownloadsAllowed(boolean allow) {
        getPreferences().edit().putBoolean(ALLOW_RESUME_DOWNLOADS_KEY, allow).commit();
    }


    @Override
    public int getEventHandlerTimerInterval() {
        // Returns 0 when unset, and 0 is also a value the setter accepts. Callers therefore cannot
        // tell a stored zero from no value at all.
        return getPreferences().getInt(EVENT_HANDLER_TIMER_INTERVAL_KEY, 0);
    }


    @Override
    @Annotated
    public void setEventHandlerTimerInterval(@Range(from = 0) int value) {
        getPreferences().edit().putInt(EVENT_HANDLER_TIMER_INTERVAL_KEY, value).commit();
    }

    @Override
    @Annotated
    public void setCloseOpenFilesOnUpdates(boolean close) {
        // Uses the same key as isCloseOpenFilesOnUpdates, which reports false until this setter
        // stores true.
        getPreferences().edit().putBoolean(CLOSE_OPEN_FILES_ON_UPDATES_KEY, close).commit();
    }

    @Override
    public boolean isCloseOpenFilesOnUpdates() {
        return getPreferences().getBoolean(CLOSE_OPEN_FILES_ON_UPDATES_KEY, false);
    }

    @Override
    public int getAcknowledgementTimerInterval() {
        // Returns -1 when no interval is stored. The setter's declared range starts at 0, so for
        // callers that honour that range, a negative result means the value was never set.
        return getPreferences().getInt(ACKNOWLEDGEMENT_TIMER_INTERVAL_SECONDS_KEY, -1);
    }

    @Override
    public void setAcknowledgementTimerInterval(@Range(from = 0) int interval) {
        // apply changes the in-memory value at once but writes to disk asynchronously. Unlike the
        // commit-based setters, the call returns before the value is persisted.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(ACKNOWLEDGEMENT_TIMER_INTERVAL_SECONDS_KEY, interval);
        editor.apply();
    }
    
    @Override
    public int getMaxConcurrentTransferCount() {
        // Returns 0 when unset, which is below the setter's declared minimum of 1. A zero result
        // therefore means no count has been stored by a call within that range.
        return getPreferences().getInt(MAX_CONCURRENT_TRANSFER_COUNT_KEY, 0);
    }

    @Override
    @Annotated
    public void setMaxConcurrentTransferCount(@Range(from = 1) int maxConcurrentTransferCount) {
        getPreferences().edit().putInt(MAX_CONCURRENT_TRANSFER_COUNT_KEY, maxConcurrentTransferCount).commit();
    }

    @Override
    public boolean isCbaFeatureEnabled() {
        // Defaults to true. It is one of only two flags here that report true when nothing is
        // stored; the other is isPersonalContentDeactivated.
        return getPreferences().getBoolean(ENABLE_CBA_FEATURE_KEY, true);
    }

    @Override
    @Annotated
    public void setCbaFeatureEnabled(boolean enableCbaFeature) {
        getPreferences().edit().putBoolean(ENABLE_CBA_FEATURE_KEY, enableCbaFeature).commit();
    }

    @Override
    public boolean isSilentAuthenticateAllowed() {
        // Defaults to false, so a fresh or disposed store reports silent authentication as not
        // allowed.
        return getPreferences().getBoolean(ALLOW_SILENT_AUTHENTICATE_KEY, false);
    }

    @Override
    public void setSilentAuthenticateAllowed(boolean isAllowed) {
        getPreferences().edit().putBoolean(ALLOW_SILENT_AUTHENTICATE_KEY, isAllowed).commit();
    }

    public CbaCertificateSource getCbaCertificateSource() {
        // The source is stored as the enum constant's name and parsed back with valueOf. valueOf
        // throws IllegalArgumentException if the stored text matches no constant, for example
        // after a constant is renamed. PIV_D's name is used when nothing is stored.
        return CbaCertificateSource.valueOf(getPreferences().getString(CBA_CERTIFICATE_SOURCE_KEY, CbaCertificateSource.PIV_D.name()));
    }

    public void setCbaCertificateSource(CbaCertificateSource value) {
        // value.name() throws NullPointerException for null, so a null source is never written.
        // Unlike the other accessor pairs, this pair is not declared with @Override.
        getPreferences().edit().putString(CBA_CERTIFICATE_SOURCE_KEY, value.name()).commit();
    }

    @Override
    public boolean isManualDownloadPrioritized() {
        return getPreferences().getBoolean(MANUAL_DOWNLOAD_PRIORITIZED_KEY, false);
    }

    @Override
    @Annotated
    public void setManualDownloadPrioritized(boolean manualDownloadFirst) {
        getPreferences().edit().putBoolean(MANUAL_DOWNLOAD_PRIORITIZED_KEY, manualDownloadFirst).commit();
    }

    @Override
    public boolean isIrmFeatureEnabled() {
        return getPreferences().getBoolean(ENABLE_IRM_FEATURE_KEY, false);
    }

    @Override
    @SuppressLint("ApplySharedPref")
    @Annotated
    public void setIrmFeatureEnabled(boolean isIrmEnabled)
    {
        getPreferences().edit().putBoolean(ENABLE_IRM_FEATURE_KEY, isIrmEnabled).commit();
    }

    @Override
    public boolean isIgnoreTransferSettings() {
        return getPreferences().getBoolean(IGNORE_TRANSFER_SETTINGS_KEY, false);
    }

    @Override
    @Annotated
    public void setIgnoreTransferSettings(boolean ignoreTransferSettings) {
        getPreferences().edit().putBoolean(IGNORE_TRANSFER_SETTINGS_KEY, ignoreTransferSettings).commit();
    }

    @Override
    public boolean isOneDriveWithCbaEnabled() {
        return getPreferences().getBoolean(ENABLE_ONEDRIVE_WITH_CBA_KEY, false);
    }

    @Override
    public void setOneDriveWithCbaEnabled(boolean enableOneDriveWithCBA) {
        getPreferences().edit().putBoolean(ENABLE_ONEDRIVE_WITH_CBA_KEY, enableOneDriveWithCBA).commit();
    }

    @Override
    public boolean isAwContentDeactivated() {
        return getPreferences().getBoolean(DEACTIVATE_AW_CONTENT_KEY, false);
    }

    @Override
    @Annotated
    public void setDeactivateAwContent(boolean deactivateAWContent) {
        getPreferences().edit().putBoolean(DEACTIVATE_AW_CONTENT_KEY, deactivateAWContent).commit();
    }

    @Override
    public boolean isPersonalContentDeactivated() {
        // AW content and personal content have opposite defaults. The AW getter reports not
        // deactivated and this getter reports deactivated, until a setter stores a value.
        return getPreferences().getBoolean(DEACTIVATE_PERSONAL_CONTENT_KEY, true);
    }

    @Override
    @Annotated
    public void setPersonalContentDeactivated(boolean deactivatePersonalContent) {
        getPreferences().edit().putBoolean(DEACTIVATE_PERSONAL_CONTENT_KEY, deactivatePersonalContent).commit();
    }

    @Override
    @NonNull2
    public String getGdClientId() {
        // With null as the default, an absent key and a stored empty string both fail the
        // TextUtils.isEmpty check in the same way.
        String clientId = getPreferences().getString(GD_AUTH_CLIENT_ID_KEY, null);
        if(TextUtils.isEmpty(clientId)) {
            // Resolving the message needs ContentApplication.getAppContext(), which setAutoSync
            // treats as possibly null. This error path therefore relies on that context being set.
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.client_id_missing));
        }
        return clientId;
    }

    @Override
    public void setGdClientId(@NonNull2 String s) {
        // Nothing checks for empty input on write. An empty string is stored as given and is
        // rejected only later, when getGdClientId reads it.
        getPreferences().edit().putString(GD_AUTH_CLIENT_ID_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getGdRedirectUri() {
        // The redirect, token, service, logout and scope getters repeat the client-id check, and
        // each one picks a message resource for its own failure.
        String redirectUri = getPreferences().getString(GD_AUTH_REDIRECT_URI_KEY, null);
        if(TextUtils.isEmpty(redirectUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.redirect_uri_missing));
        }
        return redirectUri;
    }

    @Override
    public void setGdRedirectUri(@NonNull2 String s) {
        getPreferences().edit().putString(GD_AUTH_REDIRECT_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getGdTokenUri() {
        String tokenUri = getPreferences().getString(GD_AUTH_TOKEN_URI_KEY, null);
        if(TextUtils.isEmpty(tokenUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.token_uri_missing));
        }
        return tokenUri;
    }

    @Override
    public void setGdTokenUri(@NonNull2 String s) {
        getPreferences().edit().putString(GD_AUTH_TOKEN_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getGdServiceUri() {
        String serviceUri = getPreferences().getString(GD_AUTH_SERVICE_URI_KEY, null);
        if(TextUtils.isEmpty(serviceUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.service_uri_missing));
        }
        return serviceUri;
    }

    @Override
    public void setGdServiceUri(@NonNull2 String s) {
        getPreferences().edit().putString(GD_AUTH_SERVICE_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getGdLogoutUri() {
        String logoutUri = getPreferences().getString(GD_AUTH_LOGOUT_URI_KEY, null);
        if(TextUtils.isEmpty(logoutUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.logout_uri_missing));
        }

        return logoutUri;
    }

    @Override
    public void setGdLogoutUri(@NonNull2 String s) {
        getPreferences().edit().putString(GD_AUTH_LOGOUT_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getGdScope() {
        String scope = getPreferences().getString(GD_AUTH_SCOPE_KEY, null);
        if(TextUtils.isEmpty(scope)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.scope_missing));
        }
        return scope;
    }

    @Override
    public void setGdScope(@NonNull2 String s) {
        getPreferences().edit().putString(GD_AUTH_SCOPE_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getBoxClientId() {
        // The Box getters use the same pattern as the GD ones: a null default, an isEmpty check,
        // and an IllegalStateException whose message comes from resources.
        String clientId = getPreferences().getString(BOX_AUTH_CLIENT_ID_KEY, null);
        if(TextUtils.isEmpty(clientId)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.client_id_missing));
        }

        return clientId;
    }

    @Override
    public void setBoxClientId(@NonNull2 String s) {
        getPreferences().edit().putString(BOX_AUTH_CLIENT_ID_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getBoxClientSecret() {
        String clientSecret = getPreferences().getString(BOX_AUTH_CLIENT_SECRET_KEY, null);
        if(TextUtils.isEmpty(clientSecret)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.client_secret_missing));
        }

        return clientSecret;
    }

    @Override
    public void setBoxClientSecret(@NonNull2 String s) {
        getPreferences().edit().putString(BOX_AUTH_CLIENT_SECRET_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getBoxRedirectUri() {
        String redirectUri = getPreferences().getString(BOX_AUTH_REDIRECT_URI_KEY, null);
        if(TextUtils.isEmpty(redirectUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.redirect_uri_missing));
        }

        return redirectUri;
    }

    @Override
    public void setBoxRedirectUri(@NonNull2 String s) {
        getPreferences().edit().putString(BOX_AUTH_REDIRECT_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getBoxTokenUri() {
        String tokenUri = getPreferences().getString(BOX_AUTH_TOKEN_URI_KEY, null);
        if(TextUtils.isEmpty(tokenUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.logout_uri_missing));
        }

        return tokenUri;
    }

    @Override
    public void setBoxTokenUri(@NonNull2 String s) {
        getPreferences().edit().putString(BOX_AUTH_TOKEN_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getBoxServiceUri() {
        String serviceUri = getPreferences().getString(BOX_AUTH_SERVICE_URI_KEY, null);
        if(TextUtils.isEmpty(serviceUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.service_uri_missing));
        }

        return serviceUri;
    }

    @Override
    public void setBoxServiceUri(@NonNull2 String s) {
        getPreferences().edit().putString(BOX_AUTH_SERVICE_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getBoxLogoutUri() {
        String logoutUri = getPreferences().getString(BOX_AUTH_LOGOUT_URI_KEY, null);
        if(TextUtils.isEmpty(logoutUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.logout_uri_missing));
        }

        return logoutUri;
    }

    @Override
    public void setBoxLogoutUri(@NonNull2 String s) {
        getPreferences().edit().putString(BOX_AUTH_LOGOUT_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getBoxScope() {
        String scope = getPreferences().getString(BOX_AUTH_SCOPE_KEY, null);
        if(TextUtils.isEmpty(scope)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.scope_missing));
        }
        return scope;
    }

    @Override
    public void setBoxScope(@NonNull2 String s) {
        getPreferences().edit().putString(BOX_AUTH_SCOPE_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getOdClientId() {
        // Unlike the secret and scope, the OD client id and the redirect, token, service and
        // logout URIs still throw when unset.
        String clientId = getPreferences().getString(OD_AUTH_CLIENT_ID_KEY, null);
        if(TextUtils.isEmpty(clientId)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.client_id_missing));
        }
        return clientId;
    }

    @Override
    public void setOdClientId(@NonNull2 String s) {
        getPreferences().edit().putString(OD_AUTH_CLIENT_ID_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getOdClientSecret() {
        // Unlike most OD getters, this one never throws. An unset secret comes back as an empty
        // string, so callers must handle that case themselves.
        return getPreferences().getString(OD_AUTH_CLIENT_SECRET_KEY, "");
    }

    @Override
    public void setOdClientSecret(@NonNull2 String s) {
        getPreferences().edit().putString(OD_AUTH_CLIENT_SECRET_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getOdRedirectUri() {
        String redirectUri = getPreferences().getString(OD_AUTH_REDIRECT_URI_KEY, null);
        if (TextUtils.isEmpty(redirectUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.redirect_uri_missing));
        }
        return redirectUri;
    }

    @Override
    public void setOdRedirectUri(@NonNull2 String s) {
        getPreferences().edit().putString(OD_AUTH_REDIRECT_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getOdTokenUri() {
        String tokenUri = getPreferences().getString(OD_AUTH_TOKEN_URI_KEY, null);
        if(TextUtils.isEmpty(tokenUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.token_uri_missing));
        }
        return tokenUri;
    }

    @Override
    public void setOdTokenUri(@NonNull2 String s) {
        getPreferences().edit().putString(OD_AUTH_TOKEN_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getOdServiceUri() {
        String serviceUri = getPreferences().getString(OD_AUTH_SERVICE_URI_KEY, null);
        if(TextUtils.isEmpty(serviceUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.service_uri_missing));
        }
        return serviceUri;
    }

    @Override
    public void setOdServiceUri(@NonNull2 String s) {
        getPreferences().edit().putString(OD_AUTH_SERVICE_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getOdLogoutUri() {
        String logoutUri = getPreferences().getString(OD_AUTH_LOGOUT_URI_KEY, null);
        if(TextUtils.isEmpty(logoutUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.logout_uri_missing));
        }
        return logoutUri;
    }

    @Override
    public void setOdLogoutUri(@NonNull2 String s) {
        getPreferences().edit().putString(OD_AUTH_LOGOUT_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getOdScope() {
        // The scope also falls back to an empty string instead of throwing, just like
        // getOdClientSecret.
        return getPreferences().getString(OD_AUTH_SCOPE_KEY, "");
    }

    @Override
    public void setOdScope(@NonNull2 String s) {
        getPreferences().edit().putString(OD_AUTH_SCOPE_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getSdClientId() {
        // The SD getters apply the null-default, throw-on-empty pattern to all seven keys, the
        // client secret included.
        String clientId = getPreferences().getString(SD_AUTH_CLIENT_ID_KEY, null);
        if(TextUtils.isEmpty(clientId)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.client_id_missing));
        }
        return clientId;
    }

    @Override
    public void setSdClientId(@NonNull2 String s) {
        getPreferences().edit().putString(SD_AUTH_CLIENT_ID_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getSdClientSecret() {
        String clientSecret = getPreferences().getString(SD_AUTH_CLIENT_SECRET_KEY, null);
        if(TextUtils.isEmpty(clientSecret)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.client_secret_missing));
        }
        return clientSecret;
    }

    @Override
    public void setSdClientSecret(@NonNull2 String s) {
        getPreferences().edit().putString(SD_AUTH_CLIENT_SECRET_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getSdRedirectUri() {
        String redirectUri = getPreferences().getString(SD_AUTH_REDIRECT_URI_KEY, null);
        if(TextUtils.isEmpty(redirectUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.redirect_uri_missing));
        }
        return redirectUri;
    }

    @Override
    public void setSdRedirectUri(@NonNull2 String s) {
        getPreferences().edit().putString(SD_AUTH_REDIRECT_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getSdTokenUri() {
        String tokenUri = getPreferences().getString(SD_AUTH_TOKEN_URI_KEY, null);
        if(TextUtils.isEmpty(tokenUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.token_uri_missing));
        }
        return tokenUri;
    }

    @Override
    public void setSdTokenUri(@NonNull2 String s) {
        getPreferences().edit().putString(SD_AUTH_TOKEN_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getSdServiceUri() {
        String serviceUri = getPreferences().getString(SD_AUTH_SERVICE_URI_KEY, null);
        if(TextUtils.isEmpty(serviceUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.service_uri_missing));
        }
        return serviceUri;
    }

    @Override
    public void setSdServiceUri(@NonNull2 String s) {
        getPreferences().edit().putString(SD_AUTH_SERVICE_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getSdLogoutUri() {
        String logoutUri = getPreferences().getString(SD_AUTH_LOGOUT_URI_KEY, null);
        if(TextUtils.isEmpty(logoutUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.logout_uri_missing));
        }
        return logoutUri;
    }

    @Override
    public void setSdLogoutUri(@NonNull2 String s) {
        getPreferences().edit().putString(SD_AUTH_LOGOUT_URI_KEY, s).commit();
    }

    @Override
    @NonNull2
    public String getSdScope() {
        String scope = getPreferences().getString(SD_AUTH_SCOPE_KEY, null);
        if(TextUtils.isEmpty(scope)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.scope_missing));
        }
        return scope;
    }

    @Override
    public void setSdScope(@NonNull2 String s) {
        // Stored with commit like the other provider setters. The value is not checked until
        // getSdScope reads it.
        getPreferences().edit().putString(SD_AUTH_SCOPE_KEY, s).commit();    
    }

    @Override
    @NonNull2
    public String getDbClientId() {
        // Each DB getter checks only its own key, so setting one DB value does not make the others
        // readable.
        String clientId = getPreferences().getString(DB_AUTH_CLIENT_ID_KEY, null);
        if(TextUtils.isEmpty(clientId)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.client_id_missing));
        }
        return clientId;
    }

    @Override
    public void setDbClientId(@NonNull2 String s) {
        getPreferences().edit().putString(DB_AUTH_CLIENT_ID_KEY, s).commit();    
    }

    @Override
    @NonNull2
    public String getDbClientSecret() {
        String clientSecret = getPreferences().getString(DB_AUTH_CLIENT_SECRET_KEY, null);
        if(TextUtils.isEmpty(clientSecret)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.client_secret_missing));
        }
        return clientSecret;
    }

    @Override
    public void setDbClientSecret(@NonNull2 String s) {
        getPreferences().edit().putString(DB_AUTH_CLIENT_SECRET_KEY, s).commit();    
    }

    @Override
    @NonNull2
    public String getDbRedirectUri() {
        String redirectUri = getPreferences().getString(DB_AUTH_REDIRECT_URI_KEY, null);
        if(TextUtils.isEmpty(redirectUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.redirect_uri_missing));
        }
        return redirectUri;
    }

    @Override
    public void setDbRedirectUri(@NonNull2 String s) {
        getPreferences().edit().putString(DB_AUTH_REDIRECT_URI_KEY, s).commit();    
    }

    @Override
    @NonNull2
    public String getDbTokenUri() {
        String tokenUri = getPreferences().getString(DB_AUTH_TOKEN_URI_KEY, null);
        if(TextUtils.isEmpty(tokenUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.logout_uri_missing));
        }
        return tokenUri;
    }

    @Override
    public void setDbTokenUri(@NonNull2 String s) {
        getPreferences().edit().putString(DB_AUTH_TOKEN_URI_KEY, s).commit();    
    }

    @Override
    @NonNull2
    public String getDbServiceUri() {
        String serviceUri = getPreferences().getString(DB_AUTH_SERVICE_URI_KEY, null);
        if(TextUtils.isEmpty(serviceUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.service_uri_missing));
        }
        return serviceUri;
    }

    @Override
    public void setDbServiceUri(@NonNull2 String s) {
        getPreferences().edit().putString(DB_AUTH_SERVICE_URI_KEY, s).commit();    
    }

    @Override
    @NonNull2
    public String getDbLogoutUri() {
        String logoutUri = getPreferences().getString(DB_AUTH_LOGOUT_URI_KEY, null);
        if(TextUtils.isEmpty(logoutUri)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.logout_uri_missing));
        }
        return logoutUri;
    }

    @Override
    public void setDbLogoutUri(@NonNull2 String s) {
        getPreferences().edit().putString(DB_AUTH_LOGOUT_URI_KEY, s).commit();    
    }

    @Override
    @NonNull2
    public String getDbScope() {
        String scope = getPreferences().getString(DB_AUTH_SCOPE_KEY, null);
        if(TextUtils.isEmpty(scope)) {
            throw new IllegalStateException(ContentApplication.getAppContext().getResources().getString(StringIds.scope_missing));
        }
        return scope;
    }

    @Override
    public void setDbScope(@NonNull2 String s) {
        // Overwrites any earlier scope in a single committed edit and leaves the other DB keys
        // untouched.
        getPreferences().edit().putString(DB_AUTH_SCOPE_KEY, s).commit();    
    }
}
