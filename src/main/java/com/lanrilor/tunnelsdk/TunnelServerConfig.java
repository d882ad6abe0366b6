/*
 * Abstract description of a tunnel server and this device, which subclasses fill in with address,
 * port, certificates, traffic rules, timeouts and log level. One current config is held in a
 * static field guarded by mLock. TunnelSdk stores it through setServerConfig in init and
 * reapplyServerConfiguration, and getServerConfig hands it back. Two getters have defaults: the OS
 * version from Build, and DNS servers looked up through the TunnelSdk singleton's context.
 */
package com.lanrilor.tunnelsdk;

import android.os.Build;

import androidx.annotation.Keep;

import com.lanrilor.tunnelsdk.model.PacRuleInfo;
import com.lanrilor.tunnelsdk.model.TrafficRuleInfo;

import tunnel.core.TunnelLog;
import tunnel.core.NetworkUtil2;

import java.util.List;

import zg0.Internal2;

@Keep
public abstract class TunnelServerConfig { // NOSONAR

    //Supported log levels for log settings
    public static int LOG_LEVEL_UNKNOWN = 0;
    /**
     * Levels run from UNKNOWN 0 through VERBOSE 2 up to FATAL 7, with SILENT 8 as the highest
     * value.
     */
    public static int LOG_LEVEL_DEFAULT = 1;
    public static int LOG_LEVEL_VERBOSE = 2;
    public static int LOG_LEVEL_DEBUG = 3;
    public static int LOG_LEVEL_INFO = 4;
    public static int LOG_LEVEL_WARN = 5;
    public static int LOG_LEVEL_ERROR = 6;
    public static int LOG_LEVEL_FATAL = 7;
    public static int LOG_LEVEL_SILENT = 8;

    /**
     * The current config for the whole process; null until setServerConfig is first called.
     */
    @Internal2
    private static TunnelServerConfig mTunnelServerConfig = null;
    /**
     * Both accessors lock on this object, so a config set on one thread is seen by readers on
     * others.
     */
    @Internal2
    private static Object mLock = new Object();

    public abstract boolean isConfigurationValid();

    /**
     * @return the connection type.
     */
    public abstract int getConnectionType();

    public abstract String getAddress();

    /**
     * @return the ip address assigned to this device.
     */
    public abstract String getDeviceIpAddress();

    /**
     * @return the identifier of this device.
     */
    public abstract String getDeviceId();

    public abstract String getDeviceName();

    /**
     * Returns Build.VERSION.SDK_INT as a string, or "0" if it cannot be read.
     */
    public String getDeviceOSVersion() {
        try {
            return String.valueOf(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            TunnelLog.debug("TunnelServerConfig: failed to parse OS version");
            return "0";
        }
    }

    public abstract String getLocationIsoCode();

    public abstract TrafficRuleInfo[] getTrafficRules();

    @Deprecated
    public abstract PacRuleInfo[] getPacRules();

    public abstract String getServerRootCertificate();

    public abstract String getClientCertificatePrivate();

    public abstract String getClientCertificatePublic();

    public abstract int getPort();

    public abstract int getLogLevel();

    public abstract int getOnDemandServerConnTimeout();

    /**
     * Get the DNS server addresses in string[] format.
     *
     * @return the string array containing the DNS server addresses.
     */
    public String[] getDNSServerAddresses() {
        // Needs TunnelSdk.getInstance().getAppContext(), which stays null until TunnelSdk.init
        // stores the application context.
        List<String> dnsServers2 = NetworkUtil2.getDnsServers2(TunnelSdk.getInstance()
                .getAppContext());
        // The array is sized to the list, so two servers give a two-element array in list order
        // and an empty list gives an empty array.
        String[] dnsServerAddresses = new String[dnsServers2.size()];
        dnsServers2.toArray(dnsServerAddresses);

        return dnsServerAddresses;
    }

    public static TunnelServerConfig getServerConfig() {
        synchronized (mLock) {
            return mTunnelServerConfig;
        }
    }

    /**
     * Replaces the shared config; passing null clears it, and the new value's toString is logged
     * while the lock is held.
     */
    public static void setServerConfig(TunnelServerConfig cfg) {
        synchronized (mLock) {
            mTunnelServerConfig = cfg;
            TunnelLog.debug("TunnelServerConfig: tunnel configuration: " + mTunnelServerConfig);
        }
    }
}
