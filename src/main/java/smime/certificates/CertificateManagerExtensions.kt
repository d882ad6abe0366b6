package smime.certificates

import com.jalvidor.email.smime.CertificateAlias
import com.jalvidor.email.smime.storage.CertificateManager

fun CertificateManager.removeCertificatesForAlias(certificateAlias: CertificateAlias){
    // filter builds a separate map first, so removal never changes the map being iterated.
    certificateMap.filter { it.key.alias == certificateAlias }
        .forEach{cacheElement ->
            certificateMap.remove(cacheElement.key)
        }
}
