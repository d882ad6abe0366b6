/*
 * Holds an account's console policy values as a mutable bean. Gson fills its fields from the JSON
 * keys named in @SerializedName, and the AccountFlags interface exposes them. Each AccountFlags
 * getter returns one stored field, and the pairing follows the code rather than the getter names,
 * so check it before relying on a getter. The copy constructor duplicates all 21 fields, setters
 * change 16 of them, and equals, hashCode and toString compare, hash and print them. The five
 * passcode fields have no getter or setter here; only the copy constructor, equals and hashCode
 * read them.
 */
package com.jalvidor.model;

import com.google.common.collect.ImmutableSet;

import app.archive.RecipientFormatter;
import app.prefs.HashUtils;

import com.google.gson.annotations.SerializedName;

import account.policy.AccountFlags;

import java.util.Set;

import v.k1_2;
import v.n0_2;
import v.p0_2;

/**
 * NOTE: This class is not Serializable!
 */
@k1_2(otherwise = 3)
public class AccountPolicy implements AccountFlags {

    //---------------------------------------------------------------------------------
    // Attributes... specific settings
    //---------------------------------------------------------------------------------

    @SerializedName("ALLOW_CALLER_ID")
    private Boolean allowCallerId;

    /**
     *  INFO: Account policy values
     */
    @SerializedName("APP_PASSCODE_COMPLEXITY")
    private int passcodeComplexity = 0;

    /**
     * Field initializers act as defaults. Gson builds the object through the no-argument
     * constructor, so a key missing from the JSON leaves 0, -1, false or, for
     * APP_SPAM_FORWARD_EML, true.
     */
    @SerializedName("MAX_ATTACHMENT_SIZE")
    private int maxAttachmentSize = 0;

    /**
     * Starts at -1, not 0; getPolicyVersion returns it.
     */
    @SerializedName("EMAIL_NOTIFICATION_TEXT_POLICY")
    private int emailNotificationTextPolicy = -1;

    /**
     * This and the next three ints have no initializer and no setter. Their value comes from the
     * JSON or the copy constructor, otherwise it is 0.
     */
    @SerializedName("MAX_APP_PASSCODE_FAIL_ATTEMPTS")
    private int maxAppPasscodeFailAttempts;

    @SerializedName("MAX_AGE_FOR_APP_PASSCODE")
    private int maxAgeForAppPasscode;

    @SerializedName("MAX_LOOKBACK_FOR_REPEAT_PASSCODE_CHECK")
    private int maxLookbackForRepeatPasscodeCheck;

    @SerializedName("APP_PASSCODE_TIMEOUT")
    private int appPasscodeTimeout;

    @SerializedName("SMIME_POLICY_ALLOWED_KEY")
    private int smimePolicyAllowedKey;

    /**
     * Declared as a plain Set. The setter stores the caller's ImmutableSet reference as it is.
     */
    @SerializedName("ALLOWED_MAIL_SERVER_CIPHERS")
    private Set<String> allowedMailServerCiphers;

    @SerializedName("APP_SPAM_FORWARD_ADDRESS")
    private String spamForwardAddress;

    @SerializedName("APP_PHISH_EMAIL_ADDRESS")
    private String phishEmailAddress;

    /**
     * This field and the retry timeout below default to -1. getMaxRecipients returns this one, and
     * getSyncWindowDays returns the timeout.
     */
    @SerializedName("POLICY_SCEP_PENDING_MAX_RETRY_ATTEMPTS")
    private int scepPendingMaxRetryAttempts = -1;

    @SerializedName("POLICY_SCEP_PENDING_RETRY_TIMEOUT")
    private int scepPendingRetryTimeout = -1;

    @SerializedName("POLICY_DELETE_ON_SPAM_FORWARD")
    private boolean deleteOnSpamForward = false;

    @SerializedName("POLICY_PREFILL_CREDENTIALS_POPUP")
    private int prefillCredentialsPopup;

    @SerializedName("POLICY_SENSITIVITY_LABELS_EMAIL_CLASSIFICATION")
    private boolean sensitivityLabelsEmailClassification = false;

