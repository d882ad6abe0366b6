/*
 * Produces a colon-separated uppercase hex SHA-256 fingerprint of a package's signing certificate;
 * the one-argument form fingerprints the calling app, and PermissionUtils compares two such
 * strings.
 */
package com.commonsware.cwac.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureUtils {
  public static String a(Context ctxt)
    throws PackageManager.NameNotFoundException,
    NoSuchAlgorithmException {
    return(a(ctxt, ctxt.getPackageName()));
  }
  
  public static String a(Context ctxt, String pkg)
    throws PackageManager.NameNotFoundException,
    NoSuchAlgorithmException {
    MessageDigest digest = MessageDigest.getInstance("SHA-256");
    PackageManager pm = ctxt.getPackageManager();
    PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_SIGNATURES);

    // Only the first entry of the signatures array is hashed.
    byte[] sigbytes =
      digest.digest(info.signatures[0].toByteArray());
    
    return(a(sigbytes));
  }

  public static String a(byte[] in) {
    char[] hexArray = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                       'A', 'B', 'C', 'D', 'E', 'F' };
    // Each byte takes two hex digits plus a separator except after the last, so three bytes give 8
    // chars such as "AB:CD:EF", and a 32-byte SHA-256 digest gives 95.
    char[] hexChars = new char[in.length * 3 - 1];
    int v;

    for (int i=0;i<in.length;i++) {
      // Masking turns a signed byte such as -85 into 171, which maps to 'A' (171/16 = 10) and 'B'
      // (171%16 = 11).
      v = in[i] & 0xFF;
      hexChars[i * 3] = hexArray[v / 16];
      hexChars[i * 3 + 1] = hexArray[v % 16];

      if (i<in.length - 1) {
        hexChars[i * 3 + 2] = ':';
      }
    }
    
    return(new String(hexChars));
  }
}
