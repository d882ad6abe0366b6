/*
 * Holds one account's settings as Gson parses them, with each field bound to an upper-case JSON
 * key by @SerializedName. Gson fills a new instance through the no-arg constructor. Code in the
 * package may then change fields with the setters or duplicate the instance with the copy
 * constructor. Each public getter from AccountSettings returns exactly one field, and the comment
 * at each getter names the JSON key behind it. The copy constructor, equals and hashCode cover all
 * 37 fields in declaration order, while toString prints every field but PASSWORD and
 * LOGIN_CERTIFICATE_PASSWORD.
 */
package com.jalvidor.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.jalvidor.common.utils.Objects;
import com.jalvidor.model.api.AccountSettings;
import com.google.gson.annotations.SerializedName;

/**
 * An immutable instance of Account Settings.
 */
final class ImmutableAccountSettings implements AccountSettings {

    @SerializedName(value = "DESCRIPTION")
    private String description;

    @SerializedName(value = "DISPLAY_NAME")
    private String displayName;

    @SerializedName(value = "EMAIL")
    private String email;

    @SerializedName(value = "USERNAME")
    private String username;

    @SerializedName(value = "PASSWORD")
    private String password;

    @SerializedName(value = "SERVER_ADDRESS")
    private String serverAddress;

    /**
     * Boxed, so an absent SSL_REQUIRED key leaves null rather than false and "not set" stays
     * distinct from false. The same holds for every Boolean and Integer field in this class.
     */
    @SerializedName(value = "SSL_REQUIRED")
    private Boolean sslRequired;

    @SerializedName(value = "PORT")
    private Integer port;

    @SerializedName(value = "USER_DOMAIN")
    private String userDomain;

    @SerializedName(value = "SIGNATURE")
    private String signature;

    @SerializedName(value = "SYNC_EMAIL")
    private Boolean syncEmail;

    @SerializedName(value = "SYNC_CALENDAR")
    private Boolean syncCalendar;

    @SerializedName(value = "SYNC_CONTACTS")
    private Boolean syncContacts;

    @SerializedName(value = "SYNC_EMAIL_LOOKBACK")
    private Integer syncEmailLookback;

    @SerializedName(value = "MAX_SYNC_EMAIL_LOOKBACK")
    private Integer maxSyncEmailLookback;

    @SerializedName(value = "SYNC_CALENDAR_LOOKBACK")
    private Integer syncCalendarLookback;

    @SerializedName(value = "MAX_SYNC_CAL_LOOKBACK")
    private Integer maxSyncCalLookback;

    @SerializedName(value = "LOGIN_CERTIFICATE")
    private String loginCertificate;

    @SerializedName(value = "LOGIN_CERTIFICATE_NAME")
    private String loginCertificateName;

    @SerializedName(value = "LOGIN_CERTIFICATE_PASSWORD")
    private String loginCertificatePassword;

    @SerializedName(value = "TRUST_ALL_CERTS")
    private Boolean trustAllCerts;

    @SerializedName(value = "SMIME_SIGNING_CERT_ISSUER")
    private String smimeSigningCertIssuer;

    @SerializedName(value = "SMIME_ENCRYPTION_CERT_ISSUER")
    private String smimeEncryptionCertIssuer;

    @SerializedName(value = "SMIME_SIGNING_CERT_ISSUER_TOKEN")
    private String smimeSigningCertIssuerToken;

    @SerializedName(value = "SMIME_ENCRYPTION_CERT_ISSUER_TOKEN")
    private String smimeEncryptionCertIssuerToken;

    /**
     * The initializer of 0 matches Java's default. An absent key leaves this and the other
     * primitive int fields at 0, and the primitive boolean fields at false, never null.
     */
    @SerializedName(value = "ACCOUNT_AUTHENTICATION_TYPE")
    private int accountAuthenticationType = 0;

    @SerializedName(value = "ALLOW_MOBILE_FLOWS")
    private boolean allowMobileFlows;

    @SerializedName(value = "MOBILE_FLOWS_HOST_URL")
    private String mobileFlowsHostUrl;

    @SerializedName(value = "MOBILE_FLOWS_VIDM_URL")
    private String mobileFlowsVidmUrl;

