package app.security

import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import android.util.Log
import app.telemetry.data.StorageEncryptedData
import java.security.KeyStore
import java.security.KeyStoreException
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory

/**
 * This class determines whether or not a device is using secure hardware (Strongbox or TEE) to store the keys for
 * Android Keystore.
 */
class SecureHardwareInfo(private val context: Context) {

    /**
     * Results are kept in companion state, so only the first instance that succeeds does the
     * keystore work; later instances reuse the stored values.
     */
    init {
        determineHardwareSecurity(context)
    }

    val securityLevel:String?
    get() {
        // Shared by all instances; null until a level is recorded, and reset to null when the test
        // key is found outside secure hardware.
        return storedSecurityLevel
    }


    fun getEncryptionStatus():StorageEncryptedData{
        val devicePolicyManager = context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager?
        val encryptionStatus = devicePolicyManager?.storageEncryptionStatus
        when(encryptionStatus){

             DevicePolicyManager.ENCRYPTION_STATUS_UNSUPPORTED -> { return StorageEncryptedData(false, null) }

             DevicePolicyManager.ENCRYPTION_STATUS_INACTIVE -> { return StorageEncryptedData(false, "inactive") }

             DevicePolicyManager.ENCRYPTION_STATUS_ACTIVATING -> { return StorageEncryptedData(false, "activating") }

             DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE -> { return StorageEncryptedData(true, "active") }

            5 /* DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_PER_USER */-> {
                return StorageEncryptedData(true, "active_per_user")
            }

            4 /*DevicePolicyManager.ENCRYPTION_STATUS_ACTIVE_DEFAULT_KEY*/ -> {
                return StorageEncryptedData(true, "active_default_key")
            }


        }
        // Any other value, including null when the service is unavailable, reports not encrypted
        // with no label.
        return StorageEncryptedData(false, null)
    }

    /**
     * To determine if the device uses Strongbox to secure the hardware, we first check if the device API >= 28 and
     * checks the device specifications to see if strongbox key store is one of its capabilities.
     *
     *  If Strongbox isn't an option, then the device will continue to use the TEE from the SoC.
     *
     * If the device API < 28, strongbox isn't available and we have to check if the key is being stored in the TEE of
     * the SoC.
     *
     * Overall for SDK < 31, Hardware Backed implies key is inside TEE.
     */

    fun getHardwareBackedStatus(): Boolean?{
        return determineHardwareSecurity(context)
    }


