/*
 * Runs an information screen that shows how long is left before a stored time limit runs out, as
 * whole days or, when under a day remains, as hours. onCreate wires three exits that all finish
 * with RESULT_OK, the next button also starting a session via LegacySessionWrapper first, and
 * calls updateExpiryStatus once. updateExpiryStatus builds class, method and key names at run time
 * from encoded strings. It reaches a Context through a reflective getter, writes the current time
 * to the SDK preferences, and wipes a ChannelStore channel if one exists. It then works out the
 * remaining time from a saved time plus a configured day count and writes the formatted text into
 * expiry_text.
 */
package com.lanrilor.login.informative

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.widget.ImageView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import app.channel.ChannelStore
import app.channel.ServiceRegistry
import com.lanrilor.login.LegacySessionWrapper
import com.lanrilor.login.ui.activity.SDKLoginBaseActivity
import com.lanrilor.pelmetra.ui.components.Button
import app.loader.IntCodec2
import loader.KeySeed
import loader.KeyTable
import loader.MaskSeed
import loader.NonceSeed
import loader.OffsetSeed
import loader.PadSeed
import app.loader.SharedUtils
import loader.ShiftSeed
import app.loader.StringCursor2
import app.loader.StringDecoder2
import app.loader.StringDecoder3
import app.util2.Logger2
import app.SdkModule
import com.jalvidor.email.R
import app.preferences.secure.SDKContextHolder
import java.lang.reflect.InvocationTargetException

class SDKInformativeActivity : SDKLoginBaseActivity() {
    /**
     * Set by updateExpiryStatus to the SDK context's preferences; reading it before onCreate has
     * run throws UninitializedPropertyAccessException.
     */
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Expiry time minus the current time in milliseconds, filled in by updateExpiryStatus; it is
     * negative once the expiry time has passed.
     */
    var remainingTimeMillis: Long = 0
    private val TAG = ""

