/*
 * Decides whether a package name is recorded by an anchor app's content provider. Every public
 * entry point goes through call, which reduces the selector by a modulus built from SeedSource and
 * picks one of two branches. One branch reads the bound SDK package from SDKManager, maps it to
 * one of three provider names and logs the choice. The other branch builds a content URI from that
 * provider name plus the app id, gets a ContentResolver from the Context by reflection, and
 * returns whether the query found any row. The string fields are computed once, when the object
 * initializes, and both branches share them.
 */
package app.config2

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.lanrilor.sdk.SDKManager
import java.lang.reflect.InvocationTargetException
import app.loader.IntCodec2
import loader.KeyTable
import loader.MaskDecoder
import loader.PairDecoder
import loader.SeedBank
import loader.SeedBox
import loader.SeedHolder
import loader.SeedProvider
import loader.SeedSource
import loader.SeedStore
import loader.SeedTable
import loader.ShiftDecoder
import loader.SplitDecoder
import app.loader.StringCursor2
import loader.TextDecoder
import logging.Logger
import textutil.includes

/**
 * Checks an app against the anchor app's content provider: the provider is picked
 * from the bound SDK package, then queried for a row matching the package name.
 */
object AnchorProviderSignatureCheck {

    /**
     * Produced by TextDecoder with a 16-bit key: the seed xor constant is converted to Short, so
     * only its low 16 bits take effect.
     */
    @JvmField
    val defaultValue: String = TextDecoder.decode("", (SeedSource.value() xor 0xffffa326.toInt()).toShort())

    /**
     * Provider used when the binding package contains primaryName. Each character code is shifted
     * down by three times the key plus its position, so with a key of 5 the character at index 2
     * drops by 17.
     */
    @JvmField
    val primaryAnchorPackage: String = run {
        val key = (SeedTable.value() xor 0xffffbfc2.toInt()).toShort()
        // The buffer holds 27 codes, so the cursor must yield no more than that or the write at
        // codes[index] throws.
        val codes = IntArray(27)
        val cursor = StringCursor2("")
        var index = 0
        while (cursor.hasNext()) {
            val code = cursor.nextChar()
            val codec = IntCodec2.forSelector(code)
            codes[index] = codec.decode(codec.encode(code) - (key + key + key + index))
            index++
        }
        // Only the first index slots were filled, so the string is cut there and not at the buffer
        // length.
        String(codes, 0, index)
    }

    /**
     * Provider used for the second binding-package match. The offset for each position is the
     * KeyTable entry at index modulo the table size, xored with index * step + base. With a
     * four-entry table, index 5 reuses keys[1].
     */
    @JvmField
    val secondaryAnchorPackage: String = run {
        val base = (SeedHolder.value() xor 0xffffd763.toInt()).toShort()
        val step = (SeedHolder.value() xor 0xffffd527.toInt()).toShort()
        val codes = IntArray(31)
        val cursor = StringCursor2("")
        var index = 0
        while (cursor.hasNext()) {
            val code = cursor.nextChar()
            val codec = IntCodec2.forSelector(code)
            val encoded = codec.encode(code)
            // The table is read again for each character, and the modulo requires it to have at
            // least one entry.
            val keys = KeyTable.keys
            codes[index] = codec.decode(encoded - (keys[index % keys.size].toInt() xor (index * step + base)))
            index++
        }
        String(codes, 0, index)
    }

    /**
     * Each code is shifted up by both seeds plus its position, so the offset grows by one per
     * character.
     */
    @JvmField
    val tertiaryAnchorPackage: String = run {
        val first = (SeedStore.value() xor 0xffffc432.toInt()).toShort()
        val second = (SeedStore.value() xor 0xffffa22a.toInt()).toShort()
        val codes = IntArray(35)
        val cursor = StringCursor2("")
        var index = 0
        while (cursor.hasNext()) {
            val code = cursor.nextChar()
            val codec = IntCodec2.forSelector(code)
            codes[index] = codec.decode(first + index + codec.encode(code) + second)
            index++
        }
        String(codes, 0, index)
    }

    /**
     * The column is used three times in the query: as the projection, as the start of the
     * selection and as the start of the sort order.
     */
    @JvmField
    val columnName: String = MaskDecoder.unmask("", (SeedStore.value() xor 0xffffd646.toInt()).toShort())

    /**
     * Forwards any selector and arguments unchanged, so callers may reach either branch or get
     * null.
     */
    @Throws(Throwable::class)
    fun dispatch(selector: Int, vararg args: Any?): Any? {
        return call(selector, *args)
    }

    @Throws(Throwable::class)
    fun checkSignature(packageName: String, context: Context, appId: String): Boolean {
        return call(411145, packageName, context, appId) as Boolean
    }

