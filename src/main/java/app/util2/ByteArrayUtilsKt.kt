/*
 * Byte-array helpers: an all-zero test used as a guard, and two conversions to String.
 * toLegacyString resolves a class name and a method name at runtime. It then calls that static
 * method by reflection, passing the array and offset 0. encodeLegacy hands non-empty bytes to
 * TextUtils2.decodeUtf8.
 */
@file:JvmName("ByteArrayUtilsKt")

package app.util2

import java.lang.reflect.InvocationTargetException
import app.loader.IntCodec2
import app.loader.RandomSource
import app.loader.RuntimeSeeds
import app.loader.StringCursor2
import app.loader.StringDecoder3

/**
 * Null, empty and all-zero arrays all count as zero.
 */
fun ByteArray?.isAllZero(): Boolean {
    this ?: return true
    if (this.isEmpty()) return true
    return this.all { it.toInt() == 0 }
}

 fun ByteArray?.toLegacyString(): String {
        if (this.isAllZero()) {
            return ""
        }

        // The target class and method names are decoded at runtime
        val targetClass = Class.forName(StringDecoder3.decode("", (RuntimeSeeds.seed() xor 0x3039).toShort()))
        val shift = (RandomSource.seed() xor 0xffffafe5.toInt()).toShort()
        val codePoints = IntArray(14)
        val cursor = StringCursor2("")
        var length = 0
        while (cursor.hasNext()) {
            val code = cursor.next()
            val codec = IntCodec2.forCode(code)
            // Each decoded code point is reduced by three times the shift plus its own index
            // before being turned back into a character.
            codePoints[length] = codec.fromValue(codec.toValue(code) - (shift + shift + shift + length))
            length++
        }
        // The resolved method must be declared on the class with parameters (ByteArray, int);
        // otherwise getDeclaredMethod throws NoSuchMethodException.
        val targetMethod = targetClass.getDeclaredMethod(String(codePoints, 0, length), ByteArray::class.java, Integer.TYPE)
        val result = try {
            targetMethod.isAccessible = true
            targetMethod.invoke(null, this, 0)
        } catch (e: InvocationTargetException) {
            // Rethrows the invoked method's own exception, so callers see it rather than the
            // reflection wrapper.
            throw e.cause!!
        }
        return result as String
    }

    @Deprecated("This encoding should only be used for migration from Android O to Android P",
            ReplaceWith("toBase64()"))
    fun ByteArray?.encodeLegacy() : String {
        if (this == null || this.isEmpty())
            return ""

        return TextUtils2.decodeUtf8(this)
    }