    @SerializedName("ACCOUNT_POLICY_SIGN_BY_DEFAULT")
    private boolean signByDefault = false;

    /**
     * The only boolean that defaults to true; isEncrypted returns it.
     */
    @SerializedName("APP_SPAM_FORWARD_EML")
    private boolean spamForwardEml = true;

    @SerializedName("ENABLE_TEAMS_ONLINE_MEETINGS")
    private boolean teamsOnlineMeetings = false;
    
    @SerializedName("ACCOUNT_REPLACE_EWS_WITH_MSGRAPH_MODE")
    private int replaceEwsWithMsGraphMode = 0;

    @k1_2(otherwise = 3)
    public AccountPolicy() {}
    
    /**
     * Copies all 21 fields one by one. The cipher set and the strings are shared by reference, not
     * duplicated.
     */
    public AccountPolicy(final @n0_2 AccountPolicy otherPolicy) {
        allowCallerId = otherPolicy.allowCallerId;
        passcodeComplexity = otherPolicy.passcodeComplexity;
        maxAppPasscodeFailAttempts = otherPolicy.maxAppPasscodeFailAttempts;
        maxAgeForAppPasscode = otherPolicy.maxAgeForAppPasscode;
        maxLookbackForRepeatPasscodeCheck = otherPolicy.maxLookbackForRepeatPasscodeCheck;
        appPasscodeTimeout = otherPolicy.appPasscodeTimeout;
        maxAttachmentSize = otherPolicy.maxAttachmentSize;
        smimePolicyAllowedKey = otherPolicy.smimePolicyAllowedKey;
        emailNotificationTextPolicy = otherPolicy.emailNotificationTextPolicy;
        allowedMailServerCiphers = otherPolicy.allowedMailServerCiphers;
        spamForwardAddress = otherPolicy.spamForwardAddress;
        phishEmailAddress = otherPolicy.phishEmailAddress;
        scepPendingMaxRetryAttempts = otherPolicy.scepPendingMaxRetryAttempts;
        scepPendingRetryTimeout = otherPolicy.scepPendingRetryTimeout;
        deleteOnSpamForward = otherPolicy.deleteOnSpamForward;
        prefillCredentialsPopup = otherPolicy.prefillCredentialsPopup;
        sensitivityLabelsEmailClassification = otherPolicy.sensitivityLabelsEmailClassification;
        signByDefault = otherPolicy.signByDefault;
        spamForwardEml = otherPolicy.spamForwardEml;
        teamsOnlineMeetings = otherPolicy.teamsOnlineMeetings;
        replaceEwsWithMsGraphMode = otherPolicy.replaceEwsWithMsGraphMode;
    }

    //---------------------------------------------------------------------------------
    // INTERFACE ACCOUNT_FLAGS CODE
    //---------------------------------------------------------------------------------
    @Override
    public boolean isRoamingAllowed() {
        // Returns the POLICY_DELETE_ON_SPAM_FORWARD value, false by default.
        return this.deleteOnSpamForward;
    }

    @Override
    public int getRetentionDays() {
        // Returns the POLICY_PREFILL_CREDENTIALS_POPUP value, 0 by default.
        return this.prefillCredentialsPopup;
    }

    @Override
    @p0_2
    public String getSignatureText() {
        // Returns the APP_SPAM_FORWARD_ADDRESS value, null when unset.
        return this.spamForwardAddress;
    }

    @Override
    public int getSyncWindowDays() {
        // Returns the POLICY_SCEP_PENDING_RETRY_TIMEOUT value, -1 by default.
        return this.scepPendingRetryTimeout;
    }

    @Override
    public int getMaxMessageSize() {
        // Returns the SMIME_POLICY_ALLOWED_KEY value, 0 by default.
        return this.smimePolicyAllowedKey;
    }

    @Override
    public int getMaxRecipients() {
        // Returns the POLICY_SCEP_PENDING_MAX_RETRY_ATTEMPTS value, -1 by default.
        return this.scepPendingMaxRetryAttempts;
    }

