/*
 * Runs a SafetyNet attestation and reduces it to one of the RESULT_ codes for the caller's
 * callback. connect checks the network and starts a Play Services connection; onConnected queues
 * attest, which records the request values, sends the nonce and, on completion, checks the
 * response in a fixed order: service success, non-null JWS, parsing, trusted signature, leaf host
 * name, payload match, then the CTS flag. Each outcome of that chain goes through finish, which
 * reports the code and disconnects. The request fields are shared between attest and its
 * completion listener, so they must be set before the request goes out.
 */
package com.lanrilor.safetynet;

import android.content.Context;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.lanrilor.core.Connectivity;
import com.lanrilor.task.TaskQueue;
import com.lanrilor.util.Logger;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.lanrilor.sdk.AppInfoReader2;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;

import java.security.cert.X509Certificate;

/**
 *<p>
 * Performs CTS ((Compatibility Test Suite) using <a href="https://developer.android.com/training/safetynet/attestation.html">SafetyNetApi</a>.
 *</p>
 * <p>
 * Once the connection is successful, the result will be delivered to the {@link SafetyNetCheckResultCallback} with {@link #RESULT_CTS_PASSED} or {@link #RESULT_CTS_FAILED}.
 *If the connection is not successful, you still receive a {@link SafetyNetCheckResultCallback} with a failure result.
 * </p>
 * <p>
 * More details on SafetyNetApi and CTS at https://developer.android.com/training/safetynet/attestation.html
 * and https://source.android.com/compatibility/cts-intro.html
 */
