package com.jalvidor.common.restrictions.api;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.restrictions.model.MobileFlowsConfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Set;

/**
 * Represents a set of admin-provided restriction values from the Mobile Device Management API.
 */
public interface Restrictions {

    /**
     * Admin restrictions do not contain a meaningful "disabled" state for attachments,
     * thus specifying zero for this result means "attachments are not restricted".
     * If this is not zero, attachments will be limited to at most this size (in megabytes).
     *
     * @see #isAttachmentsAllowed()
     *
     * @return the maximum allowed size of an attachment (in megabytes).
     */
    int getMaxAttachmentSize();

    /**
     * Gets maximum file attachment(s) size(s). Not for ST/BT.
     * If size(s) of the attachment(s) exceed the limit, then it should not be downloaded and failure icon should be shown with the message about why it was not downloaded
     *
     * @return attachment size in bytes
     */
    int getMaxAttachmentMb();

    /**
     * Disabling these restrictions means that Boxer should not give users the ability to attach any file.
     * Not for ST/BT
     *
     * @see #getMaxAttachmentSize()
     *
     * @return true if file attachments are allowed; false if they are disabled.
     */
    boolean isAttachmentsAllowed();

    /**
     * The minimum passcode length that should be allowed for passwords.
     *
     * @return the minimum allowed passcode length.
     */
    int getMinPasscodeLength();

    /**
     * Restricting Spam as a quick (longpress) action in conversation/conversation list views.
     *
     * @return true if spam actions are allowed. Default is true (no spam restrictions).
     */
    boolean isSpamAllowed();

    /**
     * Restricting archive is an all or nothing operation. You either allow archive actions
     * (true), or you don't (false).
     *
     * @return true if archive actions are allowed (default). False, otherwise.
     */
    boolean isArchiveAllowed();

    /**
     * Restricting emails specific to whitelisted domains.
     *
     * @see #getBlacklistedDomains()
     */
    @Nullable
    List<String> getWhitelistedDomains();

    /**
     * Retrieving the list of blacklisted domains, which we use to prevent the user from entering these domains
     * when setting up new accounts.
     *
     * @see #getWhitelistedDomains()
     *
     * @return List of restricted domains.  An empty list is returned if there are no domain restriction rules.
     */
    @Nullable
    List<String> getBlacklistedDomains();

    /**
     * Timeout period to enter the correct passcode value (in seconds). An incorrect code
     * causes retry after (timeout * retry count) seconds.
     *
     * @return timeout period in seconds for security unlock
     */
    int getPasscodeTimeout();

    /**
     * Returns the value of sync window the admin has set.
     *
     * @return Number of days, up to which the admin allowed the user to sync
     */
    int getEmailSyncWindow();

    /**
     * Return the number of passcodes to store in cache with a restriction of the range of allowed values.
     *
     * @return number of passcodes allowed to store in cache.
     */
    int getPasscodeHistory();

    /**
     * Determines if the user will be presented with optional setup screens on the EAS account. These optional screens make use of the following MDM settings:
     * - disable calendar sync
     */
    boolean isAccountSetupAllowed();

    /**
     * Return the android app masks that admin wants to restrict.
     */
    @NonNull
    Set<String> getBlockedApps();

    /**
     * Does Email enforce that a Passcode is set on the device? If required, we can encrypt the database on the
     * device.
     *
     * @return true if we require a passcode to be set on the lock screen
     */
    boolean isPasscodeRequired();

    /**
     * Does Email enforce that if required, we can encrypt the database on the device.
     *
     * @return true if we require all databases to be encrypted
     */
    boolean isEncryptionRequired();

    /**
     * When disabled, Copy and Paste in Email will not happen.
     *
     * @see CopyPasteManager
     *
     * @return true is copy/paste is allowed. Default is true
     */
    boolean isCopyPasteAllowed();

    /**
     * When disabled, Notifications in Email will not show.
     *
     * @return true if notifications are allowed.
     */
    boolean isNotificationsAllowed();

    /**
     * When disabled, calendar sync will not happen.
     *
     * @return true if calendar sync is allowed. Default is true
     */
    boolean isCalendarSyncAllowed();

    /**
     * When disabled, contacts sync will not happen.
     *
     * @return true if contacts sync is allowed. Default is true
     */
    boolean isContactsSyncAllowed();

    /**
     * As long as either Allow Reply or Allow Reply All are enabled, Reply will be enabled in Email.
     *
     * @return true if reply in Email is allowed. Default is true
     */
    boolean isReplyAllowed();

    /**
     * As long as either Allow Forward is enabled, Forward will be enabled in Email.
     *
     * @return true if forward in Email is allowed. Default is true
     */
    boolean isForwardAllowed();

    /**
     * If disabled (false), automatic backups should not occur.
     *
     * @return true if backups should occur. Default is false
     */
    boolean isBackupAllowed();

    /**
     * Retrieve the email format notification policy.
     */
    @EmailNotificationPolicy
    int getEmailNotificationPolicy();

    /**
     * Needed for Mobile Flows.
     */
    @NonNull
    MobileFlowsConfig getMobileFlowsConfig();

    /**
     * Retrieving the restriction settings for document sharing
     */
    @DocumentSharingRestrictions
    int getDocumentSharingPolicy();

    /**
     * Retrieve the passcode complexity level.
     */
    @PasscodeComplexity
    int getPasscodeComplexityLevel();

    /**
     * Recovery passcode is used when a user forgets the passcode.
     */
    boolean isPasscodeRecoveryAllowed();

    /**
     * Sharing attachments to third party apps
     */
    @PolicyShareAttFromExternalApps
    int getPolicyShareAttFromExternalApps();


    /**
     * disabling screen capture when true
     */
    boolean isScreenCaptureAllowed();

    /**
     * This flag is declared with no documented default, unlike most of the per-feature flags
     * above.
     */
    boolean isRestrictionEnabled();

    /**
     * The set is declared non-null, so having no values is expressed as an empty set rather than
     * null, unlike the nullable domain lists above.
     */
    @NonNull
    Set<String> getRestrictedValues();

    /**
     * Document Sharing Restrictions
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DocumentSharingRestrictions {}

    /**
     * Passcode Complexity
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PasscodeComplexity{}

    /**
     * Sharing attachments to on device From External App Policy
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PolicyShareAttFromExternalApps{}

    /**
     * Email notification policy
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface EmailNotificationPolicy{}
}