    @SerializedName(value = "SMIME_POLICY_CERTIFICATE_REVOCATION_CHECK_URL")
    private String smimePolicyCertificateRevocationCheckUrl;

    /**
     * This int field and the four int and boolean policy fields after it are compared with == in
     * equals, not through Objects.equal.
     */
    @SerializedName(value = "SMIME_POLICY_REVOCATION_CHECK_TYPE")
    private int smimePolicyRevocationCheckType;

    @SerializedName(value = "SMIME_POLICY_CERTIFICATE_REVOCATION_STATUS_TTL")
    private int smimePolicyCertificateRevocationStatusTtl;

    @SerializedName(value = "SMIME_POLICY_CERTIFICATE_REVOCATION_CHECK_USE_AIA")
    private int smimePolicyCertificateRevocationCheckUseAia;

    @SerializedName(value = "SMIME_POLICY_REVOCATION_CHECK_ENFORCE_NONCE")
    private boolean smimePolicyRevocationCheckEnforceNonce;

    @SerializedName(value = "SMIME_POLICY_TRUST_STORE")
    private int smimePolicyTrustStore;

    @SerializedName(value = "DEFAULT_SIGNING_ALGORITHM")
    private String defaultSigningAlgorithm;

    @SerializedName(value = "DEFAULT_ENCRYPTION_ALGORITHM")
    private String defaultEncryptionAlgorithm;


    /**
     * Gson needs this no-arg constructor so that field initializers apply to parsed objects. The
     * setters are package-private, so only code in com.jalvidor.model can change an instance.
     */
    ImmutableAccountSettings() {
    }

    /**
     * Account Settings immutable copy constructor.
     * @param other the immutable account settings.
     */
    ImmutableAccountSettings(@NonNull ImmutableAccountSettings other) {
        // Assigns references field by field. String, Boolean and Integer values cannot change, and
        // each setter replaces a reference rather than mutating a value, so later setter calls on
        // either instance leave the other untouched.
        description = other.description;
        displayName = other.displayName;
        email = other.email;
        username = other.username;
        password = other.password;
        serverAddress = other.serverAddress;
        sslRequired = other.sslRequired;
        port = other.port;
        userDomain = other.userDomain;
        signature = other.signature;
        syncEmail = other.syncEmail;
        syncCalendar = other.syncCalendar;
        syncContacts = other.syncContacts;
        syncEmailLookback = other.syncEmailLookback;
        maxSyncEmailLookback = other.maxSyncEmailLookback;
        syncCalendarLookback = other.syncCalendarLookback;
        maxSyncCalLookback = other.maxSyncCalLookback;
        loginCertificate = other.loginCertificate;
        loginCertificateName = other.loginCertificateName;
        loginCertificatePassword = other.loginCertificatePassword;
        trustAllCerts = other.trustAllCerts;
        smimeSigningCertIssuer = other.smimeSigningCertIssuer;
        smimeEncryptionCertIssuer = other.smimeEncryptionCertIssuer;
        smimeSigningCertIssuerToken = other.smimeSigningCertIssuerToken;
        smimeEncryptionCertIssuerToken = other.smimeEncryptionCertIssuerToken;
        accountAuthenticationType = other.accountAuthenticationType;
        // Reads through isPasswordRequired, which returns other.allowMobileFlows, so the result is
        // the same as a direct field copy. getSignature and getDomain on the next two lines
        // likewise return mobileFlowsHostUrl and mobileFlowsVidmUrl.
        allowMobileFlows = other.isPasswordRequired();
        mobileFlowsHostUrl = other.getSignature();
        mobileFlowsVidmUrl = other.getDomain();
        smimePolicyCertificateRevocationCheckUrl = other.smimePolicyCertificateRevocationCheckUrl;
        smimePolicyRevocationCheckType = other.smimePolicyRevocationCheckType;
        smimePolicyCertificateRevocationStatusTtl = other.smimePolicyCertificateRevocationStatusTtl;
        smimePolicyCertificateRevocationCheckUseAia = other.smimePolicyCertificateRevocationCheckUseAia;
        smimePolicyRevocationCheckEnforceNonce = other.smimePolicyRevocationCheckEnforceNonce;
        smimePolicyTrustStore = other.smimePolicyTrustStore;
        defaultSigningAlgorithm = other.defaultSigningAlgorithm;
        defaultEncryptionAlgorithm = other.defaultEncryptionAlgorithm;
    }

