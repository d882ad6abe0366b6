package com.jalvidor.common.restrictions.api;

/**
 * A super interface describing settings and restrictions that must be applied only for the master account in traveler one account mode, or for all accounts by default
 */

public interface AccountRestrictions {
    /**
     * Gets the minimum number of days worth of email to sync.
     * This value has an associated email sync ceiling, which is returned by {@link Restrictions#getEmailSyncWindow()}
     * For example, if a user selects 3 days from the available values: 3,5 or 7 and MDM sync window restriction is set to 5 days maximum, then it is impossible to sync the email more than for 5 days
     * this restriction should be applied to the user's accounts, which have Email service enabled
     *
     * @return days worth
     */
    int getSyncWindow();

    /**
     * Gets maximum file attachment(s) size(s). Not for ST/BT
     * If size(s) of the attachment(s) exceed the limit, then it should not be downloaded and failure icon should be shown with the message about why it was not downloaded
     *
     * @return attachment size in bytes
     */
    int getMaxAttachmentSize2();

    /**
     * Gets Boxer passcode timeout.
     *
     * The minimum device timeout is the
     * default device timeout and overrides Boxer's timeout setting if Boxer's timeout exceeds the device timeout setting.
     * In other words: Boxer will lock as if a device timeout triggered
     *
     * @return minutes of inactivity timeout
     */
    int getPasscodeTimeout2();

    /**
     * Gets the minimum allowed passcode length
     * This applies to both Boxer passcode and MDM Passcode initiated from within Boxer
     * Device passcode cannot be handled directly, therefore we only apply this setting if Boxer's passcode is enabled
     *
     * @return length of characters
     */
    int getPasscodeMinLength();

    /**
     * Certain accounts may have no restrictions on calendar sync, where a given account does not support calendar syncing or,
     * for example, a feature such as file attachments, which are not supported at all. Not for AW/SyncML AW
     *
     * @return true if calendar sync is allowed
     **/
    boolean isCalendarSyncAllowed2();

    /**
     * Gets the passcode maximum attempts allowed before device should be wiped
     * This count excludes obviously incorrect entries such as weak passwords or mismatch on first and confirm password/fields.
     * This restriction should only be applied to Boxer passcode as there are no MDM Passcode policies available to apply it to.
     * For ST/SyncML there is no need for inclusion of support for this restriction
     *
     * @return maximum allowed incorrect attempts
     */
    int getMaxFailedPasscodeAttempts();

    /**
     * Gets passcode history that restricts the use of previous passcodes defined in the restriction
     * If passcodes are stored in cache then we apply the restriction, otherwise we ignore it
     *
     * @return number of passcodes to compare against
     */
    int getPasscodeHistory2();

    /**
     * No unit is documented for this value, so do not assume it is in days like getSyncWindow or
     * comparable with getEmailSyncWindow.
     */
    int getEmailAgeLimit();
}
