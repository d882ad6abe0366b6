/*
 * Stores strings as encrypted files under a fixed root folder, tied to the device. License values
 * are serialized with Java object serialization and encrypted with AES-CBC, using one fixed key
 * and an IV built from the eth0 hardware address. They are written to "<key>.dat", and
 * loadLicenseKey reverses this. When eth0 gives no address, the address used for the IV is read
 * from a file that saveMacAddress wrote, encrypted with an IV built from the device serial, so
 * saveMacAddress must have run while eth0 was readable for that fallback to reproduce the same IV.
 * Failures are logged and turned into null, empty strings or skipped writes rather than thrown.
 */
package unnamed

import android.os.Build
import com.privenex.util.CMLog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.net.NetworkInterface
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object LicenseKeyStore {

    /**
     * The key bytes come from this constant through toByteArray, which is UTF-8 in Kotlin, and AES
     * accepts only 16, 24 or 32 bytes. Both encrypt and decrypt use it, so changing it leaves
     * every existing file undecryptable.
     */
    private const val STR_KEY = "AES_KEY_PLACEHOLDER_32_BYTES_XXX"

    /**
     * Resolved once, on first access, so the SDK check in getStorageFolderName runs once per
     * process.
     */
    val storageRoot by lazy {
        getStorageFolderName()
    }

    /**
     * Shared by readMacAddressFromFile and saveMacAddress, so both always refer to the same file.
     */
    val macAddressFilePath: String get() = "$storageRoot/po_mac_address.dat"

    /**
     * loads the license key from the file, decrypts it and returns it
     */
    fun loadLicenseKey(key: String): String? {
        // The same name scheme as saveLicenseKey, so a key saved under "x" is read back from
        // "x.dat".
        val licenseFile = File(storageRoot, "$key.dat")
        CMLog.license(
            true,
            "[getLicenseKey] " + licenseFile.absolutePath + " exists : " + licenseFile.exists() + ", length : " + licenseFile.length() + "."
        )

        val fileExists = licenseFile.exists()
        // A missing or zero-length file skips the try and reaches the null return at the end.
        if (fileExists && licenseFile.length() != 0L) {
            return try {
                // Called before reading so that chmod is attempted when the process lacks read or
                // write permission.
                ensureFileWritable(licenseFile)
                val buffer = ByteArray(licenseFile.length().toInt())
                FileInputStream(licenseFile).use {
                    it.read(buffer)
                    // The IV must equal the one used when saving; if the resolved address has
                    // changed, decryption fails.
                    val iv = getIvFromMacAddress()
                    // decrypt returns "" instead of throwing, so a wrong IV yields an empty string
                    // here, not null.
                    val decryptedData = decrypt(buffer, iv)
                    CMLog.license(
                        true,
                        "[getLicenseKey] decryptedData length : ${decryptedData.length}"
                    )
                    decryptedData
                }
            } catch (e: Exception) {
                CMLog.license(
                    false,
                    "[getLicenseKey] Failed to read " + licenseFile.absolutePath + "."
                )
                CMLog.license(e)
                null
            }
        }
        CMLog.license(
            false,
            "[getLicenseKey] " + licenseFile.absolutePath + " does not exist or its size is 0."
        )
        return null
    }

    /**
     * Reverses encrypt by running AES/CBC/PKCS5Padding in decrypt mode, reading one serialized
     * object and returning its toString. Any exception, such as bad padding from a wrong IV or a
     * corrupt object stream, is logged and "" is returned.
     */
    fun decrypt(data: ByteArray, iv: ByteArray): String {
        var decryptedData = ""
        try {
            val ivSpec = IvParameterSpec(iv)
            val keySpec = SecretKeySpec(STR_KEY.toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            val decryptedByteArray = cipher.doFinal(data)
            val bais = ByteArrayInputStream(decryptedByteArray)
            val oin = ObjectInputStream(bais)
            decryptedData = oin.readObject().toString()
            oin.close()
            bais.close()
        } catch (e: Exception) {
            CMLog.license(
                false,
                "[decrypt] Failed to decrypt."
            )
            CMLog.license(e)
        }
        return decryptedData
    }

    /**
     * Acts only on an existing file. If read or write permission is missing, it runs "chmod 666"
     * and waits for the process to end. It does not check the outcome, and exceptions are only
     * logged.
     */
    fun ensureFileWritable(file: File) {
        if (!file.exists()) return

        val hasReadPermission = file.canRead()
        val hasWritePermission = file.canWrite()
        if (hasReadPermission && hasWritePermission) {
            CMLog.license(
                true,
                "[setFileMode] " + file.absolutePath + " already has permissions."
            )
        } else {
            try {
                Runtime.getRuntime()
                    .exec("chmod 666 " + file.absolutePath).waitFor()
                CMLog.license(
                    true,
                    "[setFileMode] Added permissions to " + file.absolutePath + "."
                )
            } catch (e: Exception) {
                CMLog.license(
                    false,
                    "[setFileMode] Failed to add permissions to " + file.absolutePath + "."
                )
                CMLog.license(e)
            }
        }
    }

    /**
     * Replaces the stored value by first deleting any existing file and then writing only if the
     * file is gone. Because the delete happens before the blank check, saving a null or blank
     * value leaves no file, and a later load returns null.
     */
    fun saveLicenseKey(key: String, value: String?) {
        val file = File(storageRoot, "$key.dat")
        CMLog.license(
            true,
            "[saveEncryptedLicenseKey] " + file.absolutePath + " exists : " + file.exists() + ", length : " + file.length() + "."
        )

        try {
            if (file.exists()) {
                val bRead = file.canRead()
                val bWrite = file.canWrite()
                if (!(bRead && bWrite)) {
                    ensureFileWritable(file)
                }
                // The return value of delete is ignored; the exists check below covers a failed
                // delete.
                file.delete()
            }
        } catch (e: Exception) {
            CMLog.license(false, "[saveEncryptedLicenseKey] Failed to delete " + file.absolutePath + ".")
            CMLog.license(e)
        }

        // If the old file could not be deleted, nothing is written and the old content stays.
        if (!file.exists()) {
            try {
                if (!value.isNullOrBlank()) {
                    FileOutputStream(file).use { fos ->
                        value.let {
                            val iv = getIvFromMacAddress()
                            val encryptedData = encrypt(it, iv)
                            // encrypt returns null on failure; the NullPointerException from !! is
                            // caught below, leaving a zero-length file that loadLicenseKey treats
                            // as absent.
                            fos.write(encryptedData!!)
                            fos.flush()
                        }
                    }
                    ensureFileWritable(file)
                } else {
                    CMLog.license(false, "[saveEncryptedLicenseKey] value is null or blank.")
                    return
                }
            } catch (e: Exception) {
                CMLog.license(false, "[saveEncryptedLicenseKey] Failed to write " + file.absolutePath + ".")
                CMLog.license(e)
            }
        }
    }

    /**
     * Serializes the string with ObjectOutputStream, so the encrypted bytes include the stream
     * header, then encrypts with AES/CBC/PKCS5Padding, whose output is always a multiple of 16
     * bytes. Returns null if any step throws.
     */
    fun encrypt(data: String, iv: ByteArray): ByteArray? {
        var encryptedData: ByteArray? = null
        try {
            val ivSpec = IvParameterSpec(iv)
            val keySpec = SecretKeySpec(STR_KEY.toByteArray(), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            val serializableData = ByteArrayOutputStream()
            val oos = ObjectOutputStream(serializableData)
            oos.writeObject(data)
            encryptedData = cipher.doFinal(serializableData.toByteArray())
            oos.close()
            serializableData.close()
        } catch (e: Exception) {
            CMLog.license(
                false,
                "[encrypt] Failed to encrypt."
            )
            CMLog.license(e)
        }
        return encryptedData
    }

    /**
     * Parses the hex address two characters per byte and copies the bytes to the start of a
     * zero-filled 16-byte IV. For example, "0A1B2C3D4E5F" gives bytes 0x0A through 0x5F followed
     * by ten zero bytes. An empty address leaves the IV all zeros. An odd-length string makes
     * substring throw, and more than 16 bytes makes copyInto throw; both are caught and the IV is
     * returned as still filled with zeros.
     */
    fun getIvFromMacAddress(): ByteArray {
        val ivSize = 16
        val iv = ByteArray(ivSize)

        try {
            val macAddressHexEncoded = resolveMacAddress()
            val macAddressByteSize = macAddressHexEncoded.length / 2
            val macAddress = ByteArray(macAddressByteSize)
            for (i in macAddressHexEncoded.indices step 2) {
                val index = i / 2
                val character = macAddressHexEncoded.substring(i, 2 + i)
                // toInt(16) followed by toByte wraps values above 127, so "FF" becomes 255 and
                // then the byte -1.
                macAddress[index] = character.toInt(16).toByte()
            }
            if (macAddressByteSize > ivSize) {
                CMLog.license(
                    true,
                    "[getIvViaMacAddress] An error occurs when the macAddress size and block size are different. $macAddressByteSize"
                )
            }
            macAddress.copyInto(iv, 0, 0, macAddressByteSize)
        } catch (e: Exception) {
            CMLog.license(
                false,
                "[getIvViaMacAddress] Failed to get IV."
            )
            CMLog.license(e)
        }
        return iv
    }

    // Note: In cases where MacAddress is not available,
    // MacAddress is stored in stg as an encrypted file.
    // The IV is fixed as follows.
    fun getIvFromSerial(): ByteArray {
        // Uses the first 16 bytes of the serial string. For a serial shorter than 16 bytes,
        // copyInto throws, the exception is caught after logging, and the IV stays all zeros.
        val ivSize = 16
        val iv = ByteArray(ivSize)

        // Build.getSerial is outside the try, so any exception it throws, such as a
        // SecurityException without the needed permission, reaches the caller.
        val serial = Build.getSerial()
        CMLog.license(
            true,
            "[getIvViaSerial] serial : $serial, length : ${serial.length}"
        )
        try {
            val serialByteArray = serial.toByteArray()
            if (serial.isBlank() || serialByteArray.size < ivSize) {
                CMLog.license(
                    true,
                    "[getIvViaSerial] An error occurs when the serial size and block size are different. ${serialByteArray.size}"
                )
            }
            serialByteArray.copyInto(iv, 0, 0, ivSize)
        } catch (e: Exception) {
            CMLog.license(
                false,
                "[getIvViaSerial] Failed to get IV."
            )
            CMLog.license(e)
        }
        return iv
    }

    /**
     * Formats the eth0 hardware address as uppercase hex without separators, for example bytes 0A
     * 1B 2C 3D 4E 5F give "0A1B2C3D4E5F". It returns "" when there is no eth0, and also when a
     * null hardware address makes joinToString throw and the exception is caught.
     */
    @Suppress("deprecation")
    fun getMacAddress(): String {
        try {
            val networkInterface = NetworkInterface.getByName("eth0")
            networkInterface?.let {
                val hardwareAddress = it.hardwareAddress
                return hardwareAddress.joinToString("") { byte ->
                    String.format("%02X", byte)
                }
            }
        } catch (e: Exception) {
            CMLog.license(
                false,
                "[getMacAddress] Failed to get hardwareAddress."
            )
            CMLog.license(e)
        }
        return ""
    }

    /**
     * Reads the file written by saveMacAddress and decrypts it with the serial-based IV. It
     * returns "" for a missing or empty file, for read errors, and for failed decryption.
     */
    fun readMacAddressFromFile(): String {
        val file = File(macAddressFilePath)
        CMLog.license(
            true,
            "[getMacAddressFromFile] " + file.absolutePath + " exists : " + file.exists() + ", length : " + file.length() + "."
        )
        if (file.exists() && file.length() != 0L) {
            try {
                ensureFileWritable(file)
                val buffer = ByteArray(file.length().toInt())
                FileInputStream(file).use {
                    it.read(buffer)
                    val iv = getIvFromSerial()
                    val decryptedData = decrypt(buffer, iv)
                    CMLog.license(
                        true,
                        "[getMacAddressFromFile] decryptedData : $decryptedData"
                    )
                    // Returning from inside use still closes the stream before the function exits.
                    return decryptedData
                }
            } catch (e: Exception) {
                CMLog.license(
                    false,
                    "[getMacAddressFromFile] Failed to read " + file.absolutePath + "."
                )
                CMLog.license(e)
                return ""
            }
        }
        CMLog.license(
            false,
            "[getMacAddressFromFile] " + file.absolutePath + " does not exist or its size is 0."
        )
        return ""
    }

    /**
     * The live eth0 address wins, and the file is read only when that address is empty.
     */
    fun resolveMacAddress(): String {
        val macAddress = getMacAddress()
        CMLog.license(true, "[onGetMacAddress] macAddress : $macAddress")
        return macAddress.ifEmpty { readMacAddressFromFile() }
    }

    /**
     * Writes the file only when it does not exist yet. An existing file is kept even if its length
     * is not 32; that check only logs.
     */
    fun saveMacAddress() {
        val file = File(macAddressFilePath)
        CMLog.license(
            true,
            "[saveEncryptedMacAddress] " + file.absolutePath + " exists : " + file.exists() + ", length : " + file.length() + "."
        )
        try {
            if (file.exists()) {
                val bRead = file.canRead()
                val bWrite = file.canWrite()
                if (!(bRead && bWrite)) {
                    ensureFileWritable(file)
                }
                // The expected 32 bytes fit a 12-character hex address: a 4-byte stream header, 1
                // type byte, a 2-byte length and 12 characters make 19 bytes, which PKCS5 pads to
                // 32.
                if (file.length() == 0L || file.length() != 32L) {
                    CMLog.license(
                        false,
                        "[saveEncryptedMacAddress] " + file.absolutePath + " is not valid."
                    )
                }
            }
        } catch (e: Exception) {
            CMLog.license(e)
        }

        if (!file.exists()) {
            try {
                // Reads eth0 directly rather than calling resolveMacAddress, so the file's own
                // content is never fed back into it.
                val macAddress = getMacAddress()
                if (!macAddress.isBlank()) {
                    FileOutputStream(file).use {
                        val iv = getIvFromSerial()
                        val encryptedData = encrypt(macAddress, iv)
                        it.write(encryptedData!!)
                        it.flush()
                    }
                    ensureFileWritable(file)
                } else {
                    CMLog.license(false, "[saveEncryptedMacAddress] Mac address is blank.")
                    return
                }
            } catch (e: Exception) {
                CMLog.license(
                    false,
                    "[saveEncryptedMacAddress] Failed to write " + file.absolutePath + "."
                )
                CMLog.license(e)
            }
        }
    }

    /**
     * Returns "/istoragefs", or "/istoragenoes" when SDK_INT is exactly 34, because replace swaps
     * the single "fs" for "noes".
     */
    fun getStorageFolderName(): String {
        var folderName = "/istoragefs"
        if (Build.VERSION.SDK_INT == 34) {
            folderName = folderName.replace("fs", "noes")
        }
        return folderName
    }
}
