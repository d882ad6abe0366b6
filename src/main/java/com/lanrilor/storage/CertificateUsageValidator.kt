/*
 * Decides, through reflective calls on an X509Certificate, whether the certificate carries certain
 * usages. Every class name, method name and compared value is rebuilt at run time. Some come from
 * a decoder object given a seed-derived key. Others come from an inline loop that shifts each code
 * point by an amount that depends on its position. Each check loads a class, finds a no-argument
 * method, invokes it on the certificate, and unwraps InvocationTargetException so the
 * certificate's own exception reaches the caller, then reads boolean arrays at fixed indexes or
 * tests lists for decoded strings.
 */
package com.lanrilor.storage

import annotations.NonNull2
import app.loader.AccessorDecoder
import app.loader.CharCodec
import app.loader.ClassNameDecoder
import app.loader.ClassSeed
import app.loader.CodePointCursor
import app.loader.ExtensionSeed
import app.loader.FlagSeed
import app.loader.GetterDecoder
import app.loader.KeyedDecoder
import app.loader.LookupSeed
import app.loader.MethodNameDecoder
import app.loader.MethodSeed
import app.loader.NameDecoder
import app.loader.PairDecoder
import app.loader.PolicySeed
import app.loader.TextDecoder
import app.loader.UsageSeed
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.security.cert.X509Certificate

class CertificateUsageValidator {

    companion object {
        const val LEVEL_NONE = 0
        const val LEVEL_LOW = 2
        const val LEVEL_MEDIUM = 3
        const val LEVEL_HIGH = 5

        /**
         * UsageChecks has no fields, so one shared instance serves every caller and calls need no
         * particular order.
         */
        @NonNull2
        @JvmField
        val INSTANCE = UsageChecks()

        @NonNull2
        const val KEY_ALIAS = ""

        @NonNull2
        const val SUBJECT_NAME = ""

        @NonNull2
        const val ISSUER_NAME = ""

        @NonNull2
        const val USAGE_LABEL = ""
    }

    // Certificate accessors are looked up by reflection from encoded class and method names.
    class UsageChecks {

        /**
         * Returns true only when the reflected method yields a non-null list holding at least one
         * of two decoded strings. A null list gives false, and a result that is not a List fails
         * the cast with ClassCastException.
         */
        @Throws(Throwable::class)
        fun hasExtendedUsage(@NonNull2 certificate: X509Certificate): Boolean {
            val certificateClass = Class.forName(
                TextDecoder.decode(
                    "",
                    (ClassSeed.seed() xor 0xffffb62f.toInt()).toShort(),
                    (ClassSeed.seed() xor 0xffffa94f.toInt()).toShort(),
                ),
            )
            // Each code point loses twice the shift plus its position. With a shift of 3, the
            // first character loses 6 and the second loses 7. The decoded name must fit the 19
            // slots of nameCodes.
            val shift = (MethodSeed.seed() xor 0xffffdda2.toInt()).toShort()
            val nameCodes = IntArray(19)
            val cursor = CodePointCursor("")
            var length = 0
            while (cursor.hasNext()) {
                val codePoint = cursor.next()
                // The codec is picked per code point, and decode and encode use that same codec,
                // so each character goes through one representation.
                val codec = CharCodec.forCodePoint(codePoint)
                nameCodes[length] = codec.encode(codec.decode(codePoint) - (shift + shift + length))
                length++
            }
            // getMethod with no parameter types finds a public no-argument method, so invoke below
            // passes only the receiver.
            val method: Method = certificateClass.getMethod(String(nameCodes, 0, length))
            val result: Any? = try {
                // Marking the method accessible lets invoke skip the language access check on the
                // declaring class.
                method.isAccessible = true
                method.invoke(certificate)
            } catch (e: InvocationTargetException) {
                // Rethrowing the cause drops the reflection wrapper, which is why the method
                // declares Throwable.
                throw e.cause!!
            }
            val usages = result as List<*>?
            return usages != null && (
                usages.contains(NameDecoder.decode("", (MethodSeed.seed() xor 0xffffbd16.toInt()).toShort())) ||
                    usages.contains(KeyedDecoder.decode("", (LookupSeed.seed() xor 0x23d5).toShort()))
                )
        }