    @Override
    public boolean isAttachmentAllowed() {
        // Returns the ACCOUNT_POLICY_SIGN_BY_DEFAULT value, false by default.
        return this.signByDefault;
    }

    @Override
    public int getMaxAttachmentSize() {
        // Returns the MAX_ATTACHMENT_SIZE value, 0 by default.
        return this.maxAttachmentSize;
    }

    @Override
    public boolean isPasswordRequired() {
        // Returns the POLICY_SENSITIVITY_LABELS_EMAIL_CLASSIFICATION value, false by default.
        return this.sensitivityLabelsEmailClassification;
    }

    @Override
    public int getMinPasswordLength() {
        // Returns the ACCOUNT_REPLACE_EWS_WITH_MSGRAPH_MODE value, 0 by default.
        return this.replaceEwsWithMsGraphMode;
    }

    @Override
    public boolean isEncrypted() {
        // Returns the APP_SPAM_FORWARD_EML value, true by default.
        return this.spamForwardEml;
    }

    @Override
    public boolean isCompliant() {
        // Returns the ENABLE_TEAMS_ONLINE_MEETINGS value, false by default.
        return this.teamsOnlineMeetings;
    }

    @Override
    @p0_2
    public String getServerName() {
        // Returns the APP_PHISH_EMAIL_ADDRESS value, null when unset.
        return this.phishEmailAddress;
    }

    @Override
    public int getPolicyVersion() {
        // Returns the EMAIL_NOTIFICATION_TEXT_POLICY value, -1 by default.
        return this.emailNotificationTextPolicy;
    }

    @Override
    public Boolean isLegacyMode() {
        // Returns the ALLOW_CALLER_ID value as a Boolean. It is null until the JSON carries the
        // key or setCallerIdEnabled runs, so a caller that unboxes it must handle null.
        return this.allowCallerId;
    }

    @Override
    @p0_2
    public ImmutableSet<String> getAllowedDomains() {
        // Returns null when no cipher set is stored. Otherwise it returns an ImmutableSet copy, so
        // callers cannot change the stored set through the result.
        return (this.allowedMailServerCiphers == null) ? null : ImmutableSet.copyOf(this.allowedMailServerCiphers);
    }

    //---------------------------------------------------------------------------------
    // DEBUG
    //---------------------------------------------------------------------------------
    @n0_2
    @Override
    public String toString() {
        // Prints 15 fields as KEY = value lines under a banner, joining the cipher set with
        // RecipientFormatter.joinValues. allowCallerId and the five passcode fields are not
        // printed.
        final StringBuilder b = new StringBuilder();
        b.append("--------------------------------------------------------------")
                .append("\n\tACCOUNT POLICY")
                .append("\n--------------------------------------------------------------")
                .append("\nMAX_ATTACHMENT_SIZE = ").append(this.maxAttachmentSize)
                .append("\nSMIME_POLICY_ALLOWED_KEY = ").append(this.smimePolicyAllowedKey)
                .append("\nEMAIL_NOTIFICATION_TEXT_POLICY = ").append(this.emailNotificationTextPolicy)
                .append("\nALLOWED_MAIL_SERVER_CIPHERS = ").append(RecipientFormatter.joinValues(this.allowedMailServerCiphers))
                .append("\nAPP_SPAM_FORWARD_ADDRESS = ").append(this.spamForwardAddress)
                .append("\nAPP_PHISH_EMAIL_ADDRESS = ").append(this.phishEmailAddress)
                .append("\nPOLICY_SCEP_PENDING_MAX_RETRY_ATTEMPTS = ").append(this.scepPendingMaxRetryAttempts)
                .append("\nPOLICY_SCEP_PENDING_RETRY_TIMEOUT = ").append(this.scepPendingRetryTimeout)
                .append("\nPOLICY_DELETE_ON_SPAM_FORWARD = ").append(this.deleteOnSpamForward)
                .append("\nPOLICY_PREFILL_CREDENTIALS_POPUP = ").append(this.prefillCredentialsPopup)
                .append("\nPOLICY_SENSITIVITY_LABELS_EMAIL_CLASSIFICATION = ").append(this.sensitivityLabelsEmailClassification)
                .append("\nACCOUNT_POLICY_SIGN_BY_DEFAULT = ").append(this.signByDefault)
                .append("\nAPP_SPAM_FORWARD_EML = ").append(this.spamForwardEml)
                .append("\nENABLE_TEAMS_ONLINE_MEETINGS = ").append(this.teamsOnlineMeetings)
                .append("\nACCOUNT_REPLACE_EWS_WITH_MSGRAPH_MODE = ").append(this.replaceEwsWithMsGraphMode);
        return b.toString();
    }

