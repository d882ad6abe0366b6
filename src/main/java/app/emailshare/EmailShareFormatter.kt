/*
 * Builds an Android intent that shares a log file with a subject, a summary and a formatted body.
 * createShareIntent first loads the body template, which is cached in template after the first
 * asset read. It then asks the concrete formatter for the subject, summary and body and stores
 * them as intent extras. Last, it attaches the file through a FileProvider URI whose authority
 * starts with a string returned by a method called reflectively on the Context. The result pairs
 * the intent with code 0, or null with -5 when the template can't be read or -6 when no URI can be
 * made.
 */
package app.emailshare

import android.content.Context
import android.content.Intent
import android.content.res.AssetManager
import androidx.core.content.FileProvider
import app.loader.BiasKey
import app.loader.CharCodec
import app.loader.CharShiftDecoder
import app.loader.CodePointCursor
import app.loader.DoubleShiftDecoder
import app.loader.MaskKey
import app.loader.OffsetKey
import app.loader.PadKey
import app.loader.PairKeyDecoder
import app.loader.SaltKey
import app.loader.ShiftKey
import app.loader.SingleKeyDecoder
import app.loader.StepKey
import app.loader.TableDecoder
import app.loader.TwoKeyDecoder
import app.loader.XorKey
import app.util2.Logger2
import app.util2.ShareLogUtil
import com.lanrilor.storage.entity.LogCollectionSettings
import java.io.BufferedReader
import java.io.File
import java.io.IOException
import java.io.InputStreamReader
import java.lang.reflect.InvocationTargetException

/**
 * Because the class is sealed, every subclass must be declared in this package and module.
 */
sealed class EmailShareFormatter {

    /**
     * This holds per-instance state. It is set only after a successful read, so a failed read is
     * tried again on the next call.
     */
    internal var template: String? = null

