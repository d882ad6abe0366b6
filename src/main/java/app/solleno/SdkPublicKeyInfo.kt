/*
 * Holds pinned public keys for a fixed set of host names and answers PinnedKeyStore queries by
 * exact map lookup and byte comparison. ruleServerKey and autoDiscoveryKey are read from PEM files
 * in the app's assets when first accessed and kept in their backing fields. Loading gets the
 * AssetManager reflectively from the SDK Context and reads the file as text. It removes two
 * computed tokens and every match of a computed regex, then returns the remaining text as UTF-8
 * bytes. An IOException while loading is logged under keyName and gives an empty array.
 */
package app.solleno

import android.content.Context
import android.content.res.AssetManager
import app.loader.IntCodec2
import app.loader.LazyState
import app.loader.RandomSource
import app.loader.RuntimeSeeds
import app.loader.SeedMixer
import app.loader.SharedUtils
import app.loader.StringCursor2
import app.loader.StringDecoder2
import app.loader.TextCodec
import app.ComponentMarker
import app.SdkModule
import app.util2.Logger2
import app.util2.isAllZero
import java.io.IOException
import java.lang.reflect.InvocationTargetException

@ComponentMarker
class SdkPublicKeyInfo : PinnedKeyStore() {
    // a default key that is shared among several hosts
    private val keyName = "SDKPublicKey"
    /**
     * Declared before keysByHost on purpose: property initializers run in order, so moving it
     * later would leave the map holding a null reference.
     */
    private val defaultKey = defaultSharedKey()
    private fun defaultSharedKey(): ByteArray = ByteArray(0)

    private fun defaultRuleServerKey(): ByteArray = ByteArray(0)
    private fun defaultAutoDiscoveryKey(): ByteArray = ByteArray(0)
    /**
     * The getter loads from ruleServerKeyPath while the stored bytes are all zero and caches the
     * result in the field; only this class can set it.
     */
    var ruleServerKey: ByteArray = ByteArray(0)
        private set
        get() {
            if (field.isAllZero()) {
                field = loadKeyFromAsset(ruleServerKeyPath)
            }
            return field
        }
    /**
     * Same lazy load as ruleServerKey, reading autoDiscoveryKeyPath instead.
     */
    var autoDiscoveryKey: ByteArray = ByteArray(0)
        private set
        get() {
            if (field.isAllZero()) {
                field = loadKeyFromAsset(autoDiscoveryKeyPath)
            }
            return field
        }
    /**
     * Declared after the key fields, but the getters read these paths only when called, after
     * construction.
     */
    private val ruleServerKeyPath = "publicKeys/ruleSeverPublicKey.pem"
    private val autoDiscoveryKeyPath = "publicKeys/autoDiscoveryServerPublicKey.pem"

    // public keys by host name
    private val keysByHost = mapOf(// rule-server public key
        "" to defaultRuleServerKey(),

        // auto-discovery-server public key
        "autodiscovery.example" to defaultAutoDiscoveryKey(),

        "sdk-config-1.example" to defaultKey,
        "sdk-config-2.example" to defaultKey,
        "sdk-config-3.example" to defaultKey,
        "sdk-config-4.example" to defaultKey,
        "api-1.example" to defaultKey,
        "api-2.example" to defaultKey,
        "api-3.example" to defaultKey,
        "api-4.example" to defaultKey
    )

    /**
     * Returns true if a public key is available for the specified host name.
     */
    override fun hasPublicKey(hostName: String): Boolean = keysByHost[hostName] != null

    /**
     * Returns true if a public key is associated with the specified hostName
     * and the array of bytes is the same as that public key.
     */
    override fun verifyPublicKey(hostName: String, publicKeyData: ByteArray): Boolean =
        publicKeyData.contentEquals(keysByHost[hostName])