    companion object{
        private val TAG:String? = SecureHardwareInfo::class.simpleName
        var hardwareBacked:Boolean? = null
            private set
        var storedSecurityLevel:String? = null
            private set

        private const val KEYSTORE_PROVIDER = "AndroidKeyStore"
        private const val TEST_KEY_ALIAS = "TELEM_TEST_KEY"
        private const val STRONGBOX_LEVEL = "AndroidStrongbox"
        private const val TEE_LEVEL = "AndroidTrustedEnvironment"
        private const val SOFTWARE_LEVEL = "AndroidSoftware"


        /**
         * Cached once loaded; stays null after a failed load, so loadKeyStore tries again next
         * time.
         */
        private var keyStore:KeyStore? = null

        private fun hasStrongBox(context: Context):Boolean{
            // The version check comes first because FEATURE_STRONGBOX_KEYSTORE exists only from
            // API 28.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE)

        }

        private fun generateStrongBoxKey():SecretKey?{
            val keyGenParameterSpecBuilder = KeyGenParameterSpec.Builder( TEST_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setKeySize(256)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            val secretKey = generateKey(keyGenParameterSpecBuilder, true)
            // Falls back to a key without StrongBox when the StrongBox attempt fails; the level
            // stored here may later be replaced or cleared by isKeyInsideSecureHardware.
            if(secretKey!= null) {
                storeSecurityLevel(STRONGBOX_LEVEL)
                return secretKey
            } else return generateKey(keyGenParameterSpecBuilder, false)
        }

        /**
         * Locks the companion object so the null check and the store of hardwareBacked happen
         * together, and the shared test key alias is never generated by two threads at once.
         */
        @Synchronized
        private fun determineHardwareSecurity(context: Context):Boolean?{

            return if(hardwareBacked != null){
                hardwareBacked
            }else{
                //First, check if the device has strongbox
                if(hasStrongBox(context)){
                    //If device has strongbox, we can set the flag to true
                    storeHardwareBacked(true)
                    // The feature flag alone is enough here; no test key is generated on this
                    // path.
                    storeSecurityLevel(STRONGBOX_LEVEL)

                }else{
                    //If device does not have strongbox, then we have to check the type of keystore the key has
                    val store = loadKeyStore()
                    if(store != null){
                        val secretKey = generateStrongBoxKey()
                        if(secretKey !=null){
                            storeHardwareBacked(isKeyInsideSecureHardware(secretKey))
                            // Deleted only after a key was generated and inspected, so the test
                            // alias does not stay in the keystore.
                            deleteTestKey(store)
                        }else{
                            Log.e(TAG,"KeyStore Instance is null. Cannot determine Hardware Security.")
                            // Returns without caching, so hardwareBacked stays null and the next
                            // call repeats the whole check.
                            return false
                        }

                    }else{
                        Log.e(TAG,"KeyStore Instance is null. Cannot determine Hardware Security.")
                        return false
                    }
                }

                hardwareBacked
            }

        }

        /**
         * Attempt to get the Keystore if not already instantiated
         *
         */
        private fun loadKeyStore():KeyStore?{
            if(keyStore == null){
                try{
                    val instance = KeyStore.getInstance(KEYSTORE_PROVIDER)
                    instance.load(null)
                    keyStore = instance
                }catch (e:Exception){
                    Log.e(TAG,"KeyStore Instance could not be created. Returning null")
                    return null
                }
            }
            return keyStore
        }

        private fun generateKey(keyGenParameterSpecBuilder: KeyGenParameterSpec.Builder, isStrongBoxBacked: Boolean ): SecretKey?{

            // setIsStrongBoxBacked is available only from API 28; below that a StrongBox request
            // returns null so the caller falls back.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                //API 28
                keyGenParameterSpecBuilder.setIsStrongBoxBacked(isStrongBoxBacked)
            }else{
                if(isStrongBoxBacked){
                    //We should not attempt to use android strongbox on API < 28
                    return null
                }
            }

            // Any failure, such as StrongBoxUnavailableException, is swallowed and reported as
            // null.
            try{
                val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEYSTORE_PROVIDER)

                keyGenerator.init(keyGenParameterSpecBuilder.build())
                val secretKey = keyGenerator.generateKey()
                // The stored level reflects what was requested, not what the key reports.
                if(isStrongBoxBacked){
                    storeSecurityLevel(STRONGBOX_LEVEL)
                    return secretKey
                }else{
                    storeSecurityLevel(TEE_LEVEL)
                    return secretKey
                }
            }catch (e:Exception){

            }
            return null
        }

        private fun isKeyInsideSecureHardware(secretKey: SecretKey):Boolean{
            val secretKeyFactory = SecretKeyFactory.getInstance(secretKey.algorithm,KEYSTORE_PROVIDER)
            val keyInfo = secretKeyFactory.getKeySpec(
                secretKey,KeyInfo::class.java
            ) as KeyInfo?
            if(keyInfo != null){
                // applySecurityLevel must stay first: it stores the level as a side effect, and
                // the || would skip it whenever isInsideSecureHardware came first and was true.
                if(applySecurityLevel(keyInfo)||keyInfo.isInsideSecureHardware){
                    return true
                }else{
                    // Clears the level so securityLevel reads null for a key outside secure
                    // hardware.
                    storeSecurityLevel(null)
                    return false
                }
            }else{
                storeSecurityLevel(null)
                Log.e(TAG,"KeyInfo could not be created. Returning false")
                return false
            }


        }

        private fun deleteTestKey(keyStore: KeyStore){
            try{
                keyStore.deleteEntry(TEST_KEY_ALIAS)

            }catch (e: KeyStoreException){
                Log.e(TAG,"KeyStore could not delete entry.")
            }
        }

        /**
         * KeyInfo.securityLevel exists only from API 31. Unrecognised values return false and
         * leave the stored level unchanged.
         */
        fun applySecurityLevel(keyInfo: KeyInfo):Boolean{
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
                //If API < 31 the security level is not available, so we return false
                return false
            }

            when(keyInfo.securityLevel){
                KeyProperties.SECURITY_LEVEL_STRONGBOX ->{
                    storeSecurityLevel(STRONGBOX_LEVEL)
                }
                KeyProperties.SECURITY_LEVEL_TRUSTED_ENVIRONMENT ->{
                    storeSecurityLevel(TEE_LEVEL)
                }
                KeyProperties.SECURITY_LEVEL_SOFTWARE ->{
                    storeSecurityLevel(SOFTWARE_LEVEL)
                }
                KeyProperties.SECURITY_LEVEL_UNKNOWN_SECURE ->{
                    storeSecurityLevel(TEE_LEVEL)
                }
                else -> return false
            }

            return true
        }

        fun storeHardwareBacked(isHardwareBacked:Boolean?){
            hardwareBacked = isHardwareBacked
        }

        fun storeSecurityLevel(level: String?){
            storedSecurityLevel = level
        }

    }
}