    internal fun createShareIntent(
        context: Context,
        shareLogInfo: ShareLogUtil.ShareLogInfo,
        deviceInfo: Map<String, String>,
        settings: LogCollectionSettings?,
        attachmentFileName: String,
        attachment: File,
    ): ShareLogUtil.StatusDetails {
        // The template is checked first, so a missing asset returns -5 before any content is
        // built.
        val template = loadTemplate(context) ?: return ShareLogUtil.StatusDetails(null, -5)
        val subject = getSubject(settings)
        val summary = buildSummary(deviceInfo, shareLogInfo, settings)
        val emailBody = formatTemplate(template, deviceInfo, shareLogInfo, settings, attachmentFileName)
        val shareIntent = Intent().apply {
            // The action, the type and each extra key are rebuilt at runtime from literal code
            // points, one character at a time, using arithmetic with a key.
            action = CharShiftDecoder.decode("", (MaskKey.key() xor 0xffffcf7b.toInt()).toShort())
            val typeFirst = (ShiftKey.key() xor 0xffffc2ea.toInt()).toShort()
            val typeSecond = (ShiftKey.key() xor 0xfffffc0c.toInt()).toShort()
            // Each character value is lowered by (typeFirst + index) and then by typeSecond. For
            // example, with typeFirst 3 and typeSecond 1, the character at index 2 drops by 6. The
            // array size caps the number of characters.
            val typeChars = IntArray(15)
            val typeCursor = CodePointCursor("")
            var typeLength = 0
            while (typeCursor.hasNext()) {
                val point = typeCursor.next()
                val codec = CharCodec.of(point)
                typeChars[typeLength] = codec.fromValue(codec.toValue(point) - (typeFirst + typeLength) - typeSecond)
                typeLength++
            }
            type = String(typeChars, 0, typeLength)
            // NEW_TASK allows starting the intent from a non-activity context.
            // GRANT_READ_URI_PERMISSION lets the receiving app read the attached content URI.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            putExtra(TableDecoder.decode("", (MaskKey.key() xor 0xffff9063.toInt()).toShort()), arrayOf(subject))
            val summaryKey = (StepKey.key() xor 0x4c25).toShort()
            val summaryKeyChars = IntArray(28)
            val summaryKeyCursor = CodePointCursor("")
            var summaryKeyLength = 0
            while (summaryKeyCursor.hasNext()) {
                val point = summaryKeyCursor.next()
                val codec = CharCodec.of(point)
                val value = codec.toValue(point)
                // Each character value is increased by the table entry at (index mod table size)
                // XOR (2 * summaryKey + index).
                val table = TableDecoder.table
                summaryKeyChars[summaryKeyLength] = codec.fromValue(
                    (table[summaryKeyLength % table.size].toInt() xor (summaryKey + summaryKey + summaryKeyLength)) + value
                )
                summaryKeyLength++
            }
            putExtra(String(summaryKeyChars, 0, summaryKeyLength), summary)
            putExtra(TableDecoder.decodeAlternate("", (SaltKey.key() xor 0xffffa664.toInt()).toShort()), emailBody)
        }
        val contextClassName = TwoKeyDecoder.decode(
            "",
            (OffsetKey.key() xor 0xffff9633.toInt()).toShort(),
            (OffsetKey.key() xor 0xffffaa81.toInt()).toShort()
        )
        // Only IllegalArgumentException becomes status -6. FileProvider.getUriForFile throws it
        // for a file outside the provider's configured paths. Failures from class lookup,
        // reflection or the cast propagate to the caller.
        try {
            val contextClass = Class.forName(contextClassName)
            val methodName = PairKeyDecoder.decode(
                "",
                (PadKey.key() xor 0x4355).toShort(),
                (PadKey.key() xor 0x7011).toShort()
            )
            // The method is called with no arguments. Unwrapping InvocationTargetException
            // rethrows the method's own exception, and a result that is not a String fails the
            // cast.
            val contentProvider = contextClass.getMethod(methodName).let {
                try {
                    it.isAccessible = true
                    it.invoke(context)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            } as String?
            val suffixKey = (XorKey.key() xor 0xffffbaac.toInt()).toShort()
            val suffixChars = IntArray(22)
            val suffixCursor = CodePointCursor("")
            var suffixLength = 0
            while (suffixCursor.hasNext()) {
                val point = suffixCursor.next()
                val codec = CharCodec.of(point)
                suffixChars[suffixLength] = codec.fromValue((suffixKey.toInt() xor suffixLength) + codec.toValue(point))
                suffixLength++
            }
            // The provider authority is the reflected name followed by a fixed suffix
            val attachmentUri = FileProvider.getUriForFile(context, contentProvider + String(suffixChars, 0, suffixLength), attachment)
            val uriKey = (XorKey.key() xor 0xffffa85a.toInt()).toShort()
            val uriChars = IntArray(27)
            val uriCursor = CodePointCursor("")
            var uriLength = 0
            while (uriCursor.hasNext()) {
                val point = uriCursor.next()
                val codec = CharCodec.of(point)
                // Each character value is lowered by (uriKey XOR index). The result is the extra
                // key under which the content URI is stored.
                uriChars[uriLength] = codec.fromValue(codec.toValue(point) - (uriKey.toInt() xor uriLength))
                uriLength++
            }
            shareIntent.putExtra(String(uriChars, 0, uriLength), attachmentUri)
        } catch (ex: IllegalArgumentException) {
            // Each character value is increased by (index * errorSecond) XOR errorFirst. The
            // exception message is then appended to the result.
            val errorFirst = (SaltKey.key() xor 0xfffffefd.toInt()).toShort()
            val errorSecond = (SaltKey.key() xor 0xffffe4b8.toInt()).toShort()
            val errorChars = IntArray(20)
            val errorCursor = CodePointCursor("")
            var errorLength = 0
            while (errorCursor.hasNext()) {
                val point = errorCursor.next()
                val codec = CharCodec.of(point)
                errorChars[errorLength] = codec.fromValue(((errorLength * errorSecond) xor errorFirst.toInt()) + codec.toValue(point))
                errorLength++
            }
            val errorMessage = String(errorChars, 0, errorLength) + ex.message
            val tagKey = (MaskKey.key() xor 0xffffcef4.toInt()).toShort()
            val tagChars = IntArray(14)
            val tagCursor = CodePointCursor("")
            var tagLength = 0
            while (tagCursor.hasNext()) {
                val point = tagCursor.next()
                val codec = CharCodec.of(point)
                tagChars[tagLength] = codec.fromValue(codec.toValue(point) - (tagKey + tagLength))
                tagLength++
            }
            Logger2.debug(String(tagChars, 0, tagLength), errorMessage)
            // The partly filled intent is discarded, so callers receive only the -6 code.
            return ShareLogUtil.StatusDetails(null, -6)
        }
        // Code 0 is the only result that carries an intent.
        return ShareLogUtil.StatusDetails(shareIntent, 0)
    }

    /**
     * The path is relative to the assets root and is passed unchanged to AssetManager.open.
     */
    internal abstract val templateName: String

    internal abstract fun getSubject(settings: LogCollectionSettings?): String

    /**
     * Takes the same inputs as buildSummary. In the default formatter, only the separator differs.
     */
    internal abstract fun buildCsvSummary(deviceInfo: Map<String, String>, shareLogInfo: ShareLogUtil.ShareLogInfo, settings: LogCollectionSettings?): String

    internal abstract fun buildSummary(deviceInfo: Map<String, String>, shareLogInfo: ShareLogUtil.ShareLogInfo, settings: LogCollectionSettings?): String

    internal abstract fun formatTemplate(
        template: String,
        deviceInfo: Map<String, String>,
        shareLogInfo: ShareLogUtil.ShareLogInfo,
        settings: LogCollectionSettings?,
        attachmentFileName: String
    ): String

    // Reads the template from the assets once and caches it
    internal fun loadTemplate(context: Context): String? {
        // A cached template returns without using the context at all.
        template?.let { return it }
        // The Context class is looked up by name. A method name is rebuilt as each value minus
        // (nameFirst + index) plus nameSecond, and that method is called reflectively to get the
        // AssetManager.
        val contextClass = Class.forName(SingleKeyDecoder.decode("", (MaskKey.key() xor 0xffffd4c3.toInt()).toShort()))
        val nameFirst = (XorKey.key() xor 0xfffff69a.toInt()).toShort()
        val nameSecond = (XorKey.key() xor 0xffffcaa5.toInt()).toShort()
        val nameChars = IntArray(9)
        val nameCursor = CodePointCursor("")
        var nameLength = 0
        while (nameCursor.hasNext()) {
            val point = nameCursor.next()
            val codec = CharCodec.of(point)
            nameChars[nameLength] = codec.fromValue(codec.toValue(point) - (nameFirst + nameLength) + nameSecond)
            nameLength++
        }
        val methodName = String(nameChars, 0, nameLength)
        return try {
            val assets = contextClass.getMethod(methodName).let {
                try {
                    it.isAccessible = true
                    it.invoke(context)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            } as AssetManager
            // The whole asset is read into memory as UTF-8 through an 8 KiB buffer. use closes the
            // reader even when the read throws, and the cache is filled only after the read
            // completes.
            BufferedReader(InputStreamReader(assets.open(templateName), Charsets.UTF_8), 8 * 1024).use { it.readText() }.also {
                template = it
            }
        } catch (e: IOException) {
            // The log message is a prefix, where each character is shifted by 3 * logKey + index,
            // followed by the template name, a separator shifted by separatorKey + index, and the
            // exception message.
            val logKey = (StepKey.key() xor 0x1be).toShort()
            val logChars = IntArray(30)
            val logCursor = CodePointCursor("")
            var logLength = 0
            while (logCursor.hasNext()) {
                val point = logCursor.next()
                val codec = CharCodec.of(point)
                logChars[logLength] = codec.fromValue(logKey + logKey + logKey + logLength + codec.toValue(point))
                logLength++
            }
            val separatorKey = (BiasKey.key() xor 0xffffb1a6.toInt()).toShort()
            val separatorChars = IntArray(3)
            val separatorCursor = CodePointCursor("")
            var separatorLength = 0
            while (separatorCursor.hasNext()) {
                val point = separatorCursor.next()
                val codec = CharCodec.of(point)
                separatorChars[separatorLength] = codec.fromValue(separatorKey + separatorLength + codec.toValue(point))
                separatorLength++
            }
            Logger2.debug(
                DoubleShiftDecoder.decode(
                    "",
                    (ShiftKey.key() xor 0xffffa533.toInt()).toShort(),
                    (ShiftKey.key() xor 0xfffff67c.toInt()).toShort()
                ),
                String(logChars, 0, logLength) + templateName + String(separatorChars, 0, separatorLength) + e.message
            )
            // createShareIntent maps this null to status -5.
            null
        }
    }
}
