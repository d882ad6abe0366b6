/*
 * Requests a certificate for an identifier from the server through an HMAC-signed message and
 * turns the response into a CertificateFetchResult. Either constructor fills the request fields
 * and then calls prepareRequest, which builds certRequest and attaches its HMAC header.
 * fetchCertificate, also reached through call and fetch, sends that request. A SCEP response type
 * stores enrollment data and hands over to the SCEP fetcher. A JSON response is stored in the SDK
 * key store and returned as a success. Other outcomes are returned as failure results with code -1
 * or -5 instead of exceptions.
 */
package app.resolve;

import android.content.Context;
import android.util.Log;

import com.lanrilor.core.LanriLorDevice;
import com.lanrilor.net.HMACHeader;
import com.lanrilor.net.ServerAddress2;
import com.lanrilor.sdk.certificate.CertificateFetchResult;
import com.lanrilor.sdk.certificate.CertificateResponseType;
import com.lanrilor.sdk.certificate.SDKCertRequestMessage;
import com.lanrilor.sdk.certificate.DefaultSCEPCertificateFetcher;
import com.lanrilor.sdk.certificate.scep.SCEPEnrollmentDataModel;
import com.lanrilor.sdk.context.awsdkcontext.SDKDataModel;
import com.lanrilor.storage.SDKKeyStore;

import annotation2.Annotated;
import annotation2.Keep2;

import app.SdkModule;
import app.preferences.secure.SDKContextHolder;
import app.certificate.CertificateFetchDetails;
import app.certificate.CertificateFetcher;
import app.loader.CharDecoder;
import app.loader.LazyState;
import app.loader.ReflectUtil;
import app.loader.SecureRandomSource;
import app.loader.StringCursor2;
import app.zenvero.ScepEnrollmentStore;
import app.util2.Logger2;
import app.util2.NetworkUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import platform.sdk.certificate.model.CertificateFetchResponse;
import sec.ServiceLocator;

public class FetchCertificateTask implements Callable<CertificateFetchResult> {
    /**
     * Log tag passed to every debug and error log call in this class.
     */
    public static final String TAG = "CERT_FetchCertificateTsk";
    /**
     * Built by prepareRequest during construction; setCertRequest can replace it before the task
     * runs.
     */
    public SDKCertRequestMessage certRequest;
    public String issuer;
    public String token;
    public String srvUrl;
    /**
     * Key for the HMAC header that signs the request body.
     */
    public byte[] hmac;
    public String udid;
    /**
     * Set as the group of the HMAC header.
     */
    public String packageId;
    /**
     * Key under which SCEP enrollment data and the certificate response are stored and later
     * looked up.
     */
    public String identifier;
    /**
     * Passed with the SCEP enrollment data; it is not read on the JSON response path.
     */
    public boolean storeToKeyStore;
    public Context context;
    /**
     * Null until the first SCEP response unless it was injected, in which case the ServiceLocator
     * lookup is skipped.
     */
    public CertificateFetcher scepFetcher;

    /**
     * @deprecated Not recommended since 20.1, use FetchCertificateTask(CertificateFetchDetails, boolean) instead
     */
    @Deprecated(since = "Not recommended since 20.1, use FetchCertificateTask(CertificateFetchDetails, boolean) instead")
    public FetchCertificateTask(Context context, String issuer, String token, String srvUrl, byte[] hmac,
                                String udid, String packageId, String identifier, boolean storeToKeyStore) {
        // Stores every value exactly as given; prepareRequest runs last because it reads srvUrl,
        // issuer, token, hmac, packageId and udid.
        this.context = context;
        this.issuer = issuer;
        this.token = token;
        this.srvUrl = srvUrl;
        this.hmac = hmac;
        this.udid = udid;
        this.packageId = packageId;
        this.identifier = identifier;
        this.storeToKeyStore = storeToKeyStore;
        prepareRequest();
    }

