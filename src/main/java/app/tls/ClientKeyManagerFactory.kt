/*
 * Hands out ClientKeyManager arrays per alias from one process-wide instance. Each call uses the
 * SDK context's secure storage, which supplies the policy, certificate alias and key store. A
 * manager is created only when a policy and a certificate alias exist, optionally cached, given
 * the current key store, and then checked. The check rejects a manager whose leaf certificate is
 * invalid and reports whether the certificate is due for rotation under the policy. Expiry events
 * go at most once per alias to an application context that implements CertificateEventListener.
 */
package app.tls

import android.content.Context
import app.annotation2.Keep2
import app.loader.CharCodec
import app.loader.CodePointReader
import app.loader.OffsetCipher
import app.loader.RotateCipher
import app.loader.SeedBank
import app.loader.SeedCache
import app.loader.SeedPool
import app.loader.SeedRegistry
import app.loader.SeedStore
import app.loader.SeedTable
import app.loader.SeedVault
import app.loader.ShiftCipher
import app.loader.StringCipher
import app.loader.TableCipher
import app.loader.XorCipher
import app.util2.CertificateChainVerifier2
import app.util2.Logger2
import com.lanrilor.sdk.context.SDKContext
import java.lang.reflect.InvocationTargetException
import java.security.KeyStoreException
import java.security.cert.X509Certificate
import java.util.Date
import javax.net.ssl.KeyManager
import kotlin.jvm.JvmStatic

class ClientKeyManagerFactory {

    /**
     * map of all alias to Custom Client Key Manager
     */
    private val keyManagers = mutableMapOf<String, ClientKeyManager>()
    /**
     * Records aliases that have already received an event, across both event codes, for as long as
     * this instance lives.
     */
    private val notifiedAliases = mutableListOf<String>()

    companion object {

        private const val TAG = "ClientKeyMngrFactry"

        // Filled lazily by getInstance. Because the field is internal, code in the same module can
        // also replace or clear it.
        internal var instance: ClientKeyManagerFactory? = null

        // Synchronized, so concurrent first calls create only one instance.
        @JvmStatic
        @Synchronized
        fun getInstance(): ClientKeyManagerFactory {
            if (instance == null) {
                instance = ClientKeyManagerFactory()
            }
            return instance!!
        }
    }

    /**
     * Synchronized on the instance, so map updates and notifications are serialized. Returns null
     * when storage is missing, no manager can be built, the manager is unusable, or any exception
     * occurs.
     */
    @Synchronized
    fun getKeyManagers(alias: String,
                       applicationContext: SDKContext,
                       persist: Boolean = true): Array<KeyManager>? {

        try {
            val secureStorage = applicationContext.secureStorage

            if (secureStorage != null) {

                // Keymanager is available in map
                val keyManager = if(keyManagers.containsKey(alias)) {
                    keyManagers[alias]!!
                }
                else {
                    // If not available then try to generate
                    createKeyManager(alias, secureStorage, persist)
                }

                return if (keyManager != null) {
                    // The key store is refreshed on every call, so a cached manager always reads
                    // the storage's current key store.
                    keyManager.setKeyStore(secureStorage.keyStore)
                    val certificatePolicy = secureStorage.getPolicy(alias)
                    if (isKeyManagerUsable(keyManager, applicationContext, certificatePolicy)) arrayOf(keyManager)
                            else null
                } else null
            }

        } catch (ex: Exception) {
            // Failures are only logged. Execution then falls through to the final null return.
            Logger2.error(TAG, "Unable to create key manager ", ex)
        }
        return null
    }

    /**
     * Returns null unless storage has both a policy and a certificate alias for this alias.
     */
    private fun createKeyManager(alias: String, secureStorage: ClientTlsCertificateStorage, persist: Boolean): ClientKeyManager? {

        var keyManager: ClientKeyManager? = null
        // check for a certificate policy for the alias
        if(secureStorage.getPolicy(alias)!=null) {
            // create new manager
            Logger2.info(TAG, "Building KeyManager for $alias")
            val certificateAlias = secureStorage.getAlias(alias)
            if (certificateAlias != null) {
                keyManager = ClientKeyManager(alias, certificateAlias)

                // add to the local cache
                if(persist) {
                    // With persist true, later calls reuse this instance. With persist false, the
                    // manager is returned but kept out of the map.
                    keyManagers[alias] = keyManager
                }
                else {
                    keyManagers.remove(alias)
                }
            }
        }

        return keyManager
    }


