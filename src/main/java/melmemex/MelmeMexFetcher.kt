package melmemex

import android.content.Context
import com.jalvidor.certificate.PrivateKeyRetriever
import com.jalvidor.certificate.filterAccessibleAliases
import com.jalvidor.common.logging.LogTags
import com.jalvidor.sdk.PurebredHelper
import app.di4.AppComponent
import app.logging11.Logger2
import java.security.cert.X509Certificate

/**
 * Wrapper around the purebred helper to determine whether there are new certs to notify about
 */

class MelmeMexFetcher(val context: Context,
                      val purebredHelper: PurebredHelper = AppComponent.getInstance().purebredHelper,
                      val privKeyRetriever: PrivateKeyRetriever = PrivateKeyRetriever()) {

    private val logTag = LogTags.prefixTag("NewCrtsFtchr")

    /**
     * Refreshes the purebred certificates and returns those whose aliases are not among the ones
     * returned by [filterAccessibleAliases]
     * @return the new certificates, or an empty list if the purebred helper throws a [SecurityException]
     */
    fun getMelmeMex(): List<X509Certificate> {
        try {
            // The refresh must run before reading the map so that newly downloaded certs are
            // included.
            purebredHelper.refreshCertsFromPurebred()
            val certsByAlias = purebredHelper.certsByAlias
            // Drops every alias already reported as accessible; e.g. aliases {a, b, c} with only a
            // accessible yield the certs for b and c.
            return certsByAlias.minus(privKeyRetriever.filterAccessibleAliases(context, certsByAlias.keys)).values
                    .map { it.certificate }
        } catch (se : SecurityException) {
            Logger2.warn(logTag, "pb helper threw security exception. Returning empty list of new certs")
            return emptyList()
        }
    }
}
