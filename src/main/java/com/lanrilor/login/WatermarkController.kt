/*
 * Shows or hides a watermark view over an activity according to data loss prevention settings.
 * shouldShowWatermark requires a non-IDLE SDK context and three DLP settings. applyWatermark then
 * inflates the watermark layout into the window's root view if it is missing, and sets its text
 * from a settings value whose bundle name and key are both built at runtime. When the watermark
 * should not show, an existing view is hidden and nothing is inflated. Both methods touch views,
 * so calls belong on the UI thread.
 */
package com.lanrilor.login

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.Window
import app.loader.CharShifter
import app.loader.CodePointCursor
import app.loader.KeyTable
import app.loader.SeedCounter
import app.loader.SeedMask
import app.loader.SeedRegister
import com.lanrilor.core.R
import com.lanrilor.login.ui.AWWatermarkView
import com.lanrilor.sdk.configuration.SettingsStore
import com.lanrilor.sdk.context.SDKContext
import java.lang.reflect.InvocationTargetException
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class WatermarkController : KoinComponent {

    /**
     * Repeat calls do not inflate a second copy, because the view is looked up by id first, and
     * its text is reassigned only when it differs.
     */
    fun applyWatermark(activity: Activity) {
        val awWatermarkId = R.id.awwatermark
        // Declared var because it is looked up again after inflation; on the first call for an
        // activity it is null.
        var awWaterMark = activity.findViewById<View>(awWatermarkId)
        val shouldShowWatermark = shouldShowWatermark()

        if (shouldShowWatermark) {
            if (awWaterMark == null) {
                // Obtain the activity's Window through reflection
                val classSeed = (SeedRegister.seed() xor 0xffff9bf8.toInt()).toShort()
                val classCodes = IntArray(20)
                val classCursor = CodePointCursor("")
                var classLength = 0
                while (classCursor.hasNext()) {
                    val codePoint = classCursor.next()
                    val shifter = CharShifter.forCodePoint(codePoint)
                    val key = shifter.encode(codePoint)
                    val keys = KeyTable.keys
                    classCodes[classLength] =
                        shifter.decode(key - (keys[classLength % keys.size].toInt() xor (classSeed + classLength)))
                    classLength++
                }
                // The class name is built from the cursor with a key-table shift per position, and
                // its no-argument method found below is then called on activity.
                val targetClass = Class.forName(String(classCodes, 0, classLength))
                val methodSeed = (SeedCounter.seed() xor 0xffffcdcb.toInt()).toShort()
                val methodOffset = (SeedCounter.seed() xor 0xfffff5d8.toInt()).toShort()
                val methodCodes = IntArray(9)
                val methodCursor = CodePointCursor("")
                var methodLength = 0
                while (methodCursor.hasNext()) {
                    val codePoint = methodCursor.next()
                    val shifter = CharShifter.forCodePoint(codePoint)
                    methodCodes[methodLength] =
                        shifter.decode(shifter.encode(codePoint) - (methodSeed + methodLength) - methodOffset)
                    methodLength++
                }
                val getter = targetClass.getMethod(String(methodCodes, 0, methodLength))
                val result = try {
                    getter.isAccessible = true
                    getter.invoke(activity)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
                // The cast throws if the reflective call returns anything but a Window. The root
                // view of its decor view becomes the parent of the inflated layout.
                val decorView = (result as Window).decorView
                val rootView = decorView.rootView as ViewGroup

                // Mount AWWatermark Layout
                val watermarkLayout = R.layout.aw_watermark_layout
                // attachToRoot is true, so the layout is added to rootView directly, and the id
                // lookup below can find it.
                activity.layoutInflater.inflate(watermarkLayout, rootView, true)
            }

            // Re-read so the variable covers both a freshly inflated view and one that was already
            // present. The cast below throws if the view with that id is not an AWWatermarkView.
            awWaterMark = activity.findViewById<View>(awWatermarkId)
            val store: SettingsStore = get<SDKContext>().configStore
            val bundleSeed = (SeedMask.seed() xor 0x68c3).toShort()
            val bundleCodes = IntArray(20)
            val bundleCursor = CodePointCursor("")
            var bundleLength = 0
            while (bundleCursor.hasNext()) {
                val codePoint = bundleCursor.next()
                val shifter = CharShifter.forCodePoint(codePoint)
                bundleCodes[bundleLength] =
                    shifter.decode(shifter.encode(codePoint) - (bundleSeed + bundleSeed + bundleLength))
                bundleLength++
            }
            // The bundle name and the key read from it are built at runtime, each with its own
            // seed and shift rule.
            val settingsBundle = store.getBundle(String(bundleCodes, 0, bundleLength))
            val keySeed = (SeedRegister.seed() xor 0xffffa6c2.toInt()).toShort()
            val keyCodes = IntArray(11)
            val keyCursor = CodePointCursor("")
            var keyLength = 0
            while (keyCursor.hasNext()) {
                val codePoint = keyCursor.next()
                val shifter = CharShifter.forCodePoint(codePoint)
                val key = shifter.encode(codePoint)
                val keys = KeyTable.keys
                keyCodes[keyLength] =
                    shifter.decode((keys[keyLength % keys.size].toInt() xor (keySeed + keySeed + keyLength)) + key)
                keyLength++
            }
            // An empty string is the default when the key is absent, so the watermark then shows
            // empty text.
            val message = settingsBundle.getString(String(keyCodes, 0, keyLength), "")
            (awWaterMark as AWWatermarkView).apply {
                // Comparing first avoids setting the same text again on every call.
                if (message != text) {
                    text = message
                }
            }
        } else {
            (awWaterMark as AWWatermarkView?)?.visibility = View.GONE
        }
    }

    /**
     * Returns true only when the context state is not IDLE, the DataLossPreventionV2 bundle
     * exists, EnableDataLossPrevention and EnableWatermark both parse as true, and OverlayText is
     * non-empty. Example: "TRUE" counts as true since String.toBoolean ignores case, while "yes"
     * or a missing key falls back to false.
     */
    fun shouldShowWatermark(): Boolean {
        var shouldShowWatermark: Boolean
        val context: SDKContext = get()
        if (context.state != SDKContext.State.IDLE) {
            val dlpBundle = context.configStore.getBundle("DataLossPreventionV2")
            // A missing bundle yields false through the elvis operator.
            shouldShowWatermark = dlpBundle?.let {
                it.getString("EnableDataLossPrevention", "false").toBoolean() &&
                        it.getString("EnableWatermark", "false").toBoolean() &&
                        !TextUtils.isEmpty(it.getCharSequence("OverlayText"))
            } ?: false

        } else {
            shouldShowWatermark = false
        }
        return shouldShowWatermark
    }
}
