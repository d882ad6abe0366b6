package app.smime2

import java.io.InputStream

/**
 * Signing succeeded; [signedContent] holds the signed MIME content.
 */
data class SigningSuccess(val signedContent: InputStream) : SigningResult()
