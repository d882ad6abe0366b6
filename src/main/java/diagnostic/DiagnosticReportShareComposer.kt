/*
 * Turns a diagnostic report into a chooser intent that shares it as a file. createShareIntent
 * renders the text and calls writeReportFile to store it under a subdirectory of a directory
 * obtained reflectively from the Context. It then wraps that file in a FileProvider content URI.
 * Class and method names, the action, MIME type, directory and file-name pieces, and extra keys
 * come at runtime from decoder helpers or from code-point arithmetic loops over CharCursor input,
 * keyed by values from the key holder objects. An IOException from writing propagates to the
 * caller.
 */
package diagnostic

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import app.loader.CharCodec
import app.loader.CharCursor
import app.loader.KeyConstant
import app.loader.KeyHolder
import app.loader.KeyProvider
import app.loader.KeyRegister
import app.loader.KeySource
import app.loader.KeyState
import app.loader.KeySupplier
import app.loader.KeyValue
import app.loader.KeyedDecoder
import app.loader.MixDecoder
import app.loader.OffsetDecoder
import app.loader.PairDecoder
import app.loader.ShiftDecoder
import app.loader.StepDecoder
import app.loader.TextDecoder
import app.loader.TokenDecoder
import com.ws1.diagnostic.model.DiagnosticReport
import java.io.File
import java.io.IOException
import java.lang.reflect.InvocationTargetException

