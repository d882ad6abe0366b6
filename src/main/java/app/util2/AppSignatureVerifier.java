/*
 * Decides whether an installed package was signed with a certificate whose public key matches one
 * of a set of Base64-encoded anchor certificates. hasMatchingAnchor reads the package's signatures
 * from PackageManager through extractSignatures. matchesAnchorKey then parses both the anchors and
 * the signatures into public keys and compares their encodings. Failures are logged and never
 * thrown: they come back as an empty array, null or false, so the caller sees a negative answer.
 */
package app.util2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;

public final class AppSignatureVerifier {
    public static Signature[] getPackageSignatures(String packageName, PackageManager packageManager) {
        return AppSignatureVerifier.extractSignatures(packageName, packageManager);
    }

    /**
     * Parses certificate bytes into their public key. A null input, a factory that cannot be
     * created, or bytes that do not parse all yield null, so callers must treat null as "no usable
     * key" and skip it.
     */
    public static PublicKey toPublicKey(byte[] resource) {
        if (resource == null) {
            return null;
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("");
            InputStream inputStream = new ByteArrayInputStream(resource);
            Certificate certificate = certificateFactory.generateCertificate(inputStream);
            return certificate.getPublicKey();
        }
        catch (Exception exception) {
            Log.d("LanriLorSDK", "AppPermissionUtility Certificate converting public key issue " + exception.toString(), exception);
            return null;
        }
    }

    public static boolean hasMatchingAnchor(String packageName, Context context, String[] anchorKeys) {
        Signature[] signatures = AppSignatureVerifier.getPackageSignatures(packageName, context.getPackageManager());
        return AppSignatureVerifier.matchesAnchorKey(signatures, anchorKeys);
    }

    /**
     * Matching compares encoded public keys, not whole certificates, so a different certificate
     * carrying the same key still matches. Anchors are tried in order, and every signature is
     * parsed again for each anchor: 2 anchors and 3 signatures cost up to 2 + 6 parses. The first
     * equal pair returns true. A null anchorKeys array throws NullPointerException, while an empty
     * one returns false.
     */
    public static boolean matchesAnchorKey(Signature[] signatures, String[] anchorKeys) {
        if (signatures == null || signatures.length == 0) {
            Logger2.warn("LanriLorSDK", "App signatures are invalid!");
            return false;
        }
        for (String anchorKey : anchorKeys) {
            PublicKey publicKey = AppSignatureVerifier.toPublicKey(Base64.decode(anchorKey, 0));
            if (publicKey == null) {
                Logger2.warn("LanriLorSDK", "Skipped an invalid Anchor app public key!");
                continue;
            }
            for (Signature signature : signatures) {
                PublicKey publicKey2 = AppSignatureVerifier.toPublicKey(signature.toByteArray());
                if (publicKey2 == null) {
                    Logger2.warn("LanriLorSDK", "Skipped an invalid app public key!");
                    continue;
                }
                if (!Arrays.equals(publicKey.getEncoded(), publicKey2.getEncoded())) continue;
                Logger2.debug("LanriLorSDK", "AppPermissionUtility appKey match");
                return true;
            }
        }
        return false;
    }

    /**
     * Never returns null: invalid arguments, a missing package or any other exception give an
     * empty array, which matchesAnchorKey rejects.
     */
    public static Signature[] extractSignatures(String packageName, PackageManager packageManager) {
        if (packageName == null || packageName.isEmpty() || packageManager == null) {
            Logger2.error("LanriLorSDK", "Package name/manager is invalid!");
            return new Signature[0];
        }
        try {
            Signature[] signature = new Signature[0];
            if (Build.VERSION.SDK_INT >= 28) {
                // The flag asks PackageManager to fill signingInfo. With one signer the
                // certificate history is used, so a package whose key was rotated also presents
                // its earlier certificates; with several signers only the current set is used.
                SigningInfo signingInfo = packageManager.getPackageInfo(packageName, 134217728).signingInfo;
                if (signingInfo != null) {
                    Logger2.debug("LanriLorSDK", "Signing certificate info is available for " + packageName);
                    if (signingInfo.hasMultipleSigners()) {
                        signature = signingInfo.getApkContentsSigners();
                        Logger2.debug("LanriLorSDK", "Packaged with multiple signers " + packageName);
                    } else {
                        signature = signingInfo.getSigningCertificateHistory();
                        Logger2.debug("LanriLorSDK", "Packaged with single signer " + packageName);
                    }
                } else {
                    Logger2.error("LanriLorSDK", "Signing certificate info is invalid for " + packageName);
                }
            } else {
                // Before API 28 the legacy signatures field is read; if it is null, control falls
                // through to the empty-array return below.
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 64);
                signature = packageInfo.signatures;
                Logger2.debug("LanriLorSDK", "Packaged with deprecated signer " + packageName);
            }
            if (signature != null) {
                Logger2.debug("LanriLorSDK", "Signature list size=" + signature.length);
                return signature;
            }
        }
        catch (Exception exception) {
            Logger2.debug("LanriLorSDK", "Certificate info extraction issue " + exception.getMessage() + " on Android " + Build.VERSION.SDK_INT);
        }
        return new Signature[0];
    }
}
