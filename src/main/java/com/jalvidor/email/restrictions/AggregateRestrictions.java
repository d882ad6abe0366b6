/*
 * Answers restriction queries by combining an MDM configuration with an Exchange policy, both
 * fixed at construction. Most boolean and count queries read the MDM app settings directly.
 * Attachment-related queries choose a source in order: MDM values when an MDM account exists with
 * a nonzero attachment policy, then Exchange values when that policy is valid with a nonzero
 * attachment policy, then a built-in constant. Account-level queries such as sync window and
 * passcode length choose between MDM account settings and Exchange fields only by whether an MDM
 * account exists. Some of them merge both sources through Utils helpers.
 */
package com.jalvidor.email.restrictions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.restrictions.RestrictionConstants;
import com.jalvidor.common.restrictions.api.AccountRestrictions;
import com.jalvidor.common.restrictions.api.Restrictions;
import com.jalvidor.common.restrictions.model.MobileFlowsConfig;
import com.jalvidor.emailcommon.provider.Policy;
import com.jalvidor.exchange.Eas;
import com.jalvidor.model.api.AccountSettings;
import com.jalvidor.model.api.MdmConfig;
import com.jalvidor.unified.utils.Utils;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Aggregates server-based (exchange policy) and MDM-based restrictions.
 */

public class AggregateRestrictions implements AccountRestrictions, Restrictions {

    /**
     * Source for the app settings, which most queries read unconditionally, and for the account
     * settings used when hasAccount reports an MDM account.
     */
    @NonNull
    private final MdmConfig mdmConfig;

    /**
     * Consulted when no MDM value applies; its fields are read directly, and isValid gates the
     * attachment-driven queries.
     */
    @NonNull
    private final Policy exchangePolicy;

    /**
     * Keeps both references as given, so later changes to fields of the same Policy object affect
     * later answers.
     */
    public AggregateRestrictions(@NonNull final MdmConfig mdmPolicy,
                                 @NonNull final Policy exchangePolicy) {
        this.mdmConfig = mdmPolicy;
        this.exchangePolicy = exchangePolicy;
    }

    @Override
    public boolean isEncryptionRequired() {
        return mdmConfig.getAppSettings().isEncryptionRequired();
    }

    @Override
    public boolean isAccountSetupAllowed() {
        return mdmConfig.getAppSettings().isAccountSetupAllowed();
    }

    @Override
    public boolean isDocumentSharingAllowed() {
        return mdmConfig.getAppSettings().isDocumentSharingAllowed();
    }

    @Override
    public boolean isScreenCaptureAllowed() {
        return mdmConfig.getAppSettings().isScreenCaptureAllowed();
    }

    @Override
    public boolean isBackupAllowed() {
        return mdmConfig.getAppSettings().isBackupAllowed();
    }

    @Override
    @Nullable
    public List<String> getWhitelistedDomains() {
        return mdmConfig.getAppSettings().getWhitelistedDomains();
    }

    @Override
    public List<String> getBlacklistedDomains() {
        final List<String> fromConfig = mdmConfig.getAppSettings().getBlacklistedDomains();
        // Wraps the MDM list read-only; a missing list stays null rather than becoming empty,
        // unlike getBlockedApps.
        return (fromConfig != null ? Collections.unmodifiableList(fromConfig) : null);
    }

    @Override
    public int getEmailSyncWindow() {
        // Shows the priority shared by the attachment-driven getters: the MDM value if
        // usesMdmSettings, else the Exchange field if usesExchangePolicy, else 5. The choice
        // depends on the attachment policy being nonzero, not on whether the sync window itself is
        // set.
        return usesMdmSettings() ? mdmConfig.getAppSettings().getEmailSyncWindow()
                : usesExchangePolicy() ? exchangePolicy.emailSyncWindow : 5;
    }

    @Override
    public int getMaxAttachmentMb() {
        // Falls back to 0 when neither source sets an attachment policy;
        // getEmailNotificationPolicy relies on this value to demote policy 3.
        return usesMdmSettings() ? mdmConfig.getAppSettings().getMaxAttachmentMb()
                : usesExchangePolicy() ?  exchangePolicy.maxAttachmentMb : 0;
    }

    @Override
    public int getPasscodeHistory() {
        // Same priority as getEmailSyncWindow, with 4 as the fallback.
        return usesMdmSettings() ? mdmConfig.getAppSettings().getPasscodeHistory()
                : usesExchangePolicy() ? exchangePolicy.passcodeHistory : 4;
    }

    @Override
    public int getEmailNotificationPolicy() {
        // Starts at 1, which is returned when neither source has a nonzero attachment policy.
        int policy = 1;

        if (usesMdmSettings()) {
            // The MDM attachment policy passes through, except that 2 with a positive size limit
            // becomes 3; for example, policy 2 with 10 MB gives 3, and policy 2 with 0 MB stays 2.
            policy = adjustSecurityMode(mdmConfig.getAppSettings().getAttachmentPolicy(),
                    mdmConfig.getAppSettings().getMaxAttachmentMb());
        } else if (usesExchangePolicy()) {
            // Exchange values are remapped: 1 stays 1, 2 becomes 3 or 2 depending on the size
            // limit, and any other value becomes 0.
            policy = mapSecurityMode(exchangePolicy.attachmentPolicy, exchangePolicy.maxAttachmentMb);
        }

        // Policy 3 with a maximum attachment size of zero is treated as policy 2.
        if (policy == 3 && getMaxAttachmentMb() == 0) {
            // Reachable when MDM reports policy 3 directly with a 0 limit, because the Exchange
            // mapping yields 3 only for a positive limit. The check calls getMaxAttachmentMb,
            // which uses the same source priority as the branch above.
            policy = 2;
        }

        return policy;
    }

