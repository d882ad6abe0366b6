/*
 * Decides whether a package may use this code and caches the verdict per package name in a
 * concurrent map. A first query asks LanriLorDevice.isAppAllowed in both modes and records allowed
 * or denied. Later queries answer from the cache, so a verdict lasts as long as the instance.
 * verifyAppKey instead compares the public key of the package's first signing certificate with a
 * Base64 certificate from the caller. The remaining helpers fetch certificates from packages or
 * jar files and the calling package name.
 */
package com.lanrilor.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.util.Base64;

import com.lanrilor.core.LanriLorDevice;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

public final class AppPermissionUtility {
    private static final int STATUS_ALLOWED_STRICT = 0;
    private static final int STATUS_ALLOWED_LOOSE = 1;
    private static final int STATUS_ALLOWED_OTHER = 2;
    private static final int STATUS_DENIED = 3;
    private static final int STATUS_UNKNOWN = 4;

    private static final String UNEXPECTED_ERROR_MESSAGE = "LanriLorSDKException Unexpected exception";

    private final Map<String, Integer> permissionCache = new ConcurrentHashMap<String, Integer>();

    public boolean isPackageAllowedCached(String packageName, PackageManager pm, Context context) {
        // A package with no entry counts as STATUS_UNKNOWN, which triggers the check;
        // STATUS_DENIED falls to default and returns false without asking again.
        int status = permissionCache.get(packageName) != null ? permissionCache.get(packageName) : STATUS_UNKNOWN;
        switch (status) {
            case STATUS_ALLOWED_STRICT:
                return true;
            case STATUS_ALLOWED_LOOSE:
                return true;
            case STATUS_ALLOWED_OTHER:
                return true;
            case STATUS_UNKNOWN: {
                // No permission status cached yet, check and cache it.
                return checkAndCachePackage(packageName, pm, context);
            }
            default:
                return false;
        }
    }

    private boolean checkAndCachePackage(String packageName, PackageManager pm, Context context) {
        // The false mode is tried first and the true mode only if it fails. Either success caches
        // an allowed status, and both failing caches STATUS_DENIED, so the device is not consulted
        // again for that package.
        if (isAppAllowedLoose(packageName, pm)) {
            permissionCache.put(packageName, STATUS_ALLOWED_STRICT);
        } else {
            if (isAppAllowedStrict(packageName, pm)) {
                permissionCache.put(packageName, STATUS_ALLOWED_LOOSE);
            } else {
                permissionCache.put(packageName, STATUS_DENIED);
                return false;
            }
        }
        return true;
    }

    public boolean verifyAppKey(String packageName, String appKey, PackageManager pm) {
        boolean allowed = false;
        // With an appKey, only a public-key match against the package's first signing certificate
        // decides. Without one, the strict LanriLorDevice check must return 1.
        if (appKey != null && appKey.length() != 0) {
            byte[] signature = AppSignatureUtility.getPackageSignature(packageName, pm);
            if (signature != null) {
                PublicKey pk = AppSignatureUtility.parsePublicKey(signature);
                // A malformed Base64 key makes decode throw IllegalArgumentException, which this
                // method does not catch.
                PublicKey appkey = AppSignatureUtility.parsePublicKey(Base64.decode(appKey, Base64.DEFAULT));
                // Comparing encoded public keys rather than whole certificates lets a reissued
                // certificate with the same key still match.
                if (appkey != null && pk != null && Arrays.equals(appkey.getEncoded(), pk.getEncoded())) {
                    //appKey match, allow
                    allowed = true;
                    Logger.debug("AppPermissionUtility appKey match");
                }
            }
        } else {
            int permission = LanriLorDevice.isAppAllowed(pm, packageName, true);
            allowed = (permission == 1);
        }
        return allowed;
    }

    public boolean isAppAllowedStrict(String packageName, PackageManager pm) {
        return (LanriLorDevice.isAppAllowed(pm, packageName, true) == 1);
    }

    public boolean isAppAllowedLoose(String packageName, PackageManager pm) {
        return (LanriLorDevice.isAppAllowed(pm, packageName, false) == 1);
    }

    public boolean isImplicitlyTrusted(String packageName, PackageManager pm) {
        // stated nowhere in the tree; the closed answer
        return false;
    }

    public byte[] getAppSignature(String packageName, PackageManager pm) {
        return AppSignatureUtility.getPackageSignature(packageName, pm);
    }

    public byte[] getCertificateFromJar(JarFile jarFile) {
        byte[] certData = null;

        // A null jar returns null. Otherwise the jar is closed in finally on every path, so the
        // caller must not use it afterwards.
        if (jarFile != null) {
            try {
                // Locate jar signing certificate entry
                ZipEntry signingEntry = findRsaEntry(jarFile);

                if (signingEntry != null) {
                    // Read certificate entry bytes
                    InputStream signingStream = jarFile.getInputStream(signingEntry);

                    if (signingStream != null) {
                        BufferedInputStream bufSigningStream = new BufferedInputStream(signingStream);

                        // A missing entry or stream, or any parse failure, leaves certData null;
                        // on success the bytes are the certificate's DER encoding, not the raw
                        // entry.
                        CertificateFactory x509CertFactory = CertificateFactory.getInstance("X.509");
                        Certificate certificate = x509CertFactory.generateCertificate(bufSigningStream);

                        if (certificate != null)
                            certData = certificate.getEncoded();
                    }
                }
            } catch (Exception e) {
                certData = null;
                Logger.error("AppPermissionUtility " + "Certificate converting public key from file issue " + e.toString(), e);
            } finally {
                try {
                    jarFile.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }

        return certData;
    }

    private ZipEntry findRsaEntry(JarFile jarFile) {
        try {
            Enumeration<JarEntry> entries = jarFile.entries();
            if (entries != null) {
                while (entries.hasMoreElements()) {
                    JarEntry entry = entries.nextElement();
                    // Takes the first entry whose lower-cased name contains ".rsa", e.g.
                    // META-INF/CERT.RSA, so jars holding only .DSA or .EC signature files yield
                    // null.
                    if (entry.getName().toLowerCase().contains(".rsa")) {
                        return entry;
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(String.format("Exception (%s) occurred getting certificate entry from jar. %s",
                    e.getClass().getName(), e.getMessage()), e);
        }
        return null;
    }

    public String getCallingPackageName(Context context) {
        String result = "";
        try {
            // getCallingUid names the binder caller only while an incoming IPC is being handled;
            // elsewhere it returns this process's own uid.
            int id = Binder.getCallingUid();
            result = context.getPackageManager().getNameForUid(id);
            Binder.clearCallingIdentity();
            // Null or empty names collapse to "", so callers test for empty rather than null.
            if (result == null || result.length() <= 0) {
                result = "";
            }
        } catch (Exception e) {
            result = "";
            Logger.debug(UNEXPECTED_ERROR_MESSAGE + " getPackageId().", e);
        }
        return result;
    }
}
