/*
 * Combines an MDM configuration and an Exchange server policy into one AccountSettings answer. The
 * passcode getters ask MDM first when it is valid and sets a nonzero complexity. Failing that,
 * they ask the Exchange policy when it is valid and has a nonzero password mode. Otherwise they
 * return fixed defaults. Most other getters read the MDM policy alone, and a few also check
 * app-wide feature flags or device support through AppComponent. The object holds only the two
 * final references and caches nothing, so each getter reads through them at call time.
 */
package app.restrictions;

import android.text.TextUtils;

import com.jalvidor.common.logging.LogTags;
import com.jalvidor.emailcommon.provider.Policy;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import account.policy.AccountManager2;

import app.di4.AppComponent;

import app.lifecycle.UiUtils;

import restrictions.AccountSettings;

import v.n0_2;
import v.p0_2;

public class AggregateRestrictions implements AccountSettings {

    public static String tag = LogTags.prefixTag("AggRestriction");

    /**
     * The MDM side. Its getPolicy() feeds most getters, and its validity and passcode complexity
     * decide whether MDM governs the passcode rules.
     */
    @n0_2
    public final AccountManager2 mdmPolicy;
    /**
     * Read by isAttachmentsAllowed whenever MDM is invalid, and by the passcode getters only while
     * isExchangePolicyEnforced holds.
     */
    @n0_2
    public final Policy exchangePolicy;

    public AggregateRestrictions(@n0_2 final AccountManager2 mdmPolicy, @n0_2 final Policy exchangePolicy) {
        this.mdmPolicy = mdmPolicy;
        this.exchangePolicy = exchangePolicy;
    }

    @Override
    public boolean isCapabilityEnabled() {
        return mdmPolicy.getCapabilities().isEnabled();
    }

    @Override
    public boolean isCopyPasteAllowed() {
        return mdmPolicy.getPolicy().isCopyPasteAllowed();
    }

    @Override
    public boolean isScreenCaptureAllowed() {
        return mdmPolicy.getPolicy().isScreenCaptureAllowed();
    }

    @Override
    public @n0_2 Set<String> getAllowedDomains() {
        return mdmPolicy.getPolicy().getAllowedDomains();
    }

    @Override
    public boolean isContactsExportAllowed() {
        return mdmPolicy.getPolicy().isContactsExportAllowed();
    }

    @Override
    public boolean isCalendarExportAllowed() {
        return mdmPolicy.getPolicy().isCalendarExportAllowed();
    }

    @Override
    public boolean isPrintAllowed() {
        return mdmPolicy.getPolicy().isPrintAllowed();
    }

    @Override
    public boolean isWidgetEnabled() {
        return mdmPolicy.getPolicy().isWidgetEnabled();
    }

    @Override
    public boolean isAttachmentsAllowed() {
        // Here validity alone decides, not enforcement, so a valid MDM with complexity 0 still
        // answers. Without a valid MDM, the Exchange flag is inverted: dontAllowAttachments true
        // gives false.
        if (isMdmValid()) {
            return mdmPolicy.getPolicy().isAttachmentDownloadAllowed();
        }
        return !exchangePolicy.dontAllowAttachments;
    }

    @Override
    public boolean isShareAllowed() {
        return mdmPolicy.getPolicy().isSharingAllowed();
    }

    @Override
    public int getPasscodeTimeout() {
        // MDM is checked before Exchange here, and in every passcode getter that follows. Worked
        // numbers for the Exchange branch: a lock time of 300 gives 5, and 90 gives 1 because the
        // integer division truncates.
        if (isMdmPolicyEnforced()) {
            return mdmPolicy.getPolicy().getPasscodeTimeout();
        } else if (isExchangePolicyEnforced()) {
            // The server's screen-lock time is in seconds (0: no limit); the passcode timeout is in
            // minutes, and -1 is the value that leaves the user's own timeout (PasscodeUpdateHandler).
            return exchangePolicy.maxScreenLockTime > 0 ? exchangePolicy.maxScreenLockTime / 60 : -1;
        }
        // Returned only when neither policy is enforced.
        return 4;
    }

    @Override
    public boolean isFingerprintAllowed() {
        return mdmPolicy.getPolicy().isFingerprintAllowed();
    }

    @Override
    public int getMaxFailedAttempts() {
        if (isMdmPolicyEnforced()) {
            return mdmPolicy.getPolicy().getMaxFailedAttempts();
        } else if (isExchangePolicyEnforced()) {
            // A zero or negative server limit falls through to the default below, even though
            // Exchange is enforced.
            if (exchangePolicy.passwordMaxFails > 0) {
                return exchangePolicy.passwordMaxFails;
            }
        }
        return 15;
    }

