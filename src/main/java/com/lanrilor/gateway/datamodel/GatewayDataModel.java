/*
 * Supplies gateway and proxy configuration by reading the SDK settings section
 * AppTunnelingPoliciesV2 and the SDK and app SharedPreferences, with the services obtained through
 * the service locator. Many getters are single reads with defaults, but getAwHost and both PAC
 * script getters also write back to preferences. PAC scripts are fetched synchronously over the
 * network through PacFileMessage, and any non-empty result is cached. getProxyType decides which
 * proxy path applies, and the app tunnel flag takes precedence over a PAC v2 URL.
 */
package com.lanrilor.gateway.datamodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.gateway.ConsoleVersion;
import com.lanrilor.gateway.enums.GatewayConstants;
import com.lanrilor.gateway.enums.PacV2RoutingMode;
import com.lanrilor.gateway.enums.ProxySetupType;
import com.lanrilor.gateway.net.PacFileMessage;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;

import logging.Log2;

import java.util.Locale;

import sec.ServiceLocator;

import annotation.Annotated;
import annotation.NonNull2;

import app.SdkModule;

public class GatewayDataModel implements IGatewayDataModel {

    public static final String TAG = "GatewayDataModel";
    public static final String AGENT_APPWRAPPER_CONTENTPROVIDER = "com.lanrilor.agent.appwrapper.data.contentprovider/appwrapper";
    public Context appContext;
    public SDKDataModel sdkDataModel;
    public SDKContext sdkContext;

    /**
     * Both services are looked up once here and kept for every later call. appContext holds the
     * application context rather than the passed one, and it stays null when ctx is null.
     */
    public GatewayDataModel(@NonNull2 Context ctx) {
        sdkDataModel = (SDKDataModel) ServiceLocator.getService(SDKDataModel.class);
        sdkContext = (SDKContext) ServiceLocator.getService(SDKContext.class);
        if (ctx != null) {
            appContext = ctx.getApplicationContext();
        }
    }

    /**
     * This method is static, so it resolves SDKContext through SdkModule rather than the instance
     * field. Any non-empty PAC v2 URL counts as enabled, and its form is not checked.
     */
    public static boolean isPacV2Enabled() {
        String pacUrl = SdkModule.resolve(SDKContext.class).getAppPreferences().getString(GatewayConstants.PAC_V2_URL, "");
        return !TextUtils.isEmpty(pacUrl);
    }

    @Override
    public boolean allowAllNonFQDNDomainsViaProxy() {
        // The value defaults to "true" when absent. Boolean.parseBoolean is true only for "true"
        // in any letter case, so a value such as "yes" or "1" gives false.
        return Boolean.parseBoolean(sdkContext.getSettings().getSection("AppTunnelingPoliciesV2").getString("AllowNonFQDNDomains", "true"));
    }

    @Override
    public String getAppTunnelDomains() {
        String appTunnelDomains = sdkContext.getSettings().getValue("AppTunnelingPoliciesV2", "AppTunnelDomains");
        if (!TextUtils.isEmpty(appTunnelDomains)) {
            // Locale.ENGLISH keeps the lower-casing independent of the device locale, so
            // "MAIL.EXAMPLE.COM" always becomes "mail.example.com", even under a Turkish locale. A
            // null or empty setting gives "".
            return appTunnelDomains.toLowerCase(Locale.ENGLISH);
        }
        return "";
    }

    @Override
    public String getAwHost() {
        // When "host" is empty but "serverUrl" is set, the server URL is copied into "host" with a
        // synchronous commit. For example, host "" and serverUrl "s" returns "s" and stores it.
        // When both are empty, "" is returned and nothing is written.
        SharedPreferences sharedPreferences = sdkContext.getSdkPreferences();
        if (TextUtils.isEmpty(sharedPreferences.getString("host", ""))) {
            if (!TextUtils.isEmpty(sharedPreferences.getString("serverUrl", ""))) {
                sharedPreferences.edit().putString("host", sharedPreferences.getString("serverUrl", "")).commit();
            }
        }
        return sharedPreferences.getString("host", "");
    }

    @Override
    public ConsoleVersion getConsoleVersion() {
        String consoleVersion = sdkContext.getSdkPreferences().getString("console_version", "");
        // Any exception thrown while parsing the stored text falls back to EIGHT_DOT_ZERO.
        try {
            return ConsoleVersion.fromString(consoleVersion);
        } catch (Exception e) {
            return ConsoleVersion.EIGHT_DOT_ZERO;
        }
    }

    @Override
    @Deprecated
    public boolean getEnableKerberos() {
        //Deprecating empty method.
        return false;
    }

    @Override
    public String getGroupId() {
        return sdkContext.getSdkPreferences().getString("groupId", "");
    }


    @Override
    public byte[] getHmac() {
        // The token string is encoded with the platform default charset.
        return sdkDataModel.getHmacToken().getBytes();
    }

    @Override
    @Deprecated
    public String getKKdcpServer() {
        //Deprecating for empty string.
        return "";
    }

    @Override
    @Deprecated
    public String getKdcServerIp() {
        //Deprecating for empty string.
        return "";
    }

