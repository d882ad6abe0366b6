/*
 * Supplies a TLS client certificate chain and private key from a key store for one configured
 * alias. Alias selection always names certificateAlias, and server-side selection returns null.
 * Both lookups resolve a class and method by name through reflection, building the names from code
 * points read in loops, and then invoke that method on the key store or on the entry it returned.
 * setKeyStore must be called before either lookup can return a value. Exceptions thrown by a
 * reflected method are unwrapped and rethrown unchanged.
 */
package app.tls

import app.loader.CharCodec
import app.loader.CodePointReader
import app.loader.RotateCipher
import app.loader.SeedHolder
import app.loader.SeedPool
import app.loader.SeedRegistry
import app.loader.SeedStore
import app.loader.SeedTable
import app.loader.SeedVault
import app.loader.ShiftCipher
import app.loader.SpliceCipher
import app.loader.StringCipher
import app.loader.TableCipher
import app.loader.XorCipher
import app.util2.Logger2
import java.lang.reflect.InvocationTargetException
import java.net.Socket
import java.security.KeyStore
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.Certificate
import java.security.cert.X509Certificate
import javax.net.ssl.X509ExtendedKeyManager

/**
 * keyAlias is the alias under which the owning factory tracks this manager, while certificateAlias
 * is the key store alias handed to the TLS stack and used for the chain lookup.
 */