    @Throws(Throwable::class)
    fun getAnchorProvider(context: Context): String {
        return call(533380, context) as String
    }

    // Selector 1 runs the provider query, selector 4 resolves the provider name.
    @Throws(Throwable::class)
    fun call(selector: Int, vararg args: Any?): Any? {
        // Kotlin's % keeps the sign of the selector, so a negative selector gives a negative
        // action and falls through to the null return, as does any action other than 1 or 4.
        val action = selector % (SeedSource.value() xor 0xbf99abd)
        var matched = false
        if (action != 1) {
            if (action != 4) {
                return null
            }
            // args[0] must be a Context, or the cast throws before anything is logged.
            val bindingPackageName = SDKManager.getBindingPackageName(args[0] as Context)
            // TextUtils.isEmpty accepts null, so a missing binding package takes the same early
            // exit as an empty one.
            val empty = TextUtils.isEmpty(bindingPackageName)
            val tag = run {
                val key = (SeedStore.value() xor 0xffffb0b0.toInt()).toShort()
                val codes = IntArray(19)
                val cursor = StringCursor2("")
                var index = 0
                while (cursor.hasNext()) {
                    val code = cursor.nextChar()
                    val codec = IntCodec2.forSelector(code)
                    codes[index] = codec.decode(codec.encode(code) - (key.toInt() xor index))
                    index++
                }
                String(codes, 0, index)
            }
            // Stays empty if none of the three fragments match; it is still logged and returned,
            // and the query branch then skips the query.
            var provider = ""
            if (empty) {
                val message = run {
                    val first = (SeedHolder.value() xor 0xffff8700.toInt()).toShort()
                    val step = (SeedHolder.value() xor 0xffffbf5c.toInt()).toShort()
                    val codes = IntArray(44)
                    val cursor = StringCursor2("")
                    var index = 0
                    while (cursor.hasNext()) {
                        val code = cursor.nextChar()
                        val codec = IntCodec2.forSelector(code)
                        codes[index] = codec.decode(((index * step) xor first.toInt()) + codec.encode(code))
                        index++
                    }
                    String(codes, 0, index)
                }
                // Warns and returns an empty string, which the query branch treats as having no
                // provider.
                Logger.w(tag, StringBuilder().append(message).append("").toString())
                return ""
            }
            val primaryName = run {
                val key = (SeedStore.value() xor 0xffff8d30.toInt()).toShort()
                val codes = IntArray(25)
                val cursor = StringCursor2("")
                var index = 0
                while (cursor.hasNext()) {
                    val code = cursor.nextChar()
                    val codec = IntCodec2.forSelector(code)
                    codes[index] = codec.decode(codec.encode(code) - (key + index))
                    index++
                }
                String(codes, 0, index)
            }
            // The checks are tried in order and the first match wins, so a binding name that
            // contains several fragments gets the primary provider.
            if (bindingPackageName.includes(primaryName)) {
                provider = primaryAnchorPackage
            } else if (bindingPackageName.includes(
                    PairDecoder.decode(
                        "",
                        (SeedProvider.value() xor 0xffff80ef.toInt()).toShort(),
                        (SeedProvider.value() xor 0xffffd357.toInt()).toShort()
                    )
                )
            ) {
                provider = secondaryAnchorPackage
            } else if (bindingPackageName.includes(
                    SplitDecoder.decode(
                        "",
                        (SeedBank.value() xor 0x2577).toShort(),
                        (SeedBank.value() xor 0x6a10).toShort()
                    )
                )
            ) {
                provider = tertiaryAnchorPackage
            }
            val prefix = run {
                val key = (SeedHolder.value() xor 0xffff8dc3.toInt()).toShort()
                val codes = IntArray(34)
                val cursor = StringCursor2("")
                var index = 0
                while (cursor.hasNext()) {
                    val code = cursor.nextChar()
                    val codec = IntCodec2.forSelector(code)
                    codes[index] = codec.decode(key + key + index + codec.encode(code))
                    index++
                }
                String(codes, 0, index)
            }
            // The info log line is prefix, binding package, separator and chosen provider, in that
            // order.
            val builder = StringBuilder().append(prefix).append(bindingPackageName)
            val separator = run {
                val first = (SeedBox.value() xor 0x599d).toShort()
                val second = (SeedBox.value() xor 0x787a).toShort()
                val codes = IntArray(5)
                val cursor = StringCursor2("")
                var index = 0
                while (cursor.hasNext()) {
                    val code = cursor.nextChar()
                    val codec = IntCodec2.forSelector(code)
                    codes[index] = codec.decode(codec.encode(code) - (first + index) + second)
                    index++
                }
                String(codes, 0, index)
            }
            Logger.i(tag, builder.append(separator).append(provider).toString())
            return provider
        }
        // Arguments are positional: package name, then Context, then app id; a wrong order fails
        // at these casts.
        val packageName = args[0] as String
        val context = args[1] as Context
        val appId = args[2] as String
        // Called outside the try block, so any exception from provider resolution reaches the
        // caller instead of being logged.
        val provider = getAnchorProvider(context)
        // Without a provider no query runs and matched stays false.
        if (!TextUtils.isEmpty(provider)) {
            // The app id is added with appendPath, which encodes it as a single path segment after
            // the provider part.
            val uri = Uri.parse(TextDecoder.unscramble("", (SeedHolder.value() xor 0xffffb2ce.toInt()).toShort()) + provider)
                .buildUpon().appendPath(appId).build()
            // The resolver class is named at run time and its getter is found with getMethod,
            // which needs a public method taking no parameters.
            val resolverClassName = ShiftDecoder.decode("", (SeedBox.value() xor 0x7559).toShort())
            try {
                val resolverClass = Class.forName(resolverClassName)
                val getterName = run {
                    val first = (SeedTable.value() xor 0xfffff335.toInt()).toShort()
                    val second = (SeedTable.value() xor 0xffff8a62.toInt()).toShort()
                    val codes = IntArray(18)
                    val cursor = StringCursor2("")
                    var index = 0
                    while (cursor.hasNext()) {
                        val code = cursor.nextChar()
                        val codec = IntCodec2.forSelector(code)
                        codes[index] = codec.decode(first + index + codec.encode(code) - second)
                        index++
                    }
                    String(codes, 0, index)
                }
                val getter = resolverClass.getMethod(getterName)
                val target: Any?
                try {
                    getter.isAccessible = true
                    target = getter.invoke(context)
                } catch (e: InvocationTargetException) {
                    // The getter's own exception is rethrown in place of the reflection wrapper;
                    // if it is an Exception, the outer catch logs it.
                    throw e.cause!!
                }
                val resolver = target as ContentResolver
                val projection = arrayOf(columnName)
                val selectionSuffix = run {
                    val key = (SeedProvider.value() xor 0xffffc5b5.toInt()).toShort()
                    val codes = IntArray(5)
                    val cursor = StringCursor2("")
                    var index = 0
                    while (cursor.hasNext()) {
                        val code = cursor.nextChar()
                        val codec = IntCodec2.forSelector(code)
                        val encoded = codec.encode(code)
                        val keys = KeyTable.keys
                        codes[index] = codec.decode(encoded - (keys[index % keys.size].toInt() xor (key + index)))
                        index++
                    }
                    String(codes, 0, index)
                }
                // The package name goes in through selectionArgs, not into the selection text, so
                // it is bound by the resolver.
                val selection = columnName + selectionSuffix
                val selectionArgs = arrayOf(packageName)
                val orderSuffix = run {
                    val first = (SeedBox.value() xor 0x5bd2).toShort()
                    val second = (SeedBox.value() xor 0x72fe).toShort()
                    val codes = IntArray(8)
                    val cursor = StringCursor2("")
                    var index = 0
                    while (cursor.hasNext()) {
                        val code = cursor.nextChar()
                        val codec = IntCodec2.forSelector(code)
                        codes[index] = codec.decode(codec.encode(code) - (first + index) - second)
                        index++
                    }
                    String(codes, 0, index)
                }
                // A null cursor makes the method return false at once, with no log entry.
                val cursor: Cursor = resolver.query(uri, projection, selection, selectionArgs, columnName + orderSuffix)
                    ?: return false
                // use closes the cursor even if count throws; any row at all counts as a match.
                matched = cursor.use { it.count > 0 }
            } catch (e: Exception) {
                val message = run {
                    val key = (SeedBank.value() xor 0x3059).toShort()
                    val codes = IntArray(35)
                    val cursor = StringCursor2("")
                    var index = 0
                    while (cursor.hasNext()) {
                        val code = cursor.nextChar()
                        val codec = IntCodec2.forSelector(code)
                        codes[index] = codec.decode(codec.encode(code) - (key + key + index))
                        index++
                    }
                    String(codes, 0, index)
                }
                val tag = run {
                    val key = (SeedSource.value() xor 0xffff8a3f.toInt()).toShort()
                    val codes = IntArray(19)
                    val cursor = StringCursor2("")
                    var index = 0
                    while (cursor.hasNext()) {
                        val code = cursor.nextChar()
                        val codec = IntCodec2.forSelector(code)
                        val encoded = codec.encode(code)
                        val keys = KeyTable.keys
                        codes[index] = codec.decode((keys[index % keys.size].toInt() xor (key + key + index)) + encoded)
                        index++
                    }
                    String(codes, 0, index)
                }
                Logger.e(tag, message)
            }
        }
        // False unless a query ran and returned at least one row.
        return matched
    }
}
