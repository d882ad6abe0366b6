package com.lanrilor.safetynet;

import android.support.annotation.NonNull;
import android.util.Base64;

import com.lanrilor.util.Logger;
import com.lanrilor.util.StringUtils;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.Signature;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @exclude
 * 
 * Represents the json web signature recieved as a response from the AttestationApi
 * 
 */
public class JsonWebSignature
{
    /**
     * @exclude
     * 
     * Header of the json web signature
     * 
     */
    private static class Header
    {
        private static final String ALG_KEY  = "alg";
        private static final String X5C_KEY  = "x5c";

        private String              algorithm;
        private List<String>        certificateChain;

        /**
         * Returns the algorithm used to sign the json web signature
         * 
         * @return algorithm
         */
        public final String getAlgorithm()
        {
            return algorithm;
        }

        /**
         * Returns base64 encoded string of certificate chain. The certificate of the entity who has signed the
         * jsonWebSignature comes first in this list
         * 
         * @return certificate chain
         */
        public final List<String> getCertificateChain()
        {
            return certificateChain;
        }

        /**
         * Utility method to parse the json web signature string and get the {@link com.lanrilor.safetynet.JsonWebSignature.Header}
         * 
         * @param headerStr
         * @return {@link com.lanrilor.safetynet.JsonWebSignature.Header}
         */
        public static Header parse(String headerStr)
        {
            Header header = new Header();
            try
            {
                // Both "alg" and "x5c" are required. A missing or mistyped key throws
                // JSONException and the method returns null.
                JSONObject headerObj = new JSONObject(headerStr);
                header.algorithm = headerObj.getString(ALG_KEY);
                JSONArray cert_chain = headerObj.getJSONArray(X5C_KEY);
                // The order of the array is kept. Index 0 must be the signing certificate, because
                // verification uses the first entry's public key.
                List<String> chain = new ArrayList<String>(cert_chain.length());
                for (int i = 0; i < cert_chain.length(); ++i)
                {
                    chain.add(cert_chain.getString(i).toString());
                }
                header.certificateChain = chain;
            }
            catch (JSONException e)
            {
                Logger.e("Exception while parsing the mHeader of Json Web Signature");
                header = null;
            }
            return header;
        }
    }

    /**
     * @exclude
     * 
     * Payload of the json web signature
     * 
     */
    private static class Payload
    {
        private static final String NONCE_KEY                  = "nonce";
        private static final String TIMESTAMP_KEY              = "timestampMs";
        private static final String PACKAGE_NAME_KEY           = "apkPackageName";
        private static final String CERT_DIGEST_KEY            = "apkCertificateDigestSha256";
        private static final String APK_DIGEST_KEY             = "apkDigestSha256";
        private static final String CTS_PROFILE_MATCH_KEY      = "ctsProfileMatch";
        private static final String ERROR_KEY                  = "error";

        private String              nonce;
        private long                timestampMs;
        private String              packageName;
        private String[]            certificateDigests;
        private String              apkDigest;
        private boolean             ctsProfileMatch;
        private boolean             hasError;

        /**
         * @return nonce that was used in the request
         */
        public final String getNonce()
        {
            return nonce;
        }

        /**
         * @return timestamp when the request was processed
         */
        public final long getTimestampMs()
        {
            return timestampMs;
        }

        /**
         * @return the android app package name of the client app that made the request
         */
        public final String getPackageName()
        {
            return packageName;
        }

        /**
         * @return base64 string representation of the sha256 digest computed for all the signing certificates of the client apk
         */
        public final String[] getCertificateDigests()
        {
            return certificateDigests;
        }

        /**
         * @return base64 string representation of the sha256 digest of the client apk
         */
        public final String getApkDigest()
        {
            return apkDigest;
        }

        /**
         * @return return true if the device profile of the device running the client app made a match with one listed at https://developer.android.com/training/safetynet/attestation.html#compat-check-profiles
         */
        public final boolean isCtsProfileMatch()
        {
            return ctsProfileMatch;
        }

        /**
         * @return true if the SafetyNetApi response payload contains an error field.
         */
        public final boolean isError()
        {
            return hasError;
        }

