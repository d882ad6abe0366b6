package com.lanrilor.safetynet;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import com.lanrilor.crypto.openssl.OpenSSLCryptUtil;
import com.lanrilor.util.Logger;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.X509TrustManager;

/**
 * @exclude
 *
 * Utility methods required for performing SafetyNetApi check and parse the response. Also has few general utility methods in terms of IO and Cryptography
 *
 */
public class SafetyNetUtils
{
    public static final int BUFFER_SIZE = 2048;

    /**
     * Computes the sha256 digest for all the signing certificates of the apk and encodes it to base64 string.
     * @param context
     * @return base64 encoded sha256 digest of all the signing certificates
     */
    public static String[] getApkCertificateDigests(Context context)
    {
        String[] certDigests = null;
        try
        {
            // Digests follow the order in which the package manager returns the signatures. That
            // order must match the response, because validatePayload uses Arrays.equals.
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0)
            {
                certDigests = new String[signatures.length];
                for (int i = 0; i < signatures.length; ++i) {
                    certDigests[i] = Base64.encodeToString(computeSha256(new ByteArrayInputStream(signatures[i].toByteArray())), Base64.NO_WRAP);
                }
            }
        }
        catch (Exception e)
        {
            Logger.e("Exception while generating the apk certificate digest");
        }

        return certDigests;
    }

    /**
     * Computes the sha256 digest of the apk and encodes it to base64 string
     * @param context
     * @return apk digest in base64 encoded sha256
     */
    public static String getApkDigest(Context context)
    {
        // The whole file at the package code path is hashed. Null is returned if it cannot be
        // read.
        String apkPath = context.getPackageCodePath();
        String apkDigest = null;
        try
        {
            apkDigest = Base64.encodeToString(computeSha256(new FileInputStream(apkPath)), Base64.NO_WRAP);
        }
        catch (Exception e)
        {
            Logger.e("Exception while generating the apk digest");
        }
        return apkDigest;
    }

    /**
     * Computes the sha256 digest of the stream. Closes the input stream after processing.
     * @param istm
     * @return sha256 digest
     * @throws NoSuchAlgorithmException
     * @throws IOException
     */
    private static byte[] computeSha256(InputStream istm) throws NoSuchAlgorithmException, IOException
    {
        MessageDigest md = MessageDigest.getInstance("SHA-256"); //$NON-NLS-1$
        try
        {
            DigestInputStream dis = new DigestInputStream(istm, md);
            byte[] buffer = new byte[BUFFER_SIZE];
            // The reads only feed the digest; the bytes in buffer are discarded.
            while (dis.read(buffer) != -1)
            {
                // reading feeds the digest
            }
            dis.close();
        }
        finally
        {
            // The finally closes the source stream even when a read throws.
            istm.close();
        }

        // The digest is taken after the streams close. digest() also resets md.
        byte[] out = md.digest();
        return out;
    }

    /**
     * Generate 32 bytes of random data and returns the result as byte array
     * @return byte array (random data)
     */
    public static byte[] generateNonce()
    {
        // 32 bytes, which validatePayload compares as a 44-character Base64 string.
        return OpenSSLCryptUtil.getInstance().generateRandomBytes(32, null);
    }

    /**
     * Decodes the certificate chain, checks it against the trust manager and verifies the signature with the
     * leaf certificate.
     * @param signature
     * @param certValidator
     * @param certificateChain
     * @param jsonWebSignature
     * @param signedContent
     * @return the leaf certificate if the chain is trusted and the signature is valid, null otherwise
     * @throws InvalidKeyException
     * @throws SignatureException
     */
    public static X509Certificate verifyCertificateChain(java.security.Signature signature, X509TrustManager certValidator,
            List<String> certificateChain, byte[] jsonWebSignature, byte[] signedContent) throws InvalidKeyException, SignatureException {

        X509Certificate deviceCertificate = null;
        try {
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            // The list must be non-empty, because certArray[0] is read below. verifyCertificate
            // only calls this with a non-empty chain.
            X509Certificate[] certArray = new X509Certificate[certificateChain.size()];
            int index = 0;
            for (String encodedCert : certificateChain) {
                // x5c entries use the standard Base64 alphabet, unlike the URL-safe segments of
                // the token.
                ByteArrayInputStream inputStream = new ByteArrayInputStream(Base64.decode(encodedCert, Base64.NO_WRAP));

                Certificate cert = certFactory.generateCertificate(inputStream);
                if (cert instanceof X509Certificate) {
                    certArray[index] = (X509Certificate) cert;
                    ++index;
                } else {
                    return null;
                }
            }
            // checkServerTrusted throws CertificateException when the chain does not lead to a
            // trusted CA. It is caught below and gives null.
            certValidator.checkServerTrusted(certArray, "RSA");
            // Index 0 is the signing certificate, and only its public key verifies the token
            // signature.
            deviceCertificate = verifySignature(signature, certArray[0].getPublicKey(), jsonWebSignature, signedContent) ? certArray[0] : null;

        } catch (CertificateException e) {
            deviceCertificate = null;
        }

        return deviceCertificate;
    }

    /**
     * Verify the signature of the signed content with the public key
     * @param signature
     * @param publicKey
     * @param jsonWebSignature
     * @param signedContent
     * @return true if the signature is valid
     * @throws InvalidKeyException
     * @throws SignatureException
     */
    public static boolean verifySignature(java.security.Signature signature, PublicKey publicKey,
            byte[] jsonWebSignature, byte[] signedContent) throws InvalidKeyException, SignatureException {
        // initVerify resets the instance, so one Signature object can be reused for several
        // verifications.
        signature.initVerify(publicKey);
        signature.update(signedContent);
        return signature.verify(jsonWebSignature);
    }
}