    //---------------------------------------------------------------------------------
    // UTILITY
    //---------------------------------------------------------------------------------
    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (this == obj) return true;
        // Uses getClass, not instanceof, so an instance of a subclass never equals a plain
        // AccountPolicy, and the reverse holds too.
        if (!this.getClass().equals(obj.getClass())) {
            return false;
        } else {
            final AccountPolicy compareTo = (AccountPolicy)obj;

            // All 21 fields must match. The S/MIME key, the cipher set and the two address strings
            // go through HashUtils.equalsValues; the rest are compared with ==.
            return (this.allowCallerId == compareTo.allowCallerId &&
                    this.passcodeComplexity == compareTo.passcodeComplexity &&
                    this.maxAppPasscodeFailAttempts == compareTo.maxAppPasscodeFailAttempts &&
                    this.maxAgeForAppPasscode == compareTo.maxAgeForAppPasscode &&
                    this.maxLookbackForRepeatPasscodeCheck == compareTo.maxLookbackForRepeatPasscodeCheck &&
                    this.appPasscodeTimeout == compareTo.appPasscodeTimeout &&
                    this.maxAttachmentSize == compareTo.maxAttachmentSize &&
                    HashUtils.equalsValues(this.smimePolicyAllowedKey, compareTo.smimePolicyAllowedKey) &&
                    this.emailNotificationTextPolicy == compareTo.emailNotificationTextPolicy &&
                    HashUtils.equalsValues(this.allowedMailServerCiphers, compareTo.allowedMailServerCiphers) &&
                    HashUtils.equalsValues(this.spamForwardAddress, compareTo.spamForwardAddress) &&
                    HashUtils.equalsValues(this.phishEmailAddress, compareTo.phishEmailAddress) &&
                    this.scepPendingMaxRetryAttempts == compareTo.scepPendingMaxRetryAttempts &&
                    this.scepPendingRetryTimeout == compareTo.scepPendingRetryTimeout &&
                    this.deleteOnSpamForward == compareTo.deleteOnSpamForward &&
                    this.prefillCredentialsPopup == compareTo.prefillCredentialsPopup &&
                    this.sensitivityLabelsEmailClassification == compareTo.sensitivityLabelsEmailClassification &&
                    this.signByDefault == compareTo.signByDefault &&
                    this.spamForwardEml == compareTo.spamForwardEml &&
                    this.teamsOnlineMeetings == compareTo.teamsOnlineMeetings &&
                    this.replaceEwsWithMsGraphMode == compareTo.replaceEwsWithMsGraphMode);
        }
    }

    @Override
    public int hashCode() {
        // Built from the field values, so a policy kept as a map key or set element gets a
        // different hash if a setter runs while it is stored.
        return HashUtils.hashValues(
                this.allowCallerId,
                this.passcodeComplexity,
                this.maxAppPasscodeFailAttempts,
                this.maxAgeForAppPasscode,
                this.maxLookbackForRepeatPasscodeCheck,
                this.appPasscodeTimeout,
                this.maxAttachmentSize,
                this.smimePolicyAllowedKey,
                this.emailNotificationTextPolicy,
                this.allowedMailServerCiphers,
                this.spamForwardAddress,
                this.phishEmailAddress,
                this.allowedMailServerCiphers,
                this.spamForwardAddress,
                this.scepPendingMaxRetryAttempts,
                this.scepPendingRetryTimeout,
                this.deleteOnSpamForward,
                this.prefillCredentialsPopup,
                this.sensitivityLabelsEmailClassification,
                this.signByDefault,
                this.spamForwardEml,
                this.teamsOnlineMeetings,
                this.replaceEwsWithMsGraphMode);
    }

    // ==================================================================================
    // SETTERS
    // ==================================================================================
    public void setCallerIdEnabled(final boolean allowCallerId) {
        // Autoboxes into the Boolean field; after this call isLegacyMode no longer returns null.
        this.allowCallerId = allowCallerId;
    }

    public void setAllowedMailServerCiphers(final @p0_2 ImmutableSet<String> allowedMailServerCiphers) {
        // Null is kept as it is and makes getAllowedDomains return null.
        this.allowedMailServerCiphers = allowedMailServerCiphers;
    }

    public void setSpamForwardAddress(final @p0_2 String spamForwardAddress) {
        this.spamForwardAddress = spamForwardAddress;
    }

    public void setPhishEmailAddress(final @p0_2 String phishEmailAddress) {
        this.phishEmailAddress = phishEmailAddress;
    }

    public void setScepPendingMaxRetryAttempts(final int scepPendingMaxRetryAttempts) {
        // getMaxRecipients reads this value.
        this.scepPendingMaxRetryAttempts = scepPendingMaxRetryAttempts;
    }

    public void setScepPendingRetryTimeout(final int scepPendingRetryTimeout) {
        // getSyncWindowDays reads this value.
        this.scepPendingRetryTimeout = scepPendingRetryTimeout;
    }

    public void setDeleteOnSpamForward(final boolean deleteOnSpamForward) {
        // isRoamingAllowed reads this value.
        this.deleteOnSpamForward = deleteOnSpamForward;
    }

    public void setPrefillCredentialsPopup(final int prefillCredentialsPopup) {
        // getRetentionDays reads this value.
        this.prefillCredentialsPopup = prefillCredentialsPopup;
    }

    public void setSensitivityLabelsEmailClassification(final boolean sensitivityLabelsEmailClassification) {
        // isPasswordRequired reads this value.
        this.sensitivityLabelsEmailClassification = sensitivityLabelsEmailClassification;
    }

    public void setSignByDefault(final boolean signByDefault) {
        // isAttachmentAllowed reads this value.
        this.signByDefault = signByDefault;
    }

    public void setSpamForwardEmlEnabled(final boolean spamForwardEml) {
        // isEncrypted reads this value.
        this.spamForwardEml = spamForwardEml;
    }

    public void setTeamsOnlineMeetingsEnabled(final boolean teamsOnlineMeetings) {
        // isCompliant reads this value.
        this.teamsOnlineMeetings = teamsOnlineMeetings;
    }
    
    public void setReplaceEwsWithMsGraphMode(final int replaceEwsWithMsGraphMode) {
        // getMinPasswordLength reads this value.
        this.replaceEwsWithMsGraphMode = replaceEwsWithMsGraphMode;
    }

    public void setSmimePolicyAllowedKey(final int smimePolicyAllowedKey) {
        // getMaxMessageSize reads this value.
        this.smimePolicyAllowedKey = smimePolicyAllowedKey;
    }

    public void setEmailNotificationTextPolicy(final int emailNotificationTextPolicy) {
        // getPolicyVersion reads this value.
        this.emailNotificationTextPolicy = emailNotificationTextPolicy;
    }

    public void setMaxAttachmentSize(final int maxAttachmentSize) {
        this.maxAttachmentSize = maxAttachmentSize;
    }


    //---------------------------------------------------------------------------------

    /**
     * Whether the console restricts the account's compose (ComposeActivity.shouldShowPolicyPrompt).
     * No console key in the tree feeds such a flag, so it is not restricted: the policy prompt is
     * not held back for it.
     */
    public boolean isRestricted() {
        return false;
    }

    /**
     * The console's notice for the account (ComposeActivity.shouldShowPolicyPrompt). No console key
     * in the tree feeds one, so there is none.
     */
    @p0_2
    public String getNotice() {
        return null;
    }
}
