/*
 * Reads the server host, HMAC token and user agent from the SDK's shared preferences and turns
 * them into connection objects. getSecureChannelConfiguration keeps the secure-channel URL,
 * security level, identity file paths and server certificate path in those preferences. It reuses
 * them on later calls, and rebuilds and saves them when the URL is empty, the host differs from
 * the one last saved, or no server certificate path is stored. The server certificate path is also
 * held in a static field shared by all instances, so it is read from preferences at most once
 * while non-null.
 */
package com.lanrilor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.Guard;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.net.securechannel.SecureChannelConfiguration;
import com.lanrilor.net.securechannel.SecureChannelUtility;
import com.lanrilor.net.securechannel.SecurityLevel;
import com.lanrilor.sdk.context.SDKContextManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class ServerConnectionBuilder
{

    private static final String logTag = ServerConnectionBuilder.class.getSimpleName();

    public ServerAddress2 buildServerConnection()
    {

        ServerAddress2 serverConnection = new ServerAddress2();

        // Locale.ENGLISH keeps lowercasing independent of the device locale, and any value already
        // starting with "http" (including "https") is left without a prefix.
        String host = getHost().toLowerCase(Locale.ENGLISH);
        if (!host.startsWith("http") && !host.startsWith("https"))
        {
            host = "https://" + host;
        }

        try
        {
            URL url = new URL(host);
            serverConnection.setHost(url.getHost());
            serverConnection.setPort(url.getPort());
            serverConnection.setScheme(url.getProtocol());
        }
        catch (MalformedURLException malformedURLException)
        {
            // On a parse failure the whole prefixed string is kept as the host, with port 443 and
            // scheme https as defaults.
            serverConnection.setHost(host);
            serverConnection.setScheme(ServerAddress2.SCHEME_HTTPS);
            serverConnection.setPort(443);
            serverConnection.setScheme("https");
        }

        return serverConnection;
    }

    @Nullable
    public String getHost()
    {
        SharedPreferences prefs = SDKContextManager.getInstance().getPreferences();
        return prefs.getString("host", "");
    }

    @Nullable
    public HMACHeader buildHmacHeader(Context context)
    {
        SharedPreferences prefs = SDKContextManager.getInstance().getPreferences();
        String hmacToken = prefs.getString("hmacToken", "");
        // The token is empty when none is stored; the package comes from the application context.
        return new HMACHeader(hmacToken, context.getApplicationContext().getPackageName(), LanriLorDevice.getAwDeviceUid(context));

    }

    @Nullable
    public String getUserAgent()
    {
        SharedPreferences prefs = SDKContextManager.getInstance().getPreferences();
        return prefs.getString("userAgent", "");

    }

    public SecureChannelConfiguration buildSecureChannelConfiguration(Context context)
    {
        SharedPreferences prefs = SDKContextManager.getInstance().getPreferences();
        ServerAddress2 connection = buildServerConnection();
        // Unlike getUserAgent, a missing user agent defaults to "Login" here; the address string
        // comes from buildServerConnection, so it follows the same host parsing.
        return SecureChannelUtility.createConfiguration(prefs.getString("userAgent", "Login"), context.getPackageName(), LanriLorDevice.getAwDeviceUid(context), connection.getSchemeHostAndCustomPort(), context.getAssets(), context);
    }

    public SecureChannelConfiguration getSecureChannelConfiguration(Context context)
    {
        // The class-wide lock serializes callers across all instances, since the preferences and
        // cachedServerCert they read and write are shared.
        synchronized (ServerConnectionBuilder.class)
        {
            SecureChannelConfiguration configuration;
            SharedPreferences prefs = SDKContextManager.getInstance().getPreferences();
            String currentServerUrl = prefs.getString("host", "");
            String secureChannelUrl = prefs.getString("secure_channel_url", "");
            String prevServerUrl = prefs.getString("prevServerURL", "");
            // The host comparison ignores case, and getServerCert resolves the stored path without
            // a Context.
            if (TextUtils.isEmpty(secureChannelUrl) || !prevServerUrl.equalsIgnoreCase(currentServerUrl) || TextUtils.isEmpty(getServerCert()))
            {
                Logger.debug(logTag, "secure channel new settings");
                Logger.debug(logTag, "SITH: Login: sdk configuration builds new secure channel setting");
                configuration = buildSecureChannelConfiguration(context);
                // Nothing is saved for an unconfigured result, so the next call takes this rebuild
                // branch again.
                if (configuration.isConfigured())
                {
                    SharedPreferences.Editor editor = prefs.edit();
                    // Recording the host used lets the next call detect a host change and rebuild.
                    editor.putString("prevServerURL", currentServerUrl);
                    editor.putString("secure_channel_url", configuration.getSecureChannelUrl());
                    Logger.debug(logTag, "secure channel url:" + prefs.getString("secure_channel_url", ""));
                    // The commit at the end of this chain writes all three keys together; identity
                    // and certificate are committed separately below.
                    editor.putInt("security_level", SecurityLevel.toInt(configuration.getSecurityLevel())).commit();
                    saveIdentity(configuration.getDeviceIdentity());
                    setServerCert(configuration.getServerCertificate());
                    configuration.setConfigTypeId("9");
                }
            }
            else
            {
                Logger.debug(logTag, "secure channel old settings");
                // The cached branch passes an empty fourth argument, defaults the security level
                // to 0 when missing, and resolves identity and certificate with the Context so
                // relocated files can be found.
                configuration = new SecureChannelConfiguration(getUserAgent(), context.getPackageName(),
                        LanriLorDevice.getAwDeviceUid(context), "",
                        secureChannelUrl, SecurityLevel.fromInt(prefs.getInt("security_level", 0)),
                        loadIdentity(context), loadServerCert(context));
            }

            return configuration;
        }
    }

    public void saveIdentity(CertificateAndPrivateKey identity)
    {
        // The identity and both of its paths go through Guard.requireNonNull before any preference
        // is written.
        Guard.requireNonNull(identity);
        Guard.requireNonNull((Object) identity.certificatePath);
        Guard.requireNonNull((Object) identity.privateKeyPath);
        SharedPreferences.Editor editor = SDKContextManager.getInstance().getPreferences().edit();

        editor.putString("identity_cert", identity.certificatePath);
        editor.putString("identity_pk", identity.privateKeyPath);

        editor.commit();
    }

    public CertificateAndPrivateKey getIdentity()
    {
        // Without a Context the stored paths are returned as they are, with no files-directory
        // fallback.
        return loadIdentity(null);
    }

    private CertificateAndPrivateKey loadIdentity(Context context)
    {
        CertificateAndPrivateKey toReturn = null;
        SharedPreferences preferences = SDKContextManager.getInstance().getPreferences();

        String certificatePath = preferences.getString("identity_cert", null);
        String privateKeyPath = preferences.getString("identity_pk", null);

        // Both keys must be present; if either is missing the result is null.
        if (certificatePath != null && privateKeyPath != null)
        {
            certificatePath = resolveFilePath(context, certificatePath);
            privateKeyPath = resolveFilePath(context, privateKeyPath);
            toReturn = new CertificateAndPrivateKey(certificatePath, privateKeyPath);
        }

        return toReturn;
    }

    // Falls back to a file of the same name in the app's files directory when the stored path no longer exists
    private String resolveFilePath(Context context, String filePath)
    {
        // Example: stored "/old/dir/id.p12" is missing but filesDir contains "id.p12", so
        // filesDir/id.p12 is returned; if neither exists, or the Context is null or the path
        // empty, the input comes back unchanged.
        String path = filePath;
        if (context != null && !TextUtils.isEmpty(filePath))
        {
            File file = new File(filePath);
            if (!file.exists())
            {
                file = new File(context.getFilesDir(), file.getName());
                if (file.exists())
                {
                    path = file.getAbsolutePath();
                }
            }
        }
        return path;
    }

    /**
     * @param serverCertPath server cert path
     */
    public void setServerCert(String serverCertPath)
    {
        SharedPreferences preferences = SDKContextManager.getInstance().getPreferences();
        Guard.requireNonNull((Object) serverCertPath);
        preferences.edit().putString("server_cert", serverCertPath).commit();
        // Updating the static cache makes later loadServerCert calls return this path without
        // reading preferences.
        cachedServerCert = serverCertPath;
    }

    /**
     * @return server cert path
     */
    public String getServerCert()
    {
        return loadServerCert(null);
    }

    private String loadServerCert(Context context)
    {
        // The cache is filled once, so the first caller's Context decides how the path is
        // resolved; if no path is stored it stays null and the next call reads preferences again.
        if (cachedServerCert == null)
        {
            String filePath = SDKContextManager.getInstance().getPreferences().getString("server_cert", null);
            cachedServerCert = resolveFilePath(context, filePath);
        }
        return cachedServerCert;
    }

    public void clearSecureChannel()
    {
        // Only the URL and level are reset; identity, certificate and prevServerURL remain, and
        // the empty URL forces the next getSecureChannelConfiguration call to rebuild.
        SharedPreferences.Editor editor = SDKContextManager.getInstance().getPreferences().edit();
        editor.putString("secure_channel_url", "");
        editor.putInt("security_level", SecurityLevel.toInt(SecurityLevel.UNKNOWN)).commit();
    }

    /**
     * Static, so one value is shared by every instance.
     */
    private static String cachedServerCert;
}
