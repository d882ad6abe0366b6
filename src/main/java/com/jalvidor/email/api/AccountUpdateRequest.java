package com.jalvidor.email.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Input request for an account update
 */
public final class AccountUpdateRequest extends GenericRequest {

    /**
     * Kept at -1L; a serialized copy keeps reading back only while this value stays unchanged.
     */
    private static final long serialVersionUID = -1L;

    /**
     * List of accounts included in request.
     */
    @SerializedName("accounts")
    private List<Account> accounts;

    /**
     * User locale
     */
    @SerializedName("locale")
    private String locale;

    /**
     * User time zone
     */
    @SerializedName("timezone")
    private String timezone;

    /**
     * Badge type intended to be used in push mode
     */
    @SerializedName("badge_type")
    private int badgeType = 0;

    /**
     * Vendor ID
     */
    @SerializedName("vendor_id")
    private String vendorId;

    /**
     * Platform on which device is running. Defaults to "Android"
     */
    @SerializedName("platform")
    private String platform = "Android";

    /**
     * Returns the internal list itself, so edits through it change this request. It is null until
     * accounts are set or added.
     */
    public List<Account> getAccounts() {
        return accounts;
    }

    public void setAccounts(List<Account> accounts) {
        // Copies the caller's list, so later changes to that list do not reach this request. A
        // null argument clears the list to null.
        this.accounts = accounts != null ? new ArrayList<>(accounts) : null;
    }

    /**
     * A null account is ignored. The list is created on the first add, and duplicates are kept.
     */
    public void addAccount(Account account) {
        if (account != null) {
            if (this.accounts == null) {
                this.accounts = new ArrayList<>();
            }

            this.accounts.add(account);
        }
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public int getBadgeType() {
        return badgeType;
    }

    public void setBadgeType(int badgeType) {
        this.badgeType = badgeType;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Data of single account
     */
    public static final class Account extends GenericRequest {

        /**
         * Extends GenericRequest so a single account can also be serialized with toJson on its
         * own.
         */
        private static final long serialVersionUID = -1L;

        /**
         * Sound which should be played to notify user
         */
        @SerializedName("alert_sound")
        private String alertSound;

        /**
         * Whether synchronisation is disabled
         */
        @SerializedName("disabled")
        private boolean disabled;

        /**
         * Account email address
         */
        @SerializedName("email")
        private String email;

        /**
         * IMAP server UID of first message.
         */
        @SerializedName("first_uid")
        private String firstUid = "0";

        /**
         * Hostname of IMAP server
         */
        @SerializedName("host")
        private String host;

        /**
         * IMAP server UID of last message.
         */
        @SerializedName("last_uid")
        private String lastUid = "1";

        /**
         * Interval in which account is checked for new messages in push mode.
         */
        @SerializedName("frequency")
        private int frequency;

        /**
         * OAuth refresh token
         */
        @SerializedName("refresh_token")
        private String refreshToken;

        /**
         * Flags indicating which ssl versions are supported by this account, as a bitmap
         */
        @SerializedName("ssl")
        private int ssl;

        /**
         * IMAP UID validity of account.
         */
        @SerializedName("uid_validity")
        private int uidValidity = 1;

        public String getAlertSound() {
            return alertSound;
        }

        public void setAlertSound(String alertSound) {
            this.alertSound = alertSound;
        }

        public boolean isDisabled() {
            return disabled;
        }

        public void setDisabled(boolean disabled) {
            this.disabled = disabled;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        /**
         * Returns "0" until set. UIDs are held as strings and sent exactly as given.
         */
        public String getFirstUid() {
            return firstUid;
        }

        public void setFirstUid(String firstUid) {
            this.firstUid = firstUid;
        }

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        /**
         * Returns "1" until set.
         */
        public String getLastUid() {
            return lastUid;
        }

        public void setLastUid(String lastUid) {
            this.lastUid = lastUid;
        }

        public int getFrequency() {
            return frequency;
        }

        /**
         * Returns 0 when never set.
         */
        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public String getRefreshToken() {
            return refreshToken;
        }

        public void setRefreshToken(String refreshToken) {
            this.refreshToken = refreshToken;
        }

        /**
         * Returns value indicating supported ssl.
         */
        public int getSsl() {
            // Bit flags, so several supported versions can be set at once in one int.
            return ssl;
        }

        public void setSsl(int ssl) {
            this.ssl = ssl;
        }

        /**
         * Returns 1 until set.
         */
        public int getUidValidity() {
            return uidValidity;
        }

        public void setUidValidity(int uidValidity) {
            this.uidValidity = uidValidity;
        }
    }
}