class ClientKeyManager(
    val keyAlias: String,
    val certificateAlias: String,
) : X509ExtendedKeyManager() {

    /**
     * Stays null until setKeyStore is called. While it is null, getCertificateChain returns null
     * and getPrivateKey logs a warning and returns null.
     */
    private var keyStore: KeyStore? = null

    companion object {
        private const val EMPTY = ""
    }

    /**
     * This manager serves only the client side of a handshake, so server alias selection yields no
     * alias.
     */
    override fun chooseServerAlias(keyType: String?, issuers: Array<out Principal>?, socket: Socket?): Nothing? = null

    /**
     * Ignores the key types, issuers and socket and always offers the same alias, so the peer's
     * accepted issuers are never checked here.
     */
    override fun chooseClientAlias(
        keyType: Array<out String>?,
        issuers: Array<out Principal>?,
        socket: Socket?,
    ): String? = certificateAlias

    override fun getServerAliases(keyType: String?, issuers: Array<out Principal>?): Nothing? = null

    // Setter for the keystore
    fun setKeyStore(keyStore: KeyStore) {
        this.keyStore = keyStore
    }

    /**
     * Returns null when no key store is set or when the reflected call returns null. Otherwise it
     * converts the returned Certificate array into an X509Certificate array.
     */
    override fun getCertificateChain(alias: String?): Array<X509Certificate>? {
        return keyStore?.let {
            val classKey1 = (SeedRegistry.value() xor 0x795d).toShort()
            val classKey2 = (SeedRegistry.value() xor 0x2e59).toShort()
            // The name buffer holds 22 code points, so a longer name would throw
            // ArrayIndexOutOfBoundsException while it is being filled.
            val classCodes = IntArray(22)
            val classCursor = CodePointReader("")
            var classLength = 0
            while (classCursor.hasNext()) {
                val codePoint = classCursor.next()
                val codec = CharCodec.of(codePoint)
                // Each decoded code point is reduced by (classKey1 + index) and then by classKey2
                // before being re-encoded. For example, with classKey1 = 3, classKey2 = 1 and
                // index 2, a value of 106 becomes 106 - 5 - 1 = 100.
                classCodes[classLength] = codec.encode(codec.decode(codePoint) - (classKey1 + classLength) - classKey2)
                classLength++
            }
            val targetClass = Class.forName(String(classCodes, 0, classLength))
            val parameterTypes = arrayOf<Class<*>>(
                Class.forName(TableCipher.decode("", (SeedHolder.value() xor 0xffffb129.toInt()).toShort()))
            )
            // The requested alias is passed through unchanged and may be null.
            val arguments = arrayOf<Any?>(alias)
            (targetClass
                .getMethod(XorCipher.decodeShifted("", (SeedVault.value() xor 0xffffa98e.toInt()).toShort()), *parameterTypes)
                .let { method ->
                    method.isAccessible = true
                    try {
                        method.invoke(it, *arguments)
                    } catch (exception: InvocationTargetException) {
                        // Rethrowing the cause lets callers see the real exception instead of the
                        // reflection wrapper. A wrapper with no cause turns into a
                        // NullPointerException.
                        throw exception.cause!!
                    }
                } as Array<Certificate>?)
                ?.let { certificates ->
                    certificates.map { certificate -> certificate as X509Certificate }.toTypedArray()
                }
        }
    }

    /**
     * Reports exactly one alias, whatever key type or issuers are requested.
     */
    override fun getClientAliases(keyType: String?, issuers: Array<out Principal>?): Array<String>? = arrayOf(certificateAlias)

    /**
     * Looks up a key store entry for the alias, requires it to be a PrivateKeyEntry, and then
     * calls a reflected no-argument method on that entry to obtain the key. Any exception along
     * the way is logged and turned into a null result.
     */
    override fun getPrivateKey(alias: String?): PrivateKey? {
        return try {
            (keyStore?.let { keyStore ->
                val classKey = (SeedTable.value() xor 0x7aa3).toShort()
                // Holds up to 22 code points. The name is built by subtracting three times
                // classKey plus the index from each decoded value.
                val classCodes = IntArray(22)
                val classCursor = CodePointReader("")
                var classLength = 0
                while (classCursor.hasNext()) {
                    val codePoint = classCursor.next()
                    val codec = CharCodec.of(codePoint)
                    classCodes[classLength] = codec.encode(codec.decode(codePoint) - (classKey + classKey + classKey + classLength))
                    classLength++
                }
                val targetClass = Class.forName(String(classCodes, 0, classLength))
                val typeKey = (SeedRegistry.value() xor 0x15c3).toShort()
                val typeStep = (SeedRegistry.value() xor 0x2dae).toShort()
                // The second type name uses up to 16 code points. Each one is shifted by a
                // TableCipher.TABLE entry (cycled by index) XORed with index * typeStep + typeKey.
                // For example, at index 1 with typeStep 2 and typeKey 5, the table entry is XORed
                // with 7.
                val typeCodes = IntArray(16)
                val typeCursor = CodePointReader("")
                var typeLength = 0
                while (typeCursor.hasNext()) {
                    val codePoint = typeCursor.next()
                    val codec = CharCodec.of(codePoint)
                    val value = codec.decode(codePoint)
                    val table = TableCipher.TABLE
                    typeCodes[typeLength] = codec.encode(value - (table[typeLength % table.size].toInt() xor (typeLength * typeStep + typeKey)))
                    typeLength++
                }
                val parameterTypes = arrayOf<Class<*>>(
                    Class.forName(String(typeCodes, 0, typeLength)),
                    Class.forName(SpliceCipher.decode("", (SeedVault.value() xor 0xffffc240.toInt()).toShort(),
                        (SeedVault.value() xor 0xffffe98a.toInt()).toShort()))
                )
                // Passes the alias together with a null second argument that matches the second
                // resolved parameter type.
                val arguments = arrayOf<Any?>(alias, null)
                (targetClass
                    .getMethod(RotateCipher.decodeSingle("", (SeedTable.value() xor 0x2aab).toShort()), *parameterTypes)
                    .let { method ->
                        method.isAccessible = true
                        try {
                            method.invoke(keyStore, *arguments)
                        } catch (exception: InvocationTargetException) {
                            throw exception.cause!!
                        }
                    } as KeyStore.Entry)
            } as KeyStore.PrivateKeyEntry)
                .let {
                    // With no key store, the outer cast of null to the non-null PrivateKeyEntry
                    // type throws before this block runs, so control goes to the catch below. A
                    // non-private entry fails the same cast with ClassCastException.
                    val entryKey = (SeedHolder.value() xor 0xffffa05b.toInt()).toShort()
                    val entryCodes = IntArray(38)
                    val entryCursor = CodePointReader("")
                    var entryLength = 0
                    while (entryCursor.hasNext()) {
                        val codePoint = entryCursor.next()
                        val codec = CharCodec.of(codePoint)
                        entryCodes[entryLength] = codec.encode(codec.decode(codePoint) - (entryKey.toInt() xor entryLength))
                        entryLength++
                    }
                    (Class.forName(String(entryCodes, 0, entryLength))
                        .getMethod(ShiftCipher.decodePair("", (SeedPool.value() xor 0xffffd60e.toInt()).toShort(),
                            (SeedPool.value() xor 0xffffbb40.toInt()).toShort()))
                        .let { method ->
                            method.isAccessible = true
                            try {
                                method.invoke(it)
                            } catch (exception: InvocationTargetException) {
                                throw exception.cause!!
                            }
                        } as PrivateKey?)
                }
        } catch (ex: Exception) {
            // Builds a message of up to 25 code points (each reduced by messageKey plus its
            // index), logs it with the exception, and returns null instead of propagating the
            // failure.
            val messageKey = (SeedStore.value() xor 0xffffb5c5.toInt()).toShort()
            val messageCodes = IntArray(25)
            val messageCursor = CodePointReader("")
            var messageLength = 0
            while (messageCursor.hasNext()) {
                val codePoint = messageCursor.next()
                val codec = CharCodec.of(codePoint)
                messageCodes[messageLength] = codec.encode(codec.decode(codePoint) - (messageKey + messageLength))
                messageLength++
            }
            val message = String(messageCodes, 0, messageLength)
            Logger2.warn(StringCipher.decode("", (SeedTable.value() xor 0x19ec).toShort(),
                (SeedTable.value() xor 0x5d56).toShort()), message, ex)
            null
        }
    }
}
