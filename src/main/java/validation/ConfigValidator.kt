/*
 * Checks a signed payload string step by step and reports the first failing step as a numeric
 * error code. validatePayload turns the raw string into bytes through a static method found by
 * reflection. It then verifies the signature to get the message and the signer certificate, and
 * chains that certificate to the supplied root. Next it checks the certificate subject for the
 * application id, and finally it runs a revocation check that createRevocationChecker and
 * createConfig build. Each failure logs under one shared tag and returns null content; only a full
 * pass returns code 0 with the message text.
 */
package validation

import androidx.annotation.VisibleForTesting
import app.ComponentMarker
import app.bytes.ByteUtil
import app.constants2.ComplianceProcessor
import app.loader.CharCodec
import app.loader.CodePointCursor
import app.loader.KeyTable
import app.loader.SeedFactory
import app.loader.SeedHolder
import app.loader.SeedProvider
import app.loader.SeedSource
import app.loader.SeedStore
import app.loader.SeedSupplier
import app.loader.StringDeobfuscator
import app.loader.StringDescrambler
import app.loader.StringRestorer
import app.loader.StringUnmasker
import app.loader.StringUnscrambler
import app.util2.CertificateChainVerifier
import app.util2.CertificateChainVerifier2
import app.util2.Logger2
import com.lanrilor.crypto.openssl.OpenSSLCryptUtil
import com.lanrilor.revocationcheck.RevocationCheckConfig
import com.lanrilor.revocationcheck.RevocationChecker
import java.lang.reflect.InvocationTargetException
import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

@ComponentMarker
open class ConfigValidator : KoinComponent {