    public FetchCertificateTask(CertificateFetchDetails certFetchDetails, boolean betStoreToKeyStore) {
        try {
            // The context must be assigned first, because the device UID and package id lookups
            // below both use it.
            this.context = (Context) ServiceLocator.get(Context.class);
            this.issuer = certFetchDetails.getCertificateIssuer();
            this.token = certFetchDetails.getIssuerToken();
            // Server URL and HMAC key come from the SDK data model registered in ServiceLocator,
            // not from certFetchDetails.
            SDKDataModel sdkDataModel = (SDKDataModel) ServiceLocator.get(SDKDataModel.class);
            this.srvUrl = sdkDataModel.getServerUrl();
            this.hmac = sdkDataModel.getAppHmac();
            this.udid = LanriLorDevice.getAwDeviceUid(context);
            // The package id is read reflectively through encoded class and method names.
            short seed = (short) (SecureRandomSource.nextInt2() ^ 0xffffdb10);
            short offset = (short) (SecureRandomSource.nextInt2() ^ 0xfffff0fd);
            // The buffer holds at most 23 code points for the class name.
            int[] codePoints = new int[23];
            StringCursor2 cursor = new StringCursor2("");
            int length = 0;
            while (cursor.hasNext()) {
                int codePoint = cursor.next();
                CharDecoder decoder = CharDecoder.forCodePoint(codePoint);
                // Each code point is raised by the seed, its position and offset.
                codePoints[length] = decoder.encode(seed + length + decoder.decode(codePoint) + offset);
                length++;
            }
            Method method = Class.forName(new String(codePoints, 0, length))
                    .getMethod(ReflectUtil.decodeMasked("", (short) (LazyState.getSeed() ^ 0x54ef)));
            Object value;
            try {
                method.setAccessible(true);
                // The method takes no arguments and is invoked on the context; its result is cast
                // to String and stored as packageId.
                value = method.invoke(context);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            this.packageId = (String) value;
            this.identifier = certFetchDetails.getIdentifier();
            this.storeToKeyStore = betStoreToKeyStore;
            // Runs only after packageId is assigned, because the HMAC header takes it as its
            // group.
            prepareRequest();
        } catch (Throwable throwable) {
            // Rethrows any failure from lookup, reflection or the invoked method without wrapping,
            // so construction fails with the original exception.
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public CertificateFetchResult call() throws Exception {
        // Lets the task be submitted to an executor; it runs the same logic as fetch.
        return fetchCertificate();
    }

    /** {@link #fetchCertificate()} under the name AwSdkContextManager calls. */
    public CertificateFetchResult fetch() {
        return fetchCertificate();
    }

    @Annotated
    public CertificateFetchResult fetchCertificate() {
        // Offline returns failure code -1 straight away, and no request is sent.
        final boolean isNetworkConnected = NetworkUtils.isNetworkConnected(context);
        if (!isNetworkConnected) {
            Logger2.debug(TAG, "No internet connectivity");
            return new CertificateFetchResult(
                    CertificateFetchResult.Status.FAILURE, null, -1, null, null);
        }
        try {
            Logger2.debug(TAG, "Certificate Fetch request");
            certRequest.send();
            // Both the success flag and an HTTP 200 status are required; any other response skips
            // to the final -1 failure.
            if (certRequest.isSucceeded() && certRequest.getResponseStatusCode() == 200) {
                if (certRequest.getResponseType() == CertificateResponseType.SCEP) {
                    Logger2.debug(TAG, "Cert response type is SCEP");
                    // Copies URL, challenge, subject, alternative name, key size, key type and key
                    // usage from the response into the enrollment model.
                    SCEPEnrollmentDataModel model = new SCEPEnrollmentDataModel.Builder(certRequest.getUrl(), certRequest.getChallenge(), certRequest.getSubjectName())
                            .setSubjectAlternativeName(certRequest.getSubjectAltName())
                            .setKeySize(certRequest.getKeySize())
                            .setKeyType(certRequest.getKeyType())
                            .setKeyUsageFlags(certRequest.getKeyUsage())
                            .build();
                    // Enrollment data is stored under identifier before the fetcher is called with
                    // that same identifier.
                    SdkModule.resolve(ScepEnrollmentStore.class).insertSCEPEnrollmentInfo(identifier, model, storeToKeyStore);
                    if (scepFetcher == null) {
                        scepFetcher = (CertificateFetcher) ServiceLocator.get(DefaultSCEPCertificateFetcher.class);
                    }
                    Logger2.debug(TAG, "Fetch scep certs");
                    // For SCEP responses the result comes entirely from the SCEP fetcher.
                    return scepFetcher.fetch(identifier);
                }

                if (certRequest.getJsonResponse() != null) {
                    Logger2.debug(TAG, "Certificate fetch successful.");
                    // The response goes into the SDK key store, and the result carries that store's
                    // entry for the identifier.
                    final SDKKeyStore keyStore = SDKContextHolder.getSDKContext().getKeyStore();
                    keyStore.storeCertificateResponse(identifier, certRequest.getJsonResponse());
                    // Success uses code 0 and carries the raw JSON plus a response pairing the
                    // identifier with what the key store loads for it.
                    return new CertificateFetchResult(
                            CertificateFetchResult.Status.SUCCESS, certRequest.getJsonResponse(),
                            0, null, new CertificateFetchResponse(identifier, keyStore.loadKeyStore(identifier)));
                } else {
                    Logger2.debug(TAG, "Certificate fetch json response not available.");
                    // A 200 response that is neither SCEP nor has JSON is reported as failure code
                    // -5.
                    return new CertificateFetchResult(
                            CertificateFetchResult.Status.FAILURE, null, -5, null, null);
                }
            }
        } catch (Exception e) {
            // Any exception from sending, storage or the SCEP fetcher is logged and turned into
            // failure code -5 instead of being thrown.
            Log.e(TAG, "Exception when fetching certificate : " + e.getMessage(), e);
            return new CertificateFetchResult(
                    CertificateFetchResult.Status.FAILURE, null, -5, null, null);
        }
        // Reached when send did not succeed or the status was not 200.
        return new CertificateFetchResult(
                CertificateFetchResult.Status.FAILURE, null, -1, null, null);
    }

    /**
     * Must run after the fields are set. A null srvUrl makes startsWith throw here.
     */
    public final void prepareRequest() {
        if (!srvUrl.startsWith("http") && !srvUrl.startsWith("https")) {
            srvUrl = "https://" + srvUrl;
        }

        certRequest = new SDKCertRequestMessage("", issuer, token, ServerAddress2.fromConnectionString(srvUrl, false));
        HMACHeader hmacHeader = new HMACHeader.Builder()
                .setKey(hmac)
                .setGroup(packageId)
                .setDeviceUID(udid)
                .build();

        // The header signs the request's post data and content type, so it is attached only after
        // certRequest exists.
        if (hmacHeader != null) {
            hmacHeader.setRequestData(certRequest.getPostData(), certRequest.getContentType());
            certRequest.setHMACHeader(hmacHeader);
        }

    }

    @Keep2(otherwise = 5)
    public void setCertRequest(SDKCertRequestMessage certRequest) {
        this.certRequest = certRequest;
    }

    @Keep2(otherwise = 5)
    public void setScepFetcher(CertificateFetcher scepFetcher) {
        this.scepFetcher = scepFetcher;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
