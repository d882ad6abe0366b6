/*
 * Checks a server certificate chain against a trust source chosen by the TrustSpecs variant and
 * rethrows any failure as SSLPinningCertificateException naming the pinned hostname. Remote specs
 * are handed to a CertificatePinningVerifier resolved from Koin. Other specs go through
 * createTrustManager, which builds a platform X509TrustManager from a key store read out of the
 * app's assets. For KeyStoreSpecs that is a password-protected key store file; for AssetSpecs it
 * is a single certificate placed into a new key store. Both loaders reach their classes and
 * methods by reflection, using names assembled at run time by character-decoding loops, and close
 * the asset stream before returning.
 */
package com.lanrilor.solleno

import android.content.Context
import android.content.res.AssetManager
import app.loader.CY
import app.loader.EY
import app.loader.QG
import app.loader.Qe
import app.loader.Rz
import app.loader.XE
import app.loader.XG
import app.loader.YG
import app.loader.ZG
import app.loader.hG
import app.loader.iG
import app.loader.jG
import app.loader.mz_2
import app.loader.qG
import app.loader.rY
import app.loader.sj
import app.loader.uE
import app.loader.wj_2
import app.loader.xG
import app.loader.yz
import app.network.ErrorThrower
import app.util2.CursorUtil
import app.util2.Logger2
import java.io.InputStream
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.security.KeyStore
import java.security.Principal
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Declared open so subclasses can override createTrustManager and the key store loading; shouldPin
 * is fixed to true here.
 */