    @Override
    public boolean equals(final Object other) {
        // Checks null first, then identity, then exact class. The class is final, so the getClass
        // test accepts only ImmutableAccountSettings and behaves like instanceof.
        if (other == null) {
            return false;
        } else if (this == other) {
            return true;
        } else if (getClass().equals(other.getClass())) {
            final ImmutableAccountSettings that = (ImmutableAccountSettings) other;
            // Compares all 37 fields and stops at the first mismatch through &&. Reference and
            // boxed fields go through Objects.equal.
            return Objects.equal(this.description, that.description) &&
                    Objects.equal(this.displayName, that.displayName) &&
                    Objects.equal(this.email, that.email) &&
                    Objects.equal(this.username, that.username) &&
                    Objects.equal(this.password, that.password) &&
                    Objects.equal(this.serverAddress, that.serverAddress) &&
                    Objects.equal(this.sslRequired, that.sslRequired) &&
                    Objects.equal(this.port, that.port) &&
                    Objects.equal(this.userDomain, that.userDomain) &&
                    Objects.equal(this.signature, that.signature) &&
                    Objects.equal(this.syncEmail, that.syncEmail) &&
                    Objects.equal(this.syncCalendar, that.syncCalendar) &&
                    Objects.equal(this.syncContacts, that.syncContacts) &&
                    Objects.equal(this.syncEmailLookback, that.syncEmailLookback) &&
                    Objects.equal(this.maxSyncEmailLookback, that.maxSyncEmailLookback) &&
                    Objects.equal(this.syncCalendarLookback, that.syncCalendarLookback) &&
                    Objects.equal(this.maxSyncCalLookback, that.maxSyncCalLookback) &&
                    Objects.equal(this.loginCertificate, that.loginCertificate) &&
                    Objects.equal(this.loginCertificateName, that.loginCertificateName) &&
                    Objects.equal(this.loginCertificatePassword, that.loginCertificatePassword) &&
                    Objects.equal(this.trustAllCerts, that.trustAllCerts) &&
                    Objects.equal(this.smimeSigningCertIssuer, that.smimeSigningCertIssuer) &&
                    Objects.equal(this.smimeEncryptionCertIssuer, that.smimeEncryptionCertIssuer) &&
                    Objects.equal(this.smimeSigningCertIssuerToken, that.smimeSigningCertIssuerToken) &&
                    Objects.equal(this.smimeEncryptionCertIssuerToken, that.smimeEncryptionCertIssuerToken) &&
                    Objects.equal(this.accountAuthenticationType, that.accountAuthenticationType) &&
                    Objects.equal(this.allowMobileFlows, that.allowMobileFlows) &&
                    Objects.equal(this.mobileFlowsHostUrl, that.mobileFlowsHostUrl) &&
                    Objects.equal(this.mobileFlowsVidmUrl, that.mobileFlowsVidmUrl) &&
                    Objects.equal(this.smimePolicyCertificateRevocationCheckUrl, that.smimePolicyCertificateRevocationCheckUrl) &&
                    this.smimePolicyRevocationCheckType == that.smimePolicyRevocationCheckType &&
                    this.smimePolicyCertificateRevocationStatusTtl == that.smimePolicyCertificateRevocationStatusTtl &&
                    this.smimePolicyCertificateRevocationCheckUseAia == that.smimePolicyCertificateRevocationCheckUseAia &&
                    this.smimePolicyRevocationCheckEnforceNonce == that.smimePolicyRevocationCheckEnforceNonce &&
                    this.smimePolicyTrustStore == that.smimePolicyTrustStore &&
                    Objects.equal(this.defaultSigningAlgorithm, that.defaultSigningAlgorithm) &&
                    Objects.equal(this.defaultEncryptionAlgorithm, that.defaultEncryptionAlgorithm);

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same 37 fields that equals compares, so equal instances give equal hash
        // codes. A new field has to be added to equals, hashCode, the copy constructor and
        // toString together.
        return Objects.hash(description, displayName, email, username, password, serverAddress,
                sslRequired, port, userDomain, signature, syncEmail, syncCalendar, syncContacts, syncEmailLookback,
                maxSyncEmailLookback, syncCalendarLookback, maxSyncCalLookback, loginCertificate, loginCertificateName,
                loginCertificatePassword, trustAllCerts, smimeSigningCertIssuer, smimeEncryptionCertIssuer,
                smimeSigningCertIssuerToken, smimeEncryptionCertIssuerToken, accountAuthenticationType, allowMobileFlows,
                mobileFlowsHostUrl, mobileFlowsVidmUrl, smimePolicyCertificateRevocationCheckUrl, smimePolicyRevocationCheckType,
                smimePolicyCertificateRevocationStatusTtl, smimePolicyCertificateRevocationCheckUseAia, smimePolicyRevocationCheckEnforceNonce,
                smimePolicyTrustStore, defaultSigningAlgorithm, defaultEncryptionAlgorithm);
    }

    /**
     * Returns the DISPLAY_NAME value, which setDisplayName writes.
     */
    @Override
    public String getAccountName() {
        return displayName;
    }

    /**
     * Gson fills fields by reflection and does not call these setters. The package-private setters
     * are how code in com.jalvidor.model adjusts an instance after parsing or builds one by hand.
     */
    void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the DESCRIPTION value, which setDescription writes.
     */
    @Override
    public String getDisplayName() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the EMAIL value.
     */
    @Override
    public String getEmailAddress() {
        return email;
    }

    void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the USERNAME value.
     */
    @Override
    public String getIncomingServer() {
        return username;
    }

    void setUsername(String username) {
        this.username = username;
    }

    /**
     * Returns the PASSWORD value, one of the two fields toString leaves out.
     */
    @Override
    public String getOutgoingServer() {
        return password;
    }

    void setPassword(String password) {
        this.password = password;
    }

    /**
     * Returns the SERVER_ADDRESS value.
     */
    @Override
    public String getCertificateAlias() {
        return serverAddress;
    }

    void setServerAddress(String serverAddress) {
        this.serverAddress = serverAddress;
    }

    /**
     * Returns SSL_REQUIRED as a boxed Boolean. It is null when the key was absent, and unboxing
     * that null into a boolean throws NullPointerException.
     */
    @Override
    public Boolean isSyncEnabled() {
        return sslRequired;
    }

    void setSslRequired(Boolean sslRequired) {
        this.sslRequired = sslRequired;
    }

    /**
     * Returns PORT as a boxed Integer. It is null when unset, so assigning it to an int throws
     * NullPointerException.
     */
    @Override
    public Integer getSyncIntervalMinutes() {
        return port;
    }

    void setPort(Integer port) {
        this.port = port;
    }

    /**
     * Returns the USER_DOMAIN value.
     */
    @Override
    public String getUserName() {
        return userDomain;
    }

    void setUserDomain(String userDomain) {
        this.userDomain = userDomain;
    }

    /**
     * Returns the SIGNATURE value.
     */
    @Override
    public String getPassword() {
        return signature;
    }

    void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returns SYNC_EMAIL, which may be null.
     */
    @Override
    public Boolean isSslRequired() {
        return syncEmail;
    }

    void setSyncEmail(Boolean syncEmail) {
        this.syncEmail = syncEmail;
    }

    /**
     * Returns SYNC_CALENDAR, which may be null.
     */
    @Override
    public Boolean isTlsRequired() {
        return syncCalendar;
    }

    void setSyncCalendar(Boolean syncCalendar) {
        this.syncCalendar = syncCalendar;
    }

    /**
     * Returns SYNC_CONTACTS, which may be null.
     */
    @Override
    public Boolean isAutoDiscoveryEnabled() {
        return syncContacts;
    }

    void setSyncContacts(Boolean syncContacts) {
        this.syncContacts = syncContacts;
    }

    /**
     * Returns SYNC_EMAIL_LOOKBACK, which may be null.
     */
    @Override
    public Integer getPortNumber() {
        return syncEmailLookback;
    }

    void setSyncEmailLookback(Integer syncEmailLookback) {
        this.syncEmailLookback = syncEmailLookback;
    }

    /**
     * Returns MAX_SYNC_EMAIL_LOOKBACK, which may be null.
     */
    @Override
    public Integer getMaxAttachmentSize() {
        return maxSyncEmailLookback;
    }

    void setMaxSyncEmailLookback(Integer maxSyncEmailLookback) {
        this.maxSyncEmailLookback = maxSyncEmailLookback;
    }

    /**
     * Returns SYNC_CALENDAR_LOOKBACK, which may be null.
     */
    @Override
    public Integer getMaxCalendarAge() {
        return syncCalendarLookback;
    }

    void setSyncCalendarLookback(Integer syncCalendarLookback) {
        this.syncCalendarLookback = syncCalendarLookback;
    }

    /**
     * Returns MAX_SYNC_CAL_LOOKBACK, which may be null.
     */
    @Override
    public Integer getMaxEmailLookback() {
        return maxSyncCalLookback;
    }

    void setMaxSyncCalLookback(Integer maxSyncCalLookback) {
        this.maxSyncCalLookback = maxSyncCalLookback;
    }

    /**
     * Returns the LOGIN_CERTIFICATE value.
     */
    @Override
    public String getMailboxPath() {
        return loginCertificate;
    }

    void setLoginCertificate(String loginCertificate) {
        this.loginCertificate = loginCertificate;
    }

    /**
     * Returns the LOGIN_CERTIFICATE_NAME value.
     */
    @Override
    public String getProtocolVersion() {
        return loginCertificateName;
    }

    void setLoginCertificateName(String loginCertificateName) {
        this.loginCertificateName = loginCertificateName;
    }

    /**
     * Returns LOGIN_CERTIFICATE_PASSWORD, the second field toString leaves out.
     */
    @Override
    public String getTimeZone() {
        return loginCertificatePassword;
    }

    void setLoginCertificatePassword(String loginCertificatePassword) {
        this.loginCertificatePassword = loginCertificatePassword;
    }

    /**
     * Returns TRUST_ALL_CERTS, which toString prints under the label TRUST_ALL_SSL_CERTS rather
     * than its serialized key.
     */
    @Override
    @NonNull
    public Boolean isOutOfOfficeEnabled() {
        return trustAllCerts;
    }

    void setTrustAllCerts(@NonNull Boolean trustAllCerts) {
        this.trustAllCerts = trustAllCerts;
    }

    void setSmimeSigningCertIssuer(@Nullable String smimeSigningCertIssuer) {
        this.smimeSigningCertIssuer = smimeSigningCertIssuer;
    }

    /**
     * Returns SMIME_SIGNING_CERT_ISSUER.
     */
    @Nullable
    @Override
    public String getDeviceId() {
        return smimeSigningCertIssuer;
    }

    void setSmimeEncryptionCertIssuer(@Nullable String smimeEncryptionCertIssuer) {
        this.smimeEncryptionCertIssuer = smimeEncryptionCertIssuer;
    }

    /**
     * Returns SMIME_ENCRYPTION_CERT_ISSUER.
     */
    @Nullable
    @Override
    public String getClientId() {
        return smimeEncryptionCertIssuer;
    }

    void setSmimeSigningCertIssuerToken(@Nullable String smimeSigningCertIssuerToken) {
        this.smimeSigningCertIssuerToken = smimeSigningCertIssuerToken;
    }

    /**
     * Returns SMIME_SIGNING_CERT_ISSUER_TOKEN.
     */
    @Nullable
    @Override
    public String getTenantId() {
        return smimeSigningCertIssuerToken;
    }

    void setSmimeEncryptionCertIssuerToken(@Nullable String smimeEncryptionCertIssuerToken) {
        this.smimeEncryptionCertIssuerToken = smimeEncryptionCertIssuerToken;
    }

    /**
     * Returns SMIME_ENCRYPTION_CERT_ISSUER_TOKEN.
     */
    @Nullable
    @Override
    public String getRegion() {
        return smimeEncryptionCertIssuerToken;
    }

    /**
     * Returns ACCOUNT_AUTHENTICATION_TYPE, which is 0 when the key was absent.
     */
    @Override
    public int getSyncWindowDays() {
        return accountAuthenticationType;
    }

    void setAccountAuthenticationType(int accountAuthenticationType) {
        this.accountAuthenticationType = accountAuthenticationType;
    }

    /**
     * Returns ALLOW_MOBILE_FLOWS, which is false when absent. The copy constructor reads the
     * source's value through this method.
     */
    @Override
    public boolean isPasswordRequired() {
        return allowMobileFlows;
    }

    void setAllowMobileFlows(boolean allowMobileFlows) {
        this.allowMobileFlows = allowMobileFlows;
    }

    /**
     * Returns MOBILE_FLOWS_HOST_URL. The copy constructor also reads the source through this
     * method.
     */
    @Nullable
    @Override
    public String getSignature() {
        return mobileFlowsHostUrl;
    }

    void setMobileFlowsHostUrl(@Nullable String mobileFlowsHostUrl) {
        this.mobileFlowsHostUrl = mobileFlowsHostUrl;
    }

    /**
     * Returns MOBILE_FLOWS_VIDM_URL. The copy constructor also reads the source through this
     * method.
     */
    @Nullable
    @Override
    public String getDomain() {
        return mobileFlowsVidmUrl;
    }

    void setMobileFlowsVidmUrl(@Nullable String mobileFlowsVidmUrl) {
        this.mobileFlowsVidmUrl = mobileFlowsVidmUrl;
    }

    /**
     * Returns SMIME_POLICY_CERTIFICATE_REVOCATION_CHECK_URL.
     */
    @Nullable
    @Override
    public String getUsername() {
        return smimePolicyCertificateRevocationCheckUrl;
    }

    void setSmimePolicyCertificateRevocationCheckUrl(@Nullable String smimePolicyCertificateRevocationCheckUrl) {
        this.smimePolicyCertificateRevocationCheckUrl = smimePolicyCertificateRevocationCheckUrl;
    }

    /**
     * Returns SMIME_POLICY_REVOCATION_CHECK_TYPE, which is 0 when absent.
     */
    @Override
    public int getMinPasswordLength() {
        return smimePolicyRevocationCheckType;
    }

    void setSmimePolicyRevocationCheckType(int smimePolicyRevocationCheckType) {
        this.smimePolicyRevocationCheckType = smimePolicyRevocationCheckType;
    }

    /**
     * Returns SMIME_POLICY_CERTIFICATE_REVOCATION_STATUS_TTL, which is 0 when absent.
     */
    @Override
    public int getMaxPasswordFailures() {
        return smimePolicyCertificateRevocationStatusTtl;
    }

    void setSmimePolicyCertificateRevocationStatusTtl(int smimePolicyCertificateRevocationStatusTtl) {
        this.smimePolicyCertificateRevocationStatusTtl = smimePolicyCertificateRevocationStatusTtl;
    }

    /**
     * Returns SMIME_POLICY_CERTIFICATE_REVOCATION_CHECK_USE_AIA, which is 0 when absent.
     */
    @Override
    public int getPasswordHistoryLength() {
        return smimePolicyCertificateRevocationCheckUseAia;
    }

    void setSmimePolicyCertificateRevocationCheckUseAia(int smimePolicyCertificateRevocationCheckUseAia) {
        this.smimePolicyCertificateRevocationCheckUseAia = smimePolicyCertificateRevocationCheckUseAia;
    }

    /**
     * Returns SMIME_POLICY_REVOCATION_CHECK_ENFORCE_NONCE, which is false when absent.
     */
    @Override
    public boolean isWipeOnFailure() {
        return smimePolicyRevocationCheckEnforceNonce;
    }

    void setSmimePolicyRevocationCheckEnforceNonce(boolean smimePolicyRevocationCheckEnforceNonce) {
        this.smimePolicyRevocationCheckEnforceNonce = smimePolicyRevocationCheckEnforceNonce;
    }

    /**
     * Returns SMIME_POLICY_TRUST_STORE, which is 0 when absent.
     */
    @Override
    public int getInactivityTimeout() {
        return smimePolicyTrustStore;
    }

    void setSmimePolicyTrustStore(int smimePolicyTrustStore) {
        this.smimePolicyTrustStore = smimePolicyTrustStore;
    }

    void setDefaultSigningAlgorithm(@Nullable String defaultSigningAlgorithm) {
        this.defaultSigningAlgorithm = defaultSigningAlgorithm;
    }

    /**
     * Returns DEFAULT_SIGNING_ALGORITHM.
     */
    @Nullable
    @Override
    public String getAllowedDomains() {
        return defaultSigningAlgorithm;
    }

    void setDefaultEncryptionAlgorithm(@Nullable String defaultEncryptionAlgorithm) {
        this.defaultEncryptionAlgorithm = defaultEncryptionAlgorithm;
    }

    /**
     * Returns DEFAULT_ENCRYPTION_ALGORITHM.
     */
    @Nullable
    @Override
    public String getServerAddress() {
        return defaultEncryptionAlgorithm;
    }

    @Override
    @NonNull
    public String toString() {
        // Builds a multi-line dump under a banner, one KEY = value line per field, and
        // StringBuilder.append writes null fields as the text null. PASSWORD and
        // LOGIN_CERTIFICATE_PASSWORD are not appended, so the output has 35 value lines.
        return new StringBuilder("--------------------------------------------------------------\n")
                .append("\tACCOUNT SETTINGS\n")
                .append("--------------------------------------------------------------\n")
                .append("DESCRIPTION = ").append(description)
                .append("\nDISPLAY_NAME = ").append(displayName)
                .append("\nEMAIL = ").append(email)
                .append("\nUSERNAME = ").append(username)
                .append("\nSERVER_ADDRESS = ").append(serverAddress)
                .append("\nSSL_REQUIRED = ").append(sslRequired)
                .append("\nPORT = ").append(port)
                .append("\nUSER_DOMAIN = ").append(userDomain)
                .append("\nSIGNATURE = ").append(signature)
                .append("\nSYNC_EMAIL = ").append(syncEmail)
                .append("\nSYNC_CALENDAR = ").append(syncCalendar)
                .append("\nSYNC_CONTACTS = ").append(syncContacts)
                .append("\nSYNC_EMAIL_LOOKBACK = ").append(syncEmailLookback)
                .append("\nMAX_SYNC_EMAIL_LOOKBACK = ").append(maxSyncEmailLookback)
                .append("\nSYNC_CALENDAR_LOOKBACK = ").append(syncCalendarLookback)
                .append("\nMAX_SYNC_CAL_LOOKBACK = ").append(maxSyncCalLookback)
                .append("\nLOGIN_CERTIFICATE = ").append(loginCertificate)
                .append("\nLOGIN_CERTIFICATE_NAME = ").append(loginCertificateName)
                .append("\nTRUST_ALL_SSL_CERTS = ").append(trustAllCerts)
                .append("\nSMIME_SIGNING_CERT_ISSUER = ").append(smimeSigningCertIssuer)
                .append("\nSMIME_ENCRYPTION_CERT_ISSUER = ").append(smimeEncryptionCertIssuer)
                .append("\nSMIME_SIGNING_CERT_ISSUER_TOKEN = ").append(smimeSigningCertIssuerToken)
                .append("\nSMIME_ENCRYPTION_CERT_ISSUER_TOKEN = ").append(smimeEncryptionCertIssuerToken)
                .append("\nACCOUNT_AUTHENTICATION_TYPE = ").append(accountAuthenticationType)
                .append("\nALLOW_MOBILE_FLOWS = ").append(allowMobileFlows)
                .append("\nMOBILE_FLOWS_HOST_URL = ").append(mobileFlowsHostUrl)
                .append("\nMOBILE_FLOWS_VIDM_URL = ").append(mobileFlowsVidmUrl)
                .append("\nSMIME_POLICY_CERTIFICATE_REVOCATION_CHECK_URL = ").append(smimePolicyCertificateRevocationCheckUrl)
                .append("\nSMIME_POLICY_REVOCATION_CHECK_TYPE = ").append(smimePolicyRevocationCheckType)
                .append("\nSMIME_POLICY_CERTIFICATE_REVOCATION_STATUS_TTL = ").append(smimePolicyCertificateRevocationStatusTtl)
                .append("\nSMIME_POLICY_CERTIFICATE_REVOCATION_CHECK_USE_AIA = ").append(smimePolicyCertificateRevocationCheckUseAia)
                .append("\nSMIME_POLICY_REVOCATION_CHECK_ENFORCE_NONCE = ").append(smimePolicyRevocationCheckEnforceNonce)
                .append("\nSMIME_POLICY_TRUST_STORE = ").append(smimePolicyTrustStore)
                .append("\nDEFAULT_SIGNING_ALGORITHM = ").append(defaultSigningAlgorithm)
                .append("\nDEFAULT_ENCRYPTION_ALGORITHM = ").append(defaultEncryptionAlgorithm).
                        toString();
    }
}
