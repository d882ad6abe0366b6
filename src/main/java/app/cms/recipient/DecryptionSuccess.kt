/*
 * Successful decryption outcome carrying a stream over the decrypted content.
 */
package app.cms.recipient

import java.io.InputStream

data class DecryptionSuccess(val decryptedContent: InputStream): DecryptionResult() {}
