package com.lanrilor.bizlib.rensalia;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.gateway.ConsoleVersion;
import com.lanrilor.sdk.AppInfoReader2;
import com.lanrilor.sdk.context.SDKContext;
import com.lanrilor.sdk.context.SDKContextException;
import com.lanrilor.sdk.context.SDKContextManager;
import com.lanrilor.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Helper class for RensaLia logic.
 * <p/>
 * Handles checking if the console and SDK support RensaLia, also validating responses
 */
public class RensaLiaHelper
{
    public static final int STATE_NOT_SUPPORTED = 0;
    public static final int STATE_SUPPORTED = 1;
    private static final int STATE_UNKNOWN = 0;
    private static final String LOG_TAG = "RensaLiaHelper";
    /**
     * Http response headers to check for signature validation if RensaLia is supported and enabled
     */
    private static final String SIGNATURE_HEADER = "x-aw-policy-signature"; //for validating response data
    private static final String PATH_SIGNATURE_HEADER = "x-aw-policy-request-path-signature"; //for validating request URL
    private static final String SIGNATURE_OID_HEADER = "x-aw-policy-signature-oid";
    private static final String EXPECTED_SIGNATURE_OID = "1.2.840.10045.4.3.4";
    private static final String CERT_ENCODING_BASE64 = "Base64";

    public static int refreshRensaLiaState()
    {
        int result;
        if (!isRensaLiaSupported())
        {
            //SDK doesn't support RensaLia, finish method
            result = STATE_SUPPORTED;
        }
        else
        {
            try
            {
                SharedPreferences prefs = SDKContextManager.getInstance().getSharedPreferences();
                String consoleVersionStr = prefs.getString("console_version", "");
                ConsoleVersion consoleVersion = new ConsoleVersion(consoleVersionStr);

                if (consoleVersion.compareTo(ConsoleVersion.POLICY_SIGNING_MINIMUM_VERSION) >= 0)
                {
                    int rensaLiaState = (Integer) new RensaLiaStateChecker().call();
                    if (rensaLiaState == RensaLiaStateChecker.RESULT_SUCCESS)
                    {
                        saveRensaLiaEnabled(true);
                        result = STATE_SUPPORTED;
                    }
                    else if (rensaLiaState == RensaLiaStateChecker.RESULT_NOT_SUPPORTED)
                    {
                        saveRensaLiaEnabled(false);
                        result = STATE_SUPPORTED;
                    }
                    else
                    {
                        result = STATE_UNKNOWN;
                    }
                }
                else
                {
                    saveRensaLiaEnabled(false);
                    result = STATE_SUPPORTED;
                }
            }
            catch (SDKContextException e)
            {
                Logger.error(LOG_TAG, e);
                result = STATE_UNKNOWN;
            }
            catch (Exception e)
            {
                Logger.error(LOG_TAG, e);
                throw new RuntimeException(e);
            }
        }

        return result;
    }

    public static boolean isCertificateChainValid()
    {
        try
        {
            SharedPreferences prefs = SDKContextManager.getInstance().getSharedPreferences();
            int certChainLength = prefs.getInt("policy_signing_cert_chain_length", 0);
            if (certChainLength < 1)
            {
                Logger.error(LOG_TAG, "Certificate chain is empty");
                return false;
            }

            String certChain = prefs.getString("policy_signing_cert_chain", "");
            String[] certChainArray = certChain.split(",");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            X509Certificate[] certArray = new X509Certificate[certChainArray.length];
            for (int i = 0; i < certChainArray.length; i++)
            {
                InputStream cer = new ByteArrayInputStream(Base64.decode(certChainArray[i], Base64.DEFAULT));
                certArray[i] = (X509Certificate) cf.generateCertificate(cer);
            }

            TrustManagerFactory trustFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustFactory.init((KeyStore) null);
            for (TrustManager mgr : trustFactory.getTrustManagers())
            {
                if (mgr instanceof X509TrustManager)
                {
                    X509TrustManager tm = (X509TrustManager) mgr;
                    tm.checkServerTrusted(certArray, "blah");
                    Logger.debug(LOG_TAG, "Policy singing certificate validation success");
                    return true;
                }
            }

            Logger.error(LOG_TAG, "Policy signing certificate validation failed");
            clearCertificateData();

        }
        catch (CertificateException iEx)
        {
            Logger.error(LOG_TAG, "Policy signing certificate is not valid: ", iEx);
            clearCertificateData();
        }
        catch (KeyStoreException iEx)
        {
            Logger.error(LOG_TAG, "Exception in validating policy signing certificate: ", iEx);
            clearCertificateData();
        }
        catch (NoSuchAlgorithmException iEx)
        {
            Logger.error(LOG_TAG, "Exception in validating policy signing certificate: ", iEx);
            clearCertificateData();
        }
        return false;
    }
    
    private static void saveRensaLiaEnabled(boolean enabled)
    {
        SharedPreferences.Editor prefsEditor = SDKContextManager.getInstance().getSharedPreferences().edit();
        prefsEditor.putBoolean("policy_signing_enabled", enabled);
        prefsEditor.commit();
    }