    /**
     * Scans the split parts in order and returns the piece after the separator from the first part
     * that starts with the prefix, ignoring case. Later matches are ignored, and null means no
     * part matched, which validatePayload turns into error code 3.
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun extractPrefixedValue(principalName: String): String? {
        val parts = principalName.split("")

        for (part in parts) {
            if (part.startsWith("", ignoreCase = true)) {
                // Index 1 is read unconditionally, so a matching part with no second piece throws
                // IndexOutOfBoundsException instead of returning null.
                return part.split("")[1]
            }
        }

        return null
    }

    /**
     * Builds a new config on every call from fixed integer settings. createRevocationChecker
     * applies it to each checker, so editing these values changes the revocation step of every
     * validation.
     */
    fun createConfig(): RevocationCheckConfig {
        val builder = RevocationCheckConfig.Builder()
        builder.setRevocationCheckUsingOCSPEnabled(1)
        builder.setRevocationStrictness(2)
        builder.setRevocationCheckType(1)
        builder.setRevocationCheckUseAia(2)
        builder.setRevocationCheckResponseVerificationSetting(1)
        return builder.build()
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    open fun createRevocationChecker(rootCa: X509Certificate): RevocationChecker {
        // The trust list holds only the given root, and the checker reads it through the supplier
        // lambda, so each checker is bound to the root passed into validatePayload.
        val rootCertificates = mutableListOf<X509Certificate>()
        rootCertificates.add(rootCa)

        val checker = RevocationChecker(
            { rootCertificates },
            get<OpenSSLCryptUtil>(),
            CertificateChainVerifier2()
        )
        checker.setConfig(createConfig())
        return checker
    }

    open fun validatePayload(
        rawPayload: String,
        applicationId: String,
        rootCa: X509Certificate
    ): PayloadValidationResult {
        // One log tag is built here and reused by every error message below.
        val tag = StringUnmasker.unmask("", (SeedSource.seed() xor 0xffffaaae.toInt()).toShort())

        // Obfuscated strings are decoded code point by code point
        val classKey = (SeedProvider.seed() xor 0xffffb6fd.toInt()).toShort()
        // The buffer holds at most 19 code points, so longer decoded text would overflow it. Each
        // code point is lowered by the key xor its index; with a key of 5, the code point at index
        // 2 drops by 5 xor 2 = 7.
        val classCodes = IntArray(19)
        val classCursor = CodePointCursor("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val code = classCursor.next()
            val codec = CharCodec.of(code)
            classCodes[classLength] = codec.encode(codec.decode(code) - (classKey.toInt() xor classLength))
            classLength++
        }
        val className = String(classCodes, 0, classLength)

        // Any IllegalArgumentException yields a null payload and so error code 9. It may come from
        // the lookup, from invoke, or be rethrown by the invoked method. Other exceptions
        // propagate to the caller.
        val payload = try {
            val reflectedClass = Class.forName(className)
            val parameterClassName = StringDescrambler.descramble(
                "",
                (SeedSupplier.seed() xor 0xefe).toShort(),
                (SeedSupplier.seed() xor 0x5644).toShort()
            )
            val parameterClass = Class.forName(parameterClassName)

            val methodKey = (SeedSupplier.seed() xor 0x3a25).toShort()
            // Here the shift is key plus index rather than key xor index, so with a key of 5,
            // index 3 is lowered by 8. At most 6 code points fit.
            val methodCodes = IntArray(6)
            val methodCursor = CodePointCursor("")
            var methodLength = 0
            while (methodCursor.hasNext()) {
                val code = methodCursor.next()
                val codec = CharCodec.of(code)
                methodCodes[methodLength] = codec.encode(codec.decode(code) - (methodKey + methodLength))
                methodLength++
            }
            val methodName = String(methodCodes, 0, methodLength)

            // The method must be declared on that class itself and take the parameter type
            // followed by a primitive int.
            val method = reflectedClass.getDeclaredMethod(
                methodName,
                parameterClass,
                Int::class.javaPrimitiveType
            )
            val result = try {
                method.isAccessible = true
                // A null receiver means the method is static; the payload string and 0 are its two
                // arguments.
                method.invoke(null, rawPayload, 0)
            } catch (e: InvocationTargetException) {
                // Unwrapping exposes the method's own exception, so an IllegalArgumentException it
                // throws reaches the outer catch.
                throw e.cause ?: e
            }
            // A non-null return that is not a ByteArray fails this cast with ClassCastException,
            // which nothing here catches.
            result as ByteArray?
        } catch (e: IllegalArgumentException) {
            val firstKey = (SeedSource.seed() xor 0xffffd2b0.toInt()).toShort()
            val secondKey = (SeedSource.seed() xor 0xffffdfb6.toInt()).toShort()
            val messageCodes = IntArray(34)
            val messageCursor = CodePointCursor("")
            var messageLength = 0
            while (messageCursor.hasNext()) {
                val code = messageCursor.next()
                val codec = CharCodec.of(code)
                messageCodes[messageLength] =
                    codec.encode(codec.decode(code) - ((messageLength * secondKey) xor firstKey.toInt()))
                messageLength++
            }
            Logger2.info(tag, String(messageCodes, 0, messageLength))
            null
        }

        // Code 9: no payload bytes were produced.
        if (payload == null) {
            val firstKey = (SeedProvider.seed() xor 0xffffb24a.toInt()).toShort()
            val secondKey = (SeedProvider.seed() xor 0xffffba6e.toInt()).toShort()
            val messageCodes = IntArray(20)
            val messageCursor = CodePointCursor("")
            var messageLength = 0
            while (messageCursor.hasNext()) {
                val code = messageCursor.next()
                val codec = CharCodec.of(code)
                val value = codec.decode(code)
                val table = KeyTable.VALUES
                messageCodes[messageLength] = codec.encode(
                    (table[messageLength % table.size].toInt() xor (firstKey + firstKey + messageLength * secondKey)) + value
                )
                messageLength++
            }
            Logger2.error(tag, String(messageCodes, 0, messageLength))
            return PayloadValidationResult(
                errorCode = 9,
                content = null
            )
        }

        // The returned array is read by position: index 0 is the message bytes and index 1 is the
        // signer certificate bytes.
        val verifyResult = get<OpenSSLCryptUtil>()
            .verifySignatureAndGetMessageAndCert(payload)
        // Code 8: signature verification returned nothing.
        if (verifyResult == null) {
            val key = (SeedFactory.seed() xor 0xffffcbf4.toInt()).toShort()
            val messageCodes = IntArray(28)
            val messageCursor = CodePointCursor("")
            var messageLength = 0
            while (messageCursor.hasNext()) {
                val code = messageCursor.next()
                val codec = CharCodec.of(code)
                messageCodes[messageLength] = codec.encode(key + key + messageLength + codec.decode(code))
                messageLength++
            }
            Logger2.error(tag, String(messageCodes, 0, messageLength))
            return PayloadValidationResult(
                errorCode = 8,
                content = null
            )
        }

        val content = verifyResult[0]
        // Null or empty message bytes give code 7. A non-ByteArray element would throw on the
        // cast.
        if (content == null || ByteUtil.isEmpty(content as ByteArray)) {
            val key = (SeedStore.seed() xor 0xffffc6c4.toInt()).toShort()
            val messageCodes = IntArray(49)
            val messageCursor = CodePointCursor("")
            var messageLength = 0
            while (messageCursor.hasNext()) {
                val code = messageCursor.next()
                val codec = CharCodec.of(code)
                val value = codec.decode(code)
                val table = KeyTable.VALUES
                messageCodes[messageLength] = codec.encode(
                    (table[messageLength % table.size].toInt() xor (key + key + messageLength)) + value
                )
                messageLength++
            }
            Logger2.error(tag, String(messageCodes, 0, messageLength))
            return PayloadValidationResult(
                errorCode = 7,
                content = null
            )
        }

        val certBytes = verifyResult[1]
        // Null or empty certificate bytes give code 6.
        if (certBytes == null || ByteUtil.isEmpty(certBytes as ByteArray)) {
            val key = (SeedHolder.seed() xor 0xffffbb8d.toInt()).toShort()
            val messageCodes = IntArray(60)
            val messageCursor = CodePointCursor("")
            var messageLength = 0
            while (messageCursor.hasNext()) {
                val code = messageCursor.next()
                val codec = CharCodec.of(code)
                messageCodes[messageLength] = codec.encode(codec.decode(code) - (key + key + messageLength))
                messageLength++
            }
            Logger2.error(tag, String(messageCodes, 0, messageLength))
            return PayloadValidationResult(
                errorCode = 6,
                content = null
            )
        }

        // Index 1 is read again here; by now it is known to be a non-empty ByteArray.
        val certificate = CertificateChainVerifier2.parseCertificate(verifyResult[1] as ByteArray)

        // Code 5: the bytes could not be parsed into a certificate.
        if (certificate == null) {
            Logger2.error(
                tag,
                StringDeobfuscator.deobfuscate(
                    "",
                    (SeedStore.seed() xor 0xffffe09c.toInt()).toShort(),
                    (SeedStore.seed() xor 0xffffffbe.toInt()).toShort()
                )
            )
            return PayloadValidationResult(
                errorCode = 5,
                content = null
            )
        }

        // The chain is only the signer certificate and the anchors are only rootCa; a false result
        // gives code 4.
        if (!CertificateChainVerifier.verifyChain(
                arrayOf(certificate),
                listOf(rootCa)
            )
        ) {
            Logger2.error(
                tag,
                StringRestorer.restore("", (SeedProvider.seed() xor 0xffffc7c8.toInt()).toShort())
            )
            return PayloadValidationResult(
                errorCode = 4,
                content = null
            )
        }

        val typeKey = (SeedFactory.seed() xor 0xffff8ebb.toInt()).toShort()
        val typeCodes = IntArray(34)
        val typeCursor = CodePointCursor("")
        var typeLength = 0
        while (typeCursor.hasNext()) {
            val code = typeCursor.next()
            val codec = CharCodec.of(code)
            // Each code point is raised by the key plus its index, and at most 34 fit.
            typeCodes[typeLength] = codec.encode(typeKey + typeLength + codec.decode(code))
            typeLength++
        }
        // The decoded name goes to Class.forName, so a name that does not resolve throws
        // ClassNotFoundException out of this method.
        val certificateClass = Class.forName(String(typeCodes, 0, typeLength))

        val getterFirstKey = (SeedStore.seed() xor 0xffff8ea4.toInt()).toShort()
        val getterSecondKey = (SeedStore.seed() xor 0xffffb168.toInt()).toShort()
        val getterCodes = IntArray(23)
        val getterCursor = CodePointCursor("")
        var getterLength = 0
        while (getterCursor.hasNext()) {
            val code = getterCursor.next()
            val codec = CharCodec.of(code)
            // The shift is firstKey plus index minus secondKey, added to each code point.
            getterCodes[getterLength] =
                codec.encode(getterFirstKey + getterLength + codec.decode(code) - getterSecondKey)
            getterLength++
        }
        // getMethod finds only public methods, and this lookup asks for one with no parameters.
        val principalGetter = certificateClass.getMethod(String(getterCodes, 0, getterLength))
        val principal = try {
            principalGetter.isAccessible = true
            // The getter's result must be an X500Principal, whose name is then read in its RFC
            // 2253 string form.
            principalGetter.invoke(certificate) as X500Principal
        } catch (e: InvocationTargetException) {
            throw e.cause ?: e
        }
        val principalName = principal.name

        val prefixedValue = extractPrefixedValue(principalName)
        // contains is a substring test, so a value that holds applicationId inside a longer string
        // passes. A missing value or no match gives code 3.
        if (prefixedValue == null || !prefixedValue.contains(applicationId)) {
            Logger2.error(
                tag,
                StringUnscrambler.unscramble(
                    "",
                    (SeedSupplier.seed() xor 0xda2).toShort(),
                    (SeedSupplier.seed() xor 0x72ca).toShort()
                )
            )
            return PayloadValidationResult(
                errorCode = 3,
                content = null
            )
        }

        // A fresh checker is built per call, rooted at the same rootCa used for the chain check
        // above.
        val revocationChecker = createRevocationChecker(rootCa)
        val chainValidator = ComplianceProcessor.validate(revocationChecker, arrayOf(certificate))

        // A revocation result that is not valid gives code 1.
        if (!chainValidator.result().isValid()) {
            Logger2.error(
                tag,
                StringDeobfuscator.deobfuscate("", (SeedStore.seed() xor 0xffffda94.toInt()).toShort())
            )
            return PayloadValidationResult(
                errorCode = 1,
                content = null
            )
        }

        // Success: code 0, with the message bytes decoded as UTF-8 by Kotlin's String(ByteArray).
        return PayloadValidationResult(0, String(verifyResult[0] as ByteArray))
    }

    companion object {
        const val EMPTY = ""
    }
}