    @Override
    public int getMinComplexChars() {
        if (isMdmPolicyEnforced()) {
            return mdmPolicy.getPolicy().getMinComplexChars();
        } else if (isExchangePolicyEnforced()) {
            // No guard here, unlike getMaxFailedAttempts: the server value is returned as it
            // stands, including 0.
            return exchangePolicy.passwordComplexChars;
        }
        return 0;
    }

    @Override
    public int getPasscodeHistory() {
        if (isMdmPolicyEnforced()) {
            return mdmPolicy.getPolicy().getPasscodeHistory();
        } else if (isExchangePolicyEnforced()) {
            return exchangePolicy.passwordHistory;
        }
        return 0;
    }

    @Override
    public int getMinPasscodeLength() {
        if (isMdmPolicyEnforced()) {
            return mdmPolicy.getPolicy().getMinPasscodeLength();
        } else {
            if (isExchangePolicyEnforced()) {
                return exchangePolicy.passwordMinLength;
            }
            return 5;
        }
    }

    @Override
    public boolean isOpenInAllowed() {
        return mdmPolicy.getPolicy().isOpenInAllowed();
    }

    @Override
    public boolean isHyperlinkRestricted() {
        return mdmPolicy.getPolicy().isHyperlinkRestricted();
    }

    @Override
    public boolean isReadReceiptAllowed() {
        return mdmPolicy.getPolicy().isReadReceiptAllowed();
    }

    @Override
    public boolean isNotificationPreviewAllowed() {
        return mdmPolicy.getPolicy().isNotificationPreview();
    }

    @Override
    public boolean isPasscodeRequired() {
        return isMdmPolicyEnforced() || isExchangePolicyEnforced();
    }

    @Override
    public List<String> getAllowedApps() {
       // A null list from MDM becomes an empty list. Otherwise only the entries the app's
       // StringFilter accepts are returned, as that filter's immutable list.
       final List<String> filtered = mdmPolicy.getPolicy().getAllowedApps();
       return filtered != null
               ? AppComponent.get().stringFilter().filterAllowed(filtered)
               : Collections.emptyList();
    }

    @Override
    public int getCopyToAppMode() {
        // No policy the tree holds states the copy-to-app mode, so the closed answer: no app may copy in.
        return 0;
    }

    @Override
    public int getEmailSyncWindow() {
        return mdmPolicy.getPolicy().getEmailSyncWindow();
    }

    @Override
    public int getCalendarSyncWindow() {
        return mdmPolicy.getPolicy().getCalendarSyncWindow();
    }

    @Override
    public boolean isSignatureEditable() {
        return mdmPolicy.getPolicy().isSignatureEditable();
    }

    @Override
    public boolean isAccountEditable() {
        return mdmPolicy.getPolicy().isAccountEditable();
    }

    @Override
    public int getPasscodeExpiration() {
        if (isMdmPolicyEnforced()) {
            return mdmPolicy.getPolicy().getPasscodeExpiration();
        } else if (isExchangePolicyEnforced()) {
            return exchangePolicy.passwordExpirationDays;
        }
        return 3;
    }

    @Override
    public @n0_2 String getBrandColor() {
        final String color = mdmPolicy.getPolicy().getBrandColor();
        // An empty value or one that UiUtils rejects falls back to the fixed default colour, so
        // callers get a non-null string.
        if (TextUtils.isEmpty(color) || !UiUtils.isValidColor(color)) {
            return "#0079B8";
        }
        return color;
    }

    @Override
    public @n0_2 Set<String> getForceShowImageHosts() {
        final Set<String> forceShowImageHosts =  mdmPolicy.getPolicy().getForceShowImageHosts();
        // Null becomes an empty set. Otherwise callers get a read-only view, which still reflects
        // later changes to the policy's own set.
        return forceShowImageHosts != null ? Collections.unmodifiableSet(forceShowImageHosts)
                : Collections.emptySet();
    }

    @Override
    public @p0_2 String getSignature() {
        return mdmPolicy.getPolicy().getSignature();
    }

    @Override
    public @p0_2 List<String> getBlockedDomains() {
        return mdmPolicy.getPolicy().getBlockedDomains();
    }

    @Override
    public int getImageQuality() {
        // Clamps the MDM value into 20..100: 10 gives 20, 150 gives 100, and 75 stays 75.
        return Math.min(100, Math.max(20, mdmPolicy.getPolicy().getImageQuality()));
    }

    @Override
    public boolean isDebugLoggingAllowed() {
        return mdmPolicy.getPolicy().isDebugLoggingAllowed();
    }

    @Override
    public boolean isLocalBackupAllowed() {
        return mdmPolicy.getPolicy().isBackupAllowed();
    }