        /**
         * Utility method to parse the json web signature string and get the {@link com.lanrilor.safetynet.JsonWebSignature.Payload}
         * 
         * @param payloadStr
         * @return {@link com.lanrilor.safetynet.JsonWebSignature.Payload}
         */
        public static Payload parse(String payloadStr)
        {
            Payload payload = new Payload();
            try
            {
                JSONObject payloadObj = new JSONObject(payloadStr);
                // Every payload key is optional. Absent ones keep the field defaults: null strings
                // and digests, timestamp 0, and false for ctsProfileMatch. So a missing flag reads
                // as a failed profile match.
                if (payloadObj.has(NONCE_KEY))
                {
                    payload.nonce = payloadObj.getString(NONCE_KEY);
                }
                if (payloadObj.has(TIMESTAMP_KEY))
                {
                    payload.timestampMs = payloadObj.getLong(TIMESTAMP_KEY);
                }
                if (payloadObj.has(PACKAGE_NAME_KEY))
                {
                    payload.packageName = payloadObj.getString(PACKAGE_NAME_KEY);
                }
                if (payloadObj.has(CERT_DIGEST_KEY))
                {
                    JSONArray digests = payloadObj.getJSONArray(CERT_DIGEST_KEY);
                    String[] certDigests = new String[digests.length()];
                    for (int i = 0; i < digests.length(); ++i)
                    {
                        certDigests[i] = digests.getString(i);
                    }
                    payload.certificateDigests = certDigests;
                }
                if (payloadObj.has(APK_DIGEST_KEY))
                {
                    payload.apkDigest = payloadObj.getString(APK_DIGEST_KEY);
                }
                if (payloadObj.has(CTS_PROFILE_MATCH_KEY))
                {
                    payload.ctsProfileMatch = payloadObj.getBoolean(CTS_PROFILE_MATCH_KEY);
                }
                // Only the presence of the key matters. Any value under "error", even false or
                // empty, marks the payload as an error.
                if (payloadObj.has(ERROR_KEY))
                {
                    payload.hasError = true;
                }
            }
            catch (JSONException e)
            {
                Logger.e("Exception while parsing the payload of Json Web Signature");
                payload = null;
            }
            return payload;
        }
    }

    private static final long TIMEOUT_MS = 1000 * 120;

    private final Header      header;
    private final Payload     payload;
    private final byte[]      signature;
    private final byte[]      signedContent;

    /**
     * The arrays are stored as given, and the getters return the same instances. A caller that
     * modifies them changes this object.
     */
    private JsonWebSignature(@NonNull Header header, @NonNull Payload payload, @NonNull byte[] signature, @NonNull byte[] signedContent)
    {
        this.header = header;
        this.payload = payload;
        this.signature = signature;
        this.signedContent = signedContent;
    }

    /**
     * 
     * @return {@link com.lanrilor.safetynet.JsonWebSignature.Header} of the web signature
     */
    public final Header getHeader()
    {
        return header;
    }

    /**
     * 
     * @return {@link com.lanrilor.safetynet.JsonWebSignature.Payload} of the web signature
     */
    public final Payload getPayload()
    {
        return payload;
    }

    /**
     * 
     * @return actual signature of the payload.
     */
    public final byte[] getSignature()
    {
        return signature;
    }

    /**
     * 
     * @return signed content on which the signature is computed. It is "header.payload"
     */
    public final byte[] getSignedContent()
    {
        return signedContent;
    }

