package smime.decrypt

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.lanrilor.crypto.openssl.OpenSSLWrapper
import com.jalvidor.email.smime.SMIMEException
import app.di4.AppComponent
import org.apache.commons.io.IOUtils
import app.logging11.LogRedactor
import logging.Logger
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.security.PrivateKey
import java.security.cert.X509Certificate
import smime.OpenSslError
import smime.PemEncoder

/**
 * A decrypter that decrypts using the open ssl library against a file.
 */
class OpenSSLDecrypter
/**
 * @param context The context to which this [OpenSSLDecrypter] belongs.
 * @param openssl The wrapper around the open ssl library used for decryption.
 * @param pemFormat The encoder to convert certificates and private keys to
 * PEM format.
 */
internal constructor(
    val context: Context,
    val openssl: OpenSSLWrapper = AppComponent.getObjectGraph().getOpenSSLWrapper(),
    val pemFormat: PemEncoder = PemEncoder()
) : Decrypter {

    /**
     * Temp file used to store the input, encrypted S/MIME content.
     */
    var tempFile: File? = null

    override fun decrypt(
        encryptedContent: ByteArray,
        decryptionKey: PrivateKey,
        encryptingCertificate: X509Certificate
    ): ByteArray {
        try {
            Logger.verbose(
                decrypterLogTag,
                "Attempting to decrypt content ${encryptedContent.toString(Charsets.UTF_8)} with cert serialnumber=${encryptingCertificate.serialNumber}"
            )

            // Write the buffer to a temporary file
            tempFile = writeTempFile(encryptedContent)

            // The property is nullable, so it is copied to a local value before its path is passed
            // on. If it is null, status 53 is thrown.
            val tempFileForJni = tempFile ?: throw SMIMEException("Unable to create temp file to decrypt", 53)

            // The native call takes a file path and PEM strings rather than bytes and key objects,
            // which is why the content goes to a temp file and the key and certificate are
            // PEM-encoded.
            val bytes = openssl.awDecryptAndVerifySMIME(
                tempFileForJni.absolutePath,
                pemFormat.toPemCertificate(encryptingCertificate),
                pemFormat.toPemPrivateKey(decryptionKey)
            )

            Logger.verbose(decrypterLogTag, "Decryption result : ${bytes?.toString(Charsets.UTF_8)?.let { LogRedactor.maskIfSensitive(it) } ?: "null"}")

            // A null result means the native call failed. createError then reads the library's
            // last error to build the exception.
            return bytes ?: throw createError()
        } finally {
            // This runs after both success and failure. A failed delete is only logged, so the
            // result or exception still reaches the caller.
            tempFile?.let {
                if (!it.delete()) {
                    Logger.warn(decrypterLogTag, "temp file failed to delete")
                }
            }
        }
    }

    @VisibleForTesting
    fun createError(): SMIMEException {
        // The message is looked up by this code, so the code must be read first.
        val errorCode = openssl.awGetErrorCode()
        val errorMessage: String = openssl.awGetErrorMessage(errorCode)
        val error = OpenSslError(errorCode, errorMessage)
        Logger.info(decrypterLogTag, "error code : ${error.toEmailServiceStatus()}")
        return SMIMEException(errorMessage, error.toEmailServiceStatus())
    }

    /**
     * Write the message to a temporary file in the cache directory.
     *
     * @param message The message to write to a file
     *
     * @return The file that has been created.
     */
    @VisibleForTesting
    @Throws(IOException::class, FileNotFoundException::class)
    fun writeTempFile(message: ByteArray): File {
        val file = File.createTempFile("smime.part_", ".tmp", context.cacheDir)
        file.createNewFile()
        var output: FileOutputStream? = null

        try {
            // Passing false truncates rather than appends.
            output = FileOutputStream(file, false)
            output.write(message)
            output.flush()
        } finally {
            // The stream is closed even if the write throws, and the write's exception still
            // propagates.
            IOUtils.closeQuietly(output)
        }

        return file
    }
}
