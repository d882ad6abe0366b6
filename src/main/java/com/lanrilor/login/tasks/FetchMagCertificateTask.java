/*
 * Obtains the client certificate for app tunnelling when the SDK settings enable tunnel mode 1.
 * Host, group id, cached certificate and HMAC token are read from secure preferences once, at
 * construction. execute returns early when tunnelling is off (28), or when a cached certificate
 * exists and no forced fetch was asked for (29). Otherwise it needs an HMAC token (27) and
 * connectivity (1), fills the static MagCertConfiguration, and sends the signed request, reporting
 * the certificate data (26) or a gateway error (27).
 */
package com.lanrilor.login.tasks;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.gateway.GatewayException;
import com.lanrilor.gateway.cert.ClientCertRequestMessage;
import com.lanrilor.gateway.cert.MagCertConfiguration;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.configuration.SDKConfiguration;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.net.MalformedURLException;

public class FetchMagCertificateTask extends AbstractSDKTask {

    private final int taskId = 1;
    private ClientCertRequestMessage certRequest;
    private Context context2;
    private String host;
    private String groupId;
    private String magCertData;
    private boolean forceFetch;
    private String hmacToken;
    private SDKConfiguration sdkConfiguration;

    public FetchMagCertificateTask(Context context, SharedPreferences securePrefs, SDKConfiguration sdkConfiguration, ClientCertRequestMessage certRequest) {
        super(context);
        this.context2 = context;
        this.sdkConfiguration = sdkConfiguration;
        this.certRequest = certRequest;
        // Missing preference values become empty strings; a task built before the certificate or
        // token is saved sees them as absent even if they are stored later.
        this.host = securePrefs.getString("host", "");
        this.groupId = securePrefs.getString("groupId", "");
        this.magCertData = securePrefs.getString("mag_cert_data", "");
        this.hmacToken = securePrefs.getString("hmacToken", "");
    }

    public FetchMagCertificateTask(Context context, SharedPreferences securePrefs,  SDKConfiguration sdkConfiguration,  ClientCertRequestMessage certRequest, boolean forceFetch) {
        this(context,securePrefs,sdkConfiguration,certRequest);
        this.forceFetch = forceFetch;
    }

    @Override
    public TaskResult execute() {


        Logger.debug("FetchMagCertificateTask: Start mag certificate fetch.");


        if (!isAppTunnelEnabled()) {
            Logger.debug("FetchMagCertificateTask: Mag Certificate is not required");
            this.setResult(true, 28, context2.getString(R.string.awsdk_message_fetch_mag_certificate_not_support));
            return result;
        }

        // A forced fetch skips the cached-certificate shortcut but still requires the HMAC token
        // and connectivity.
        if (TextUtils.isEmpty(magCertData) || forceFetch) {

            if (TextUtils.isEmpty(hmacToken)) {
                this.setResult(false, 27, context2.getString(R.string.awsdk_hmac_empty));
                return result;
            }

            if (!NetworkUtility.isNetworkConnected(context2)) {
                Logger.debug("No internet connectivity");
                this.setResult(false, 1, context2.getString(R.string.awsdk_no_internet_connection));
                return result;
            }


            try {
                // These process-wide values are set before the request is signed and sent, and
                // they stay set after the task ends.
                MagCertConfiguration.setLanriLorServerConnection(createConnection(host));
                MagCertConfiguration.setAwHost(host);
                MagCertConfiguration.setGroupId(groupId);

                certRequest.setHMACHeader(createHmacHeader(context2, hmacToken));

                try {
                    certRequest.send();
                } catch (MalformedURLException e) {
                    // A malformed URL is only logged; the certificate data is still read, and if
                    // it is empty the GatewayException below reports status 27.
                    Logger.error("FetchMagCertificateTask: Malformed URL for Client cert request.", e);
                }
                magCertData = certRequest.getCertificateData();
                if (!TextUtils.isEmpty(magCertData)) {
                    Logger.info("FetchMagCertificateTask: Mag certificate is fetched successfully ");
                } else {
                    throw new GatewayException("Unable to fetch meg certificate");
                }

                //update the mag config
                MagCertConfiguration.setClientCertRetrieved(true);
                // The payload is the fetched certificate data, which also replaces the cached
                // value held in this task's field.
                this.setResult(true, 26, magCertData);
                return result;
            } catch (GatewayException e) {
                Logger.error("FetchMagCertificateTask: There was an error in fetch mag certificate ", e);
                this.setResult(false, 27, context2.getString(R.string.awsdk_message_client_cert_error));
                return result;
            }
        }

        Logger.debug("FetchMagCertificateTask: Mag Certificate already exists");
        this.setResult(true, 29, context2.getString(R.string.awsdk_message_fetch_mag_certificate_already_present));
        return result;
    }

    /**
     * Signs with the stored token, the application's package name and the device id.
     */
    public HMACHeader createHmacHeader(Context context, String hmacToken) {
        return new HMACHeader(hmacToken, context.getApplicationContext().getPackageName(),
                LanriLorDevice.getAwDeviceUid(context));
    }

    private void setResult(boolean isSuccess, int taskStatus, Object value){
        result.setSuccess(isSuccess);
        result.setStatus(taskStatus);
        result.setPayload(value);
    }

    private boolean isAppTunnelEnabled() {
        String isAppTunnelEnabled = sdkConfiguration.getSettingString("AppTunnelingPoliciesV2", "EnableAppTunnel");
        String appTunnelType = sdkConfiguration.getSettingString("AppTunnelingPoliciesV2", "AppTunnelMode");
        // Both must hold: EnableAppTunnel must read "true" ignoring case, and AppTunnelMode must
        // be the integer 1. For example "TRUE" with "1" enables tunnelling, while "true" with "2"
        // or with an empty mode does not.
        return Boolean.parseBoolean(isAppTunnelEnabled) && (parseTunnelMode(appTunnelType) == 1);
    }

    private int parseTunnelMode(String tunnelMode) {
        // An empty or missing mode maps to -1, which never equals 1; a non-numeric value throws
        // NumberFormatException out of execute.
        return TextUtils.isEmpty(tunnelMode) ? -1 : Integer.parseInt(tunnelMode);
    }

    private ServerAddress2 createConnection(String host) {
        String tempHost = host;

        if ((!tempHost.startsWith("http")) && (!tempHost.startsWith("https"))) {
            tempHost = "https://" + tempHost;
        }

        return ServerAddress2.fromConnectionString(tempHost, false);
    }


    @Override
    public String getTaskKey() {
        return "com.airwtach.core.login.ACTION_FETCH_MAG_CERTIFICATE";
    }
}
