/*
 * Declares the configuration an agent exposes to the command and networking code: identity and
 * enrollment fields, server URLs and connection endpoints, certificates, security level and
 * feature flags. It extends BeaconCallback, so every implementer also supplies the beacon server
 * address, interval and URL setters. Getters and setters such as server URL, previous server URL,
 * auth token and enrollment status are declared as separate methods, so keeping each pair
 * consistent is up to the implementation.
 */
package com.lanrilor.bizlib.callback;

import com.lanrilor.bizlib.command.chain.CommandProcessor;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.net.ServerConnection;
import com.lanrilor.net.securechannel.SecurityLevel;
import com.lanrilor.util.CertificateAndPrivateKey;

public abstract interface IConfigManager extends BeaconCallback
{
    /**
     * Public static string constants, so callers can refer to these keys through the interface
     * without holding an instance.
     */
    public static final String BEACON_RECEIVED_ON = "beaconReceivedOn";
    public static final String C2DM_TOKEN = "C2dmToken";
    public static final String PACKAGE_IDENTIFIER = "PackageIdentifier";
    public static final String PREV_SERVER_URL = "prevServerURL";
    public static final String SERVER_URL = "serverURL";

    public abstract String getAccountName();

    public abstract String getAgentVersion();

    public abstract long getBeaconTime();

    /**
     * Unlike the other connection getters, this returns a ServerConnection, not an
     * ServerAddress2.
     */
    public abstract ServerConnection getSecureConnection();

    public abstract String getAuthToken();

    /**
     * Like getHttpConnection and getProxyConnection, this returns a ServerAddress2, the same type
     * as BeaconCallback.getServerConnection.
     */
    public abstract ServerAddress2 getBackupConnection();

    /**
     * Returns the same CommandProcessor type that CommandProcessorContext hands to the command
     * send thread.
     */
    public abstract CommandProcessor getCommandProcessor();

    public abstract CertificateAndPrivateKey getCertificate();

    public abstract String getDeviceId();

    public abstract String getDomain();

    public abstract String getEnrollmentUser();

    public abstract int getEnrollmentStatus();

    public abstract String getEnvironment();

    public abstract String getGroupId();

    public abstract String getHostName();

    public abstract ServerAddress2 getHttpConnection();

    public abstract String getImei();

    public abstract String getLanguage();

    public abstract String getPlatform();

    public abstract String getOrganizationGroup();

    public abstract ServerAddress2 getProxyConnection();

    public abstract String getPrevServerUrl();

    public abstract String getServerUrl();

    public abstract SecurityLevel getSecurityLevel();

    public abstract String getSerialNumber();

    public abstract String getTimeZone();

    public abstract String getUdid();

    public abstract String getUserName();

    public abstract boolean hasFeature(String paramString);

    /**
     * Takes the same CertificateAndPrivateKey type that getCertificate returns; the boolean result
     * lets callers detect an install that did not succeed.
     */
    public abstract boolean installCertificate(CertificateAndPrivateKey paramCertificateAndPrivateKey);

    public abstract boolean isBeaconEnabled();

    public abstract boolean isDebugMode();

    public abstract boolean isEnrolled();

    public abstract boolean isManaged();

    public abstract boolean isRegistered();

    public abstract boolean isSecureChannelEnabled();

    public abstract boolean isValidServerUrl(String paramString);

    /**
     * Compares against a SecurityLevel, the type getSecurityLevel returns; how levels are ordered
     * is left to the implementation.
     */
    public abstract boolean meetsSecurityLevel(SecurityLevel paramSecurityLevel);

    public abstract void setAccountName(String paramString);

    public abstract void setAuthToken(String paramString);

    public abstract void setBeaconReceivedOn(String paramString);

    public abstract void setDeviceToken(String paramString);

    public abstract void setEnrollmentKey(String paramString);

    public abstract void setPackageIdentifier(String paramString);

    public abstract void setPrevServerUrl(String paramString);

    public abstract void setServerUrl(String paramString);

    /**
     * Takes a plain int, matching getEnrollmentStatus, not a typed status.
     */
    public abstract void setEnrollmentStatus(int enrollmentStatus);
}