    /**
     * Promotes 2 to 3 only when the size limit is positive; every other value returns unchanged,
     * including 2 with a negative limit.
     */
    private int adjustSecurityMode(int attachmentPolicy, int maxSizeMb) {
        if (attachmentPolicy == 2 && maxSizeMb > 0) {
            attachmentPolicy = 3;
        }
        return attachmentPolicy;
    }

    /**
     * Unlike adjustSecurityMode, unknown values collapse to 0 instead of passing through, and that
     * 0 is what the caller returns.
     */
    private int mapSecurityMode(int attachmentPolicy, int maxSizeMb) {
        int mappedPolicy = 0;
        switch (attachmentPolicy) {
            case 1:
                mappedPolicy = 1;
                break;
            case 2:
                mappedPolicy = maxSizeMb > 0 ? 3 : 2;
                break;
            default:
                break;
        }
        return mappedPolicy;
    }

    @Override
    public int getDocumentSharingPolicy() {
        // Uses the same priority, with 0 as the fallback.
        return usesMdmSettings() ? mdmConfig.getAppSettings().getDocumentSharingPolicy() :
                      usesExchangePolicy() ? exchangePolicy.documentSharingPolicy : 0;
    }

    @Override
    public int getPasscodeComplexityLevel() {
        // Uses the same priority, with 3 as the fallback.
        return usesMdmSettings() ? mdmConfig.getAppSettings().getPasscodeComplexityLevel()
                : usesExchangePolicy() ? exchangePolicy.passcodeComplexity : 3;
    }

    @Override
    public boolean isPasscodeRecoveryAllowed() {
        return mdmConfig.getAppSettings().isPasscodeRecoveryAllowed();
    }

    @Override
    public int getPolicyShareAttFromExternalApps() {
        // Uses the same attachment-policy priority, with 15 as the fallback.
        return usesMdmSettings() ? mdmConfig.getAppSettings().getPolicyShareAttFromExternalApps()
                : usesExchangePolicy() ? exchangePolicy.shareAttFromExternalApps : 15;
    }

    @Override
    public boolean isCopyPasteAllowed() {
        return mdmConfig.getAppSettings().isCopyPasteAllowed();
    }

    @Override
    public boolean isForwardAllowed() {
        return mdmConfig.getAppSettings().isForwardAllowed();
    }

    @Override
    public boolean isReplyAllowed() {
        return mdmConfig.getAppSettings().isReplyAllowed();
    }

    @Override
    public boolean isCalendarSyncAllowed() {
        return mdmConfig.getAppSettings().isCalendarSyncAllowed();
    }

    @Override
    public boolean isContactsSyncAllowed() {
        return mdmConfig.getAppSettings().isContactsSyncAllowed();
    }

    @Override
    public boolean isNotificationsAllowed() {
        return mdmConfig.getAppSettings().isNotificationsAllowed();
    }

    @Override
    public int getMinPasscodeLength() {
        return mdmConfig.getAppSettings().getMinPasscodeLength();
    }

    @Override
    @NonNull
    public Set<String> getAllowedDomains() {
        return mdmConfig.getAppSettings().getAllowedDomains();
    }

    @Override
    public int getPasscodeTimeout() {
        return mdmConfig.getAppSettings().getPasscodeTimeout();
    }

    /**
     * True if either the MDM settings or the exchange policy define an attachment policy.
     */
    @Override
    public boolean isAttachmentsAllowed() {
        // Ignores the size limit; for example, Exchange attachment policy 2 with a 0 MB limit
        // still gives true.
        return usesMdmSettings() || usesExchangePolicy();
    }

    @Override
    public int getMaxAttachmentSize() {
        return mdmConfig.getAppSettings().getMaxAttachmentSize();
    }

    @Override
    public boolean isArchiveAllowed() {
        return mdmConfig.getAppSettings().isArchiveAllowed();
    }

    @Override
    public boolean isSpamAllowed() {
        return mdmConfig.getAppSettings().isSpamAllowed();
    }

    @Override
    public int getSyncWindow() {
        int syncWindow;
        // Picks the source by MDM account presence alone, unlike the attachment getters. An MDM
        // account with no sync window gets Eas.DEFAULT_SYNC_WINDOW, and the Exchange value is
        // ignored.
        if (hasMdmAccount()) {
            final Integer mdmSyncWindow = mdmConfig.getAccountSettings().getSyncWindow();
            syncWindow = mdmSyncWindow != null ? mdmSyncWindow : Eas.DEFAULT_SYNC_WINDOW;
        } else {
            syncWindow = exchangePolicy.syncWindow;
        }
        return syncWindow;
    }

