package attachment

import crypto.api.CipherKey
import com.lanrilor.crypto.openssl.AWCipherFileInputStream
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream

object AttachmentStreams {
    /**
     * 64000 bytes, not 65536, used by both the input and output streams.
     */
    private const val BUFFER_SIZE = 64000

    /**
     * @param decryptedAttachmentFile the file to write to
     * @return a buffered output stream to write bytes to the specified file
     */
    @Throws(FileNotFoundException::class)
    fun createOutputStream(decryptedAttachmentFile: File) : BufferedOutputStream {
        // FileOutputStream creates a missing file and truncates an existing one; it throws
        // FileNotFoundException if the path cannot be opened.
        return BufferedOutputStream(FileOutputStream(decryptedAttachmentFile), BUFFER_SIZE)
    }

    /**
     * @param filePath the path to the file to decrypt
     * @param cipherKey the decryption key
     * @return a buffered stream to decrypt data from the file
     */
    @Throws(FileNotFoundException::class)
    fun createDecryptingInputStream(filePath: String, cipherKey: CipherKey) : BufferedInputStream {
        // The key is read once here, when the stream is opened.
        return BufferedInputStream(AWCipherFileInputStream(filePath, cipherKey.get()), BUFFER_SIZE)
    }
}
