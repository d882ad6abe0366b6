package app.attachment

import app.di4.AppComponent
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTag
import crypto.api.CipherKey
import crypto.stream.DecryptingInputStream as KeyedInputStream
import crypto.stream.EncryptingOutputStream as KeyedOutputStream
import db.keys.WrappedKey
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FilterOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Manages the contents of the temporary [File] which we use in order to store the data of an HttpEntity.
 *
 * Clients must call [close] when done with the file to delete it.
 *
 * @param cacheDir the directory in which we will store our temporary file.
 * @param encrypted whether the file contents are encrypted with a random key.
 */
public open class TempFileStore(private val cacheDir: File, private val encrypted: Boolean) : Closeable {

    /**
     * The file in which we will store our data
     */
    var tempFile: File? = null
        private set

    /**
     * The encryption key we will use before storing the data
     */
    private var key: CipherKey? = null

    /**
     * A count of how many bytes we have written to the file to this point
     */
    private var bytesWritten: Long = 0

    /**
     * Create the temporary file.
     *
     * @return `true` if we were able to create the temporary file, `false` otherwise.
     */
    public open fun createTmpFile(): Boolean {
        try {
            // The file gets a unique name inside cacheDir. If an IOException is thrown, tempFile
            // is left unchanged.
            tempFile = File.createTempFile("eas_", "tmp", cacheDir)
            return true
        } catch (e: IOException) {
            Logger2.logErrorWithThrowable(LOG_TAG, e, "Unable to create a temporary file")
            return false
        }

    }

    /**
     * Delete the file and close the key.
     */
    public override fun close() {
        val file = tempFile
        if (file != null) {
            Logger2.logInfo(LOG_TAG, "Deleting temporary file.")
            file.delete()
        }

        // If no key exists yet, one is generated here just so it can be closed.
        getOrCreateKey().close()
    }

    /**
     * Get the number of bytes written when encrypted, otherwise the size of the file, or zero if there is no temp file
     */
    public open fun getSize(): Long {
        // When encrypted, the size is the count of bytes written through the output stream, not
        // the length of the file on disk.
        if (encrypted) {
            return bytesWritten
        } else {
            val file = tempFile

            if (file != null) {
                return file.length()
            } else {
                return 0
            }
        }
    }

    /**
     * Open an [InputStream] to read the contents of our File.
     *
     * @return a stream over the temporary file, decrypting when encrypted, or null if the file is missing.
     */
    public open fun openInputStream(): InputStream? {
        if (tempFile == null) {
            throw IllegalStateException("Must call 'createTmpFile' first")
        }

        try {
            val fis = FileInputStream(tempFile!!)
            if (encrypted) {
                // This uses the same cached key as openOutputStream. The key must be a WrappedKey,
                // or the cast throws.
                return KeyedInputStream(fis, getOrCreateKey() as WrappedKey)
            } else {
                return fis
            }
        } catch (e: FileNotFoundException) {
            Logger2.logErrorWithThrowable(LOG_TAG, e, "")
            return null
        }

    }

    public fun getOrCreateKey(): CipherKey {
        // The key is created lazily once and then reused, so every read and write shares it for
        // the life of this store.
        if (key == null) {
            key = AppComponent.getComponent().getKeyFactory().generateRandomKey()
        }

        return key!!
    }

    /**
     * Get an OutputStream we can use to write into the temporary [File]
     *
     * @return an open [OutputStream] pointing at our temp file, or null if the file is missing.
     */
    public open fun openOutputStream(): OutputStream? {
        if (tempFile == null) {
            throw IllegalStateException("Must call 'createTmpFile' first")
        }

        try {
            // The count is reset because FileOutputStream truncates the file, so it reflects only
            // the bytes of this write.
            bytesWritten = 0
            val fos = FileOutputStream(tempFile!!)
            if (encrypted) {
                val keyedOS = KeyedOutputStream(fos, getOrCreateKey() as WrappedKey)
                // The stream is wrapped so that every byte written is added to bytesWritten, which
                // getSize reports.
                return EncryptingOutputStream(keyedOS)
            } else {
                return fos
            }
        } catch (e: FileNotFoundException) {
            Logger2.logErrorWithThrowable(LOG_TAG, e, "")
            return null
        }

    }

    /**
     * Counts every byte written through it into [bytesWritten].
     */
    inner class EncryptingOutputStream(out: OutputStream) : FilterOutputStream(out) {

        /**
         * FilterOutputStream sends its array writes through write(Int) one byte at a time, so
         * overriding this single method counts every byte.
         */
        @Throws(IOException::class)
        override fun write(oneByte: Int) {
            super.write(oneByte)
            ++bytesWritten
        }
    }


    public companion object {

        /**
         * The tag used for logging
         */
        private val LOG_TAG = LogTag.getLogTag() + "/Exchange"
    }

}
