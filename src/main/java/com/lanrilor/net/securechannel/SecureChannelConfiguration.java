/*
 * Holds the settings SecureChannel needs: device identity, server certificate path, channel URL,
 * security level and identifying strings. The string setters map null to "", so those getters
 * never return null. securityLevel, deviceIdentity and serverCertificate are stored as given and
 * may be null. isConfigured is the gate SecureChannel checks before any crypto work.
 */
package com.lanrilor.net.securechannel;

import android.text.TextUtils;

import com.lanrilor.util.CertificateAndPrivateKey;

public class SecureChannelConfiguration {
    private String userAgent = "";
    private String packageId = "";
    private String deviceUid = "";
    private String secureChannelUrl = "";
    private String configTypeId = "";
    private String configVersion = "";

    /**
     * Starts at NONE, but setSecurityLevel and the full constructor store null as given.
     */
    private SecurityLevel securityLevel = SecurityLevel.NONE;
    private CertificateAndPrivateKey deviceIdentity;
    private String serverCertificate;
    public SecureChannelConfiguration() {
    }

    /**
     * Goes through each setter, so the same null handling applies. configVersion is not a
     * parameter and stays "".
     */
    public SecureChannelConfiguration(String userAgent, String packageId, String deviceUid, String configTypeId, String secureChannelUrl, SecurityLevel securityLevel, CertificateAndPrivateKey deviceIdentity, String serverCertificate) {
        setUserAgent(userAgent);
        setPackageId(packageId);
        setDeviceUid(deviceUid);
        setConfigTypeId(configTypeId);
        setSecureChannelUrl(secureChannelUrl);
        setSecurityLevel(securityLevel);
        setDeviceIdentity(deviceIdentity);
        setServerCertificate(serverCertificate);
    }

    public boolean isConfigured() {
        // Needs a non-empty URL, a non-null identity and a non-empty server certificate path.
        // SecureChannelUtility.isConfigurationValid runs last, so it only sees configurations that
        // pass the first three checks.
        return ((secureChannelUrl != null && secureChannelUrl.length() != 0) && deviceIdentity != null && (!TextUtils.isEmpty(serverCertificate)) && (SecureChannelUtility.isConfigurationValid(this)));
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = (userAgent == null ? "" : userAgent);
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setPackageId(String packageId) {
        // Null or empty yields the fixed default package id, so setPackageId("") still leaves a
        // non-empty value.
        this.packageId = (packageId == null || packageId.length() == 0 ? "com.lanrilor.androidagent" : packageId);
    }

    public String getPackageId() {
        return packageId;
    }

    public void setConfigTypeId(String configTypeId) {
        this.configTypeId = (configTypeId == null ? "" : configTypeId);
    }

    public String getConfigTypeId() {
        return configTypeId;
    }

    /** The version of the configuration type asked for (SettingsProvider sets it with the type id). */
    public void setConfigVersion(String configVersion) {
        this.configVersion = (configVersion == null ? "" : configVersion);
    }

    /** The configuration type version set by setConfigVersion; SecureChannelImpl sends it as "version". */
    public String getVersion() {
        return configVersion;
    }

    public void setDeviceUid(String deviceUid) {
        this.deviceUid = (deviceUid == null ? "" : deviceUid);
    }

    public String getDeviceUid() {
        return deviceUid;
    }

    public void setSecureChannelUrl(String secureChannelUrl) {
        this.secureChannelUrl = (secureChannelUrl == null ? "" : secureChannelUrl);
    }

    public String getSecureChannelUrl() {
        return secureChannelUrl;
    }

    public void setSecurityLevel(SecurityLevel securityLevel) {
        // Unlike the string setters, null is kept as null here.
        this.securityLevel = securityLevel;
    }

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public void setDeviceIdentity(CertificateAndPrivateKey deviceIdentity) {
        this.deviceIdentity = deviceIdentity;
    }

    public CertificateAndPrivateKey getDeviceIdentity() {
        return deviceIdentity;
    }

    public void setServerCertificate(String serverCertificate) {
        this.serverCertificate = serverCertificate;
    }

    public String getServerCertificate() {
        return serverCertificate;
    }


    /**
     * Extra key/value pairs for the request envelope (SecureChannelImpl.putExtraEntries). Nothing in the tree sets
     * any, so there are none.
     */
    public java.util.Map<String, String> getExtraParameters() {
        // Collections.emptyMap is immutable, so a caller calling put on the returned map gets
        // UnsupportedOperationException.
        return java.util.Collections.emptyMap();
    }
}
