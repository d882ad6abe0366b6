package com.jalvidor.exchange.sendmail

import com.lanrilor.util.RandomGenerator
import com.jalvidor.common.logging.LogTag
import com.jalvidor.common.logging.LogUtils
import com.jalvidor.sdk.crypto.AWCipherInputStream
import com.jalvidor.sdk.crypto.AWCipherOutputStream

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
 * Utility class for generating a temporary file that attachment contents may be stored in.
 * When [encrypt] is set, this class will encrypt the contents of the file as it is written.  It will
 * also handle decrypting the contents of the file when it is opened for reading.
 *
 * A user of this will first call [createTmpFile] to generate the temporary file
 * that data may be stored in.  To write
 * to the temporary file, the user will use the [OutputStream]
 * returned by [openOutputStream] to stream data to the temporary file.  The contents
 * are read back through the [InputStream] returned by [openInputStream].
 *
 * Finally, when the client is done with this file, they should call [close] so
 * that the temporary file is deleted.
 *
 *
 * @property cacheDir The cache directory in which to write the temp file.
 * @property encrypt True to encrypt the contents of the temp file, false otherwise.
 * @property key The encryption key
 * @property length Length of data written to the temp file.
 * @property tmpFile The temp file itself.
 */
open class SendMailFileController internal constructor(
        private val cacheDir: File,
        private val encrypt: Boolean
) : Closeable {

    /**
     * Created on first use and then kept, so reads decrypt with the same key that was used for
     * writing.
     */
    private var key: ByteArray? = null
    /**
     * Counts bytes written before encryption; size ignores it when encrypt is false.
     */
    private var length = 0L
    // The temporary file that holds the attachment data.
    var tmpFile: File? = null
        private set


    /**
     * Open an [OutputStream] to the temporary file that attachment data may be written to.
     * This method assumes that a previous call to [createTmpFile] was successful.
     *
     * @return An [OutputStream] for writing the contents
     * of the file.
     */
    open fun openOutputStream(): OutputStream? {
        // tmpFile is set only by createTmpFile; without it this throws IllegalStateException.
        checkNotNull(tmpFile) { "Must call 'createTmpFile' first" }

        return try {
            // Reset Length and allocate a stream to write data to the temp file.  If
            // we are encrypting the contents, stream data via an AWCipherOutputStream
            length = 0L
            // FileOutputStream truncates the file, so a second call replaces earlier data and the
            // count starts again from zero.
            val out = FileOutputStream(tmpFile!!)
            // The counter sits above the cipher stream, so it counts plaintext bytes rather than
            // what lands on disk.
            if (encrypt) LengthTrackingOutputStream(AWCipherOutputStream(out, getKey())) else out
        } catch (e: FileNotFoundException) {
            LogUtils.e(tag, e, "")
            null
        }

    }

    /**
     * Open an [InputStream] for reading the  contents of the temporary file for this attachment file.
     * This method assumes that a previous call to [createTmpFile] and [openOutputStream] was successful.
     *
     * @return An [InputStream] for reading the contents
     * of the file.
     */
    open fun openInputStream(): InputStream? {
        checkNotNull(tmpFile) { "Must call 'createTmpFile' first" }

        return try {
            // If we are encrypting the file, construct an AWCipherInputStream to read the
            // encrypted data
            val inputStream = FileInputStream(tmpFile!!)
            // getKey returns the key already used by openOutputStream, so the cipher stream
            // decrypts what was written.
            if (encrypt) AWCipherInputStream(inputStream, getKey()) else inputStream
        } catch (e: FileNotFoundException) {
            LogUtils.e(tag, e, "")
            null
        }

    }

    override fun close() {
        // The result of delete is ignored and tmpFile stays set; after this, opening a stream
        // returns null because the file is gone.
        tmpFile?.delete()
    }

    /**
     * Generate the temporary file for this attachment's data.
     *
     * @return True if we were able to successfully complete the operation, false otherwise.
     */
    open fun createTmpFile(): Boolean {
        return try {
            // createTempFile adds a unique part between prefix and suffix, so several controllers
            // can share cacheDir.
            tmpFile = File.createTempFile("eas_", "tmp", cacheDir)
            true
        } catch (e: IOException) {
            LogUtils.e(tag, e, "Unable to create a temporary file")
            false
        }
    }

    /**
     * Lazily initialize a 32 byte encryption key if one has not already been created.
     *
     * @return The encryption key for this file.
     */
    fun getKey(): ByteArray {
        if (key == null) {
            key = RandomGenerator.generateRandomBytes(32.toByte())
        }

        return key!!
    }

    /**
     * Return the size of the tmp file if known.  If we encrypted the contents, then we will have kept a length counter
     * to track the number of bytes written to the file.  Otherwise, we will grab the size from [tmpFile].
     *
     * @return The size of the temp file.  If we encrypted the contents, this is the number of bytes written before encryption.
     */
    open val size: Long
        get() = if (encrypt) length else tmpFile?.length() ?: 0

    /**
     * An [OutputStream] that allows us to also keep track of the number of bytes written
     * through it. This is used for encrypted files, where the size of the underlying
     * file may differ from the number of bytes written.
     */
    private inner class LengthTrackingOutputStream internal constructor(out: OutputStream) : FilterOutputStream(out) {

        @Throws(IOException::class)
        override fun write(b: Int) {
            // FilterOutputStream sends array writes through this method one byte at a time, so
            // every byte is counted here.
            super.write(b)
            length++
        }
    }

    companion object {
        private val tag = LogTag.getLogTag() + "/Exchange"
    }
}