    @Override
    public @n0_2 Set<String> getRequestedHighImageHosts() {
        final Set<String> requestedHighImageHosts =  mdmPolicy.getPolicy().getRequestedHighImageHosts();
        return requestedHighImageHosts != null ? Collections.unmodifiableSet(requestedHighImageHosts)
                : Collections.emptySet();
    }

    /**
     * Maps the exchange password mode to a complexity level.
     */
    public final int complexityFromPasswordMode(final int passwordMode, final int minComplexChars) {
        // Worked cases: mode 1 gives 1; mode 2 with 2 complex chars gives 3; mode 2 with 0 gives
        // 2; modes 0, 3 or any other give 0.
        switch (passwordMode) {
            case 1: return 1;
            case 2:
                return minComplexChars > 0 ? 3 : 2;
            default: return 0;
        }
    }

    /**
     * Small adjustment to the app passcode complexity so that medium complexity passcode are
     * upgraded to high complexity when minNumberOfComplexCharacters in the app passcode
     * policy is more than 0;
     * @param appPasscodeComplexity the app passcode complexity level
     * @param minNumberOfComplexCharactersInAppPasscode min number of complex characters in app passcode
     * @return the new complexity
     */
    public final int adjustComplexity(final int appPasscodeComplexity,
                                      final int minNumberOfComplexCharactersInAppPasscode) {
        return appPasscodeComplexity == 2
                && minNumberOfComplexCharactersInAppPasscode > 0
                ? 3
                : appPasscodeComplexity;
    }

    @Override
    public int getPasscodeComplexity() {
        int complexity;
        // Example: an MDM complexity of 2 with 1 required complex char is raised to 3, and since
        // getMinComplexChars then returns 1, 3 stands.
        if (isMdmPolicyEnforced()) {
            complexity = adjustComplexity(mdmPolicy.getPolicy().getPasscodeComplexity(),
                    mdmPolicy.getPolicy().getMinComplexChars());
        } else if (isExchangePolicyEnforced()) {
            complexity = complexityFromPasswordMode(exchangePolicy.passwordMode, exchangePolicy.passwordComplexChars);
        } else {
            // Reached only when neither policy is enforced.
            complexity = 1;
        }

        // high complexity only applies when complex characters are required
        if (complexity == 3 && getMinComplexChars() == 0) {
            return 2;
        }
        return complexity;
    }

    public final boolean hasExchangePolicy() {
        return exchangePolicy.isValid();
    }

    public final boolean isMdmValid() {
        return mdmPolicy.isValid();
    }

    /**
     * Validity alone is not enough: a passwordMode of 0 keeps the Exchange policy out of every
     * passcode getter.
     */
    public final boolean isExchangePolicyEnforced() {
        return hasExchangePolicy() && exchangePolicy.passwordMode != 0;
    }

    /**
     * Likewise an MDM complexity of 0 hands the passcode rules to Exchange or the defaults.
     * isPasscodeRequired is true exactly when either of these two checks holds.
     */
    public final boolean isMdmPolicyEnforced() {
        return isMdmValid() && mdmPolicy.getPolicy().getPasscodeComplexity() != 0;
    }

    @Override
    public boolean isEmailExportAllowed() {
        return mdmPolicy.getPolicy().isEmailExportAllowed();
    }

    @Override
    public boolean isAppFilesDisabled() {
        // True only when the policy asks for it and the "app_files_disable" feature flag is on.
        return mdmPolicy.getPolicy().isAppFilesDisabled()
                && AppComponent.get().featureFlags().isEnabled("app_files_disable");
    }

    @Override
    public boolean isCloudStorageEnabled() {
        // Needs both the policy setting and support on the current device.
        return mdmPolicy.getPolicy().isCloudStorageEnabled()
                && AppComponent.get().deviceSupport().current().supportsCloudStorage();
    }

    @Override
    public boolean isAnalyticsAllowed() {
        return mdmPolicy.getPolicy().isAnalyticsAllowed();
    }

    @Override
    public boolean isMetricsAllowed() {
        return mdmPolicy.getPolicy().isMetricsAllowed();
    }

    @Override
    public boolean isCrashReportingAllowed() {
        return mdmPolicy.getPolicy().isCrashReportingAllowed();
    }

    @Override
    public boolean isWidgetAvailable() {
        // Builds on the policy's widget setting; the current device must also support widgets.
        return isWidgetEnabled() && AppComponent.get().deviceSupport().current().supportsWidgets();
    }

    @Override
    public boolean isUnifiedInboxAllowed() {
        return mdmPolicy.getPolicy().isUnifiedInboxAllowed();
    }

    @Override
    public boolean isAddAccountAllowed() {
        // The answer comes from the policy's personal-account permission.
        return mdmPolicy.getPolicy().isPersonalAccountAllowed();
    }
}
