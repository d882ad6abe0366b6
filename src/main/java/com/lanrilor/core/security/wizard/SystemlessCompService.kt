/*
 * Runs a bound Android service whose binder answers one yes-or-no query by scanning a file for any
 * of four filter strings. On each call, isSystemless gets an integer from a static method found by
 * reflection, formats it into a path, reads that file's lines and tests every line against
 * fileNameFilters. It logs each hit and then the total under one tag. Every string it needs is
 * rebuilt at run time from seed values and per-code-point arithmetic: the filters once during
 * construction, and the names, path, tag and log prefixes on every call.
 */
package com.lanrilor.core.security.wizard

import android.app.Service
import android.content.Intent
import android.os.IBinder
import codec.CodePointCursor
import codec.GlyphCodec
import codec.KeySource
import app.loader.LazyState
import codec.MaskedDecoder
import codec.OffsetSource
import app.loader.ReflectUtil
import codec.SeedProvider
import codec.SeedSource
import codec.ShiftSource
import codec.StringDecoder
import detection.DetectionLog
import java.io.File
import java.lang.reflect.InvocationTargetException

class SystemlessCompService: Service() {

    /**
     * One binder instance is handed to every client. It reads fileNameFilters, which is declared
     * later but is filled during construction, before onBind can return this object.
     */
    private val binder = object : SystemlessCompDetector.SystemlessCompDetectorStub() {
        override fun isSystemless(): Boolean {
            // The value that fills in the file path comes from a static method resolved by reflection
            val valueMethod = Class.forName(StringDecoder.decode("", (KeySource.getSeed() xor 0xffffa0e7.toInt()).toShort()))
                .getDeclaredMethod(MaskedDecoder.decode("", (KeySource.getSeed() xor 0xffffbd19.toInt()).toShort()))
            // The method is made accessible and invoked with a null receiver, so it must be
            // static. An InvocationTargetException is unwrapped so the caller sees the method's
            // own exception.
            val result = try {
                valueMethod.isAccessible = true
                valueMethod.invoke(null)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // The cast needs the method to return a boxed Int; any other type, or null, makes this
            // cast throw.
            val reflectedValue = result as Int

            val pathKey = (ShiftSource.getSeed() xor 0xffffc6f3.toInt()).toShort()
            val pathStep = (ShiftSource.getSeed() xor 0xffff8adb.toInt()).toShort()
            val pathChars = IntArray(15)
            val pathCursor = CodePointCursor("")
            var pathLength = 0
            while (pathCursor.hasNext()) {
                val codePoint = pathCursor.next()
                val glyph = GlyphCodec.of(codePoint)
                val mask = MaskedDecoder.MASK
                // Each output code point is the decoded input minus a mask entry XORed with a
                // position term. For example, at index 2 with a step of 4 and a key of 1 that term
                // is 2*4+1 = 9. The mask index wraps around through mask.size.
                pathChars[pathLength] = glyph.encode(glyph.decode(codePoint) - (mask[pathLength % mask.size].toInt() xor (pathLength * pathStep + pathKey)))
                pathLength++
            }
            // The decoded text is a String.format pattern filled with the reflected integer.
            // readLines loads the whole file, and an IOException such as a missing file escapes
            // from isSystemless.
            val lines = File(String.format(String(pathChars, 0, pathLength), reflectedValue)).readLines()

            val tagKey = (SeedSource.getSeed() xor 0xffffce2d.toInt()).toShort()
            val tagOffset = (SeedSource.getSeed() xor 0xffffc273.toInt()).toShort()
            val tagChars = IntArray(19)
            val tagCursor = CodePointCursor("")
            var tagLength = 0
            while (tagCursor.hasNext()) {
                val codePoint = tagCursor.next()
                val glyph = GlyphCodec.of(codePoint)
                // Unlike the path loop, this shift is additive with no mask: index i raises the
                // decoded value by tagKey + tagOffset + i.
                tagChars[tagLength] = glyph.encode(tagKey + tagLength + glyph.decode(codePoint) + tagOffset)
                tagLength++
            }
            val tag = String(tagChars, 0, tagLength)

            // Counts every line/filter pair that matches
            var potentialSystemlessCompatibilityKitRootCount = 0
            // This counts line and filter pairs, not lines. A line containing two filters adds 2,
            // and one filter found on three lines adds 3.
            lines.forEach { line ->
                fileNameFilters.forEach { filterName ->
                    if (line.contains(filterName)) {
                        // The hit-message prefix is rebuilt on every match; index i adds matchKey
                        // XOR i to the decoded value.
                        val matchKey = (OffsetSource.getSeed() xor 0xffffc8f1.toInt()).toShort()
                        val matchChars = IntArray(23)
                        val matchCursor = CodePointCursor("")
                        var matchLength = 0
                        while (matchCursor.hasNext()) {
                            val codePoint = matchCursor.next()
                            val glyph = GlyphCodec.of(codePoint)
                            matchChars[matchLength] = glyph.encode((matchKey.toInt() xor matchLength) + glyph.decode(codePoint))
                            matchLength++
                        }
                        DetectionLog.log(tag, String(matchChars, 0, matchLength) + filterName)

                        potentialSystemlessCompatibilityKitRootCount++
                    }
                }
            }

            val totalKey = (KeySource.getSeed() xor 0xffffff42.toInt()).toShort()
            val totalChars = IntArray(23)
            val totalCursor = CodePointCursor("")
            var totalLength = 0
            while (totalCursor.hasNext()) {
                val codePoint = totalCursor.next()
                val glyph = GlyphCodec.of(codePoint)
                totalChars[totalLength] = glyph.encode(glyph.decode(codePoint) - (totalKey.toInt() xor totalLength))
                totalLength++
            }
            // The total is logged on every call, zero included.
            DetectionLog.log(tag, String(totalChars, 0, totalLength) + potentialSystemlessCompatibilityKitRootCount)

            // The result is true when at least one pair matched; a file with no lines gives a
            // count of 0 and false.
            return potentialSystemlessCompatibilityKitRootCount > 0
        }
    }

    /**
     * The same binder is returned for every intent, so all bound clients share one stub.
     */
    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    /**
     * The filters are built once per service instance. The array order sets the order in which
     * filters are tested and logged for each line.
     */
    private val fileNameFilters: Array<String> = run {
        val firstKey = (SeedSource.getSeed() xor 0xffffe94a.toInt()).toShort()
        val firstChars = IntArray(15)
        val firstCursor = CodePointCursor("")
        var firstLength = 0
        while (firstCursor.hasNext()) {
            val codePoint = firstCursor.next()
            val glyph = GlyphCodec.of(codePoint)
            // The key is added three times plus the index: with key 2 at index 1, the shift is
            // 2+2+2+1 = 7.
            firstChars[firstLength] = glyph.encode(firstKey + firstKey + firstKey + firstLength + glyph.decode(codePoint))
            firstLength++
        }

        val secondKey = (SeedProvider.getSeed() xor 0x2adb).toShort()
        val secondChars = IntArray(26)
        val secondCursor = CodePointCursor("")
        var secondLength = 0
        while (secondCursor.hasNext()) {
            val codePoint = secondCursor.next()
            val glyph = GlyphCodec.of(codePoint)
            // A single key plus the index shifts each code point.
            secondChars[secondLength] = glyph.encode(secondKey + secondLength + glyph.decode(codePoint))
            secondLength++
        }

        // The first filter comes from a helper given two seed-derived values, not from an inline
        // loop.
        val shiftedFilter = ReflectUtil.decodeShifted("", (LazyState.getSeed() xor 0x48dd).toShort(), (LazyState.getSeed() xor 0x2651).toShort())

        val maskedKey = (LazyState.getSeed() xor 0x1d7b).toShort()
        val maskedChars = IntArray(18)
        val maskedCursor = CodePointCursor("")
        var maskedLength = 0
        while (maskedCursor.hasNext()) {
            val codePoint = maskedCursor.next()
            val glyph = GlyphCodec.of(codePoint)
            val decoded = glyph.decode(codePoint)
            val mask = MaskedDecoder.MASK
            // This uses the masked scheme of the path loop, but the key is added to the index
            // instead of the index being multiplied by a step.
            maskedChars[maskedLength] = glyph.encode(decoded - (mask[maskedLength % mask.size].toInt() xor (maskedKey + maskedLength)))
            maskedLength++
        }

        arrayOf(
            shiftedFilter,
            String(maskedChars, 0, maskedLength),
            String(firstChars, 0, firstLength),
            String(secondChars, 0, secondLength)
        )
    }
}
