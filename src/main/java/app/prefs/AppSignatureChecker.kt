/*
 * Decides whether an installed package is signed with a given key, where the key is the Base64
 * form of a signature's bytes. The public entry uses the signing-certificate query on API 28 and
 * later and the older signatures query below that. Both paths treat a null or empty result the
 * same way and pass any signatures to one comparison routine, which logs every signature when none
 * matches. Nothing is cached, so each call queries the package manager again.
 */
package app.prefs

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.util.Base64
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import app.extensions.getPackageInfoWithFlags
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags

internal object AppSignatureChecker {

    @VisibleForTesting
    val TAG: String = LogTags.prefixTag("PackageUtils")

    /**
     * Returns false when the package info is null or has no signatures, so a package that cannot
     * be looked up fails the match.
     */
    fun matchesSigningKey(packageName: String, signingKey: String, context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            matchesSigningKeyApi28(packageName, signingKey, context)
        } else {
            matchesLegacySignatures(
                packageName,
                signingKey,
                context,
            )
        }
    }

    @RequiresApi(Build.VERSION_CODES.P)
    private fun matchesSigningKeyApi28(packageName: String, signingKey: String, context: Context): Boolean {
        val pkgInfo =
            context.getPackageInfoWithFlags(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
        // Only the signers of the current APK contents are compared, and a null signingInfo also
        // ends in false.
        val signatures = pkgInfo?.signingInfo?.apkContentsSigners
        return if (signatures != null && signatures.isNotEmpty()) {
            checkSignatures(signatures, signingKey)
        } else {
            // Only an installed package without signatures is worth logging
            if (pkgInfo != null) {
                Logger2.info(TAG, "no signatures of $packageName app  found")
            }
            false
        }
    }

    private fun matchesLegacySignatures(
        packageName: String,
        signingKey: String,
        context: Context
    ): Boolean {
        val pkgInfo = context.getPackageInfoWithFlags(packageName, PackageManager.GET_SIGNATURES)
        val signatures = pkgInfo?.signatures
        return if (signatures != null && signatures.isNotEmpty()) {
            checkSignatures(signatures, signingKey)
        } else {
            // Only an installed package without signatures is worth logging
            if (pkgInfo != null) {
                Logger2.info(TAG, "no signatures of $packageName app  found")
            }
            false
        }
    }

    private fun checkSignatures(signatures: Array<Signature>, signingKey: String): Boolean {
        // NO_WRAP keeps line breaks out of the encoded text so it can equal the key string
        // exactly. The match is case-sensitive, and any one matching signer is enough.
        val packageSignatures = signatures.mapTo(mutableListOf()) { sig ->
            String(Base64.encode(sig.toByteArray(), Base64.NO_WRAP))
        }
        val isValid = packageSignatures.find { it == signingKey } != null

        if (!isValid) {
            packageSignatures.forEachIndexed { index, s ->
                Logger2.info(TAG, "signature $index : $s")
            }
        }

        return isValid
    }
}
