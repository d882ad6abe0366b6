package com.lanrilor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

public final class AppSignatureUtility {

    //Prevent the instantiation of the utility class
    private AppSignatureUtility() {
    }

    /**
     * True if any certificate in appKey has the same public key as the package's first signer.
     * appKey must be non-null, and bad Base64 throws IllegalArgumentException out of this method.
     */
    public static boolean verifySignatureMatch(String packageName, Context context, String[] appKey) {
        PublicKey pk = parsePublicKey(getPackageSignature(packageName, context.getPackageManager()));

        if (pk != null) {
            for (String key : appKey) {
                PublicKey appkey = parsePublicKey(Base64.decode(key, Base64.DEFAULT));

                if (appkey != null && Arrays.equals(appkey.getEncoded(), pk.getEncoded())) { //appKey match, allow
                    Log.d("LanriLorSDK", "AppPermissionUtility appKey match");
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Retrieves the apps signature
     *
     * @param packageName specifies the application
     * @param pm           PackageManager
     * @return byte[] the first signing certificate of the package, or null
     */
    public static byte[] getPackageSignature(String packageName, PackageManager pm) {
        byte[] sig = null;

        // check that packageName is not null and length is non zero and that pm is not null
        if (packageName != null && packageName.length() != 0 && pm != null) {
            try {
                // An unknown package throws NameNotFoundException, and an empty signatures array
                // throws on index 0; both end as null.
                PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                Signature[] apkSignatures = info.signatures;
                // Only the first signer is used, so a multi-signer package is judged by one
                // certificate.
                Signature apkSignature = apkSignatures[0];

                sig = apkSignature.toByteArray();
            } catch (Exception e) //catch any exception and return null
            {
                sig = null;
                Log.d("LanriLorSDK", "AppPermissionUtility " + "Certificate info extraction issue " + e.toString(), e);
            }
        }
        return sig;
    }

    /**
     * Parses the public key from an encoded X.509 certificate
     *
     * @param certData byte[] of the encoded certificate
     * @return PublicKey the public key of the certificate, or null
     */
    public static PublicKey parsePublicKey(byte[] certData) {
        PublicKey pk = null;

        if (certData != null) {
            try {
                ByteArrayInputStream bais = new ByteArrayInputStream(certData);
                // Any parse failure returns null, which callers treat as no match.
                CertificateFactory x509CertFactory = CertificateFactory.getInstance("X509");
                Certificate certificate = x509CertFactory.generateCertificate(bais);

                pk = certificate.getPublicKey();
            } catch (Exception e) {
                pk = null;
                Log.d("LanriLorSDK", "AppPermissionUtility " + "Certificate converting public key issue " + e.toString(), e);
            }
        }

        return pk;
    }
}
