/*
 * Requests a client certificate from a server and stores it in the SDK key store under the given
 * alias. execute checks connectivity, prefixes the server URL with https when it lacks a scheme,
 * and signs the request with an HMAC header built from the hmac secret, package id and device id
 * before sending it. A 200 reply that the message marks as succeeded is stored and reported as
 * status 50. Any other outcome reports status 49, except a malformed URL, which escapes as an
 * unchecked exception.
 */
package com.lanrilor.login.tasks;

import android.content.Context;
import android.util.Log;

import com.lanrilor.core.R;
import com.lanrilor.core.task.AbstractSDKTask;
import com.lanrilor.core.task.TaskResult;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.certificate.SDKCertRequestMessage;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;
import com.lanrilor.util.NetworkUtility;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchCertificateTask extends AbstractSDKTask {

    private String issuer;
    private String token;
    /**
     * Rewritten in place by execute when it lacks a scheme, so a second run sees the already
     * prefixed value.
     */
    private String srvUrl;
    private final String alias;
    private String hmac;
    private String udid;
    private String packageId;
    private static final String TAG = "FetchCertificateTask";

    public FetchCertificateTask(Context context, String alias, String issuer, String token, String srvUrl, String hmac, String udid, String packageId) {
        super(context);
        this.alias = alias;
        this.issuer = issuer;
        this.token = token;
        this.srvUrl = srvUrl;
        this.hmac = hmac;
        this.udid = udid;
        this.packageId = packageId;
    }

    @Override
    public TaskResult execute() {

        if (!NetworkUtility.isNetworkConnected(context)) {
            Logger.debug(TAG, "No internet connectivity");
            this.setResult(false, 1, context.getString(R.string.awsdk_no_internet_connection));
            return result;
        }

        if ((!srvUrl.startsWith("http")) && (!srvUrl.startsWith("https"))) {
            srvUrl = "https://" + srvUrl;
        }
        String url = srvUrl;
        SDKCertRequestMessage certMessage = new SDKCertRequestMessage("", issuer, token, ServerAddress2.fromConnectionString(url,false));
        // The header has no date slot of its builder: its Date is set from the server date when the message sends it.
        final HMACHeader hmacHeader = new HMACHeader.Builder().setKey(hmac.getBytes()).setGroup(packageId).setDeviceUID(udid).build();


        if (hmacHeader != null) {
            // The header takes the post data and its content type (what the signature covers) after
            // the message is built and before send.
            hmacHeader.setRequestData(certMessage.getPostData(), certMessage.getContentType());
            certMessage.setHMACHeader(hmacHeader);
        }

        try {

            certMessage.send();
            // Both checks must pass: a 200 status alone, or a success flag on another status,
            // still ends with status 49.
            if ((certMessage.getResponseStatusCode() == 200) && certMessage.isSucceeded()) {
                JSONObject responseData = certMessage.getJsonResponse();
                // Storage happens before the result is set, so a key-store or JSON failure while
                // storing turns an otherwise successful reply into status 49.
                storeCertificate(alias, responseData);

                this.setResult(true, 50, Boolean.TRUE);
                return result;
            }

        } catch (MalformedURLException e) {
            throw new RuntimeException("There was an error in parsing url for cert message", e);
        } catch (CertificateException | NoSuchAlgorithmException | KeyStoreException | IOException | JSONException e) {
            Log.e(TAG, "exception when fetching certificatee : " + e.getMessage());
            this.setResult(false, 49, e.getMessage());
        }

        // Every path that does not return success finishes here, so failures end with status 49
        // and an empty payload.
        this.setResult(false, 49, "");
        return result;
    }


    /**
     * Store certificate in the Secure store.
     */
    private void storeCertificate(String certKey, JSONObject responseData) throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, JSONException {
        SDKContextManager.getInstance().getKeyStore().storeCertificateResponse(certKey, responseData);
    }

    private void setResult(boolean isSuccess, int taskStatus, Object value){
        result.setSuccess(isSuccess);
        result.setStatus(taskStatus);
        result.setPayload(value);
    }

    @Override
    public String getTaskKey() {
        return "com.lanrilor.core.login.ACTION_CERT_FETCH";
    }
}
