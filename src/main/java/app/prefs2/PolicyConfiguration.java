/*
 * Declares one getter and setter pair for each stored setting of the content SDK's policy, plus
 * dispose and onVersionChanged, which hand a store's old and new version numbers to the
 * implementation. Integer setters carry @Range annotations that mark the values a caller should
 * pass. Whether the store checks them depends on the implementing class. Most string settings are
 * @NonNull2 both ways, and the IRM temp path's getter is the one marked @Nullable. Two defaults
 * answer without any stored value: unknown repositories are not hidden, and the
 * default-certificate setting is always the disabled CertConfig.
 */
package app.prefs2;

import annotation2.NonNull2;
import annotation2.Nullable;
import annotation2.Range;

/**
 * The content policy and settings that the content SDK reads and the console sets: cache and
 * storage limits, sync, downloads and transfers, logging, the CBA and IRM features, and the
 * authentication endpoints of the storage providers. ContentPreferences keeps them in the SDK
 * context's preferences (PolicyModule provides it).
 */
public interface PolicyConfiguration {

    /**
     * The sign-in state is a plain string. The setter takes only a non-null value, so a caller
     * that needs to clear it must pass some non-null string.
     */
    String getAuthState();
    void setAuthState(@NonNull2 String s);
    /**
     * Only the getter may return null, for example before any path is set. Callers must check for
     * null before they build a file from it.
     */
    @Nullable String getIrmTempPath();
    void setIrmTempPath(@NonNull2 String folderPath);
    /**
     * The state is a bare int with no declared range. Its meaning depends on the values the
     * implementation and its callers agree on.
     */
    int getContentInitializationState();
    void setContentInitializationState(int state);
    void dispose();
    void onVersionChanged(int oldVersion, int newVersion);
    int getCacheClearTimeInterval();
    /**
     * The interval may be 0, while the log size, auto-sync interval and long-unopened days below
     * start at 1.
     */
    void setCacheClearTimeInterval(@Range(from = 0) int cacheClearTimeInterval);
    int getStorageLimitPercentile();
    /**
     * Both percentiles are marked 1 to 100. The interface declares no rule tying this limit to the
     * maximum below, so code that compares them must not assume an order.
     */
    void setStorageLimitPercentile(@Range(from = 1, to = 100) int storageLimitPercentile);
    int getMaxStoragePercentile();
    void setMaxStoragePercentile(@Range(from = 1, to = 100) int maxStoragePercentile);
    int getLongUnopenedDays();
    /**
     * The count is marked from 1. A value of 0 would fall outside the declared range.
     */
    void setLongUnopenedDays(@Range(from = 1) int longUnopenedDays);
    @NonNull2 String getLogFileName();
    void setLogFileName(@NonNull2 String logFileName);
    boolean isAutoSyncEnabled();
    void setAutoSync(boolean autoSync);
    int getLogFileSize();
    void setLogFileSize(@Range(from = 1) int logFileSize);
    int getAutoSyncTimeInterval();
    void setAutoSyncTimeInterval(@Range(from = 1) int autoSyncTimeInterval);
    int getLogWriterType();
    /**
     * The log writer type is an int marked from 1 to 7, and the interface gives no names for these
     * values.
     */
    void setLogWriterType(@Range(from = 1, to = 7) int type);
    boolean isAutoDownloadAllowed();
    void setAutoDownloadAllowed(boolean allowed);
    boolean isLocalStorageFilesIncluded();
    void setLocalStorageFilesIncluded(boolean isIncluded);
    boolean isDarkModeEnabled();
    void setDarkModeEnabled(boolean isDarkMode);
    boolean isAutoDownloadUpdatesAllowed();
    void setAutoDownloadUpdates(boolean allow);
    boolean isResumeDownloadsAllowed();
    void setResumeDownloadsAllowed(boolean allow);
    int getEventHandlerTimerInterval();
    /**
     * Both timer intervals, this one and the acknowledgement interval below, may be 0.
     */
    void setEventHandlerTimerInterval(@Range(from = 0) int value);
    void setCloseOpenFilesOnUpdates(boolean close);
    boolean isCloseOpenFilesOnUpdates();
    int getAcknowledgementTimerInterval();
    void setAcknowledgementTimerInterval(@Range(from = 0) int interval);
    int getMaxConcurrentTransferCount();
    /**
     * The transfer count is marked from 1, so a setting of 0 concurrent transfers is outside the
     * declared range.
     */
    void setMaxConcurrentTransferCount(@Range(from = 1) int maxConcurrentTransferCount);
    boolean isCbaFeatureEnabled();
    void setCbaFeatureEnabled(boolean enableCbaFeature);
    boolean isSilentAuthenticateAllowed();
    void setSilentAuthenticateAllowed(boolean isAllowed);
    boolean isManualDownloadPrioritized();
    void setManualDownloadPrioritized(boolean manualDownloadFirst);
    boolean isIrmFeatureEnabled();
    void setIrmFeatureEnabled(boolean isIrmEnabled);
    boolean isIgnoreTransferSettings();
    void setIgnoreTransferSettings(boolean ignoreTransferSettings);
    boolean isOneDriveWithCbaEnabled();
    void setOneDriveWithCbaEnabled(boolean enableOneDriveWithCBA);
    boolean isAwContentDeactivated();
    void setDeactivateAwContent(boolean deactivateAWContent);
    /**
     * Whether repositories of an unknown type are hidden (ContentSyncManager.reclassifyUnknownRepos).
     * Nothing in the tree sets this policy, so no: unknown repositories stay listed.
     */
    default boolean isUnknownRepositoryHidden() {
        return false;
    }
    boolean isPersonalContentDeactivated();
    void setPersonalContentDeactivated(boolean deactivatePersonalContent);
    /**
     * Each of the five provider prefixes (Gd, Box, Od, Sd, Db) has the same string settings:
     * client id, redirect, token, service and logout URIs, and scope. Every prefix except Gd also
     * has a client secret. Adding a setting to one provider does not add it to the others.
     */
    @NonNull2 String getGdClientId();
    void setGdClientId(@NonNull2 String s);
    @NonNull2 String getGdRedirectUri();
    void setGdRedirectUri(@NonNull2 String s);
    @NonNull2 String getGdTokenUri();
    void setGdTokenUri(@NonNull2 String s);
    @NonNull2 String getGdServiceUri();
    void setGdServiceUri(@NonNull2 String s);
    @NonNull2 String getGdLogoutUri();
    void setGdLogoutUri(@NonNull2 String s);
    @NonNull2 String getGdScope();
    void setGdScope(@NonNull2 String s);
    @NonNull2 String getBoxClientId();
    void setBoxClientId(@NonNull2 String s);
    @NonNull2 String getBoxClientSecret();
    void setBoxClientSecret(@NonNull2 String s);
    @NonNull2 String getBoxRedirectUri();
    void setBoxRedirectUri(@NonNull2 String s);
    @NonNull2 String getBoxTokenUri();
    void setBoxTokenUri(@NonNull2 String s);
    @NonNull2 String getBoxServiceUri();
    void setBoxServiceUri(@NonNull2 String s);
    @NonNull2 String getBoxLogoutUri();
    void setBoxLogoutUri(@NonNull2 String s);
    @NonNull2 String getBoxScope();
    void setBoxScope(@NonNull2 String s);
    @NonNull2 String getOdClientId();
    void setOdClientId(@NonNull2 String s);
    @NonNull2 String getOdClientSecret();
    void setOdClientSecret(@NonNull2 String s);
    @NonNull2 String getOdRedirectUri();
    void setOdRedirectUri(@NonNull2 String s);
    @NonNull2 String getOdTokenUri();
    void setOdTokenUri(@NonNull2 String s);
    @NonNull2 String getOdServiceUri();
    void setOdServiceUri(@NonNull2 String s);
    @NonNull2 String getOdLogoutUri();
    void setOdLogoutUri(@NonNull2 String s);
    @NonNull2 String getOdScope();
    void setOdScope(@NonNull2 String s);
    @NonNull2 String getSdClientId();
    void setSdClientId(@NonNull2 String s);
    @NonNull2 String getSdClientSecret();
    void setSdClientSecret(@NonNull2 String s);
    @NonNull2 String getSdRedirectUri();
    void setSdRedirectUri(@NonNull2 String s);
    @NonNull2 String getSdTokenUri();
    void setSdTokenUri(@NonNull2 String s);
    @NonNull2 String getSdServiceUri();
    void setSdServiceUri(@NonNull2 String s);
    @NonNull2 String getSdLogoutUri();
    void setSdLogoutUri(@NonNull2 String s);
    @NonNull2 String getSdScope();
    void setSdScope(@NonNull2 String s);
    @NonNull2 String getDbClientId();
    void setDbClientId(@NonNull2 String s);
    @NonNull2 String getDbClientSecret();
    void setDbClientSecret(@NonNull2 String s);
    @NonNull2 String getDbRedirectUri();
    void setDbRedirectUri(@NonNull2 String s);
    @NonNull2 String getDbTokenUri();
    void setDbTokenUri(@NonNull2 String s);
    @NonNull2 String getDbServiceUri();
    void setDbServiceUri(@NonNull2 String s);
    @NonNull2 String getDbLogoutUri();
    void setDbLogoutUri(@NonNull2 String s);
    @NonNull2 String getDbScope();
    void setDbScope(@NonNull2 String s);

    /** The console's "use the default certificate" setting: nothing in the tree writes it, so it is not enabled. */
    default CertConfig getCertConfig() { return CertConfig.NOT_ENABLED; }
    /** The same setting under the name RepositoryAuthenticatorImpl reads. */
    default CertConfig getDefaultCertificateSettings() { return getCertConfig(); }

    /** The default-certificate setting's state. */
    final class CertConfig {
        /**
         * NOT_ENABLED is the only instance that the shown code creates. The private constructor
         * stops code outside this class from making more.
         */
        static final CertConfig NOT_ENABLED = new CertConfig();
        private CertConfig() { }
        /**
         * The answer is a constant, so every CertConfig reports disabled whatever the console
         * holds.
         */
        public boolean isEnabled() { return false; }
    }
}