    /**
     * Saves information required to perform Policy Signing checks.
     */
    public static void saveSessionInfo(String hmacToken, String userAgent, String deviceUid, String packageName, String consoleVersion, String host)
    {
        SharedPreferences.Editor prefsEditor = SDKContextManager.getInstance().getSharedPreferences().edit();

        prefsEditor.putString("hmacToken", hmacToken);
        prefsEditor.putString("userAgent", userAgent);
        prefsEditor.putString("device_uid", deviceUid);
        prefsEditor.putString("package_name", packageName);
        prefsEditor.putString("console_version", consoleVersion);
        prefsEditor.putString("host", host);

        prefsEditor.commit();
    }

    /**
     * Validates response data signature if Policy Signing is supported and enabled, otherwise skips signature validation
     *
     * @param responseData      response data as a byte array
     * @param responseHeaders   response headers to get signature information
     * @param responseHost      The host name sending the message
     * @param responseUrl       request path used when the path signature is validated
     * @param responseRequestor represents response requestor to determine the type of request performed
     * @return true if the response is verified or if not enabled or supported, false otherwise
     */
    public static boolean verifyResponseSignature(byte[] responseData, Map<String, List<String>> responseHeaders, String responseHost, String responseUrl, Object responseRequestor)
    {
        boolean verified = true;
        if (RensaLiaHelper.isRensaLiaEnabled())
        {
            int signatureState = validateSignature(responseData, responseUrl, responseHeaders);
            if (signatureState == STATE_SUPPORTED)
            {
                Logger.debug(LOG_TAG, "Validation success.");
            }
            else
            {
                //Validation failed, retry once
                verified = retryVerification(responseData, responseHeaders, responseHost, responseUrl, responseRequestor);
            }
        }

        return verified;
    }

    /**
     * Re-validates response data after refreshing the policy signing state.  If the validation fails again,
     * it is assumed that the data cannot be trusted.
     *
     * @return true if verification is successful, return false otherwise
     */
    private static boolean retryVerification(
            byte[] responseData,
            Map<String, List<String>> responseHeaders,
            String responseHost,
            String responseUrl,
            Object responseRequestor
    )
    {
        boolean verified = true;
        if (responseHost.equalsIgnoreCase(SDKContextManager.getInstance().getSharedPreferences().getString("host", "")))
        {
            if (responseRequestor instanceof RensaLiaCheckMessage)
            {
                Logger.debug(LOG_TAG, "Skipping validation for RensaLiaCheckMessage");
            }
            else
            {
                Logger.debug(LOG_TAG, "Validation failed, retrying.");
                refreshRensaLiaState();
                if (RensaLiaHelper.isRensaLiaEnabled())
                {
                    if (validateSignature(responseData, responseUrl, responseHeaders) != STATE_SUPPORTED)
                    {
                        Logger.debug(LOG_TAG, "Validation retry failed.");
                        verified = false;
                    }
                }
            }
        }
        return verified;
    }

    public static boolean isRensaLiaSupported()
    {
        SDKContext context = SDKContextManager.getInstance();
        return context.getState() != SDKContext.State.IDLE && (AppInfoReader2.getAppMetaData(context.getContext()).getBoolean("rensaLia", false));
    }

    /**
     * Determines whether Policy Signing is supported, and if so whether it is enabled.
     *
     * @return true if RensaLia is supported and enabled, false otherwise
     */
    public static boolean isRensaLiaEnabled()
    {
        return isRensaLiaSupported() &&
                SDKContextManager.getInstance().getSharedPreferences().getBoolean("policy_signing_enabled", false);
    }

    /**
     * Validates the data based on the signature sent in the HTTP response header.  If the
     * signature does not exist in the response, the method fail validation
     *
     * @param data            response data to validate
     * @param responseUrl     request path validated when only the path signature is present
     * @param responseHeaders response headers holding the signature information
     * @return int    0 if not valid, 1 valid
     */
    private static int validateSignature(byte[] data, String responseUrl, Map<String, List<String>> responseHeaders)
    {
        int result = STATE_UNKNOWN;
        String signatureOid;
        try
        {
            signatureOid = responseHeaders.get(SIGNATURE_OID_HEADER).get(0);
        }
        catch (NullPointerException e)
        {
            Logger.error(LOG_TAG, "Policy Signing Signature OID header missing.", e);
            return result;
        }

        int type = -1;
        if (signatureOid.equalsIgnoreCase(EXPECTED_SIGNATURE_OID))
        {
            type = 0;
        }
        byte[] x509Cert = getStoredCertificate();
        if (x509Cert == null)
        {
            Logger.error(LOG_TAG, "Certificate is null");
            return result;
        }

        String httpSignature;
        if (responseHeaders.containsKey(SIGNATURE_HEADER))
        {
            httpSignature = responseHeaders.get(SIGNATURE_HEADER).get(0);
            Logger.debug(LOG_TAG, "Validating response");
        }
        else if (responseHeaders.containsKey(PATH_SIGNATURE_HEADER))
        {
            httpSignature = responseHeaders.get(PATH_SIGNATURE_HEADER).get(0);
            data = responseUrl.toLowerCase().getBytes();
            Logger.debug(LOG_TAG, "Validating path");
        }
        else
        {
            Logger.error(LOG_TAG, "Policy Signing Signature header missing.");
            return result;
        }

        byte[] csr64Signature = Base64.decode(httpSignature, Base64.DEFAULT);
        byte[] csrSignature = toDerSignature(csr64Signature);

        int validation = OpenSSLCryptUtil.getInstance().verifyEcdsaSignature(x509Cert, data, csrSignature, type);

        if (validation == 1)
        {
            result = STATE_SUPPORTED;
        }
        else if (validation == 0)
        {
            Logger.error(LOG_TAG, "Signature validation failed");
        }
        else if (validation == -1)
        {
            Logger.error(LOG_TAG, "Signature validation returned error");
        }
        else
        {
            Logger.error(LOG_TAG, "awVerifyEcdsaSignature returned unknown value");
        }
        return result;
    }