    @Override
    public int getSyncWindowLimit() {
        // Both limits are always computed: the Exchange value is converted even when an MDM
        // account exists, and Utils.combineSyncWindows merges it with the MDM limit or the
        // default.
        int syncWindowLimit = RestrictionConstants.DEFAULT_SYNC_WINDOW_LIMIT;

        // Eas converts the exchange policy's sync window value
        int syncWindowLimitEx = Eas.toSyncWindowLimit(String.valueOf(exchangePolicy.syncWindow));

        if (hasMdmAccount()) {
            final Integer fromMdm = mdmConfig.getAccountSettings().getSyncWindowLimit();
            syncWindowLimit = fromMdm != null ? fromMdm : RestrictionConstants.DEFAULT_SYNC_WINDOW_LIMIT;
        }

        return Utils.combineSyncWindows(syncWindowLimit, syncWindowLimitEx);
    }

    @Override
    public int getPasscodeMinLengthCode() {
        int minLengthCode;
        // Makes the same MDM-first choice as getSyncWindow and returns the raw code, whereas
        // getPasscodeMinLength returns a converted length.
        if (hasMdmAccount()) {
            final Integer mdmMinLengthCode = mdmConfig.getAccountSettings().getPasscodeMinLengthCode();
            minLengthCode = mdmMinLengthCode != null ? mdmMinLengthCode : Eas.DEFAULT_PASSCODE_MIN_LENGTH;
        } else {
            minLengthCode = exchangePolicy.passcodeMinLength;
        }
        return minLengthCode;
    }

    @Override
    public int getPasscodeMinLength() {
        // Mirrors getSyncWindowLimit: the Exchange code is converted by Eas, the MDM length or the
        // default is taken, and Utils.combinePasscodeMinLengths merges the two.
        int passcodeMinLength = RestrictionConstants.DEFAULT_PASSCODE_MIN_LENGTH;

        // Use the Eas helper to do the conversion from the policy value to the actual length.
        int passcodeMinLengthEx = Eas.toPasscodeMinLength(String.valueOf(exchangePolicy.passcodeMinLength));

        if (hasMdmAccount()) {
            final Integer fromMdm = mdmConfig.getAccountSettings().getPasscodeMinLength();
            passcodeMinLength = fromMdm != null ? fromMdm : RestrictionConstants.DEFAULT_PASSCODE_MIN_LENGTH;
        }
        return Utils.combinePasscodeMinLengths(passcodeMinLength, passcodeMinLengthEx);
    }

    @Override
    public boolean isAccountSyncAllowed() {
        // The Exchange field records the disabled state, so it is negated here.
        return hasMdmAccount() ? mdmConfig.getAppSettings().isAccountSyncAllowed() : !exchangePolicy.accountSyncDisabled;
    }

    @Override
    public int getMaxFailedPasscodeAttempts() {
        return hasMdmAccount() ? mdmConfig.getAppSettings().getMaxFailedPasscodeAttempts() : exchangePolicy.maxFailedPasscodeAttempts;
    }

    @Override
    public int getExchangePasscodeHistory() {
        // Gives 0 whenever an MDM account exists, whatever the Exchange history holds.
        return hasMdmAccount() ? 0 : exchangePolicy.passwordHistory;
    }

    @Override
    public int getEmailAgeLimit() {
        // Without an MDM account, default to 0
        return hasMdmAccount() ? mdmConfig.getAccountSettings().getEmailAgeLimit() : 0;
    }

    @Override
    @NonNull
    public MobileFlowsConfig getMobileFlowsConfig() {

        // Reads the MDM account settings without checking hasMdmAccount, and returns a new object
        // on each call.
        final AccountSettings mdmSettings = mdmConfig.getAccountSettings();
        return new MobileFlowsConfig(
                mdmSettings.getMobileFlowsServerUrl(),
                mdmSettings.getMobileFlowsClientId(),
                mdmSettings.getMobileFlowsAuthToken());
    }

    @Override
    @NonNull
    public Set<String> getBlockedApps() {
        final Set<String> apps = mdmConfig.getAppSettings().getBlockedApps();
        // A missing set becomes an empty read-only set, so the result is never null.
        return (apps != null ? Collections.unmodifiableSet(apps) : Collections.emptySet());
    }

    @Override
    public boolean isPasscodeRequired() {
        return mdmConfig.getAppSettings().isPasscodeRequired();
    }

    private boolean hasMdmAccount() {
        return mdmConfig.hasAccount();
    }

    private boolean hasExchangePolicy() {
        return exchangePolicy.isValid();
    }

    private boolean usesMdmSettings() {
        // A 0 attachment policy makes the attachment getters skip MDM even when an MDM account
        // exists.
        return hasMdmAccount() && mdmConfig.getAppSettings().getAttachmentPolicy() != 0;
    }

    private boolean usesExchangePolicy() {
        // Requires both a valid policy and a nonzero attachment policy.
        return hasExchangePolicy() && exchangePolicy.attachmentPolicy != 0;
    }
}