        /**
         * Computes first != null && (second[2] || third[3]), each array coming from its own
         * decoded reflective call. For example, a non-null first array, second[2] false and
         * third[3] true give true. A null first array returns false before the other two calls are
         * made.
         */
        @Throws(Throwable::class)
        fun hasKeyEnciphermentUsage(@NonNull2 certificate: X509Certificate): Boolean {
            // At position i the loop subtracts KEY_TABLE[i mod table size] xor (i * step + seed).
            // The modulo lets a table shorter than the name repeat.
            val seed = (UsageSeed.seed() xor 0xffffc771.toInt()).toShort()
            val step = (UsageSeed.seed() xor 0xffff864b.toInt()).toShort()
            val classCodes = IntArray(34)
            val cursor = CodePointCursor("")
            var length = 0
            while (cursor.hasNext()) {
                val codePoint = cursor.next()
                val codec = CharCodec.forCodePoint(codePoint)
                val decoded = codec.decode(codePoint)
                val table = KeyedDecoder.KEY_TABLE
                classCodes[length] = codec.encode(decoded - (table[length % table.size].toInt() xor (length * step + seed)))
                length++
            }
            val keyUsageMethod: Method = Class.forName(String(classCodes, 0, length))
                .getMethod(
                    PairDecoder.decode(
                        "",
                        (ExtensionSeed.seed() xor 0xffffe4e0.toInt()).toShort(),
                        (ExtensionSeed.seed() xor 0xffffb612.toInt()).toShort(),
                    ),
                )
            val keyUsage: Any? = try {
                keyUsageMethod.isAccessible = true
                keyUsageMethod.invoke(certificate)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // Only the presence of the first array matters here; its contents are never read.
            if (keyUsage as BooleanArray? != null) {
                val secondMethod: Method = Class.forName(
                    ClassNameDecoder.decode("", (PolicySeed.seed() xor 0xffff8905.toInt()).toShort()),
                ).getMethod(MethodNameDecoder.decode("", (PolicySeed.seed() xor 0xffff86e5.toInt()).toShort()))
                val secondFlags: Any? = try {
                    secondMethod.isAccessible = true
                    secondMethod.invoke(certificate)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
                // A set index 2 ends the check at true; otherwise the third array decides. The
                // second array must be non-null with at least three entries.
                if (!(secondFlags as BooleanArray)[2]) {
                    val classSeed = (FlagSeed.seed() xor 0x2f5).toShort()
                    val classStep = (FlagSeed.seed() xor 0x4e4).toShort()
                    val thirdClassCodes = IntArray(34)
                    val classCursor = CodePointCursor("")
                    var classLength = 0
                    while (classCursor.hasNext()) {
                        val codePoint = classCursor.next()
                        val codec = CharCodec.forCodePoint(codePoint)
                        // Here the position term is added rather than subtracted. Kotlin ranks the
                        // infix xor below multiplication, so this is (i * classStep) xor
                        // classSeed, plus the decoded code point.
                        thirdClassCodes[classLength] = codec.encode((classLength * classStep xor classSeed.toInt()) + codec.decode(codePoint))
                        classLength++
                    }
                    val thirdClass = Class.forName(String(thirdClassCodes, 0, classLength))
                    val nameShift = (UsageSeed.seed() xor 0xffffe2d9.toInt()).toShort()
                    val methodCodes = IntArray(11)
                    val methodCursor = CodePointCursor("")
                    var methodLength = 0
                    while (methodCursor.hasNext()) {
                        val codePoint = methodCursor.next()
                        val codec = CharCodec.forCodePoint(codePoint)
                        // Each code point loses nameShift plus its position, within 11 slots.
                        methodCodes[methodLength] = codec.encode(codec.decode(codePoint) - (nameShift + methodLength))
                        methodLength++
                    }
                    val thirdMethod: Method = thirdClass.getMethod(String(methodCodes, 0, methodLength))
                    val thirdFlags: Any? = try {
                        thirdMethod.isAccessible = true
                        thirdMethod.invoke(certificate)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                    // Index 3 is the last chance: false here makes the whole check false.
                    if (!(thirdFlags as BooleanArray)[3]) {
                        return false
                    }
                }
                return true
            }
            return false
        }

        /**
         * Returns flag || (list != null && list holds either of two decoded strings), where flag
         * is first != null && (second[0] || third[5]). The list call runs even when flag is
         * already true, so its reflective failures still propagate. Example: a null first array
         * with a list holding the first decoded string gives true, but with a null list it gives
         * false.
         */
        @Throws(Throwable::class)
        fun isSigningCertificate(@NonNull2 certificate: X509Certificate): Boolean {
            val seed = (PolicySeed.seed() xor 0xffffc8a4.toInt()).toShort()
            val step = (PolicySeed.seed() xor 0xffff91fd.toInt()).toShort()
            val classCodes = IntArray(34)
            val cursor = CodePointCursor("")
            var length = 0
            while (cursor.hasNext()) {
                val codePoint = cursor.next()
                val codec = CharCodec.forCodePoint(codePoint)
                // Position i subtracts (i * step) xor seed, since xor binds looser than
                // multiplication.
                classCodes[length] = codec.encode(codec.decode(codePoint) - (length * step xor seed.toInt()))
                length++
            }
            val keyUsageMethod: Method = Class.forName(String(classCodes, 0, length))
                .getMethod(
                    TextDecoder.unmask(
                        "",
                        (PolicySeed.seed() xor 0xffffc50f.toInt()).toShort(),
                        (PolicySeed.seed() xor 0xfffffd28.toInt()).toShort(),
                    ),
                )
            val keyUsage: Any? = try {
                keyUsageMethod.isAccessible = true
                keyUsageMethod.invoke(certificate)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // b3 holds the array-based verdict and is assigned on every branch before the list
            // lookup.
            val b3: Boolean
            if (keyUsage as BooleanArray? != null) {
                val offset = (FlagSeed.seed() xor 0x3fb6).toShort()
                val secondClassCodes = IntArray(34)
                val secondCursor = CodePointCursor("")
                var secondLength = 0
                while (secondCursor.hasNext()) {
                    val codePoint = secondCursor.next()
                    val codec = CharCodec.forCodePoint(codePoint)
                    // Each code point gains twice the offset plus its position, adding where the
                    // loop in hasExtendedUsage subtracts.
                    secondClassCodes[secondLength] = codec.encode(offset + offset + secondLength + codec.decode(codePoint))
                    secondLength++
                }
                val secondMethod: Method = Class.forName(String(secondClassCodes, 0, secondLength))
                    .getMethod(
                        AccessorDecoder.decode(
                            "",
                            (PolicySeed.seed() xor 0xffff9cbe.toInt()).toShort(),
                            (PolicySeed.seed() xor 0xffffa4b8.toInt()).toShort(),
                        ),
                    )
                val secondFlags: Any? = try {
                    secondMethod.isAccessible = true
                    secondMethod.invoke(certificate)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
                // A set index 0 makes b3 true at once. Otherwise index 5 of a third array decides,
                // and that array must then have at least six entries.
                if (!(secondFlags as BooleanArray)[0]) {
                    val thirdMethod: Method = Class.forName(
                        NameDecoder.unmask("", (FlagSeed.seed() xor 0x31dd).toShort()),
                    ).getMethod(GetterDecoder.decode("", (ExtensionSeed.seed() xor 0xffffd5fe.toInt()).toShort()))
                    val thirdFlags: Any? = try {
                        thirdMethod.isAccessible = true
                        thirdMethod.invoke(certificate)
                    } catch (e: InvocationTargetException) {
                        throw e.cause!!
                    }
                    b3 = (thirdFlags as BooleanArray)[5]
                } else {
                    b3 = true
                }
            } else {
                b3 = false
            }
            val listSeed = (ExtensionSeed.seed() xor 0xffffca96.toInt()).toShort()
            val listOffset = (ExtensionSeed.seed() xor 0xfffffba6.toInt()).toShort()
            val listClassCodes = IntArray(34)
            val listCursor = CodePointCursor("")
            var listLength = 0
            while (listCursor.hasNext()) {
                val codePoint = listCursor.next()
                val codec = CharCodec.forCodePoint(codePoint)
                // Each code point gains listSeed plus its position, minus listOffset.
                listClassCodes[listLength] = codec.encode(listSeed + listLength + codec.decode(codePoint) - listOffset)
                listLength++
            }
            val usageMethod: Method = Class.forName(String(listClassCodes, 0, listLength))
                .getMethod(AccessorDecoder.unmask("", (ExtensionSeed.seed() xor 0xffffb5c5.toInt()).toShort()))
            val usageResult: Any? = try {
                usageMethod.isAccessible = true
                usageMethod.invoke(certificate)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // A null list falls back to the array verdict alone.
            val l = usageResult as List<*>?
            if (l == null) {
                return b3
            }
            // The list matters only when b3 is false; a true b3 returns true whatever the list
            // holds.
            if (!b3) {
                val usageShift = (PolicySeed.seed() xor 0xffff956e.toInt()).toShort()
                val usageOffset = (PolicySeed.seed() xor 0xffffd4f9.toInt()).toShort()
                val usageCodes = IntArray(17)
                val usageCursor = CodePointCursor("")
                var usageLength = 0
                while (usageCursor.hasNext()) {
                    val codePoint = usageCursor.next()
                    val codec = CharCodec.forCodePoint(codePoint)
                    // Subtracts usageShift plus the position, then usageOffset, within 17 slots.
                    usageCodes[usageLength] = codec.encode(codec.decode(codePoint) - (usageShift + usageLength) - usageOffset)
                    usageLength++
                }
                // Either decoded string in the list is enough to return true.
                if (!l.contains(String(usageCodes, 0, usageLength)) &&
                    !l.contains(KeyedDecoder.unmask("", (ExtensionSeed.seed() xor 0xffff8bbb.toInt()).toShort()))
                ) {
                    return false
                }
            }
            return true
        }
    }
}