internal class DiagnosticReportShareComposer {
    @Throws(IOException::class)
    fun createShareIntent(context: Context, report: DiagnosticReport): Intent {
        val content = report.toShareText()
        // The file must exist before getUriForFile, which maps its path against the provider's
        // configured roots.
        val reportFile = writeReportFile(context, report.reportId, content)
        // Resolves a class by a decoded name and looks up a public no-argument method on it; the
        // method is then invoked with context as receiver.
        val prefixMethod = Class.forName(
            TextDecoder.decodeWithKeys(
                "",
                (KeySource.key() xor 0xffffd05e.toInt()).toShort(),
                (KeySource.key() xor 0xfffff535.toInt()).toShort()
            )
        ).getMethod(KeyedDecoder.decodeWithKey("", (KeySource.key() xor 0xfffff883.toInt()).toShort()))
        val authorityPrefix = try {
            prefixMethod.isAccessible = true
            prefixMethod.invoke(context)
        } catch (e: InvocationTargetException) {
            // Rethrows the invoked method's own exception instead of the reflective wrapper.
            throw e.cause!!
        }
        // The authority is the reflective call's string result followed by a decoded suffix; the
        // cast fails if that result is not a String.
        val uri = FileProvider.getUriForFile(
            context,
            (authorityPrefix as String) + PairDecoder.decodeWithKeys(
                "",
                (KeyProvider.key() xor 0xffffbe7d.toInt()).toShort(),
                (KeyProvider.key() xor 0xffffd250.toInt()).toShort()
            ),
            reportFile
        )

        // The base intent's action is decoded at runtime; after the extras are added, it is
        // wrapped in an untitled chooser flagged NEW_TASK, so a non-activity context can start it.
        return Intent(
            ShiftDecoder.decodeWithKeys(
                "",
                (KeyProvider.key() xor 0xfffffbd3.toInt()).toShort(),
                (KeyProvider.key() xor 0xffff8277.toInt()).toShort()
            )
        ).apply {
            // The MIME type is also produced by a decoder call.
            type = TextDecoder.decodeWithKey("", (KeyProvider.key() xor 0xffffd764.toInt()).toShort())

            val prefixKey = (KeyHolder.key() xor 0x5cf).toShort()
            val prefixOffset = (KeyHolder.key() xor 0xf8).toShort()
            // Holds at most 24 code points; a longer cursor would overflow the array.
            val prefixCodePoints = IntArray(24)
            val prefixCursor = CharCursor("")
            var prefixLength = 0
            while (prefixCursor.hasNext()) {
                val codePoint = prefixCursor.next()
                val codec = CharCodec.forChar(codePoint)
                prefixCodePoints[prefixLength] =
                    codec.encode(codec.decode(codePoint) - (prefixKey + prefixLength) + prefixOffset)
                prefixLength++
            }
            // The extra's value is the built prefix followed by the unmodified report ID.
            val reportIdExtraValue = String(prefixCodePoints, 0, prefixLength) + report.reportId

            val reportIdExtraKeySeed = (KeyProvider.key() xor 0xffffa877.toInt()).toShort()
            val reportIdExtraKeyCodePoints = IntArray(28)
            val reportIdExtraKeyCursor = CharCursor("")
            var reportIdExtraKeyLength = 0
            while (reportIdExtraKeyCursor.hasNext()) {
                val codePoint = reportIdExtraKeyCursor.next()
                val codec = CharCodec.forChar(codePoint)
                // Each code point rises by three times the seed plus its index; seed 2 at index 1
                // adds 7.
                reportIdExtraKeyCodePoints[reportIdExtraKeyLength] = codec.encode(
                    reportIdExtraKeySeed + reportIdExtraKeySeed + reportIdExtraKeySeed +
                            reportIdExtraKeyLength + codec.decode(codePoint)
                )
                reportIdExtraKeyLength++
            }

            // String(IntArray, offset, count) builds from code points, using only the filled
            // length.
            putExtra(
                String(reportIdExtraKeyCodePoints, 0, reportIdExtraKeyLength),
                reportIdExtraValue
            )

            val uriExtraKeySeed = (KeySupplier.key() xor 0xfffff32b.toInt()).toShort()
            val uriExtraKeyCodePoints = IntArray(27)
            val uriExtraKeyCursor = CharCursor("")
            var uriExtraKeyLength = 0
            while (uriExtraKeyCursor.hasNext()) {
                val codePoint = uriExtraKeyCursor.next()
                val codec = CharCodec.forChar(codePoint)
                // Each code point rises by the seed plus its index; seed 4 gives +4, +5, +6 across
                // the first three.
                uriExtraKeyCodePoints[uriExtraKeyLength] =
                    codec.encode(uriExtraKeySeed + uriExtraKeyLength + codec.decode(codePoint))
                uriExtraKeyLength++
            }

            // The content URI goes into the intent as a Parcelable extra.
            putExtra(String(uriExtraKeyCodePoints, 0, uriExtraKeyLength), uri)

            val messageExtraKeySeed = (KeyHolder.key() xor 0x7322).toShort()
            val messageExtraKeyOffset = (KeyHolder.key() xor 0x5514).toShort()
            val messageExtraKeyCodePoints = IntArray(25)
            val messageExtraKeyCursor = CharCursor("")
            var messageExtraKeyLength = 0
            while (messageExtraKeyCursor.hasNext()) {
                val codePoint = messageExtraKeyCursor.next()
                val codec = CharCodec.forChar(codePoint)
                // Each code point rises by seed minus offset plus index; seed 10 and offset 7 at
                // index 2 add 5.
                messageExtraKeyCodePoints[messageExtraKeyLength] = codec.encode(
                    messageExtraKeySeed + messageExtraKeyLength + codec.decode(codePoint) - messageExtraKeyOffset
                )
                messageExtraKeyLength++
            }

            putExtra(
                String(messageExtraKeyCodePoints, 0, messageExtraKeyLength),
                TokenDecoder.decodeWithKey("", (KeyValue.key() xor 0x6017).toShort())
            )

            // Without this read grant, the receiving app could not open the content URI.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }.let { base -> Intent.createChooser(base, null)
            .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
        }

    }