    @Override
    @Deprecated
    public String getKerberosRealm() {
        //Deprecating for empty string.
        return "";
    }

    @Annotated
    @Override
    public String getPacScript() {
        SharedPreferences sharedPreferences = sdkContext.getSdkPreferences();
        String pacScript = null;

        // The method returns null when AutoConfig is off or UrlSource is empty, because no fetch
        // is attempted. A failed fetch returns "", which is how send reports failure. Only a
        // non-empty script overwrites "pac_script_data", so an earlier cached script survives a
        // failed fetch.
        if (getStdAutoConfig()) {
            if (!TextUtils.isEmpty(getStdUrlSource())) {
                pacScript = new PacFileMessage(getStdUrlSource()).send();
                if (!TextUtils.isEmpty(pacScript)) {
                    sharedPreferences.edit().putString("pac_script_data", pacScript).commit();
                } else {
                    Log2.error("Proxy", "Error in fetching PacFile");
                }
            } else {
                Log2.error("Proxy", "PAC URL source is null");
            }
        }
        return pacScript;
    }

    @Override
    public PacV2RoutingMode getPacV2RoutingMode() {
        // A missing preference reads as 0 and maps to UNKNOWN.
        return PacV2RoutingMode.fromInt(sdkContext.getAppPreferences().getInt(GatewayConstants.PAC_V2_ROUTING_MODE, 0));
    }

    @Annotated
    @Override
    public String getPacV2Script() {
        SharedPreferences sharedPreferences = sdkContext.getAppPreferences();
        String pacScript = null;
        // This follows the same pattern as getPacScript, but it depends only on a non-empty PAC v2
        // URL and caches in app preferences. It returns null when there is no URL and "" when the
        // fetch fails.
        if (!TextUtils.isEmpty(getPacV2Url())) {
            pacScript = new PacFileMessage(getPacV2Url()).send();
            if (!TextUtils.isEmpty(pacScript)) {
                sharedPreferences.edit().putString(GatewayConstants.PAC_V2_SCRIPT_DATA, pacScript).commit();
            } else {
                Log2.error("Proxy", "Error in fetching PacFile");
            }
        } else {
            Log2.error("Proxy", "App PAC URL source is null");
        }
        return pacScript;
    }

    @Override
    public String getPacV2Url() {
        return sdkContext.getAppPreferences().getString(GatewayConstants.PAC_V2_URL, "");
    }

    @Override
    public ProxySetupType getProxySetupType() {
        return getProxyType();
    }

    public ProxySetupType getProxyType() {
        // The app tunnel flag wins. When it is on, mode 3 gives BASIC_USERNAME_PASSWORD and any
        // other mode gives NONE, even if a PAC v2 URL is set. PACV2 is returned only when the
        // tunnel is off and the URL is non-empty.
        if (isProxyEnabled()) {
            return sdkContext.getSettings().getIntValue("AppTunnelingPoliciesV2", "AppTunnelMode") == 3 ? ProxySetupType.BASIC_USERNAME_PASSWORD : ProxySetupType.NONE;
        } else if (isPacV2Enabled()) {
            return ProxySetupType.PACV2;
        } else {
            return ProxySetupType.NONE;
        }
    }

    @Override
    public boolean getStdAutoConfig() {
        return sdkContext.getSettings().getBooleanValue("AppTunnelingPoliciesV2", "AutoConfig");
    }

    @Override
    public String getStdEnabled() {
        return sdkContext.getSettings().getValue("AppTunnelingPoliciesV2", "EnableStandardProxy");
    }

    @Override
    public String getStdPass() {
        return sdkContext.getSettings().getValue("AppTunnelingPoliciesV2", "Password");
    }

    @Override
    public int getStdPort() {
        int stdPort = sdkContext.getSettings().getIntValue("AppTunnelingPoliciesV2", "ProxyPort");
        // Integer.MIN_VALUE from getIntValue is mapped to 0, so callers get 0 instead of that
        // negative port.
        if (stdPort == Integer.MIN_VALUE) {
            stdPort = 0;
        }
        return stdPort;
    }

    @Override
    public String getStdServer() {
        return sdkContext.getSettings().getValue("AppTunnelingPoliciesV2", "ProxyUrl");
    }

    @Override
    public String getStdUrlSource() {
        return sdkContext.getSettings().getValue("AppTunnelingPoliciesV2", "UrlSource");
    }

    @Override
    public boolean getStdUseAuth() {
        return sdkContext.getSettings().getBooleanValue("AppTunnelingPoliciesV2", "UseAuthentication");
    }

    @Override
    public String getStdUser() {
        return sdkContext.getSettings().getValue("AppTunnelingPoliciesV2", "Username");
    }

    @Override
    public String getUserAgent() {
        return sdkContext.getSdkPreferences().getString("userAgent", "");
    }

    @Override
    public boolean isProxyEnabled() {
        // This resolves SDKContext through SdkModule instead of the sdkContext field.
        return SdkModule.resolve(SDKContext.class).getSettings().getBooleanValue("AppTunnelingPoliciesV2", "EnableAppTunnel");
    }

}