    /**
     * Returns false for a missing chain, an invalid leaf certificate, or a KeyStoreException.
     * Other exceptions, including an index error on an empty chain, propagate to the caller.
     */
    @Keep2
    fun isKeyManagerUsable(keyManager: ClientKeyManager,
                           applicationContext: SDKContext,
                           certificatePolicy: CertificateRenewalPolicy?): Boolean {
        return try {
            // Only the first certificate in the chain is examined by the checks below.
            val certificateArray = keyManager.getCertificateChain(keyManager.certificateAlias)
            certificateArray?.let {

                // an invalid certificate makes the key manager unusable
                if(!CertificateChainVerifier2.isCertificateValid(certificateArray[0])) {
                    // Reads a Date from the leaf certificate through a reflected method named by a
                    // 34-code-point buffer. It reports that time with event code 0 and rejects the
                    // manager.
                    val invalidKey1 = (SeedBank.value() xor 0xffff8f65.toInt()).toShort()
                    val invalidKey2 = (SeedBank.value() xor 0xffff9798.toInt()).toShort()
                    val invalidCodes = IntArray(34)
                    val invalidCursor = CodePointReader("")
                    var invalidLength = 0
                    while (invalidCursor.hasNext()) {
                        val codePoint = invalidCursor.next()
                        val codec = CharCodec.of(codePoint)
                        invalidCodes[invalidLength] = codec.encode(codec.decode(codePoint) - (invalidKey1 + invalidLength) + invalidKey2)
                        invalidLength++
                    }
                    val invalidMethod = Class.forName(String(invalidCodes, 0, invalidLength))
                        .getMethod(XorCipher.decode("", (SeedTable.value() xor 0x73d6).toShort()))
                    val invalidTime = (try {
                        invalidMethod.isAccessible = true
                        invalidMethod.invoke(certificateArray[0])
                    } catch (exception: InvocationTargetException) {
                        throw exception.cause!!
                    }) as Date
                    notifyCertificateExpiry(
                        applicationContext,
                        keyManager.keyAlias,
                        0,
                        invalidTime.time
                    )
                    return false
                }

                // notify the caller when the certificate is due for rotation; it stays usable
                if (isCertificateValid(certificateArray[0], certificatePolicy)) {
                    // When rotation is due, reads a Date from the certificate the same way and
                    // reports it with event code 1. The manager is still accepted.
                    val rotationKey = (SeedPool.value() xor 0xffffd8f1.toInt()).toShort()
                    val rotationCodes = IntArray(34)
                    val rotationCursor = CodePointReader("")
                    var rotationLength = 0
                    while (rotationCursor.hasNext()) {
                        val codePoint = rotationCursor.next()
                        val codec = CharCodec.of(codePoint)
                        rotationCodes[rotationLength] = codec.encode(rotationKey + rotationLength + codec.decode(codePoint))
                        rotationLength++
                    }
                    val rotationMethod = Class.forName(String(rotationCodes, 0, rotationLength))
                        .getMethod(RotateCipher.decodePair("", (SeedCache.value() xor 0xffffa808.toInt()).toShort(),
                            (SeedCache.value() xor 0xffffb9da.toInt()).toShort()))
                    val rotationTime = (try {
                        rotationMethod.isAccessible = true
                        rotationMethod.invoke(certificateArray[0])
                    } catch (exception: InvocationTargetException) {
                        throw exception.cause!!
                    }) as Date
                    notifyCertificateExpiry(
                        applicationContext,
                        keyManager.keyAlias,
                        1,
                        rotationTime.time
                    )
                }
                // The explicit return leaves the whole function, so the false below runs only when
                // the chain is null.
                return true
            }
            false
        } catch (ex: KeyStoreException) {
            // Logs a warning whose tag is built from up to 19 code points, then reports the
            // manager as unusable.
            val message = OffsetCipher.decode("", (SeedBank.value() xor 0xffff94ae.toInt()).toShort())
            val tagKey1 = (SeedVault.value() xor 0xffff94a0.toInt()).toShort()
            val tagKey2 = (SeedVault.value() xor 0xffffc475.toInt()).toShort()
            val tagCodes = IntArray(19)
            val tagCursor = CodePointReader("")
            var tagLength = 0
            while (tagCursor.hasNext()) {
                val codePoint = tagCursor.next()
                val codec = CharCodec.of(codePoint)
                tagCodes[tagLength] = codec.encode(codec.decode(codePoint) - (tagKey1 + tagLength) - tagKey2)
                tagLength++
            }
            Logger2.warn(String(tagCodes, 0, tagLength), message, ex)
            false
        }
    }