public class SafetyNetCheck implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Result codes passed to onCheckResult; only RESULT_CTS_PASSED means the device passed, and
     * codes 1 to 4 mean no verdict was reached.
     */
    public static final int     RESULT_NO_CONNECTIVITY          = 1;
    public static final int     RESULT_CONNECTION_FAILED        = 2;
    public static final int     RESULT_SERVICE_ERROR            = 3;
    public static final int     RESULT_VERIFICATION_FAILED      = 4;
    public static final int     RESULT_CTS_FAILED               = 5;
    public static final int     RESULT_CTS_PASSED               = 6;

    /**
     * Compared, ignoring case, with the common name of the leaf certificate that signed the JWS.
     */
    private static final String ATTEST_HOST                     = "attest.android.com";

    private static final String TAG                             = "SafetyNetCheck";

    /**
     * Built on the first connect that finds a network and reused by later connects; still null if
     * connect never got that far.
     */
    private GoogleApiClient          googleApiClient;
    private Context                  context;
    private SafetyNetCheckResultCallback callback;

    /**
     * Request values captured by attest and read again by the completion listener to match the
     * response payload; each attest overwrites them.
     */
    private byte[]              nonce;
    private long                timestamp;
    private String              packageName;
    private String[]            apkCertificateDigests;
    private String              apkDigest;

    public interface SafetyNetCheckResultCallback {
        /**
         * Returns the SafetyNetCheck completion result
         * @param ctsResult
         */
        void onCheckResult(int ctsResult);
    }

    public SafetyNetCheck(Context context, SafetyNetCheckResultCallback callback)
    {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Start the CTS check. This method will connect to Google Play Services and send the request to the SafetyNetApi service.
     */
    public void connect()
    {
        if (!Connectivity.isNetworkConnected(context))
        {
            // No client is built on this path, so there is nothing to disconnect.
            callback.onCheckResult(RESULT_NO_CONNECTIVITY);
            Logger.e("Error while performing SafetyNetApi check due to network connectivity");
        }
        else
        {
            if (googleApiClient == null)
            {
                googleApiClient = new GoogleApiClient.Builder(context).addApi(SafetyNet.API).addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
            }
            // The outcome arrives through onConnected or onConnectionFailed, since this object was
            // registered for both.
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle)
    {
        Logger.d("Connected to the Google Play Services");
        // Posted to the task queue under TAG, so attest and its digest of the APK file do not run
        // inside the connection callback.
        TaskQueue.getInstance().post(TAG, new Runnable()
        {
            @Override
            public void run()
            {
                attest();
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i)
    {
        // Only logged; no result code is delivered from here.
        Logger.e("Google Play Services connection is suspended");
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result)
    {
        Logger.e("Google Play Services connection failed");
        // Reported directly rather than through finish, so no disconnect is issued.
        callback.onCheckResult(RESULT_CONNECTION_FAILED);
    }

    /**
     * Delivers the result before disconnecting; it is used only from attest's listener, which runs
     * after onConnected, so the client exists.
     */
    private void finish(int result)
    {
        callback.onCheckResult(result);
        googleApiClient.disconnect();
    }

    private void attest()
    {
        // 32 random bytes; the same array is sent and later Base64-encoded without wrapping (44
        // characters) to compare with the payload's nonce.
        nonce = SafetyNetUtils.generateNonce();
        timestamp = System.currentTimeMillis();
        packageName = context.getPackageName();
        // Either digest may be null if reading the package or APK failed; the payload comparison
        // then sees the null value.
        apkCertificateDigests = SafetyNetUtils.getApkCertificateDigests(context);
        apkDigest = SafetyNetUtils.getApkDigest(context);

        OnCompleteListener<SafetyNetApi.AttestationResponse> resultCallback = new OnCompleteListener<SafetyNetApi.AttestationResponse>()
        {
            @Override
            public void onComplete(@NonNull Task<SafetyNetApi.AttestationResponse> result)
            {
                Logger.d("onResult of SafetyNetApi AttestationResult");
                if (!result.isSuccessful())
                {
                    Logger.e("Error while communicating with the SafetyNetApi service");
                    finish(RESULT_SERVICE_ERROR);
                }
                else
                {
                    // A successful task can still carry no JWS, which counts as a verification
                    // failure rather than a service error.
                    String jws = result.getResult().getJwsResult();
                    if (jws == null)
                    {
                        Logger.e("SafetyNetApi response is null");
                        finish(RESULT_VERIFICATION_FAILED);
                    }
                    else
                    {
                        // Returns null unless the string has exactly two dots and both header and
                        // payload parse as JSON.
                        JsonWebSignature jsonWebSignature = JsonWebSignature.parse(jws);
                        if (jsonWebSignature == null)
                        {
                            Logger.e("Error while parsing the Json Web Signature of SafetyNetApi response");
                            finish(RESULT_VERIFICATION_FAILED);

                        }
                        else
                        {
                            // Null when no X509 trust manager is found, the header is not RS256 or
                            // has no chain, the chain is untrusted, or the signature fails against
                            // the first certificate.
                            X509Certificate deviceCertificate = jsonWebSignature.getCertificate();
                            if (deviceCertificate == null)
                            {
                                Logger.e("verification of SafetyNetApi JWS response signature failed");
                                finish(RESULT_VERIFICATION_FAILED);
                            }
                            else if (!ATTEST_HOST.equalsIgnoreCase(new SslCertificate(deviceCertificate).getIssuedTo().getCName()))
                            {
                                // The chain is trusted, but its leaf was not issued to the
                                // attestation host.
                                Logger.e("verification of SSL certificate of SafetyNetApi JWS response failed");
                                finish(RESULT_VERIFICATION_FAILED);
                            }
                            else if (!jsonWebSignature.validatePayload(nonce, timestamp, packageName, apkCertificateDigests, apkDigest))
                            {
                                // The payload carried an error field or differed from the request
                                // in nonce, package name, certificate digests or APK digest.
                                Logger.e("verification of SafetyNetApi JWS response payload failed");
                                finish(RESULT_VERIFICATION_FAILED);
                            }
                            else if (jsonWebSignature.isCtsProfileMatch())
                            {
                                // Reached only after the response is fully verified, so the CTS
                                // flag comes from a checked payload.
                                Logger.i("Device has passed the CTS check of SafetyNetApi");
                                finish(RESULT_CTS_PASSED);
                            }
                            else
                            {
                                Logger.e("Device has failed the CTS check using SafetyNetApi");
                                finish(RESULT_CTS_FAILED);
                            }
                        }
                    }
                }
            }
        };
        // The served SafetyNet API attests through SafetyNetClient with the app's API key, read from the
        // app's meta-data as CompromiseChecker reads it (none there: the request fails, a service error).
        SafetyNet.getClient(context).attest(nonce, AppInfoReader2.getAppMetaData(context).getString(AppInfoReader2.SAFETY_NET_API_KEY))
                .addOnCompleteListener(resultCallback);
    }

}
