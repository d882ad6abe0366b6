package account.policy;

import com.jalvidor.conference.MeetingUrlMap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Set;

import v.n0_2;
import v.p0_2;

/**
 * Device and app policy for the account. PolicyActionHelper reads some of these getters for
 * unrelated settings.
 */
public interface BoxerPolicy {
    boolean isBluetoothAllowed();
    int getIdleTimeoutMinutes();
    /**
     * PolicyActionHelper treats this value as the right-long swipe action id, where -1 means
     * unset.
     */
    int getPasswordHistory();
    boolean isBrowserAllowed();
    /**
     * PolicyActionHelper treats this value as the left-long swipe action id, where -1 means unset.
     */
    int getMinPasswordComplexity();
    boolean isScreenCaptureAllowed();
    @n0_2 Set<String> getBlockedApps();
    boolean isSharingAllowed();
    /**
     * PolicyActionHelper uses this flag to turn the avatar setting on or off.
     */
    boolean isCopyPasteAllowed();
    boolean isDeviceEncryptionRequired();
    @p0_2 String getComplianceMessage();
    int getMaxFailedAttempts();
    
    boolean isRemoteWipeAllowed();
    /**
     * PolicyActionHelper treats this value as the left-short swipe action id, where -1 means
     * unset.
     */
    int getPasswordExpiryDays();
    boolean isOfflineAccessAllowed();
    int getWipeThreshold();
    boolean isUnmanagedAppsAllowed();
    boolean isRestrictionEnforced();
    int getRefreshInterval();
    boolean isAttachmentDownloadAllowed();
    @n0_2 MeetingUrlMap getMeetingUrls();
    boolean isForwardingAllowed();
    @p0_2 List<String> getTrustedDomains();
    int getMaxAttachmentCount();
    @p0_2 String getPolicyName();
    boolean isAutoLockEnabled();
    int getPasswordMinLength();
    
    /**
     * PolicyActionHelper treats this value as the right-short swipe action id, where -1 means
     * unset.
     */
    int getSyncLookback();
    int getAttachmentSizeLimit();
    @p0_2 Boolean isPinRequired();
    boolean isNotificationPreview();
    boolean isExternalSharingAllowed();
    @n0_2 Boolean isSmartCardRequired();
    boolean isGeolocationAllowed();
    int getLockTimeoutSeconds();
    @p0_2 String getAuthenticatorName();
    @p0_2 String getServerUrl();
    boolean isJailbreakAllowed();
    @p0_2 Set<String> getAllowedDomains();
    @p0_2 String getEnrollmentToken();
    @p0_2 List<String> getAllowedAccounts();
    int getSessionTimeout();
    boolean isVpnRequired();
    boolean isCertificateRequired();
    @p0_2 Set<String> getExcludedApps();
    boolean isManagedDomainOnly();
    boolean isDataSharingAllowed();
    int getRetentionPeriod();
    boolean isBackupAllowed();
    
    boolean isPrintAllowed();
    int getMaxDevices();
    boolean isExportAllowed();
    boolean isAppInstallAllowed();
    
    boolean isKioskModeEnabled();
    boolean isRootDetectionEnabled();
    
    boolean isBiometricAllowed();
    
    boolean isWhitelistActive();
    
    boolean isSecureDelete();

    /**
     * Whether the console turns PIV-D on for certificates (CertificateConfig.isPivdConfigured).
     */
    boolean isPivdEnabled();

    /**
     * The console's document sharing restriction (the profile's documentSharingRestriction);
     * 2 keeps copied content inside the app and turns sharing off.
     */
    int getSharingRestriction();

    /**
     * Whether the console lets the user add personal (unmanaged) accounts (the profile's
     * isUserAccountsAllowed, the policy's allowPersonalAccounts).
     */
    boolean isPersonalAccountAllowed();

    /**
     * Whether the console forces single sign-on to be activated for the app (the console key
     * AppForceActivateSSO, the profile's isSsoForceActivated).
     */
    boolean isSsoForceActivated();

    // The members below are those AccountManager2.getPolicy()'s callers read (AggregateRestrictions,
    // OAuthAuthenticationActivity, LanrilorConfigDelegate); the holder answers them.
    boolean isContactsExportAllowed();
    boolean isCalendarExportAllowed();
    boolean isWidgetEnabled();
    boolean isFingerprintAllowed();
    boolean isOpenInAllowed();
    boolean isHyperlinkRestricted();
    boolean isReadReceiptAllowed();
    boolean isSignatureEditable();
    boolean isAccountEditable();
    boolean isDebugLoggingAllowed();
    boolean isEmailExportAllowed();
    boolean isAppFilesDisabled();
    boolean isCloudStorageEnabled();
    boolean isAnalyticsAllowed();
    boolean isMetricsAllowed();
    boolean isCrashReportingAllowed();
    boolean isUnifiedInboxAllowed();
    /** Whether the OAuth sign-in web view sends the app's own user agent. */
    boolean isUserAgentEnabled();
    boolean isContactSyncEnabled();
    /** Read as the device-contacts access / contact-suggestions switch. */
    boolean getContactSyncType();
    int getPasscodeTimeout();
    int getMinComplexChars();
    int getPasscodeHistory();
    int getMinPasscodeLength();
    int getPasscodeExpiration();
    /** 0 means the console enforces no app passcode (AggregateRestrictions.isMdmPolicyEnforced). */
    int getPasscodeComplexity();
    int getEmailSyncWindow();
    int getCalendarSyncWindow();
    int getImageQuality();
    @p0_2 List<String> getAllowedApps();
    @p0_2 List<String> getBlockedDomains();
    @p0_2 Set<String> getForceShowImageHosts();
    @p0_2 Set<String> getRequestedHighImageHosts();
    @p0_2 String getBrandColor();
    @p0_2 String getSignature();

    /** The console's support e-mail address (LogSender sends logs there when offline). */
    @p0_2 String getSupportEmail();
    /** The console's log aggregation URL (LogSender uploads logs there). */
    @p0_2 String getLogAggregatorHost();
    /** The console's log aggregation mode; 0 = off (LogSender auto-sends logs only above 0). */
    int getLogLevel();

    /** Whether links open in the LanriLor browser (LinkOpener; the profile's useLanrilorBrowser). */
    boolean isLanriLorBrowserEnabled();
    /** Whether http(s) links open in Microsoft Edge (LinkOpener; the profile's useEdgeBrowser). */
    boolean isEdgeBrowserEnabled();

    /**
     * Whether the console lets the user remove the app's database access (AdvancedSettingsFragment's
     * database row). No profile key or policy field states it, so it answers no (the row stays hidden).
     */
    default boolean allowsDatabaseAccess() {
        return false;
    }

    /**
     * The key of the console policy the app runs under (DebugFragment shows its auto-send-logs box
     * only with a key and a version above 0). No profile key or policy field states it: none.
     */
    default @p0_2 String getPolicyKey() {
        return null;
    }

    /** The version of that console policy; no profile key or policy field states it: 0. */
    default int getPolicyVersion() {
        return 0;
    }

    /**
     * The console's clipboard policy, in the copy/paste manager's modes (CopyPasteManager: 1 =
     * MODE_RESTRICTED, copy out allowed; 2 = MODE_DENIED, no copy out, so copy and paste stay
     * inside the app, as DocumentEditor reads 2). It is the copy/paste restriction, mapped as
     * CopyPasteRestrictionHandler maps it: allowed gives 1, blocked gives 2.
     */
    default int getClipboardPolicy() {
        return isCopyPasteAllowed() ? 1 : 2;
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time and cannot be seen at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface PolicyMarker {
    }
}
