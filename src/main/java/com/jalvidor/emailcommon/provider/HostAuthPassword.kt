package com.jalvidor.emailcommon.provider

import android.os.Parcel
import android.os.Parcelable
import com.jalvidor.common.logging.LogTags
import app.prefs.HashUtils
import db.keys.StoredKey
import db.keys.WrappedKey
import logging.Logger

/**
 * A wrapper for passing around the password for a host auth. This holds the password in
 * keyed storage with the key managed by this wrapper. Whenever this password
 * is stored as a string it will always be stored in the encrypted form.
 *
 * The password bytes are zero padded to a multiple of [BLOCK_SIZE] before they are wrapped in a
 * [WrappedKey]; the padding is removed again after unwrapping.
 */
class HostAuthPassword : Parcelable {
    private val password: String?

    private constructor(password: String?) {
        this.password = password
    }

    /**
     * This reads the wrapped form that writeToParcel writes, so plaintext never passes through the
     * parcel.
     */
    constructor(parcel: Parcel) : this(parcel.readString())

    val storedPassword: String?
        get() = password

    /**
     * This strips the zero padding from getPaddedBytes. NUL characters at the end of the original
     * password are stripped too, so they do not survive a round trip.
     */
    private fun removePadding(value: String): String = value.trimEnd('\u0000')

    val decryptedPassword: String?
        get() {
            if (password.isNullOrEmpty()) {
                Logger.warn(TAG, "attempting to unwrap empty string")
                return null
            }

            // use closes the StoredKey on every path, including the return from inside the block.
            StoredKey(password).use {
                val plainBytes = it.get()
                if (plainBytes != null) {
                    return removePadding(String(plainBytes, Charsets.UTF_8))
                } else {
                    Logger.error(TAG, "Unwrapping password failed.")
                }
            }

            return null
        }

    override fun describeContents(): Int = 0

    /**
     * Equality and hashing compare the unwrapped plaintext, not the stored form, so two wrappings
     * of the same password are equal. Each call unwraps again.
     */
    override fun equals(other: Any?): Boolean =
            other is HostAuthPassword &&
                    HashUtils.equal(decryptedPassword, other.decryptedPassword)

    override fun hashCode(): Int = HashUtils.hash(decryptedPassword)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // PendingIntent.getIntent internally uses the input BUNDLE of an intent to read other "known"
        // keys. If the intent data contains a type that it doesn't know about, IPC will blow
        // with a stack trace in the "finally" block, that occludes the original exception in
        // PendingIntent.getIntent by throwing a BadParcelableException. So it is crucial that
        // when the SystemSettings activity launches an intent containing account information,
        // the password shouldn't be a custom object like this one.
        parcel.writeString(password)
    }

    companion object CREATOR : Parcelable.Creator<HostAuthPassword> {
        private const val BLOCK_SIZE = 16
        private val TAG = LogTags.prefixTag("HAPwdWrapper")

        override fun createFromParcel(parcel: Parcel): HostAuthPassword = HostAuthPassword(parcel)

        /**
         * A negative size is clamped to 0 instead of throwing NegativeArraySizeException.
         */
        override fun newArray(size: Int): Array<HostAuthPassword?> = arrayOfNulls(size.coerceAtLeast(0))

        /**
         * A null or empty password gives null, not a wrapper, so callers must handle null.
         */
        fun fromPlainText(password: String?): HostAuthPassword? = if (password.isNullOrEmpty()) {
            // create request for empty or null input password, return null
            Logger.debug(TAG, "HAPasswd create request for empty password, returning null")
            null
        } else {
            HostAuthPassword(encryptPassword(password))
        }

        fun fromStored(password: String?): HostAuthPassword? = if (password.isNullOrEmpty()) {
            null
        } else {
            HostAuthPassword(password)
        }

        private fun encryptPassword(plainTextPassword: String): String? =
                WrappedKey(getPaddedBytes(plainTextPassword)).toStorableString()

        /**
         * Gets the UTF-8 bytes of [password] followed by zero padding. The result is always
         * longer than the input and a multiple of [BLOCK_SIZE].
         */
        private fun getPaddedBytes(password: String): ByteArray {
            val plainBytes = password.toByteArray(Charsets.UTF_8)
            val len = plainBytes.size
            // This always adds 1 to 16 bytes. For 5 bytes, 16 - 5 + 5 = 16; for 16 bytes, 16 - 0 +
            // 16 = 32, so an exact multiple still gains a full block of zeros.
            val paddedLen = BLOCK_SIZE - len % BLOCK_SIZE + len

            val paddedBytes = ByteArray(paddedLen)
            System.arraycopy(plainBytes, 0, paddedBytes, 0, plainBytes.size)

            return paddedBytes
        }
    }
}
