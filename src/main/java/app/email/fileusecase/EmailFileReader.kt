/*
 * Returns whatever nullable string the provider's property lookup gives for an email file's URI
 * string.
 */
package app.email.fileusecase

import email.viewer.EmailFileProvider
import javax.inject.Inject

class EmailFileReader @Inject constructor(
    private val emailFileLoader: EmailFileProvider
) {
    suspend fun load(emailFileUriString: String): String?  = emailFileLoader.getEmailFileProperties(emailFileUriString)
}