    /**
     * parse the json web signature string and create an instance of this class
     * 
     * @param jws
     * @return {@link com.lanrilor.safetynet.JsonWebSignature}
     */
    public static JsonWebSignature parse(String jws)
    {
        JsonWebSignature jsonWebSignature = null;

        // json web signature is header.payload.signature
        int firstPeriod = jws.indexOf('.');
        int secondPeriod = jws.indexOf('.', firstPeriod + 1);
        int thirdPeriod = jws.indexOf('.', secondPeriod + 1);

        // Only exactly two periods are accepted. For "aaa.bbb.ccc" the first is 3, the second is 7
        // and the third is -1. With a single period, secondPeriod is -1 and the check fails. With
        // none, every search misses and it fails too.
        if (firstPeriod != -1 && secondPeriod != -1 && thirdPeriod == -1)
        {
            // Segments use the URL-safe alphabet without padding or line breaks. All three are
            // decoded before any JSON is parsed.
            byte[] headerData = Base64.decode(jws.substring(0, firstPeriod), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            byte[] payloadData = Base64.decode(jws.substring(firstPeriod + 1, secondPeriod), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            byte[] signature = Base64.decode(jws.substring(secondPeriod + 1), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            // The signature covers the encoded text "header.payload" exactly as received, not the
            // decoded JSON. That is why these bytes come from the raw string up to the second
            // period.
            byte[] signedContent = StringUtils.toUtf8Bytes(jws.substring(0, secondPeriod));

            // The header is parsed first. A null from either parse makes the whole result null
            // rather than a partial object.
            Header header = Header.parse(new String(headerData));
            if (header != null)
            {
                Payload payload = Payload.parse(new String(payloadData));
                if (payload != null)
                {
                    jsonWebSignature = new JsonWebSignature(header, payload, signature, signedContent);
                }
            }
        }
        return jsonWebSignature;
    }

    /**
     * Gets the device certificate used to verify the signature of the JsonWebSignature. The certificate is verified
     * using the trust manager of the default trust store
     * 
     * @return the certificate if it is successfully verified. null otherwise
     */
    public final X509Certificate getCertificate()
    {
        X509Certificate cert = null;

        X509TrustManager trustManager = getTrustManager();
        if (trustManager != null)
        {
            try
            {
                // Chain trust and the signature are both checked here. A GeneralSecurityException
                // is logged and becomes a null result.
                cert = verifyCertificate(trustManager);
            }
            catch (GeneralSecurityException e)
            {
                Logger.e("Exception while verifying the signature of JWS");
            }
        }
        return cert;
    }

    /**
     * Gets the trust manager of default trust store
     * 
     * @return the trust manager
     */
    private static X509TrustManager getTrustManager()
    {
        X509TrustManager trustManager = null;
        try
        {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted CAs.
            trustManagerFactory.init((KeyStore) null);

            // The first X509TrustManager found is used. If the algorithm or key store is
            // unavailable, the exceptions are swallowed and null is returned. getCertificate then
            // reports a failed verification.
            for (TrustManager tm : trustManagerFactory.getTrustManagers())
            {
                if (tm instanceof X509TrustManager)
                {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
        }
        catch (NoSuchAlgorithmException e1)
        {
        }
        catch (KeyStoreException e)
        {
        }
        return trustManager;
    }

    /**
     * Verify the certificate chain and the signature
     * 
     * @param trustManager of the default trust store
     * @return the leaf certificate whose private key was used to sign the json web signature
     * @throws GeneralSecurityException
     */
    public final X509Certificate verifyCertificate(X509TrustManager trustManager) throws GeneralSecurityException
    {
        X509Certificate certificate = null;

        List<String> certificateChain = this.getHeader().getCertificateChain();
        String algorithm = this.getHeader().getAlgorithm();

        // Only RS256 is accepted. Another algorithm, or an absent or empty chain, returns null
        // without throwing. RS256 corresponds to the JCA name SHA256withRSA.
        if (certificateChain != null && !certificateChain.isEmpty() && "RS256".equals(algorithm))
        {
            Signature signatureInstance = Signature.getInstance("SHA256withRSA");
            certificate = SafetyNetUtils.verifyCertificateChain(signatureInstance, trustManager, certificateChain, this.getSignature(), this.getSignedContent());
        }

        return certificate;
    }

    /**
     * 
     * Compare nonce, package name, certificate digests and apk digest in the AttestationApi response with corresponding values in the request
     *
     * @exclude
     */
    public boolean validatePayload(byte[] reqNonce, long timestamp, String reqPkgName, String[] reqCertDigests, String reqApkDigest)
    {
        // The checks run in order and stop at the first failure, which is the only one logged.
        // reqPkgName and reqApkDigest must be non-null because they are the receivers of equals.
        boolean valid = false;
        Payload payload = this.getPayload();
        if (payload.isError())
        {
            Logger.e("SafetyNetApi response payload contains error: field");
        }
        else if (!Base64.encodeToString(reqNonce, Base64.NO_WRAP).equals(payload.getNonce()))
        {
            Logger.e("Mismatch in nonce of SafetyNetApi response and request");
        }
        else if (!reqPkgName.equals(payload.getPackageName()))
        {
            Logger.e("Mismatch in package name for SafetyNetApi response and request");
        }
        else if (!Arrays.equals(reqCertDigests, payload.getCertificateDigests()))
        {
            Logger.e("Mismatch in apk certificate digest for SafetyNetApi response and request");
        }
        else if (!reqApkDigest.equals(payload.getApkDigest()))
        {
            Logger.e("Mismatch in apk digest for SafetyNetApi response and request");
        }
        else
        {
            valid = true;
        }
        return valid;
    }

    /**
     * 
     * <p>
     * Returns the CTS (Compatibility Test Suite) profile match of the device
     * </p>
     * <p>
     * This flag should ideally be set to true before taking any action when the verification results are received. If set to false, that implies the device
     * was not certified by Google to meet CDD (Android Compatibility definition document). It might be a failure caused by a custom ROM or by a device that
     * is not CDD compliant and it may not be safe to execute the action since the device did not pass basic integrity tests.
     * </p>
     * <p>
     * If set to true, this implies that the device was certified by Google to meet CDD
     * </p>
     * 
     * More details on CTS at https://source.android.com/compatibility/cts-intro.html
     *
     * @exclude
     */
    public boolean isCtsProfileMatch()
    {
        // The flag is taken from the payload as parsed. It carries no weight until the signature,
        // signer host and payload checks have passed, the order SafetyNetCheck uses.
        return this.getPayload().isCtsProfileMatch();
    }
}
