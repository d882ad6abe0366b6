/*
 * Wraps an Android KeyStore and a KeyGenerator-based key-creation path behind a process-wide
 * singleton. Construction starts a background coroutine that loads the store into keyStore, and
 * the methods that read keyStore first call blockTillInit so they wait until that load has
 * finished. The create methods build a KeyGenParameterSpec for 256-bit keys and pass it to a
 * KeyGenerator, and every one of them ends in generateKey; lookup, existence checks and deletion
 * go to the loaded store by alias. Many class names, method names and message texts are built at
 * run time from encoded literals by small loops and then invoked through reflection, with
 * InvocationTargetException unwrapped so the original exception type reaches the catch blocks.
 * Checked provider and store exceptions are mostly turned into SDKAndroidKeystoreException, and
 * some failures are also sent to ErrorReporter.
 */
package app.keystore

import android.content.Context
import android.content.pm.FeatureInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import androidx.annotation.RestrictTo
import androidx.annotation.VisibleForTesting
import com.lanrilor.crypto.SDKAndroidKeystoreException
import com.lanrilor.storage.PreferenceErrorListener.PreferenceErrorCode
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.ProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.InvalidKeySpecException
import java.security.spec.KeySpec
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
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
import kotlin.jvm.JvmStatic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.ComponentMarker
import util.ErrorReporter
import util.Logger

/**
 * Holds one KeyStore per process, reached only through getInstance or obtain because the
 * constructor is private. The context given on the first call is kept for reflection and error
 * reports for the life of the instance.
 */
@ComponentMarker
open class SDKAndroidKeystore private constructor(open val context: Context) {

    /**
     * Starts on the IO dispatcher as soon as the instance is constructed, so loading begins before
     * any caller asks for a key. If initializeKeystore throws, the job ends with that failure and
     * keyStore may be unset or unloaded: it is assigned only partway through loadKeystore.
     */
    private val initJob: Job = CoroutineScope(Dispatchers.IO).launch {
        initializeKeystore()
    }

    /**
     * Assigned only by loadKeystore or setKeyStore. Reading it before either has run throws
     * UninitializedPropertyAccessException, which is why every reader calls blockTillInit first.
     */
    private lateinit var keyStore: KeyStore

    /**
     * Makes the calling thread wait for initJob through runBlocking, including when the caller is
     * on the main thread. Once the job is done, whether it succeeded or failed, the check is false
     * and the method returns at once.
     */
    private fun blockTillInit() {
        if (initJob.isActive) {
            // join returns when the job completes and does not rethrow its failure, so a failed
            // load is seen only later, when keyStore is read.
            runBlocking {
                initJob.join()
            }
        }
    }

    /**
     * Creates a 256-bit AES key in GCM mode under the given alias. It waits for the store to load
     * and then goes through initKeyGenerator with DEFAULT_ALIAS as the provider name.
     */
    @Throws(SDKAndroidKeystoreException::class)
    open fun createAesKey(alias: String) {
        blockTillInit()
        val builder = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setKeySize(256)
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings("")

        // Any exception is reported first, whatever its type. The listed types are then re-thrown
        // as SDKAndroidKeystoreException that carries only the message and not the cause. All
        // other exceptions are logged and rethrown unchanged.
        try {
            initKeyGenerator(builder, KeyProperties.KEY_ALGORITHM_AES, DEFAULT_ALIAS)
        } catch (e: Exception) {
            ErrorReporter.report(
                context,
                PreferenceErrorCode.KEYSTORE_OPERATION_FAILURE,
                "${e.message}"
            )
            when (e) {
                is KeyStoreException,
                is NoSuchAlgorithmException,
                is NoSuchProviderException,
                is IllegalArgumentException,
                is InvalidAlgorithmParameterException,
                is ProviderException -> throw SDKAndroidKeystoreException("${e.message}")
                else -> {
                    Logger.error(TAG, "${e.message}")
                    throw e
                }
            }
        }
    }