open class LocalCertificateTrustManager(
    hostnameToPin: String,
    trustSpecs: TrustSpecs
) : ExtendedX509TrustManager(hostnameToPin, trustSpecs), KoinComponent {
    /**
     * Signals a rejected chain only by throwing. The socketHostname argument is not read; both
     * branches check against hostnameToPin.
     */
    override fun checkPinnedChain(
        socketHostname: InetAddress,
        chain: Array<X509Certificate>,
        authType: String
    ) {
        // Every Exception raised in either branch is caught and wrapped, including the
        // IllegalStateException for a missing trust manager, so callers see one exception type
        // that carries hostnameToPin.
        try {
            // The branch is chosen only by the runtime type of trustSpecs: RemoteSpecs goes to the
            // verifier, and every other variant takes the local trust manager path.
            when (trustSpecs) {
                is TrustSpecs.RemoteSpecs -> {
                    // The verifier is looked up from Koin on every call rather than stored in a
                    // field.
                    val verifier = get<CertificatePinningVerifier>()
                    verifier.validateChain(hostnameToPin, chain, trustSpecs)
                }
                else -> {
                    // createTrustManager returns null for unsupported specs, for factory errors
                    // and when no X509 manager is produced. Each of these becomes an
                    // IllegalStateException with an empty message, which the catch below then
                    // wraps.
                    val trustManager = createTrustManager(context)
                        ?: throw IllegalStateException(EMPTY_STRING)
                    // The platform manager trusts only the certificates in the key store it was
                    // initialised with, so a chain that does not lead to one of them is rejected
                    // here.
                    trustManager.checkServerTrusted(chain, authType)
                }
            }
        } catch (e: Exception) {
            throw SSLPinningCertificateException(hostnameToPin, e)
        }
    }

    override fun shouldPin(): Boolean = true

    /**
     * Factory errors are logged and turned into null, but exceptions from the two loaders are not
     * caught here. They propagate to checkPinnedChain, which wraps them.
     */
    open fun createTrustManager(context: Context): X509TrustManager? {
        // KeyStoreSpecs selects loadAssetKeyStore and AssetSpecs selects loadLocalKeyStore,
        // despite the names. Any other variant falls to the else branch.
        val keystore = when (trustSpecs) {
            is TrustSpecs.KeyStoreSpecs -> {
                loadAssetKeyStore(context, trustSpecs)
            }
            is TrustSpecs.AssetSpecs -> {
                loadLocalKeyStore(context, trustSpecs)
            }
            else -> {
                // The return of null is reached only if ErrorThrower.fail returns normally.
                ErrorThrower.fail(EMPTY_STRING)
                return null
            }
        }
        try {
            // Uses the platform's default trust manager algorithm, initialised with the key store
            // chosen above.
            val trustManagerFactory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            trustManagerFactory.init(keystore)
            // The first X509TrustManager in the factory's array is returned, and any others are
            // ignored.
            for (trustManager in trustManagerFactory.trustManagers) {
                if (trustManager is X509TrustManager) return trustManager
            }
        } catch (e: Exception) {
            Logger2.error(EMPTY_STRING, EMPTY_STRING, e)
            return null
        }
        // Reached only when the factory produced no X509TrustManager.
        Logger2.warn(EMPTY_STRING, EMPTY_STRING)
        return null
    }

    /** Loads a password protected key store from the asset file named by the specs. */
    fun loadAssetKeyStore(context: Context, trustSpecs: TrustSpecs): KeyStore? {
        // Fails with IllegalArgumentException before any reflection when the specs are not
        // KeyStoreSpecs. The message lambda runs only on failure.
        require(trustSpecs is TrustSpecs.KeyStoreSpecs) {
            XG.yh("", (XE.Vh() xor 0xffffb1b0.toInt()).toShort())
        }
        // This decoded value is the only argument given to the reflected factory method below.
        val type = xG.Wh("", (wj_2.Vh() xor 0x6d3e).toShort(), (wj_2.Vh() xor 0x36a).toShort())
        val keyStoreKeyA = (XE.Vh() xor 0xffff9e6f.toInt()).toShort()
        val keyStoreKeyB = (XE.Vh() xor 0xffffda99.toInt()).toShort()
        // The loop pulls codes from the reader while it reports more, and writes decoder.ZE(keyA +
        // index + decoded value + keyB) into the buffer. The buffer holds 22 entries, so a longer
        // sequence would throw ArrayIndexOutOfBoundsException.
        val keyStoreChars = IntArray(22)
        val keyStoreReader = uE("")
        var keyStoreLength = 0
        while (keyStoreReader.uE()) {
            val code = keyStoreReader.QE()
            val decoder = sj.ih(code)
            keyStoreChars[keyStoreLength] =
                decoder.ZE(keyStoreKeyA + keyStoreLength + decoder.XE(code) + keyStoreKeyB)
            keyStoreLength++
        }
        // Only the filled prefix of the buffer becomes the class name.
        val keyStoreClassName = String(keyStoreChars, 0, keyStoreLength)
        var certInputStream: InputStream? = null
        try {
            // The named class is loaded, and its declared method with one parameter of the decoded
            // type is invoked with a null receiver, so it must be static.
            val keyStoreClass = Class.forName(keyStoreClassName)
            val instanceParamTypes =
                arrayOf<Class<*>>(Class.forName(ZG.Lh("", (CY.Vh() xor 0xffff8861.toInt()).toShort())))
            val instanceArgs = arrayOf<Any?>(type)
            val instanceMethod = keyStoreClass.getDeclaredMethod(
                jG.qh("", (EY.Vh() xor 0xffffb489.toInt()).toShort()),
                *instanceParamTypes
            )
            // The reflective wrapper is unwrapped so that the exception raised by the target
            // reaches the outer catch. The non-null assertion assumes that a cause is always
            // present.
            val instanceResult = try {
                instanceMethod.isAccessible = true
                instanceMethod.invoke(null, *instanceArgs)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The result is cast to KeyStore, which is then used as the receiver of the load call
            // further down.
            val keyStore = instanceResult as KeyStore?

            val contextClass = Class.forName(
                iG.fh("", (yz.Vh() xor 0xffffa8b4.toInt()).toShort(), (yz.Vh() xor 0xfffff808.toInt()).toShort())
            )
            // A public no-argument method is invoked on context, and its result is used as the
            // AssetManager that opens the file.
            val assetsMethod = contextClass.getMethod(Rz.Vh("", (rY.Vh() xor 0xffff85f5.toInt()).toShort()))
            val assets = try {
                assetsMethod.isAccessible = true
                assetsMethod.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The stream is stored in the variable declared outside the try, so the finally block
            // can close it even if a later step throws.
            certInputStream = (assets as AssetManager).open(trustSpecs.assetPath)
            // The password from the specs is passed as a char array, as the reflected call's
            // second parameter type requires.
            val passChar: CharArray = trustSpecs.password.toCharArray()

            val loadClass = Class.forName(
                QG.lh("", (wj_2.Vh() xor 0x2ab0).toShort(), (wj_2.Vh() xor 0x79aa).toShort())
            )
            // This loop also XORs in an entry of the table Rz.Vh, cycling through it by index
            // modulo its size, on top of the two keys.
            val streamKeyA = (yz.Vh() xor 0xffffb980.toInt()).toShort()
            val streamKeyB = (yz.Vh() xor 0xffff8779.toInt()).toShort()
            val streamChars = IntArray(19)
            val streamReader = uE("")
            var streamLength = 0
            while (streamReader.uE()) {
                val code = streamReader.QE()
                val decoder = sj.ih(code)
                val value = decoder.XE(code)
                val table = Rz.Vh
                streamChars[streamLength] = decoder.ZE(
                    (table[streamLength % table.size].toInt() xor (streamKeyA + streamKeyA + streamLength * streamKeyB)) + value
                )
                streamLength++
            }
            val streamClassName = String(streamChars, 0, streamLength)
            // The target method takes the decoded class and a CharArray, and receives the asset
            // stream and the password.
            val loadParamTypes = arrayOf<Class<*>>(Class.forName(streamClassName), CharArray::class.java)
            val loadArgs = arrayOf<Any?>(certInputStream, passChar)
            val loadMethod = loadClass.getMethod(
                iG.Yh("", (EY.Vh() xor 0xffffd655.toInt()).toShort()),
                *loadParamTypes
            )
            try {
                loadMethod.isAccessible = true
                // The method is invoked on the keyStore instance, so it fills that object in place
                // rather than returning a new one.
                loadMethod.invoke(keyStore, *loadArgs)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The same object that the load call filled is returned.
            return keyStore
        } catch (e: Exception) {
            // Every Exception from the reflection, the asset access or the load is rethrown as
            // RuntimeException with a decoded message and the original as cause.
            throw RuntimeException(
                YG.vh("", (Qe.Vh() xor 0xffffe2a2.toInt()).toShort(), (Qe.Vh() xor 0xffffce7d.toInt()).toShort()),
                e
            )
        } finally {
            // Runs on success and failure alike, and is given null if the asset was never opened.
            CursorUtil.closeQuietly(certInputStream)
        }
    }

    /** Builds a key store holding the single certificate read from the asset file named by the specs. */
    fun loadLocalKeyStore(context: Context, trustSpecs: TrustSpecs): KeyStore? {
        // Fails with IllegalArgumentException when the specs are not AssetSpecs. The decoding loop
        // inside the lambda runs only to build that failure message.
        require(trustSpecs is TrustSpecs.AssetSpecs) {
            val messageKey = (XE.Vh() xor 0xffffe1d6.toInt()).toShort()
            val messageChars = IntArray(19)
            val messageReader = uE("")
            var messageLength = 0
            while (messageReader.uE()) {
                val code = messageReader.QE()
                val decoder = sj.ih(code)
                messageChars[messageLength] =
                    decoder.ZE(decoder.XE(code) - (messageKey + messageKey + messageKey + messageLength))
                messageLength++
            }
            String(messageChars, 0, messageLength)
        }
        // The decoded value is the single argument of the static factory method found below.
        val factoryType = YG.vh("", (CY.Vh() xor 0xffffdb23.toInt()).toShort(), (CY.Vh() xor 0xffffdfa3.toInt()).toShort())
        val factoryClass = Class.forName(XG.yh("", (mz_2.Vh() xor 0x2e33).toShort()))
        val factoryParamKey = (yz.Vh() xor 0xffff91b4.toInt()).toShort()
        // Each character is decoder.ZE(key + index + decoded value), written into a buffer of 16
        // entries that names the factory method's parameter type.
        val factoryParamChars = IntArray(16)
        val factoryParamReader = uE("")
        var factoryParamLength = 0
        while (factoryParamReader.uE()) {
            val code = factoryParamReader.QE()
            val decoder = sj.ih(code)
            factoryParamChars[factoryParamLength] =
                decoder.ZE(factoryParamKey + factoryParamLength + decoder.XE(code))
            factoryParamLength++
        }
        val factoryParamTypes =
            arrayOf<Class<*>>(Class.forName(String(factoryParamChars, 0, factoryParamLength)))
        val factoryArgs = arrayOf<Any?>(factoryType)
        val factoryMethod = factoryClass.getDeclaredMethod(
            ZG.Fh("", (yz.Vh() xor 0xfffff823.toInt()).toShort(), (yz.Vh() xor 0xffffe87a.toInt()).toShort()),
            *factoryParamTypes
        )
        // The stream is declared before the factory call but opened only inside the try. A failure
        // of the factory call therefore leaves nothing to close, and it propagates without any
        // wrapping.
        var inputStream: InputStream? = null
        val factoryResult = try {
            factoryMethod.isAccessible = true
            factoryMethod.invoke(null, *factoryArgs)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // The factory's result is used as the receiver for reading the certificate.
        val certificateFactory = factoryResult as CertificateFactory?
        try {
            val contextClass = Class.forName(YG.Jh("", (XE.Vh() xor 0xffffc2d0.toInt()).toShort()))
            val assetsMethod = contextClass.getMethod(
                hG.Ih("", (Qe.Vh() xor 0xffffd2be.toInt()).toShort(), (Qe.Vh() xor 0xffffe1be.toInt()).toShort())
            )
            val assets = try {
                assetsMethod.isAccessible = true
                assetsMethod.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The asset named by trustSpecs.assetPath is opened, and the finally block closes it.
            inputStream = (assets as AssetManager).open(trustSpecs.assetPath)

            val certificateFactoryClass = Class.forName(Rz.ih("", (Qe.Vh() xor 0xffff8bfb.toInt()).toShort()))
            val streamKey = (CY.Vh() xor 0xffff9695.toInt()).toShort()
            val streamChars = IntArray(19)
            val streamReader = uE("")
            var streamLength = 0
            while (streamReader.uE()) {
                val code = streamReader.QE()
                val decoder = sj.ih(code)
                val value = decoder.XE(code)
                val table = Rz.Vh
                streamChars[streamLength] = decoder.ZE(
                    (table[streamLength % table.size].toInt() xor (streamKey + streamKey + streamLength)) + value
                )
                streamLength++
            }
            val streamClassName = String(streamChars, 0, streamLength)
            val certificateParamTypes = arrayOf<Class<*>>(Class.forName(streamClassName))
            val certificateArgs = arrayOf<Any?>(inputStream)
            // The method name is decoded by subtracting three times the key plus the index from
            // each decoded value.
            val certificateMethodKey = (yz.Vh() xor 0xffffc580.toInt()).toShort()
            val certificateMethodChars = IntArray(19)
            val certificateMethodReader = uE("")
            var certificateMethodLength = 0
            while (certificateMethodReader.uE()) {
                val code = certificateMethodReader.QE()
                val decoder = sj.ih(code)
                certificateMethodChars[certificateMethodLength] = decoder.ZE(
                    decoder.XE(code) - (certificateMethodKey + certificateMethodKey + certificateMethodKey + certificateMethodLength)
                )
                certificateMethodLength++
            }
            val certificateMethodName = String(certificateMethodChars, 0, certificateMethodLength)
            val certificateMethod = certificateFactoryClass.getMethod(certificateMethodName, *certificateParamTypes)
            val certificateResult = try {
                certificateMethod.isAccessible = true
                // The method takes the asset stream as its only argument and is called once, so a
                // single certificate is read from the file.
                certificateMethod.invoke(certificateFactory, *certificateArgs)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The cast is non-nullable, so a null result throws here instead of producing an empty
            // entry.
            val certificate = certificateResult as Certificate

            // Decodes the tag used for the informational log line below.
            val tagKeyA = (rY.Vh() xor 0xffffa545.toInt()).toShort()
            val tagKeyB = (rY.Vh() xor 0xffffcccb.toInt()).toShort()
            val tagChars = IntArray(15)
            val tagReader = uE("")
            var tagLength = 0
            while (tagReader.uE()) {
                val code = tagReader.QE()
                val decoder = sj.ih(code)
                val value = decoder.XE(code)
                val table = Rz.Vh
                tagChars[tagLength] =
                    decoder.ZE(value - (table[tagLength % table.size].toInt() xor (tagLength * tagKeyB + tagKeyA)))
                tagLength++
            }
            val logTag = String(tagChars, 0, tagLength)
            // A certificate that is not X509 fails this cast with ClassCastException, before
            // anything is logged.
            val x509Certificate = certificate as X509Certificate
            val x509Class = Class.forName(
                qG.gh("", (mz_2.Vh() xor 0x52e2).toShort(), (mz_2.Vh() xor 0x705d).toShort())
            )
            // A public no-argument method on the certificate yields the Principal that is appended
            // to a decoded prefix and logged at info level.
            val principalMethod = x509Class.getMethod(ZG.Lh("", (yz.Vh() xor 0xffffc55b.toInt()).toShort()))
            val principalResult = try {
                principalMethod.isAccessible = true
                principalMethod.invoke(x509Certificate)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val principal = principalResult as Principal?
            val builder = StringBuilder()
            val messagePrefix = jG.qh("", (CY.Vh() xor 0xffffe0ac.toInt()).toShort())
            Logger2.info(logTag, builder.append(messagePrefix).append(principal).toString())

            // A static no-argument method supplies the string used as the type of the new key
            // store.
            val typeClass = Class.forName(
                iG.fh("", (rY.Vh() xor 0xffffc5fb.toInt()).toShort(), (rY.Vh() xor 0xffffb875.toInt()).toShort())
            )
            val typeMethod = typeClass.getDeclaredMethod(Rz.Vh("", (Qe.Vh() xor 0xffffb7a9.toInt()).toShort()))
            val typeResult = try {
                typeMethod.isAccessible = true
                typeMethod.invoke(null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            val keyStoreType = typeResult as String?

            val keyStoreKeyA = (CY.Vh() xor 0xffffb68d.toInt()).toShort()
            val keyStoreKeyB = (CY.Vh() xor 0xffffb86a.toInt()).toShort()
            val keyStoreChars = IntArray(22)
            val keyStoreReader = uE("")
            var keyStoreLength = 0
            while (keyStoreReader.uE()) {
                val code = keyStoreReader.QE()
                val decoder = sj.ih(code)
                // Each character is the decoded value minus (index times keyB) XOR keyA.
                keyStoreChars[keyStoreLength] =
                    decoder.ZE(decoder.XE(code) - ((keyStoreLength * keyStoreKeyB) xor keyStoreKeyA.toInt()))
                keyStoreLength++
            }
            val keyStoreClass = Class.forName(String(keyStoreChars, 0, keyStoreLength))
            val instanceParamTypes = arrayOf<Class<*>>(
                Class.forName(
                    hG.Gh("", (rY.Vh() xor 0xffffe9eb.toInt()).toShort(), (rY.Vh() xor 0xffffc36f.toInt()).toShort())
                )
            )
            // The type obtained above is the sole argument of the static method that creates the
            // key store.
            val instanceArgs = arrayOf<Any?>(keyStoreType)
            val instanceKey = (rY.Vh() xor 0xffffe913.toInt()).toShort()
            val instanceChars = IntArray(11)
            val instanceReader = uE("")
            var instanceLength = 0
            while (instanceReader.uE()) {
                val code = instanceReader.QE()
                val decoder = sj.ih(code)
                // Builds the method name from decoder.ZE(twice the key + index + decoded value),
                // with a buffer of 11 entries.
                instanceChars[instanceLength] = decoder.ZE(instanceKey + instanceKey + instanceLength + decoder.XE(code))
                instanceLength++
            }
            val instanceMethod = keyStoreClass.getDeclaredMethod(
                String(instanceChars, 0, instanceLength),
                *instanceParamTypes
            )
            val instanceResult = try {
                instanceMethod.isAccessible = true
                instanceMethod.invoke(null, *instanceArgs)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The key store created here is the object that the following load and entry calls
            // mutate, and it is what the method returns.
            val keyStore = instanceResult as KeyStore?

            val loadClass = Class.forName(
                YG.vh("", (CY.Vh() xor 0xfffff23c.toInt()).toShort(), (CY.Vh() xor 0xffff8974.toInt()).toShort())
            )
            val loadParamTypes = arrayOf<Class<*>>(
                Class.forName(XG.yh("", (Qe.Vh() xor 0xffffe315.toInt()).toShort())),
                CharArray::class.java
            )
            // Both load arguments are null, so no stream or password reaches this call. The
            // certificate is added separately afterwards.
            val loadArgs = arrayOf<Any?>(null, null)
            val loadKey = (rY.Vh() xor 0xffffc795.toInt()).toShort()
            val loadChars = IntArray(4)
            val loadReader = uE("")
            var loadLength = 0
            while (loadReader.uE()) {
                val code = loadReader.QE()
                val decoder = sj.ih(code)
                loadChars[loadLength] = decoder.ZE(loadKey + loadLength + decoder.XE(code))
                loadLength++
            }
            val loadMethod = loadClass.getMethod(String(loadChars, 0, loadLength), *loadParamTypes)
            try {
                loadMethod.isAccessible = true
                loadMethod.invoke(keyStore, *loadArgs)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }

            // The decoded alias is the key under which the certificate is stored in the new key
            // store.
            val alias = ZG.Fh("", (yz.Vh() xor 0xffffe6cc.toInt()).toShort(), (yz.Vh() xor 0xffffda1c.toInt()).toShort())
            val entryClassKey = (EY.Vh() xor 0xffffec33.toInt()).toShort()
            val entryClassChars = IntArray(22)
            val entryClassReader = uE("")
            var entryClassLength = 0
            while (entryClassReader.uE()) {
                val code = entryClassReader.QE()
                val decoder = sj.ih(code)
                val value = decoder.XE(code)
                val table = Rz.Vh
                entryClassChars[entryClassLength] =
                    decoder.ZE(value - (table[entryClassLength % table.size].toInt() xor (entryClassKey + entryClassLength)))
                entryClassLength++
            }
            val entryClass = Class.forName(String(entryClassChars, 0, entryClassLength))
            val aliasKeyA = (mz_2.Vh() xor 0x6eaa).toShort()
            val aliasKeyB = (mz_2.Vh() xor 0x3597).toShort()
            val aliasClassChars = IntArray(16)
            val aliasClassReader = uE("")
            var aliasClassLength = 0
            while (aliasClassReader.uE()) {
                val code = aliasClassReader.QE()
                val decoder = sj.ih(code)
                aliasClassChars[aliasClassLength] =
                    decoder.ZE(decoder.XE(code) - (aliasKeyA + aliasClassLength) - aliasKeyB)
                aliasClassLength++
            }
            val aliasClass = Class.forName(String(aliasClassChars, 0, aliasClassLength))
            val entryParamTypes = arrayOf<Class<*>>(
                aliasClass,
                Class.forName(Rz.ih("", (mz_2.Vh() xor 0xd4a).toShort()))
            )
            // The alias and the certificate read from the asset are the two arguments, matching
            // the parameter types built just above.
            val entryArgs = arrayOf<Any?>(alias, certificate)
            val entryKey = (rY.Vh() xor 0xfffffe98.toInt()).toShort()
            val entryChars = IntArray(19)
            val entryReader = uE("")
            var entryLength = 0
            while (entryReader.uE()) {
                val code = entryReader.QE()
                val decoder = sj.ih(code)
                val value = decoder.XE(code)
                val table = Rz.Vh
                entryChars[entryLength] = decoder.ZE(
                    (table[entryLength % table.size].toInt() xor (entryKey + entryKey + entryLength)) + value
                )
                entryLength++
            }
            val entryMethod = entryClass.getMethod(String(entryChars, 0, entryLength), *entryParamTypes)
            try {
                entryMethod.isAccessible = true
                // Invoked on keyStore, so that after this call the key store holds the certificate
                // under the alias.
                entryMethod.invoke(keyStore, *entryArgs)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The returned key store contains only what the entry call added after the load step.
            return keyStore
        } finally {
            // Plain close is used, so an IOException from closing propagates, unlike the
            // closeQuietly call in loadAssetKeyStore.
            inputStream?.close()
        }
    }

    companion object {
        /**
         * Every log call and exception message built from this constant in the class carries no
         * text.
         */
        const val EMPTY_STRING: String = ""
    }
}