    /**
     * Writes content to a newly named file in the report directory and returns it; directory or
     * write failures surface as IOException.
     */
    @Throws(IOException::class)
    fun writeReportFile(context: Context, reportId: String, content: String): File {
        // The resolved class supplies a public no-argument method whose File result is the base
        // directory.
        val contextClass = Class.forName(
            MixDecoder.decodeWithKeys(
                "",
                (KeyState.key() xor 0xffffda84.toInt()).toShort(),
                (KeyState.key() xor 0xffff8896.toInt()).toShort()
            )
        )
        val dirMethodKey = (KeyConstant.key() xor 0xffffc8fe.toInt()).toShort()
        val dirMethodCodePoints = IntArray(11)
        val dirMethodCursor = CharCursor("")
        var dirMethodLength = 0
        while (dirMethodCursor.hasNext()) {
            val codePoint = dirMethodCursor.next()
            val codec = CharCodec.forChar(codePoint)
            val decoded = codec.decode(codePoint)
            val table = KeyedDecoder.keyTable
            // Each code point drops by the key-table entry at index mod table size, XORed with key
            // plus index; entry 6, key 1, index 2 gives 6 xor 3, so 5 is subtracted.
            dirMethodCodePoints[dirMethodLength] = codec.encode(
                decoded - (table[dirMethodLength % table.size].toInt() xor (dirMethodKey + dirMethodLength))
            )
            dirMethodLength++
        }
        val dirMethod = contextClass.getMethod(String(dirMethodCodePoints, 0, dirMethodLength))
        val baseDirValue = try {
            dirMethod.isAccessible = true
            dirMethod.invoke(context)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // The cast throws ClassCastException if the reflective call returns anything other than a
        // File.
        val baseDir = baseDirValue as File

        val reportDir = File(
            baseDir,
            ShiftDecoder.unmaskWithKeys(
                "",
                (KeyHolder.key() xor 0x30a2).toShort(),
                (KeyHolder.key() xor 0x55e).toShort()
            )
        )

        // An existing directory is reused; otherwise mkdirs also creates missing parents, and
        // failure raises IOException naming the path.
        if (!reportDir.exists() && !reportDir.mkdirs()) {
            throw IOException(
                KeyedDecoder.unmask("", (KeyConstant.key() xor 0xffffb66b.toInt()).toShort()) +
                        "${reportDir.absolutePath}"
            )
        }

        // Blank IDs, including whitespace-only ones, are replaced by a decoded default before
        // building the name.
        val safeReportId = if (reportId.isBlank()) {
            OffsetDecoder.decodeWithKey("", (KeyConstant.key() xor 0xfffff1b7.toInt()).toShort())
        } else {
            reportId
        }
        // Matches of the decoded pattern in the ID are replaced by the one-code-point string built
        // below; Regex.replace treats dollar signs and backslashes in a replacement specially.
        val regex = Regex(KeyedDecoder.unscramble("", (KeyRegister.key() xor 0xffffd15a.toInt()).toShort()))
        val replacementKey = (KeyProvider.key() xor 0xfffffc99.toInt()).toShort()
        val replacementStep = (KeyProvider.key() xor 0xffffaec2.toInt()).toShort()
        val replacementCodePoints = IntArray(1)
        val replacementCursor = CharCursor("")
        var replacementLength = 0
        while (replacementCursor.hasNext()) {
            val codePoint = replacementCursor.next()
            val codec = CharCodec.forChar(codePoint)
            val decoded = codec.decode(codePoint)
            val table = KeyedDecoder.keyTable
            // Subtracts the table entry XOR (index times step plus key); at index 0 that is entry
            // xor key, so entry 5 with key 3 subtracts 6.
            replacementCodePoints[replacementLength] = codec.encode(
                decoded - (table[replacementLength % table.size].toInt() xor
                        (replacementLength * replacementStep + replacementKey))
            )
            replacementLength++
        }
        val replacedReportId = regex.replace(
            safeReportId,
            String(replacementCodePoints, 0, replacementLength)
        )
        // The millisecond timestamp keeps repeated exports of one ID in separate files unless two
        // fall in the same millisecond.
        val timestamp = System.currentTimeMillis()
        val suffixKey = (KeyRegister.key() xor 0xffffd131.toInt()).toShort()
        val suffixCodePoints = IntArray(4)
        val suffixCursor = CharCursor("")
        var suffixLength = 0
        while (suffixCursor.hasNext()) {
            val codePoint = suffixCursor.next()
            val codec = CharCodec.forChar(codePoint)
            // Each code point drops by key XOR index; key 8 at index 1 subtracts 9.
            suffixCodePoints[suffixLength] = codec.encode(codec.decode(codePoint) - (suffixKey.toInt() xor suffixLength))
            suffixLength++
        }
        // The name joins a decoded prefix, the sanitized ID, a decoded separator, the timestamp
        // and the built suffix.
        val fileName = StepDecoder.decodeWithKeys(
            "",
            (KeyValue.key() xor 0x53b1).toShort(),
            (KeyValue.key() xor 0x7f13).toShort()
        ) + replacedReportId + MixDecoder.decodeWithKey("", (KeyHolder.key() xor 0x52ee).toShort()) +
                timestamp + String(suffixCodePoints, 0, suffixLength)

        val reportFile = File(reportDir, fileName)
        // writeText replaces any existing file of the same name, encoding content as UTF-8.
        reportFile.writeText(content, Charsets.UTF_8)
        return reportFile
    }
}