    /**
     * Like createAesKey, but it also requires randomized encryption and an unlocked device. It
     * does not wait for initJob because it never reads keyStore.
     */
    @Throws(SDKAndroidKeystoreException::class)
    open fun createGcmKey(alias: String) {
        val builder = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings("")
            .setKeySize(256)
            .setRandomizedEncryptionRequired(true)
            .setUnlockedDeviceRequired(true)

        try {
            // Calls KeyGenerator directly rather than initKeyGenerator, but it still ends in
            // generateKey, so a test double that overrides generateKey also intercepts this path.
            val keyGenerator: KeyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, DEFAULT_ALIAS)
            keyGenerator.init(builder.build())
            generateKey(keyGenerator)
        } catch (e: Exception) {
            // Only KeyStoreException and NoSuchAlgorithmException are wrapped, and the cause is
            // kept. InvalidAlgorithmParameterException, ProviderException and the rest reach the
            // caller unchanged, and nothing is sent to ErrorReporter.
            when (e) {
                is KeyStoreException,
                is NoSuchAlgorithmException -> throw SDKAndroidKeystoreException("", e)
                else -> throw e
            }
        }
    }

    /**
     * Creates a key that needs user authentication. invalidationTimeout is passed on as seconds,
     * and unlockedDeviceRequired adds the unlocked-device rule only when it is true. On API 28 and
     * above StrongBox backing is requested if a device feature check passes.
     */
    @Throws(SDKAndroidKeystoreException::class)
    open fun createAuthKey(alias: String, invalidationTimeout: Int, unlockedDeviceRequired: Boolean) {
        // The hex literal is a Long, and toInt keeps its low 32 bits. After the xor, toShort keeps
        // the low 16 bits, so a result of 0x0001F000 becomes the short 0xF000, which is -4096.
        val blockMode = ZG.Lh("", (Qe.Vh() xor 0xfffff364.toInt()).toShort())
        // Builds a string one code point at a time. The cursor walks the encoded literal, the
        // codec found for each code point shifts its value, and the shifted values fill an
        // IntArray whose size caps the length.
        val padding = run {
            // Sign-extended through toShort().toInt(), so the key can be negative. Kotlin Int
            // arithmetic wraps on overflow, and the loops below add to or subtract from it freely.
            val key = (mz_2.Vh() xor 0x161e).toShort().toInt()
            val codes = IntArray(9)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                // Each position gets its own shift. With key 5, index 2 is lowered by 5 xor 2 = 7
                // and index 3 by 5 xor 3 = 6.
                codes[index] = codec.ZE(codec.XE(code) - (key xor index))
                index++
            }
            // Only the first index entries are used. A literal that yields more code points than
            // the array holds, here nine, fails with ArrayIndexOutOfBoundsException instead of
            // being cut short.
            String(codes, 0, index)
        }

        val builder = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(blockMode)
            .setEncryptionPaddings(padding)
            .setKeySize(256)
            .setInvalidatedByBiometricEnrollment(false)

        // When the flag is false the builder keeps its default for this property rather than being
        // set to false explicitly.
        if (unlockedDeviceRequired) {
            builder.setUnlockedDeviceRequired(true)
        }
        // Set for every key this method creates. The validity window configured below only takes
        // effect because authentication is required.
        builder.setUserAuthenticationRequired(true)

        val tag = iG.fh("", (EY.Vh() xor 0xffff92dd.toInt()).toShort(), (EY.Vh() xor 0xffffc17d.toInt()).toShort())
        // StrongBox is requested only from API 28, and only when the feature check below returns
        // true. Older devices skip the check entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Looks up a class by name, takes its no-argument method and invokes it on context.
            // The result is cast to PackageManager, and a ClassCastException follows if the method
            // returns anything else.
            val getter = Class.forName(Rz.Vh("", (Qe.Vh() xor 0xffffaa0d.toInt()).toShort()))
                .getMethod(QG.lh("", (wj_2.Vh() xor 0x3be4).toShort(), (wj_2.Vh() xor 0x69c7).toShort()))
            val packageManager = (try {
                getter.isAccessible = true
                getter.invoke(context)
            } catch (e: InvocationTargetException) {
                // Rethrows the exception the invoked method itself threw, not the reflection
                // wrapper, so the real type propagates. If the wrapper has no cause, !! throws
                // NullPointerException.
                throw e.cause!!
            }) as PackageManager
            val feature = run {
                val key1 = (wj_2.Vh() xor 0x4ad2).toShort().toInt()
                val key2 = (wj_2.Vh() xor 0x7012).toShort().toInt()
                val codes = IntArray(35)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    val value = codec.XE(code)
                    val table = Rz.Vh
                    // Adds in a repeating table entry. index % table.size cycles through the
                    // table, so with a five-entry table index 7 uses entry 2, mixed with key1
                    // twice plus index times key2.
                    codes[index] = codec.ZE((table[index % table.size].toInt() xor (key1 + key1 + index * key2)) + value)
                    index++
                }
                String(codes, 0, index)
            }
            // Asks the PackageManager for the built feature name at version 40 or higher. The
            // answer alone decides whether StrongBox is requested.
            val hasFeature = packageManager.hasSystemFeature(feature, 40)
            val featurePrefix = run {
                val key = (EY.Vh() xor 0xffffec9a.toInt()).toShort().toInt()
                val codes = IntArray(25)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(key + key + index + codec.XE(code))
                    index++
                }
                String(codes, 0, index)
            }
            // Logs the decision at debug level, with the Boolean written in text as true or false
            // after the prefix.
            Logger.debug(tag, featurePrefix + hasFeature)
            if (hasFeature) {
                builder.setIsStrongBoxBacked(true)
            }
        }

        // From API 30 the timeout is tied to strong biometric authentication through
        // setUserAuthenticationParameters. Earlier releases use the older duration-in-seconds
        // setter with the same number.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            builder.setUserAuthenticationParameters(invalidationTimeout, KeyProperties.AUTH_BIOMETRIC_STRONG)
        } else {
            builder.setUserAuthenticationValidityDurationSeconds(invalidationTimeout)
        }
        val logMessage = run {
            val key1 = (wj_2.Vh() xor 0x1b6e).toShort().toInt()
            val key2 = (wj_2.Vh() xor 0x2bfe).toShort().toInt()
            val codes = IntArray(47)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(codec.XE(code) - (key1 + index) + key2)
                index++
            }
            String(codes, 0, index)
        }
        // Holds a failure from the block below so that it can be logged before it is thrown. The
        // decoding of the failure text then runs outside the try, and a fault there is not caught.
        var exception: Exception? = null
        // Everything from the log call through key generation is inside the try, including
        // building the algorithm and provider names, so a fault in any of them is also recorded.
        try {
            Logger.info(tag, logMessage)
            val algorithm = XG.yh("", (EY.Vh() xor 0xffff88c6.toInt()).toShort())
            val provider = run {
                val key = (mz_2.Vh() xor 0xed8).toShort().toInt()
                val codes = IntArray(15)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(key + index + codec.XE(code))
                    index++
                }
                String(codes, 0, index)
            }
            // Uses the provider by name. The instance comes from getInstance and init on every
            // call, and no generator is cached between calls.
            val keyGenerator: KeyGenerator = KeyGenerator.getInstance(algorithm, provider)
            keyGenerator.init(builder.build())
            generateKey(keyGenerator)
            Logger.info(tag, ZG.Fh("", (EY.Vh() xor 0xffff982c.toInt()).toShort(), (EY.Vh() xor 0xffffe1f7.toInt()).toShort()))
        } catch (e: Exception) {
            // Catches Exception only, so Errors thrown during generation pass straight through
            // without the failure log.
            exception = e
        }
        // A null exception means generation and the success log both completed. The method then
        // returns with nothing else to do.
        if (exception == null) {
            return
        } else {
            val failurePrefix = run {
                val key = (rY.Vh() xor 0xffffd066.toInt()).toShort().toInt()
                val codes = IntArray(57)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    val value = codec.XE(code)
                    val table = Rz.Vh
                    codes[index] = codec.ZE(value - (table[index % table.size].toInt() xor (key + index)))
                    index++
                }
                String(codes, 0, index)
            }
            // String concatenation calls toString on the exception, so the log shows its class
            // name and message.
            Logger.info(tag, failurePrefix + exception)
            // Same split as createGcmKey: the two listed types are wrapped with their cause and
            // everything else is rethrown as is. Because of the smart cast, the stored exception
            // is thrown in its own type.
            when (exception) {
                is KeyStoreException,
                is NoSuchAlgorithmException -> throw SDKAndroidKeystoreException(
                    hG.Ih("", (rY.Vh() xor 0xffffa0fa.toInt()).toShort(), (rY.Vh() xor 0xffffec7a.toInt()).toShort()),
                    exception
                )
                else -> throw exception
            }
        }
    }

    /**
     * Creates a 256-bit key under alias, as in the other create methods. Before creating it, the
     * method collects device capability data, logs it and sends it to ErrorReporter. That report
     * is sent on every call, including calls that then create the key successfully.
     */
    @Throws(SDKAndroidKeystoreException::class)
    open fun createKeyPlaceholder(alias: String) {
        val blockMode = Rz.ih("", (CY.Vh() xor 0xffffbe68.toInt()).toShort())
        val padding = run {
            val key = (rY.Vh() xor 0xffffc8e4.toInt()).toShort().toInt()
            val codes = IntArray(9)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                val value = codec.XE(code)
                val table = Rz.Vh
                codes[index] = codec.ZE((table[index % table.size].toInt() xor (key + key + index)) + value)
                index++
            }
            String(codes, 0, index)
        }
        // This builder adds no user-authentication or unlocked-device rule; only the block mode,
        // padding and key size are set.
        val builder = KeyGenParameterSpec.Builder(
            alias,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(blockMode)
            .setEncryptionPaddings(padding)
            .setKeySize(256)

        // Built outside the SDK check because the loop over the feature list further down compares
        // names against it on every API level.
        val firstFeature = Rz.zh("", (EY.Vh() xor 0xffff921f.toInt()).toShort())
        val hasFirstFeature: Boolean
        val hasFirstFeatureVersion: Boolean
        // Below API 28 both flags are false without any lookup. From API 28 the first flag comes
        // from a reflectively invoked one-argument check and the second from hasSystemFeature at
        // version 40, so the two can disagree.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val contextClass = Class.forName(
                xG.Wh("", (Qe.Vh() xor 0xffffdd31.toInt()).toShort(), (Qe.Vh() xor 0xffff9051.toInt()).toShort())
            )
            val getterName = run {
                val key1 = (yz.Vh() xor 0xffffd9d5.toInt()).toShort().toInt()
                val key2 = (yz.Vh() xor 0xffffc1af.toInt()).toShort().toInt()
                val codes = IntArray(17)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(key1 + index + codec.XE(code) + key2)
                    index++
                }
                String(codes, 0, index)
            }
            val getter = contextClass.getMethod(getterName)
            val packageManager = (try {
                getter.isAccessible = true
                getter.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }) as PackageManager
            // The class name is built at run time. getMethod on it then finds a public method that
            // takes a single argument of nameClass.
            val managerClass = Class.forName(run {
                val key = (mz_2.Vh() xor 0x1a2d).toShort().toInt()
                val codes = IntArray(33)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE((key xor index) + codec.XE(code))
                    index++
                }
                String(codes, 0, index)
            })
            val nameClass = Class.forName(jG.qh("", (wj_2.Vh() xor 0x649c).toShort()))
            val checkName = run {
                val key1 = (rY.Vh() xor 0xffff9076.toInt()).toShort().toInt()
                val key2 = (rY.Vh() xor 0xffffc94e.toInt()).toShort().toInt()
                val codes = IntArray(16)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(((index * key2) xor key1) + codec.XE(code))
                    index++
                }
                String(codes, 0, index)
            }
            // getMethod throws NoSuchMethodException if no public method with that name and
            // parameter type exists. It sits outside any try, so the exception reaches the caller
            // unwrapped.
            val check = managerClass.getMethod(checkName, nameClass)
            // The invoked method must return a Boolean. A null result fails the non-null cast with
            // an exception, and the flag is never set.
            hasFirstFeature = (try {
                check.isAccessible = true
                check.invoke(packageManager, firstFeature)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }) as Boolean
            // A second PackageManager is obtained through another class-and-getter pair rather
            // than reusing packageManager, and it answers the version-qualified check.
            val versionGetter = Class.forName(Rz.Vh("", (mz_2.Vh() xor 0x6629).toShort()))
                .getMethod(QG.lh("", (rY.Vh() xor 0xffffecd0.toInt()).toShort(), (rY.Vh() xor 0xffffa77b.toInt()).toShort()))
            val versionManager = (try {
                versionGetter.isAccessible = true
                versionGetter.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }) as PackageManager
            // hasSystemFeature with a version returns true only when the feature is declared at
            // that version or higher.
            hasFirstFeatureVersion = versionManager.hasSystemFeature(firstFeature, 40)
        } else {
            // Both flags are val, so each branch must assign both exactly once. Otherwise the
            // report below would not compile.
            hasFirstFeature = false
            hasFirstFeatureVersion = false
        }
        // Joins the two flags into one text, and the combined capability report reuses it later.
        val firstFeatureReport = hG.Gh("", (yz.Vh() xor 0xffff993a.toInt()).toShort(), (yz.Vh() xor 0xffffa201.toInt()).toShort()) +
            hasFirstFeature + iG.Yh("", (mz_2.Vh() xor 0x54c1).toShort()) + hasFirstFeatureVersion
        val tag = run {
            val key1 = (CY.Vh() xor 0xffffc4e2.toInt()).toShort().toInt()
            val key2 = (CY.Vh() xor 0xfffff6b4.toInt()).toShort().toInt()
            val codes = IntArray(16)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(codec.XE(code) - (key1 + index) + key2)
                index++
            }
            String(codes, 0, index)
        }
        Logger.info(tag, firstFeatureReport)

        // The second feature name is checked from API 31, the same two ways as the first.
        val secondFeature = run {
            val key = (CY.Vh() xor 0xfffff82a.toInt()).toShort().toInt()
            val codes = IntArray(34)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(key + key + key + index + codec.XE(code))
                index++
            }
            String(codes, 0, index)
        }
        val hasSecondFeature: Boolean
        val hasSecondFeatureVersion: Boolean
        // Below API 31 both second flags are false, even on devices that would report the feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val contextClass = Class.forName(run {
                val key = (mz_2.Vh() xor 0x2360).toShort().toInt()
                val codes = IntArray(23)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(key + index + codec.XE(code))
                    index++
                }
                String(codes, 0, index)
            })
            val getterName = run {
                val key1 = (XE.Vh() xor 0xffff88cb.toInt()).toShort().toInt()
                val key2 = (XE.Vh() xor 0xffff9de3.toInt()).toShort().toInt()
                val codes = IntArray(17)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(key1 + index + codec.XE(code) - key2)
                    index++
                }
                String(codes, 0, index)
            }
            val getter = contextClass.getMethod(getterName)
            val packageManager = (try {
                getter.isAccessible = true
                getter.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }) as PackageManager
            val managerClass = Class.forName(YG.Jh("", (EY.Vh() xor 0xffffd41a.toInt()).toShort()))
            val nameClass = Class.forName(run {
                val key1 = (yz.Vh() xor 0xffffe18b.toInt()).toShort().toInt()
                val key2 = (yz.Vh() xor 0xffff9311.toInt()).toShort().toInt()
                val codes = IntArray(16)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(codec.XE(code) - (key1 + index) - key2)
                    index++
                }
                String(codes, 0, index)
            })
            // The method name comes from a different decoder object than the first check's, while
            // the parameter type is again the run-time built nameClass.
            val check = managerClass.getMethod(Rz.ih("", (EY.Vh() xor 0xfffff274.toInt()).toShort()), nameClass)
            hasSecondFeature = (try {
                check.isAccessible = true
                check.invoke(packageManager, secondFeature)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }) as Boolean
            val versionGetter = Class.forName(XG.Xh("", (CY.Vh() xor 0xfffff882.toInt()).toShort()))
                .getMethod(Rz.zh("", (Qe.Vh() xor 0xffffcade.toInt()).toShort()))
            val versionManager = (try {
                versionGetter.isAccessible = true
                versionGetter.invoke(context)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }) as PackageManager
            // As with the first feature, the versioned check runs on its own PackageManager
            // instance.
            hasSecondFeatureVersion = versionManager.hasSystemFeature(secondFeature, 40)
        } else {
            hasSecondFeature = false
            hasSecondFeatureVersion = false
        }
        val secondFeaturePrefix = run {
            val key1 = (rY.Vh() xor 0xffffa30e.toInt()).toShort().toInt()
            val key2 = (rY.Vh() xor 0xffffef0d.toInt()).toShort().toInt()
            val codes = IntArray(18)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                val value = codec.XE(code)
                val table = Rz.Vh
                codes[index] = codec.ZE(value - (table[index % table.size].toInt() xor (index * key2 + key1)))
                index++
            }
            String(codes, 0, index)
        }
        val secondFeatureReport = secondFeaturePrefix + hasSecondFeature +
            qG.gh("", (yz.Vh() xor 0xffff98bf.toInt()).toShort(), (yz.Vh() xor 0xffff96e0.toInt()).toShort()) +
            hasSecondFeatureVersion
        Logger.info(tag, secondFeatureReport)

        // Runs on every API level. It takes a PackageManager again and, after that, its full list
        // of available features.
        val contextClass = Class.forName(ZG.Lh("", (rY.Vh() xor 0xffff8b77.toInt()).toShort()))
        val getterName = run {
            val key = (yz.Vh() xor 0xfffff59b.toInt()).toShort().toInt()
            val codes = IntArray(17)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(codec.XE(code) - (key xor index))
                index++
            }
            String(codes, 0, index)
        }
        val getter = contextClass.getMethod(getterName)
        val packageManager = (try {
            getter.isAccessible = true
            getter.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }) as PackageManager
        val managerClassName = run {
            val key1 = (CY.Vh() xor 0xffff8aeb.toInt()).toShort().toInt()
            val key2 = (CY.Vh() xor 0xffff814b.toInt()).toShort().toInt()
            val codes = IntArray(33)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(((index * key2) xor key1) + codec.XE(code))
                index++
            }
            String(codes, 0, index)
        }
        // Calls a public no-argument method on the manager class. The unchecked cast expects a
        // FeatureInfo array, and a null result fails that cast.
        val featuresGetter = Class.forName(managerClassName)
            .getMethod(Rz.Vh("", (EY.Vh() xor 0xffff8b2a.toInt()).toShort()))
        val featureInfos = (try {
            featuresGetter.isAccessible = true
            featuresGetter.invoke(packageManager)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }) as Array<FeatureInfo>
        // Each stays null when no entry has the matching name. String concatenation then prints
        // the word null in the report.
        var firstFeatureInfo: FeatureInfo? = null
        var secondFeatureInfo: FeatureInfo? = null
        // A later entry with the same name replaces an earlier one. Because of the else-if, when
        // both feature names are equal only firstFeatureInfo is filled.
        for (featureInfo in featureInfos) {
            if (featureInfo.name == firstFeature) {
                firstFeatureInfo = featureInfo
            } else if (featureInfo.name == secondFeature) {
                secondFeatureInfo = featureInfo
            }
        }
        val featureInfoSeparator = run {
            val key1 = (rY.Vh() xor 0xffffb7d2.toInt()).toShort().toInt()
            val key2 = (rY.Vh() xor 0xffffb07d.toInt()).toShort().toInt()
            val codes = IntArray(25)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                val value = codec.XE(code)
                val table = Rz.Vh
                codes[index] = codec.ZE((table[index % table.size].toInt() xor (key1 + key1 + index * key2)) + value)
                index++
            }
            String(codes, 0, index)
        }
        val featureInfoReport = QG.lh("", (mz_2.Vh() xor 0x49fb).toShort(), (mz_2.Vh() xor 0x59e7).toShort()) +
            firstFeatureInfo + featureInfoSeparator + secondFeatureInfo
        Logger.info(tag, featureInfoReport)

        val separator = run {
            val key = (Qe.Vh() xor 0xffffd8b5.toInt()).toShort().toInt()
            val codes = IntArray(1)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(key + key + index + codec.XE(code))
                index++
            }
            String(codes, 0, index)
        }
        // The order is fixed: the feature list entries first, then the first feature flags, then
        // the second, joined by the one-character separator.
        val capabilityReport = featureInfoReport + separator + firstFeatureReport + separator + secondFeatureReport
        // Only the hash of the current user handle is sent, not the handle itself. The same value
        // is added to the load-failure report in initializeKeystore.
        val userHash = Process.myUserHandle().hashCode()
        val userPrefix = run {
            val key1 = (XE.Vh() xor 0xffffa092.toInt()).toShort().toInt()
            val key2 = (XE.Vh() xor 0xfffffd04.toInt()).toShort().toInt()
            val codes = IntArray(11)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(codec.XE(code) - (key1 + index) + key2)
                index++
            }
            String(codes, 0, index)
        }
        // Sent before key generation starts, so the capability details arrive even when generation
        // fails.
        ErrorReporter.report(
            context,
            PreferenceErrorCode.KEYSTORE_CAPABILITY_DETAILS,
            capabilityReport + userPrefix + userHash
        )

        val startMessage = run {
            val key = (yz.Vh() xor 0xffffffe3.toInt()).toShort().toInt()
            val codes = IntArray(51)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(key + key + key + index + codec.XE(code))
                index++
            }
            String(codes, 0, index)
        }
        // Only the five exception types caught below are logged and wrapped. Anything else thrown
        // during generation, and every reflection failure above this try, reaches the caller
        // unchanged.
        try {
            Logger.info(tag, startMessage)
            val algorithm = run {
                val key = (wj_2.Vh() xor 0x3d6d).toShort().toInt()
                val codes = IntArray(3)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(key + index + codec.XE(code))
                    index++
                }
                String(codes, 0, index)
            }
            val provider = run {
                val key1 = (rY.Vh() xor 0xffffc4e9.toInt()).toShort().toInt()
                val key2 = (rY.Vh() xor 0xffffb975.toInt()).toShort().toInt()
                val codes = IntArray(15)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(key1 + index + codec.XE(code) - key2)
                    index++
                }
                String(codes, 0, index)
            }
            // Goes through the shared initKeyGenerator, whose declared exceptions match the catch
            // blocks below.
            initKeyGenerator(builder, algorithm, provider)
            val doneMessage = run {
                val key = (EY.Vh() xor 0xffff82da.toInt()).toShort().toInt()
                val codes = IntArray(54)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    val value = codec.XE(code)
                    val table = Rz.Vh
                    codes[index] = codec.ZE(value - (table[index % table.size].toInt() xor (key + index)))
                    index++
                }
                String(codes, 0, index)
            }
            Logger.info(tag, doneMessage)
        } catch (e: KeyStoreException) {
            // message may be null. e.message.toString() then turns it into the text null, so the
            // thrown message is never null.
            val message = e.message
            Logger.error(
                tag,
                xG.Wh("", (wj_2.Vh() xor 0x49b).toShort(), (wj_2.Vh() xor 0x33a6).toShort()) + message
            )
            throw SDKAndroidKeystoreException(e.message.toString())
        } catch (e: ProviderException) {
            // ProviderException is unchecked, and generation failures inside the provider can
            // surface as this type, so it gets its own branch.
            val message = e.message
            Logger.error(tag, Rz.zh("", (EY.Vh() xor 0xffffa178.toInt()).toShort()) + message)
            throw SDKAndroidKeystoreException(e.message.toString())
        } catch (e: NoSuchProviderException) {
            val message = e.message
            val prefix = run {
                val key = (XE.Vh() xor 0xffffb7a2.toInt()).toShort().toInt()
                val codes = IntArray(24)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    val value = codec.XE(code)
                    val table = Rz.Vh
                    codes[index] = codec.ZE((table[index % table.size].toInt() xor (key + key + index)) + value)
                    index++
                }
                String(codes, 0, index)
            }
            Logger.error(tag, prefix + message)
            // Unlike the two branches above, this message puts the built prefix in front of the
            // original message, so the caller sees the same text that was logged.
            throw SDKAndroidKeystoreException(prefix + e.message)
        } catch (e: InvalidAlgorithmParameterException) {
            val message = e.message
            val prefix = run {
                val key = (EY.Vh() xor 0xffffcf80.toInt()).toShort().toInt()
                val codes = IntArray(35)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(codec.XE(code) - (key + key + index))
                    index++
                }
                String(codes, 0, index)
            }
            Logger.error(tag, prefix + message)
            throw SDKAndroidKeystoreException(prefix + e.message)
        } catch (e: NoSuchAlgorithmException) {
            val message = e.message
            val prefix = hG.Ih("", (CY.Vh() xor 0xffffdac1.toInt()).toShort(), (CY.Vh() xor 0xffffead4.toInt()).toShort())
            Logger.error(tag, prefix + message)
            throw SDKAndroidKeystoreException(prefix + e.message)
        }
    }

    /**
     * Removes the entry for alias from the loaded store through a one-argument method found by
     * reflection. Whatever the call returns is discarded.
     */
    @Throws(SDKAndroidKeystoreException::class)
    open fun deleteKey(alias: String) {
        blockTillInit()
        try {
            // Read only after blockTillInit. A failed load leaves the field unset or the store
            // unloaded, and the reflective call then throws.
            val store = keyStore
            val storeClass = Class.forName(ZG.Lh("", (EY.Vh() xor 0xffffd06c.toInt()).toShort()))
            val aliasClassName = run {
                val key = (EY.Vh() xor 0xffffd1cd.toInt()).toShort().toInt()
                val codes = IntArray(16)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(codec.XE(code) - (key xor index))
                    index++
                }
                String(codes, 0, index)
            }
            val aliasClass = Class.forName(aliasClassName)
            val method = storeClass.getMethod(
                iG.fh("", (CY.Vh() xor 0xffffd45a.toInt()).toShort(), (CY.Vh() xor 0xffff9542.toInt()).toShort()),
                aliasClass
            )
            try {
                method.isAccessible = true
                // invoke passes alias as the single argument, and it must match the parameter type
                // aliasClass, which is found by name.
                method.invoke(store, alias)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        } catch (e: KeyStoreException) {
            // Only KeyStoreException is translated, with a built prefix added to its message.
            // Reflection failures such as ClassNotFoundException and NoSuchMethodException reach
            // the caller unchanged.
            throw SDKAndroidKeystoreException(Rz.Vh("", (XE.Vh() xor 0xffffbdd7.toInt()).toShort()) + e.message)
        }
    }

    /**
     * Never returns normally despite its Boolean result type. The two listed types are wrapped
     * with their cause, and any other exception is thrown as the same object.
     */
    @VisibleForTesting
    @Throws(SDKAndroidKeystoreException::class)
    open fun handleKeyException(e: Exception): Boolean {
        throw if (e is KeyStoreException || e is NoSuchAlgorithmException) {
            SDKAndroidKeystoreException("", e)
        } else {
            e
        }
    }

    /**
     * Returns true when the reflective lookup yields a non-null Key for alias and false when it
     * yields null. An alias that is absent is therefore an answer, not an error.
     */
    @Throws(SDKAndroidKeystoreException::class)
    open fun hasKey(alias: String): Boolean {
        blockTillInit()
        try {
            val store = keyStore
            val storeClass = Class.forName(
                hG.Gh("", (mz_2.Vh() xor 0x3251).toShort(), (mz_2.Vh() xor 0x70d).toShort())
            )
            val aliasClass = Class.forName(iG.Yh("", (wj_2.Vh() xor 0x7706).toShort()))
            val methodName = run {
                val key1 = (yz.Vh() xor 0xfffff796.toInt()).toShort().toInt()
                val key2 = (yz.Vh() xor 0xffffd118.toInt()).toShort().toInt()
                val codes = IntArray(6)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(codec.XE(code) - (key1 + index) + key2)
                    index++
                }
                String(codes, 0, index)
            }
            // The method takes an alias and a CharArray. The password slot gets null below,
            // matching a lookup with no password.
            val method = storeClass.getMethod(methodName, aliasClass, CharArray::class.java)
            val key = (try {
                method.isAccessible = true
                // invoke receives the alias and a null password as two arguments. The result is
                // cast to a nullable Key, so null maps cleanly to false.
                method.invoke(store, alias, null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }) as Key?
            return key != null
        } catch (e: Exception) {
            // The three listed types become SDKAndroidKeystoreException with a prefix and the
            // message only; the cause is not chained. Anything else is rethrown unchanged.
            when (e) {
                is KeyStoreException,
                is NoSuchAlgorithmException,
                is UnrecoverableKeyException -> throw SDKAndroidKeystoreException(
                    XG.yh("", (yz.Vh() xor 0xffffc6e2.toInt()).toShort()) + e.message
                )
                else -> throw e
            }
        }
    }

    /**
     * Builds the spec from the builder and generates the key through generateKey. The generated
     * key object is not returned or kept here. createAesKey and createKeyPlaceholder both call it,
     * with different algorithm and provider strings.
     */
    @Throws(
        KeyStoreException::class,
        ProviderException::class,
        NoSuchProviderException::class,
        InvalidAlgorithmParameterException::class,
        NoSuchAlgorithmException::class
    )
    open fun initKeyGenerator(builder: KeyGenParameterSpec.Builder, algorithm: String, provider: String) {
        val keyGenerator: KeyGenerator = KeyGenerator.getInstance(algorithm, provider)
        // builder.build() runs only here, so every setter call on the builder must come before
        // this method is called.
        keyGenerator.init(builder.build())
        generateKey(keyGenerator)
    }

    /**
     * Open and marked VisibleForTesting so a test double can replace actual key generation. Every
     * create method routes through it.
     */
    @VisibleForTesting
    @Throws(KeyStoreException::class, ProviderException::class)
    open fun generateKey(keyGenerator: KeyGenerator) {
        keyGenerator.generateKey()
    }

    /**
     * Same reflective lookup as hasKey, but the result is cast to a non-null Key. A missing alias
     * makes that cast fail, and the resulting exception is rethrown unchanged instead of false
     * being returned.
     */
    @Throws(SDKAndroidKeystoreException::class)
    open fun getKey(alias: String): Key {
        blockTillInit()
        try {
            val store = keyStore
            val storeClass = Class.forName(
                ZG.Fh("", (EY.Vh() xor 0xffff9fed.toInt()).toShort(), (EY.Vh() xor 0xffff8ff9.toInt()).toShort())
            )
            val aliasClassName = run {
                val key = (EY.Vh() xor 0xffffe85c.toInt()).toShort().toInt()
                val codes = IntArray(16)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    val value = codec.XE(code)
                    val table = Rz.Vh
                    codes[index] = codec.ZE(value - (table[index % table.size].toInt() xor (key + index)))
                    index++
                }
                String(codes, 0, index)
            }
            val aliasClass = Class.forName(aliasClassName)
            val methodName = run {
                val key1 = (rY.Vh() xor 0xffffa1f8.toInt()).toShort().toInt()
                val key2 = (rY.Vh() xor 0xffffd992.toInt()).toShort().toInt()
                val codes = IntArray(6)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(codec.XE(code) - (key1 + index) - key2)
                    index++
                }
                String(codes, 0, index)
            }
            val method = storeClass.getMethod(methodName, aliasClass, CharArray::class.java)
            return (try {
                method.isAccessible = true
                method.invoke(store, alias, null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }) as Key
        } catch (e: Exception) {
            // Wraps the same three types as hasKey with a prefix and the message only. The cause
            // is not chained.
            when (e) {
                is KeyStoreException,
                is NoSuchAlgorithmException,
                is UnrecoverableKeyException -> throw SDKAndroidKeystoreException(
                    Rz.ih("", (CY.Vh() xor 0xfffff009.toInt()).toShort()) + e.message
                )
                else -> throw e
            }
        }
    }

    /**
     * Runs once inside initJob. The five listed load failures are logged, reported with the user
     * handle hash and re-thrown as SDKAndroidKeystoreException; anything else is rethrown as is.
     * Either way the exception ends initJob, and no caller of getInstance sees it directly.
     */
    @Throws(SDKAndroidKeystoreException::class)
    open fun initializeKeystore() {
        try {
            loadKeystore()
            // Reached only after loadKeystore returns normally, so this debug line marks a
            // completed load.
            Logger.debug(TAG, "")
        } catch (e: Exception) {
            when (e) {
                is KeyStoreException,
                is IOException,
                is IllegalArgumentException,
                is NoSuchAlgorithmException,
                is CertificateException -> {
                    Logger.error(TAG, "${e.message}")
                    // The report adds the hash of the current user handle after the message, the
                    // same value createKeyPlaceholder sends.
                    ErrorReporter.report(
                        context,
                        PreferenceErrorCode.KEYSTORE_OPERATION_FAILURE,
                        "${e.message}" + "" + Process.myUserHandle().hashCode()
                    )
                    throw SDKAndroidKeystoreException("${e.message}")
                }
                else -> throw e
            }
        }
    }

    /**
     * Returns isInsideSecureHardware for a secret key stored under alias. Any other result,
     * including no key at all, is logged and reported as HW_KEYSTORE_KEY_UNAVAILABLE and then
     * thrown as an exception, so false always means a secret key that is not in secure hardware.
     */
    @Throws(SDKAndroidKeystoreException::class)
    open fun isKeyHardwareBacked(alias: String): Boolean {
        // Built before blockTillInit, so the text is ready even if the later store lookup fails.
        // It is used only on the path where no secret key is found.
        val reportMessage = run {
            val key = (XE.Vh() xor 0xffffc17c.toInt()).toShort().toInt()
            val codes = IntArray(78)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                val value = codec.XE(code)
                val table = Rz.Vh
                codes[index] = codec.ZE((table[index % table.size].toInt() xor (key + key + index)) + value)
                index++
            }
            String(codes, 0, index)
        }
        blockTillInit()
        try {
            val store = keyStore
            val storeClass = Class.forName(
                xG.Wh("", (CY.Vh() xor 0xffffb0f3.toInt()).toShort(), (CY.Vh() xor 0xffffb7fb.toInt()).toShort())
            )
            val aliasClass = Class.forName(
                qG.gh("", (EY.Vh() xor 0xffff9909.toInt()).toShort(), (EY.Vh() xor 0xffff8638.toInt()).toShort())
            )
            val methodName = run {
                val key = (CY.Vh() xor 0xffff9be4.toInt()).toShort().toInt()
                val codes = IntArray(6)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE((key xor index) + codec.XE(code))
                    index++
                }
                String(codes, 0, index)
            }
            val method = storeClass.getMethod(methodName, aliasClass, CharArray::class.java)
            val key = (try {
                method.isAccessible = true
                method.invoke(store, alias, null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }) as Key?
            val secretKey = key as? SecretKey
            // The safe cast gives null both for an absent alias and for non-secret key types such
            // as private keys. Both fall through to the report below.
            if (secretKey != null) {
                val algorithm = secretKey.algorithm
                val provider = jG.qh("", (yz.Vh() xor 0xffffe97f.toInt()).toShort())
                // Asks a SecretKeyFactory for the key's own algorithm and a named provider to
                // describe the key as KeyInfo. The cast to KeyInfo on the next line relies on
                // getKeySpec having returned that class.
                val keySpec: KeySpec = SecretKeyFactory.getInstance(algorithm, provider)
                    .getKeySpec(secretKey, KeyInfo::class.java)
                return (keySpec as KeyInfo).isInsideSecureHardware
            }
            val tag = run {
                val key1 = (Qe.Vh() xor 0xffffb2cf.toInt()).toShort().toInt()
                val key2 = (Qe.Vh() xor 0xffffa96e.toInt()).toShort().toInt()
                val codes = IntArray(16)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(((index * key2) xor key1) + codec.XE(code))
                    index++
                }
                String(codes, 0, index)
            }
            Logger.error(tag, reportMessage)
            // Sent only on the no-secret-key path. Lookup failures go to the catch below and are
            // not reported.
            ErrorReporter.report(context, PreferenceErrorCode.HW_KEYSTORE_KEY_UNAVAILABLE, reportMessage)
            val exceptionMessage = run {
                val key1 = (XE.Vh() xor 0xffff9f9a.toInt()).toShort().toInt()
                val codes = IntArray(58)
                val cursor = uE("")
                var index = 0
                while (cursor.uE()) {
                    val code = cursor.QE()
                    val codec = sj.ih(code)
                    codes[index] = codec.ZE(codec.XE(code) - (key1 + index))
                    index++
                }
                String(codes, 0, index)
            }
            // This throw sits inside the try, so the catch below also sees it. It is rethrown as
            // is unless its type matches one of the listed types.
            throw SDKAndroidKeystoreException(exceptionMessage)
        } catch (e: Exception) {
            // InvalidKeySpecException is added here because getKeySpec can fail on a key the
            // factory can't describe. The wrapped exception keeps the original as its cause.
            when (e) {
                is KeyStoreException,
                is NoSuchAlgorithmException,
                is NoSuchProviderException,
                is InvalidKeySpecException,
                is UnrecoverableKeyException -> throw SDKAndroidKeystoreException(
                    QG.lh("", (rY.Vh() xor 0xffffb2fe.toInt()).toShort(), (rY.Vh() xor 0xffffb7ba.toInt()).toShort()),
                    e
                )
                else -> throw e
            }
        }
    }

    /**
     * Creates the store through a static factory found by reflection, assigns it to keyStore and
     * then calls a one-argument load method on it with a null argument. Because the field is set
     * before the load call, a load failure still leaves keyStore set but unloaded.
     */
    @VisibleForTesting(otherwise = 2)
    @Throws(
        KeyStoreException::class,
        IllegalArgumentException::class,
        IOException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        Exception::class
    )
    open fun loadKeystore() {
        // The store type text is passed as the only argument to the factory below.
        val storeType = run {
            val key1 = (Qe.Vh() xor 0xffffa59e.toInt()).toShort().toInt()
            val key2 = (Qe.Vh() xor 0xffffb196.toInt()).toShort().toInt()
            val codes = IntArray(15)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                val value = codec.XE(code)
                val table = Rz.Vh
                codes[index] = codec.ZE((table[index % table.size].toInt() xor (key1 + key1 + index * key2)) + value)
                index++
            }
            String(codes, 0, index)
        }
        val storeClass = Class.forName(run {
            val key = (EY.Vh() xor 0xffffb7ff.toInt()).toShort().toInt()
            val codes = IntArray(22)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(key + key + index + codec.XE(code))
                index++
            }
            String(codes, 0, index)
        })
        val typeClass = Class.forName(run {
            val key1 = (Qe.Vh() xor 0xffff94dc.toInt()).toShort().toInt()
            val key2 = (Qe.Vh() xor 0xffffef3d.toInt()).toShort().toInt()
            val codes = IntArray(16)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(codec.XE(code) - (key1 + index) + key2)
                index++
            }
            String(codes, 0, index)
        })
        val factoryName = run {
            val key = (XE.Vh() xor 0xffffeee9.toInt()).toShort().toInt()
            val codes = IntArray(11)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(key + key + key + index + codec.XE(code))
                index++
            }
            String(codes, 0, index)
        }
        // getDeclaredMethod finds the method on storeClass itself, and invoke with a null receiver
        // requires it to be static. The parameter type must be exactly typeClass.
        val factory = storeClass.getDeclaredMethod(factoryName, typeClass)
        val store = (try {
            factory.isAccessible = true
            factory.invoke(null, storeType)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }) as KeyStore
        // Set before loading, so setKeyStore, or a test that reads keyStore after a load failure,
        // sees this instance.
        keyStore = store

        // The load method is looked up on a separately named class and invoked with store as the
        // receiver, so store must be an instance of that class.
        val loadClass = Class.forName(
            ZG.Fh("", (Qe.Vh() xor 0xffffd7d2.toInt()).toShort(), (Qe.Vh() xor 0xffffd493.toInt()).toShort())
        )
        val parameterClass = Class.forName(run {
            val key = (XE.Vh() xor 0xffff822f.toInt()).toShort().toInt()
            val codes = IntArray(41)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                val value = codec.XE(code)
                val table = Rz.Vh
                codes[index] = codec.ZE(value - (table[index % table.size].toInt() xor (key + index)))
                index++
            }
            String(codes, 0, index)
        })
        // A one-element array holding null, spread into invoke, passes exactly one null argument.
        // That matches the single parameterClass parameter.
        val loadArgs = arrayOf<Any?>(null)
        val loadName = run {
            val key1 = (rY.Vh() xor 0xffffee78.toInt()).toShort().toInt()
            val key2 = (rY.Vh() xor 0xfffff1ec.toInt()).toShort().toInt()
            val codes = IntArray(4)
            val cursor = uE("")
            var index = 0
            while (cursor.uE()) {
                val code = cursor.QE()
                val codec = sj.ih(code)
                codes[index] = codec.ZE(codec.XE(code) - (key1 + index) - key2)
                index++
            }
            String(codes, 0, index)
        }
        val load = loadClass.getMethod(loadName, parameterClass)
        try {
            load.isAccessible = true
            load.invoke(store, *loadArgs)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
    }

    /**
     * Test-only entry that replaces keyStore directly. It does not wait for initJob, and initJob
     * runs loadKeystore, which assigns the field again.
     */
    @RestrictTo(RestrictTo.Scope.TESTS)
    @VisibleForTesting(otherwise = 2)
    open fun setKeyStore(keyStore: KeyStore) {
        this.keyStore = keyStore
    }

    companion object {

        /**
         * Log tag used by createAesKey, initializeKeystore and the debug line after loading. The
         * other methods log under tags built at run time.
         */
        private const val TAG = ""
        /**
         * Used only as the provider name passed to initKeyGenerator in createAesKey, despite the
         * name.
         */
        private const val DEFAULT_ALIAS = ""
        /**
         * Set once by getInstance and never cleared, so the instance and the context it holds last
         * for the life of the process.
         */
        private var sInstance: SDKAndroidKeystore? = null

        /**
         * Returns the one shared instance and creates it on the first call. The first context
         * passed becomes the stored context, and later calls ignore theirs. Creation starts the
         * background load but does not wait for it.
         */
        @JvmStatic
        @Throws(SDKAndroidKeystoreException::class)
        fun getInstance(context: Context): SDKAndroidKeystore {
            // The first check skips the lock once the instance exists. The second check inside the
            // lock stops two threads that both saw null from each constructing an instance.
            return if (sInstance == null) {
                synchronized(SDKAndroidKeystore::class) {
                    if (sInstance == null) {
                        sInstance = SDKAndroidKeystore(context)
                    }
                    // Returned from inside the synchronized block, so the value the lock holder
                    // just set or found is what the caller gets.
                    sInstance!!
                }
            } else {
                sInstance!!
            }
        }

        /** The same instance as [getInstance], under the name the key-store callers use. */
        @JvmStatic
        @Throws(SDKAndroidKeystoreException::class)
        fun obtain(context: Context): SDKAndroidKeystore = getInstance(context)
    }
}