    // Returns true when the certificate is due for rotation under the given policy.
    private fun isCertificateValid(certificate: X509Certificate, certificatePolicyConfig: CertificateRenewalPolicy?): Boolean {

        // Despite its name, this value is in milliseconds. A null policy means rotation is never
        // due.
        val rotateCertBeforeMins = certificatePolicyConfig?.rotateCertBeforeExpMillis ?: return false
        val minCertValidityPeriod = certificatePolicyConfig.minCertValidityPeriodMillis
        val rotatePercentage = certificatePolicyConfig.rotatePercentage

        // currentdate
        val currentDate = System.currentTimeMillis()

        // start of the certificate validity
        val startKey = (SeedVault.value() xor 0xffffcfa7.toInt()).toShort()
        val startCodes = IntArray(34)
        val startCursor = CodePointReader("")
        var startLength = 0
        while (startCursor.hasNext()) {
            val codePoint = startCursor.next()
            val codec = CharCodec.of(codePoint)
            startCodes[startLength] = codec.encode(codec.decode(codePoint) - (startKey + startLength))
            startLength++
        }
        val startMethod = Class.forName(String(startCodes, 0, startLength))
            .getMethod(StringCipher.decode("", (SeedStore.value() xor 0xffffb87a.toInt()).toShort(),
                (SeedStore.value() xor 0xffffabdd.toInt()).toShort()))
        val validityStart = (try {
            startMethod.isAccessible = true
            startMethod.invoke(certificate)
        } catch (exception: InvocationTargetException) {
            throw exception.cause!!
        }) as Date

        // end of the certificate validity
        val endKey1 = (SeedBank.value() xor 0xffffc692.toInt()).toShort()
        val endKey2 = (SeedBank.value() xor 0xfffffecf.toInt()).toShort()
        val endCodes = IntArray(34)
        val endCursor = CodePointReader("")
        var endLength = 0
        while (endCursor.hasNext()) {
            val codePoint = endCursor.next()
            val codec = CharCodec.of(codePoint)
            val value = codec.decode(codePoint)
            val table = TableCipher.TABLE
            endCodes[endLength] = codec.encode((table[endLength % table.size].toInt() xor (endKey1 + endKey1 + endLength * endKey2)) + value)
            endLength++
        }
        val endMethod = Class.forName(String(endCodes, 0, endLength))
            .getMethod(ShiftCipher.decodeSingle("", (SeedRegistry.value() xor 0x70c).toShort()))
        val validityEnd = (try {
            endMethod.isAccessible = true
            endMethod.invoke(certificate)
        } catch (exception: InvocationTargetException) {
            throw exception.cause!!
        }) as Date

        val certTotalValidityPeriod =  validityEnd.time - validityStart.time
        val certCurrentValidityPeriod =  currentDate - validityStart.time

        // Certificates valid longer than minCertValidityPeriod use the time-left rule. Shorter
        // ones use the elapsed-percentage rule.
        if(certTotalValidityPeriod > minCertValidityPeriod) {
            // conditional rotation: rotate once the remaining validity drops below the configured window
            val validityLeft = validityEnd.time - currentDate
            // For example, with 10 days left and a 7-day window, 10 >= 7 means no rotation yet.
            // With 5 days left, the function falls through and returns true.
            if (validityLeft >= rotateCertBeforeMins) return false
        }
        else{
            // continuous rotation: rotate once the configured percentage of the validity period has passed
            val perRequestRotateValue = rotatePercentage * certTotalValidityPeriod
            val onehundredPercentOfCertValidityPeriod = 100 * certCurrentValidityPeriod
            // For example, with a 10-day validity and rotatePercentage 80, the left side is 800.
            // After 8 days, 800 >= 800 means no rotation. After 9 days, 800 < 900 means rotation
            // is due.
            if ( perRequestRotateValue >= onehundredPercentOfCertValidityPeriod) return false
        }

        return true
    }

    /**
     * Event code 0 marks an invalid certificate and code 1 a certificate due for rotation. The
     * time is the Date value, in milliseconds, read from the certificate.
     */
    private fun notifyCertificateExpiry(applicationContext: SDKContext, alias: String, message: Int, time: Long) {
        val context: Context = applicationContext.context
        // Without the listener interface on the application context there is no one to receive the
        // event, so the call only logs.
        if (context !is CertificateEventListener) {
            Logger2.debug(TAG, "Unable to notify the caller, as application class is not implementing ClientTLSCertificateRotationListener")
            return
        }
        // notify the caller only once per alias
        if(!notifiedAliases.contains(alias)) {
            (applicationContext.context as CertificateEventListener).onEvent(alias, message, time)
            Logger2.debug(TAG, "Notified caller about the cert expiry")
            // Once an alias is recorded, later events for it are dropped. A rotation notice
            // therefore also suppresses a later invalid-certificate notice for the same alias.
            notifiedAliases.add(alias)
        }
    }
}
