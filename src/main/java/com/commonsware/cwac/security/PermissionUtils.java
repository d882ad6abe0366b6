/*
 * Scans every other installed package for permissions that share a name with one this app
 * declares, and reports each match as a PermissionLint. For each matching pair the code compares
 * base protection levels, checks with SignatureUtils whether two signature-level declarations come
 * from different signing certificates, and compares description and label text. Packages with no
 * shared names are left out of the returned map, so an empty map means no overlap was found.
 */
package com.commonsware.cwac.security;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class PermissionUtils {
  public static HashMap<PackageInfo, ArrayList<PermissionLint>> a(Context ctxt) {
    HashMap<PackageInfo, ArrayList<PermissionLint>> results = new HashMap<PackageInfo, ArrayList<PermissionLint>>();
    PackageManager mgr = ctxt.getPackageManager();
    
    try {
      // Our own declarations are fetched once with GET_PERMISSIONS; a NameNotFoundException here
      // means the calling app's own package could not be looked up, and it is rethrown below as a
      // RuntimeException.
      PackageInfo ours =
        mgr.getPackageInfo(ctxt.getPackageName(), PackageManager.GET_PERMISSIONS);
      
      for (PackageInfo other : mgr.getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
        if (!other.packageName.equals(ours.packageName)) {
          if (other.permissions != null) {
            ArrayList<PermissionLint> perResults =
              new ArrayList<PermissionLint>();

            for (PermissionInfo theirPi : other.permissions) {
              PermissionInfo ourPi = a(ours.permissions, theirPi.name);
              
              if (ourPi != null) {
                PermissionLint conflict = new PermissionLint(theirPi);
                // Masking with 0x0f keeps only the base protection level, so a level of 0x12
                // (signature plus an extra flag bit) compares as plain signature (2); with theirs
                // dangerous (1) and ours signature (2), flag b is set.
                int theirLevel = theirPi.protectionLevel & 0x0f;
                int ourLevel = ourPi.protectionLevel & 0x0f;

                if (theirLevel < ourLevel) {
                  conflict.b = true;
                }
                else if (theirLevel > ourLevel) {
                  conflict.c = true;
                }

                if ((theirLevel == PermissionInfo.PROTECTION_SIGNATURE ||
                  theirLevel == PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM) &&
                  (ourLevel == PermissionInfo.PROTECTION_SIGNATURE ||
                    ourLevel == PermissionInfo.PROTECTION_SIGNATURE_OR_SYSTEM)) {
                    // Flag e starts true for any signature-level pair and is cleared only when
                    // both SHA-256 fingerprints are equal; if either lookup throws, it stays true.
                    conflict.e = true;

                    try {
                      String ourSig = SignatureUtils.a(ctxt);

                      if (ourSig.equals(SignatureUtils.a(ctxt, other.packageName))) {
                        conflict.e = false;
                      }
                    }
                    catch (Exception e) {
                      Log.e("PermissionUtils", "Exception comparing signatures", e);
                    }
                }

                // One difference is enough: the label is compared only when the descriptions are
                // equal, and either mismatch sets d.
                if (!TextUtils.equals(theirPi.loadDescription(mgr),
                  ourPi.loadDescription(mgr))) {
                  conflict.d = true;
                }
                else if (!TextUtils.equals(theirPi.loadLabel(mgr), ourPi.loadLabel(mgr))) {
                  conflict.d = true;
                }

                perResults.add(conflict);
              }
            }

            if (perResults.size() > 0) {
              results.put(other, perResults);
            }
          }
        }
      }
    }
    catch (PackageManager.NameNotFoundException e) {
      throw new RuntimeException("We do not exist?!?", e);
    }
    
    return(results);
  }
  
  /**
   * Linear search by exact name that returns null for a null array or when no entry matches.
   */
  private static PermissionInfo a(PermissionInfo[] ours,
                                  String key) {
    // a package that declares no permissions has a null array
    if (ours == null) {
      return(null);
    }

    for (PermissionInfo pi : ours) {
      if (key.equals(pi.name)) {
        return(pi);
      }
    }
    
    return(null);
  }
}
