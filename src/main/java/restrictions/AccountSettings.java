package restrictions;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Set;

/**
 * The restrictions that apply to the app and its accounts: the managed-device (MDM) policy merged
 * with the Exchange policy (see app.restrictions.AggregateRestrictions). Passcode, sharing, export,
 * sync-window and branding settings are read through it.
 */
public interface AccountSettings {

    boolean isCapabilityEnabled();

    boolean isCopyPasteAllowed();

    boolean isScreenCaptureAllowed();

    @NonNull
    Set<String> getAllowedDomains();

    boolean isContactsExportAllowed();

    boolean isCalendarExportAllowed();

    boolean isPrintAllowed();

    boolean isWidgetEnabled();

    boolean isAttachmentsAllowed();

    boolean isShareAllowed();

    int getPasscodeTimeout();

    boolean isFingerprintAllowed();

    int getMaxFailedAttempts();

    int getMinComplexChars();

    int getPasscodeHistory();

    int getMinPasscodeLength();

    boolean isOpenInAllowed();

    boolean isHyperlinkRestricted();

    boolean isReadReceiptAllowed();

    boolean isNotificationPreviewAllowed();

    boolean isPasscodeRequired();

    List<String> getAllowedApps();

    /**
     * The console's copy-to-app restriction: from which apps attachments may be copied in.
     * 1: from every app; 2: only from the apps of {@link #getAllowedApps()}; any other value: none.
     */
    int getCopyToAppMode();

    int getEmailSyncWindow();

    int getCalendarSyncWindow();

    boolean isSignatureEditable();

    boolean isAccountEditable();

    int getPasscodeExpiration();

    @NonNull
    String getBrandColor();

    @NonNull
    Set<String> getForceShowImageHosts();

    @Nullable
    String getSignature();

    @Nullable
    List<String> getBlockedDomains();

    int getImageQuality();

    boolean isDebugLoggingAllowed();

    boolean isLocalBackupAllowed();

    @NonNull
    Set<String> getRequestedHighImageHosts();

    int getPasscodeComplexity();

    boolean isEmailExportAllowed();

    boolean isAppFilesDisabled();

    boolean isCloudStorageEnabled();

    boolean isAnalyticsAllowed();

    boolean isMetricsAllowed();

    boolean isCrashReportingAllowed();

    boolean isWidgetAvailable();

    boolean isUnifiedInboxAllowed();

    /** Stated nowhere in the tree; the closed answer. */
    default boolean isArchiveAllowed() {
        return false;
    }

    /** Stated nowhere in the tree; the closed answer. */
    default boolean isSpamAllowed() {
        return false;
    }

    /** Whether plain-text file parsing is enabled. Stated nowhere in the tree; the closed answer. */
    default boolean getEnabled() {
        return false;
    }

    /**
     * How attachments may be opened in other apps (AttachmentViewerLauncher.openAttachmentByPolicy):
     * 1 while the console's allow-list names apps (only those are offered); else 0 (every app) when
     * the open-in policy allows other apps, and 2 (none offered: the open-in dialog) when it does not.
     */
    default int getRestrictionMode() {
        final List<String> apps = getAllowedApps();
        if (apps != null && !apps.isEmpty()) {
            return 1;
        }
        return isOpenInAllowed() ? 0 : 2;
    }

    /**
     * Whether the admin's passcode policy is in force (the passcode settings then keep the user from
     * turning the passcode off and cap its timeout): a passcode is required.
     */
    default boolean isPasscodeRestricted() {
        return isPasscodeRequired();
    }

    /**
     * The longest passcode timeout, in minutes, that the policy allows: its passcode timeout (as
     * PasscodeUpdateHandler caps the user's choice with it).
     */
    default int getMaxPasscodeTimeout() {
        return getPasscodeTimeout();
    }
}