    /**
     * Any exception other than IOException, for example from Class.forName or getMethod,
     * propagates to the caller of the key getter.
     */
    private fun loadKeyFromAsset(filePath: String): ByteArray {
        try {
            val application = SdkModule.get(Context::class.java)
            // Builds a class name one character at a time: each cursor code is decoded, reduced by
            // three times nameSeed plus its index, then encoded again; the array has room for 23
            // codes.
            val nameSeed = (SeedMixer.seed() xor 0x57ba).toShort()
            val nameCodes = IntArray(23)
            val nameCursor = StringCursor2("")
            var nameLength = 0
            while (nameCursor.hasNext()) {
                val code = nameCursor.next()
                val codec = IntCodec2.forChar(code)
                nameCodes[nameLength] =
                    codec.encode(codec.decode(code) - (nameSeed + nameSeed + nameSeed + nameLength))
                nameLength++
            }
            // Class.forName reads only the first nameLength codes, not the whole 23-slot array.
            val targetClass = Class.forName(String(nameCodes, 0, nameLength))
            val accessorName = StringDecoder2.decode(
                "",
                (RandomSource.seed() xor 0xffffb54b.toInt()).toShort(),
                (RandomSource.seed() xor 0xffffe765.toInt()).toShort()
            )
            // getMethod finds a public no-argument method by the computed name, which is then
            // invoked on the Context to get the AssetManager.
            val accessor = targetClass.getMethod(accessorName)
            val assetManager = try {
                accessor.isAccessible = true
                accessor.invoke(application)
            } catch (e: InvocationTargetException) {
                // Unwrapping the cause lets an IOException thrown inside the accessor reach the
                // catch below.
                throw e.cause!!
            }
            val inputStream = (assetManager as AssetManager).open(filePath)
            // use closes the reader, and so the asset stream, even if readText throws.
            val keyText = inputStream.bufferedReader().use { it.readText() }

            // The first token adds firstSeed, firstOffset and the index to each decoded code, with
            // up to 26 characters; every occurrence is then removed from the text.
            val firstSeed = (RuntimeSeeds.seed() xor 0xffff88be.toInt()).toShort()
            val firstOffset = (RuntimeSeeds.seed() xor 0xffff87d4.toInt()).toShort()
            val firstCodes = IntArray(26)
            val firstCursor = StringCursor2("")
            var firstLength = 0
            while (firstCursor.hasNext()) {
                val code = firstCursor.next()
                val codec = IntCodec2.forChar(code)
                firstCodes[firstLength] = codec.encode(firstSeed + firstLength + codec.decode(code) + firstOffset)
                firstLength++
            }
            val withoutFirstToken = keyText.replace(String(firstCodes, 0, firstLength), "")

            // The second token adds secondSeed xor the index to each decoded code, with up to 24
            // characters, and is removed the same way.
            val secondSeed = (RandomSource.seed() xor 0xffffce91.toInt()).toShort()
            val secondCodes = IntArray(24)
            val secondCursor = StringCursor2("")
            var secondLength = 0
            while (secondCursor.hasNext()) {
                val code = secondCursor.next()
                val codec = IntCodec2.forChar(code)
                secondCodes[secondLength] = codec.encode((secondSeed.toInt() xor secondLength) + codec.decode(code))
                secondLength++
            }
            val withoutTokens = withoutFirstToken.replace(String(secondCodes, 0, secondLength), "")

            val pattern = TextCodec.decode("", (LazyState.seed() xor 0x7952).toShort())
            // Every regex match is deleted before encoding, so the result contains only characters
            // the pattern leaves behind.
            return Regex(pattern).replace(withoutTokens, "").toByteArray()
        } catch (ex: IOException) {
            // Builds a log prefix whose codes are shifted by the index times prefixStep xor
            // prefixSeed; the message is that prefix, the path, a decoded separator and the
            // exception text.
            val prefixSeed = (RandomSource.seed() xor 0xffffb49e.toInt()).toShort()
            val prefixStep = (RandomSource.seed() xor 0xffffadda.toInt()).toShort()
            val prefixCodes = IntArray(26)
            val prefixCursor = StringCursor2("")
            var prefixLength = 0
            while (prefixCursor.hasNext()) {
                val code = prefixCursor.next()
                val codec = IntCodec2.forChar(code)
                prefixCodes[prefixLength] =
                    codec.encode(((prefixLength * prefixStep) xor prefixSeed.toInt()) + codec.decode(code))
                prefixLength++
            }
            Logger2.warn(
                keyName,
                String(prefixCodes, 0, prefixLength) + filePath +
                    SharedUtils.decode("", (RuntimeSeeds.seed() xor 0xffffc169.toInt()).toShort()) + ex.message
            )
            // An empty array tells the caller that loading failed.
            return ByteArray(0)
        }
    }
}