    /**
     * Converts the raw signature to a DER encoded signature as expected by
     * OpenSSL, otherwise OpenSSL fails the signature as invalid.
     *
     * @param rawSignature must be an array of even length where
     *                     the first half is the raw signature of R and the second half is the raw signature of S
     * @return byte[] representing DER encoded ECDSA signature in ASN.1 format
     */
    private static byte[] toDerSignature(byte[] rawSignature)
    {
        int length = rawSignature.length >> 1;
        byte[] rawR = copyDerInteger(rawSignature, 0, length);
        byte[] rawS = copyDerInteger(rawSignature, length, length);

        ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
        byteArrayStream.write(0x30);

        //2 is type and length for R, 2 for type and length for S
        int asnSignatureLength = 2 + rawR.length + 2 + rawS.length;
        if (asnSignatureLength > 127)
        {
            byteArrayStream.write(0x81);
            byteArrayStream.write((byte) asnSignatureLength);
        }
        else
        {
            byteArrayStream.write((byte) asnSignatureLength);
        }

        writeDerInteger(byteArrayStream, rawR);
        writeDerInteger(byteArrayStream, rawS);

        return byteArrayStream.toByteArray();
    }

    /**
     * Copies an integer from the raw signature.  According to the
     * ASN.1 specification for DER a prefix needs to exist for
     * unsigned members if the high bit is set to prevent being interpreted as a negative number.
     */
    private static byte[] copyDerInteger(byte[] rawSignature, int start, int length)
    {
        byte[] tempBytes;
        int offset;
        if ((rawSignature[start] & 0x80) != 0)
        {
            tempBytes = new byte[length + 1];
            tempBytes[0] = 0;
            offset = 1;
        }
        else
        {
            tempBytes = new byte[length];
            offset = 0;
        }

        System.arraycopy(rawSignature, start, tempBytes, offset, length);
        return tempBytes;
    }

    private static void writeDerInteger(ByteArrayOutputStream output, byte[] bytes)
    {
        //add type and length, in this case Integer with a one-byte length
        output.write(0x02);
        output.write((byte) bytes.length);

        //add raw bytes
        output.write(bytes, 0, bytes.length);
    }

    private static byte[] getStoredCertificate()
    {
        SharedPreferences prefs = SDKContextManager.getInstance().getSharedPreferences();
        String certificateStr = prefs.getString("policy_signing_certificate", "");
        byte[] certificate = null;
        if (!TextUtils.isEmpty(certificateStr))
        {
            String encoding = prefs.getString("policy_signing_cert_encoding", "");
            if (encoding.equalsIgnoreCase(CERT_ENCODING_BASE64))
            {
                certificate = Base64.decode(certificateStr, Base64.DEFAULT);
            }
        }

        return certificate;
    }

    public static void saveCertificateChain(String[] certificateChain, String certificateType, String certificateEncoding)
    {
        SharedPreferences.Editor prefsEditor = SDKContextManager.getInstance().getSharedPreferences().edit();
        prefsEditor.putString("policy_signing_certificate", certificateChain[0]);

        int chainLength = certificateChain.length;
        String certStr = "";
        for (int x = 0; x < chainLength; x++)
        {
            certStr += certificateChain[x] + ",";
        }
        prefsEditor.putInt("policy_signing_cert_chain_length", chainLength);
        prefsEditor.putString("policy_signing_cert_chain", certStr);

        prefsEditor.putString("policy_signing_cert_type", certificateType);
        prefsEditor.putString("policy_signing_cert_encoding", certificateEncoding);
        prefsEditor.commit();
    }

    public static void clearCertificateData()
    {
        SharedPreferences.Editor prefsEditor = SDKContextManager.getInstance().getSharedPreferences().edit();
        prefsEditor.putString("policy_signing_certificate", "");
        prefsEditor.putInt("policy_signing_cert_chain_length", 0);
        prefsEditor.putString("policy_signing_cert_chain", "");
        prefsEditor.putString("policy_signing_cert_type", "");
        prefsEditor.putString("policy_signing_cert_encoding", "");
        prefsEditor.commit();
    }

}
