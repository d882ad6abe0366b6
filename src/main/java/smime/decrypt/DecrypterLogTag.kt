package smime.decrypt

import com.jalvidor.common.logging.LogTags

/**
 * Log tag used by [OpenSSLDecrypter].
 */
val decrypterLogTag: String = LogTags.prefixTag("OpenSSLDecrypter")
