/*
 * Removes every certCache entry whose key carries the given alias.
 */
package smime.certificates

import com.jalvidor.email.smime.CertificateAlias
import com.jalvidor.email.smime.storage.CertificateManager

fun CertificateManager.removeCertificatesForAlias(certificateAlias: CertificateAlias){
    // filter iterates into a new map, so the removals never touch the collection being walked.
    certCache.filter { it.key.alias == certificateAlias }
        .forEach{cacheElement ->
            certCache.remove(cacheElement.key)
        }
}