    /**
     * 24 × 60 × 60 × 1000 ms and 60 × 60 × 1000 ms, written as Long so that day and hour
     * arithmetic on Long values never drops to Int.
     */
    private val dayInMillis = 86400000L
    private val hourInMillis = 3600000L

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_sdk_informative)

        // The `!!` makes onCreate fail at once if the layout lacks either button, rather than
        // later in a listener.
        var button: Button = findViewById<Button>(R.id.next_button)!!
        var button2: Button = findViewById<Button>(R.id.close_button)!!
        brandingImageView = findViewById<ImageView>(R.id.branding_image)

        // Must run after setContentView, because it looks up expiry_text in the inflated layout.
        updateExpiryStatus()

        button.setOnClickListener { view ->
            SdkModule.resolve(LegacySessionWrapper::class.java).initialize(this)
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Closing skips the session setup but still returns RESULT_OK, so the caller cannot tell
        // close from next by the result code.
        button2.setOnClickListener {
            Logger2.debug(TAG, "")
            setResult(Activity.RESULT_OK)
            finish()
        }

        // Enabled from the start (true), so back is always taken over and ends the screen with
        // RESULT_OK instead of the default finish with no result.
        var callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Logger2.debug(TAG, "")
                setResult(Activity.RESULT_OK)
                finish()
            }
        }

        // Passing this as the lifecycle owner ties the callback to the activity, so the dispatcher
        // drops it when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, callback)
    }

    fun updateExpiryStatus() {
        // Looks up a no-argument getter on this activity by reflection and reads the context from it
        val contextClass = Class.forName(StringDecoder3.decodeKey("", (KeySeed.value() xor 0x25a2).toShort()))
        val contextGetterName = run {
            val shift = (KeySeed.value() xor 0x55de).toShort()
            // Each encoded character goes through the IntCodec2 chosen for it, shifted by a seed
            // plus its position. The array length caps the name at 21 characters, and a longer
            // input would throw ArrayIndexOutOfBoundsException. The same pattern, with other seeds
            // and formulas, builds every name below.
            val codes = IntArray(21)
            val cursor = StringCursor2("")
            var index = 0
            while (cursor.hasNext()) {
                val code = cursor.nextChar()
                val codec = IntCodec2.forSelector(code)
                codes[index] = codec.decode(shift + index + codec.encode(code))
                index++
            }
            String(codes, 0, index)
        }
        // getMethod finds only public methods, including inherited ones, with no parameters, and
        // invoke is called on this activity.
        val contextGetter = contextClass.getMethod(contextGetterName)
        val contextResult: Any? = try {
            contextGetter.isAccessible = true
            contextGetter.invoke(this)
        } catch (e: InvocationTargetException) {
            // Unwraps the reflective wrapper so callers see the getter's own exception; a wrapper
            // with no cause would raise NullPointerException here instead.
            throw e.cause!!
        }
        // The getter's result must be both a Context and a ChannelStore, otherwise one of these
        // casts throws ClassCastException.
        val context = contextResult as Context
        val channelStore = context as ChannelStore

        // Stores the current time in the preferences
        val currentTimeMillis = System.currentTimeMillis()
        // The same preferences object is kept in sharedPreferences, and the saved time is read
        // back through that field below.
        val preferences = SDKContextHolder.getSDKContext().preferences
        sharedPreferences = preferences
        val editor = preferences.edit()
        val currentTimeKey = run {
            val mask = (MaskSeed.value() xor 0xffffe1ab.toInt()).toShort()
            val codes = IntArray(30)
            val cursor = StringCursor2("")
            var index = 0
            while (cursor.hasNext()) {
                val code = cursor.nextChar()
                val codec = IntCodec2.forSelector(code)
                val encoded = codec.encode(code)
                val table = KeyTable.values
                // Subtracts a KeyTable entry, picked cyclically by index % table.size, XORed with
                // mask plus index; an empty KeyTable would make the modulo throw
                // ArithmeticException.
                codes[index] = codec.decode(encoded - (table[index % table.size].toInt() xor (mask + index)))
                index++
            }
            String(codes, 0, index)
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so later reads in this process see the value without waiting.
        editor.putLong(currentTimeKey, currentTimeMillis).apply()

        // The channel id comes from ServiceRegistry; when no channel is stored under it, nothing
        // is wiped and only the time write above has an effect.
        val channel = channelStore.getChannel(ServiceRegistry.getChannelId())
        if (channel != null) {
            Logger2.debug(
                TAG,
                StringDecoder2.decode(
                    "",
                    (NonceSeed.value() xor 0xffffc9b9.toInt()).toShort(),
                    (NonceSeed.value() xor 0xffffe70d.toInt()).toShort()
                )
            )
            channel.wipe()
        }

        // Expiry time: stored time plus the configured number of days
        val savedTime: Long = sharedPreferences.getLong(
            run {
                val seed = (NonceSeed.value() xor 0xffff9632.toInt()).toShort()
                val codes = IntArray(17)
                val cursor = StringCursor2("")
                var index = 0
                while (cursor.hasNext()) {
                    val code = cursor.nextChar()
                    val codec = IntCodec2.forSelector(code)
                    // The key is 0L by default, so if it is missing the expiry time becomes just
                    // the configured number of days counted from the epoch.
                    codes[index] = codec.decode(codec.encode(code) - (seed + seed + index))
                    index++
                }
                String(codes, 0, index)
            },
            0L
        )
        val settingsStore = SDKContextHolder.getSDKContext().configStore
        val sectionName = run {
            val seed = (KeySeed.value() xor 0x4421).toShort()
            val codes = IntArray(18)
            val cursor = StringCursor2("")
            var index = 0
            while (cursor.hasNext()) {
                val code = cursor.nextChar()
                val codec = IntCodec2.forSelector(code)
                val encoded = codec.encode(code)
                val table = KeyTable.values
                // Unlike the key loop above, this adds the KeyTable term rather than subtracting
                // it and uses the seed twice plus the index.
                codes[index] = codec.decode((table[index % table.size].toInt() xor (seed + seed + index)) + encoded)
                index++
            }
            String(codes, 0, index)
        }
        val settingName = run {
            val seed = (OffsetSeed.value() xor 0xffff943d.toInt()).toShort()
            val codes = IntArray(18)
            val cursor = StringCursor2("")
            var index = 0
            while (cursor.hasNext()) {
                val code = cursor.nextChar()
                val codec = IntCodec2.forSelector(code)
                codes[index] = codec.decode(codec.encode(code) - (seed + seed + seed + index))
                index++
            }
            String(codes, 0, index)
        }
        // Example: a saved time T and a configured value of 30 give T + 30 × 86,400,000 = T +
        // 2,592,000,000 ms; the product is computed in Long.
        val expiryTime: Long = savedTime + settingsStore.getLong(sectionName, settingName) * dayInMillis

        val currentTimeMillis2 = System.currentTimeMillis()
        Logger2.debug(
            TAG,
            SharedUtils.decodeTable(
                "",
                (OffsetSeed.value() xor 0xffffbfec.toInt()).toShort(),
                (OffsetSeed.value() xor 0xffffa646.toInt()).toShort()
            ) + currentTimeMillis2
        )
        // Uses a second clock reading taken just before logging, not the time written to
        // preferences, so the two can differ by a few milliseconds.
        remainingTimeMillis = expiryTime - currentTimeMillis2
        val remainingLabel = run {
            val first = (NonceSeed.value() xor 0xffffa65c.toInt()).toShort()
            val second = (NonceSeed.value() xor 0xffffcd3f.toInt()).toShort()
            val codes = IntArray(18)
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
        Logger2.debug(TAG, remainingLabel + remainingTimeMillis)

        // Long division truncates toward zero: 1.5 days (129,600,000 ms) gives 1, and 23 hours
        // gives 0, which selects the hours branch below.
        val expiryDays = remainingTimeMillis / dayInMillis
        val daysLabel = run {
            val seed = (ShiftSeed.value() xor 0xffffa549.toInt()).toShort()
            val codes = IntArray(18)
            val cursor = StringCursor2("")
            var index = 0
            while (cursor.hasNext()) {
                val code = cursor.nextChar()
                val codec = IntCodec2.forSelector(code)
                codes[index] = codec.decode((seed.toInt() xor index) + codec.encode(code))
                index++
            }
            String(codes, 0, index)
        }
        Logger2.debug(TAG, daysLabel + expiryDays)

        // Shows the remaining days, or the remaining hours when less than a day is left
        val textView = findViewById<AppCompatTextView>(R.id.expiry_text)!!
        // Integer.TYPE is the primitive int class; getMethod needs it to match a parameter
        // declared as int rather than Integer.
        val intType = Integer.TYPE
        val formatted: Any?
        if (expiryDays > 0L) {
            val resId = R.string.expiry_days_message
            val args = arrayOf<Any>(expiryDays)
            val formatClass = Class.forName(
                run {
                    val seed = (PadSeed.value() xor 0xffffe8b6.toInt()).toShort()
                    val codes = IntArray(23)
                    val cursor = StringCursor2("")
                    var index = 0
                    while (cursor.hasNext()) {
                        val code = cursor.nextChar()
                        val codec = IntCodec2.forSelector(code)
                        codes[index] = codec.decode(codec.encode(code) - (seed.toInt() xor index))
                        index++
                    }
                    String(codes, 0, index)
                }
            )
            // The method is looked up with an int and an Object array parameter, and the count is
            // passed inside its own array so invoke hands it over as that array.
            val parameterTypes = arrayOf<Class<*>>(intType, Array<Any>::class.java)
            val invokeArgs = arrayOf<Any>(resId, args)
            val formatMethodName = run {
                val mask = (PadSeed.value() xor 0xffffbbf4.toInt()).toShort()
                val step = (PadSeed.value() xor 0xffffa86b.toInt()).toShort()
                val codes = IntArray(9)
                val cursor = StringCursor2("")
                var index = 0
                while (cursor.hasNext()) {
                    val code = cursor.nextChar()
                    val codec = IntCodec2.forSelector(code)
                    codes[index] = codec.decode(((index * step) xor mask.toInt()) + codec.encode(code))
                    index++
                }
                String(codes, 0, index)
            }
            val formatMethod = formatClass.getMethod(formatMethodName, *parameterTypes)
            formatted = try {
                formatMethod.isAccessible = true
                // Calls the method on this activity with the resource id and the wrapped day
                // count, rethrowing any exception it raises unwrapped, as above.
                formatMethod.invoke(this, *invokeArgs)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        } else {
            // Hours use the same truncating division, so 23.9 hours shows as 23 and anything under
            // one hour shows as 0.
            val resId = R.string.expiry_hours_message
            val args = arrayOf<Any>(remainingTimeMillis / hourInMillis)
            val formatClass = Class.forName(
                run {
                    val seed = (ShiftSeed.value() xor 0xffffc5a9.toInt()).toShort()
                    val codes = IntArray(23)
                    val cursor = StringCursor2("")
                    var index = 0
                    while (cursor.hasNext()) {
                        val code = cursor.nextChar()
                        val codec = IntCodec2.forSelector(code)
                        // Same shape as the days branch, but the class and method names come from
                        // different seeds and subtraction formulas.
                        codes[index] = codec.decode(codec.encode(code) - (seed + index))
                        index++
                    }
                    String(codes, 0, index)
                }
            )
            val parameterTypes = arrayOf<Class<*>>(intType, Array<Any>::class.java)
            val invokeArgs = arrayOf<Any>(resId, args)
            val formatMethodName = run {
                val mask = (NonceSeed.value() xor 0xfffffc9d.toInt()).toShort()
                val step = (NonceSeed.value() xor 0xffffa4c0.toInt()).toShort()
                val codes = IntArray(9)
                val cursor = StringCursor2("")
                var index = 0
                while (cursor.hasNext()) {
                    val code = cursor.nextChar()
                    val codec = IntCodec2.forSelector(code)
                    codes[index] = codec.decode(codec.encode(code) - ((index * step) xor mask.toInt()))
                    index++
                }
                String(codes, 0, index)
            }
            val formatMethod = formatClass.getMethod(formatMethodName, *parameterTypes)
            formatted = try {
                formatMethod.isAccessible = true
                formatMethod.invoke(this, *invokeArgs)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        }
        // Both branches must return a String from the reflective call, otherwise this cast throws
        // ClassCastException before the text is set.
        textView.text = formatted as String
    }
}
