package com.lanrilor.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.lanrilor.sdk.context.SDKContextManager;

public class NetworkAccessValidator {

    private static String tag = "NetworkAccessValidator";

    /**
     * Returns true regardless of connectivity when the policy is not enabled. On cellular,
     * anything but DISABLED allows access, so CONDITIONAL allows the home network. Roaming
     * requires ENABLED.
     */
    public boolean isNetworkAccessAllowed(Context context) {
        boolean isNetworkAccessAllowed = true;

        if (isNetworkAccessEnabled()) {
            switch (NetworkUtility.getNetworkType(context)) {
                case NetworkUtility.WIFI:
                    isNetworkAccessAllowed = isWifiAllowed(context);
                    break;
                case NetworkUtility.CELLULAR:
                    isNetworkAccessAllowed = getCellularConnectionSetting() != CellularSetting.DISABLED;
                    break;
                case NetworkUtility.ROAMING:
                    isNetworkAccessAllowed = getCellularConnectionSetting() == CellularSetting.ENABLED;
                    break;
                case NetworkUtility.DISCONNECTED:
                    Logger.debug(tag, "No internet connectivity");
                    isNetworkAccessAllowed = false;
                    break;
                default:
                    Logger.error(tag, "Unknown network connectivity state");
                    isNetworkAccessAllowed = false;
            }
        }

        return isNetworkAccessAllowed;
    }

    private boolean isWifiAllowed(Context context) {
        // Any value other than ALLOWED or SSID_RESTRICTED denies Wi-Fi.
        if (getWifiConnectionSetting() == WifiSetting.ALLOWED) {
            return true;
        } else if (getWifiConnectionSetting() == WifiSetting.SSID_RESTRICTED) {
            return isCurrentSsidAllowed(context);
        } else {
            return false;
        }
    }

    /**
     * @return true or false based on the Enable Network Access policy, false if the value is not set
     */
    public boolean isNetworkAccessEnabled() {
        String networkAccessEnabled = SDKContextManager.getInstance().getSDKConfiguration().getValue(
                "NetworkAccessV2", "EnableNetworkAccess");
        // Boolean.valueOf accepts "true" in any letter case. Every other non-empty value means
        // false.
        return TextUtils.isEmpty(networkAccessEnabled) ? false : Boolean.valueOf(networkAccessEnabled);
    }

    /**
     * @return A CellularSetting value associated to the AllowCellularConnection setting.
     * If the setting is empty, disabled is returned. Else, the value specified by the admin applies
     */
    public int getCellularConnectionSetting() {
        String cellularConnectionSetting = SDKContextManager.getInstance().getSDKConfiguration().getValue(
                "NetworkAccessV2", "AllowCellularConnection");
        // Integer.valueOf throws NumberFormatException for a non-numeric setting.
        return TextUtils.isEmpty(cellularConnectionSetting) ? CellularSetting.DISABLED : Integer.valueOf(cellularConnectionSetting);
    }

    /**
     * @return A WifiSetting associated to the AllowWiFiConnection setting. If the setting is empty,
     * restricted (ssid dependant) is returned. Else, the value specified by the admin is returned.
     */
    public int getWifiConnectionSetting() {
        String wifiConnectionSetting = SDKContextManager.getInstance().getSDKConfiguration().getValue(
                "NetworkAccessV2", "AllowWiFiConnection");
        // An unset value falls back to SSID_RESTRICTED, which makes Wi-Fi depend on the
        // AllowedSSIDs list.
        return TextUtils.isEmpty(wifiConnectionSetting) ? WifiSetting.SSID_RESTRICTED : Integer.valueOf(wifiConnectionSetting);
    }

    /**
     * @param context
     * @return true if the current SSID is specified in AllowedSSIDs setting, else
     * returns false
     */
    public boolean isCurrentSsidAllowed(Context context) {
        WifiInfo info = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
        String ssidValue = info.getSSID();
        // the system reports the SSID wrapped in quotes
        if(ssidValue.startsWith("\"") && ssidValue.endsWith("\"")){
          // The quotes are stripped only when they are present at both ends. Otherwise the
          // reported value is compared unchanged.
          ssidValue =   ssidValue.substring(1,ssidValue.length()-1);
        }
        String[] allowedSsids = getAllowedSsids();
        for (String allowedSsid : allowedSsids) {
            // Allowed entries are trimmed, but the current SSID is not, and the comparison is
            // case-sensitive. For example, "Office, Lab" allows "Lab".
            if(allowedSsid.trim().equals(ssidValue))
                return true;
        }
        return false;
    }

    /**
     * @return String array of Allowed SSIDS as per Policy
     */
    public String[] getAllowedSsids() {
        String allowedSSIDSValue = SDKContextManager.getInstance().getSDKConfiguration().getValue(
                "NetworkAccessV2", "AllowedSSIDs");
        // Entries are split on commas with no trimming here. An empty setting yields one empty
        // entry.
        return allowedSSIDSValue.split(",");
    }

    public class CellularSetting {
        public static final int DISABLED = 0;
        public static final int ENABLED = 1;
        public static final int CONDITIONAL = 2;
    }

    public class WifiSetting {
        public static final int ALLOWED = 1;
        public static final int SSID_RESTRICTED = 2;
    }
}
