/*
 * Activity that shows whether the device has a screen lock and steers the user toward setting one.
 * Both onResume and the primary button get a Context from a no-argument method looked up by
 * reflection and pass it to DeviceUtil.isDeviceSecured. onResume feeds that result to
 * updateStatusText to refresh the button and message text. The button feeds it to
 * onPinSettingResult, which either records the state, calls showMessage, shows a toast and
 * finishes, or starts an intent and leaves the activity open. Most class names, method names, the
 * preference key, intent actions and log lines are assembled one character at a time from a
 * StringCursor, a CharCodec and a short key derived from a Source value, then used through java
 * reflection.
 */
package com.lanrilor.login.ui.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import app.channel.ChannelStore
import app.channel.ServiceRegistry
import com.lanrilor.util.DeviceUtil
import com.lanrilor.pelmetra.ui.components.Button
import sharepoint.EdgeToEdgeUtils
import guard.ActivityMonitor
import guard.ChainDecoder
import guard.CharCodec
import guard.LiteralDecoder
import guard.MaskSource
import guard.MixDecoder
import guard.NonceSource
import guard.OffsetSource
import guard.PadSource
import guard.PairDecoder
import guard.RotateDecoder
import guard.SaltSource
import guard.ShiftSource
import guard.SimpleDecoder
import guard.StepDecoder
import guard.StringCursor
import guard.SwapDecoder
import guard.TableDecoder
import guard.TweakSource
import logging.Logger
import profile.AfwUtils
import com.jalvidor.email.R
import app.preferences.secure.SDKContextHolder
import java.lang.reflect.InvocationTargetException

/**
 * Cancel, back and the secured path all finish with RESULT_OK, so a caller cannot tell them apart
 * by result code alone.
 */
class SDKDevicePinSettingIntimationActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate from SDKContextHolder; onPinSettingResult writes to it, so it must be
     * set before the primary button can be clicked.
     */
    lateinit var preferences: SharedPreferences
    lateinit var messageView: AppCompatTextView
    lateinit var primaryButton: Button

    /**
     * Setup order matters: the theme call runs before super.onCreate, and edge-to-edge is applied
     * before setContentView inflates the layout.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        // Class and method names of the reflective calls are decoded at runtime
        val themeId = R.style.device_pin_intimation_theme
        // The Int produced by xor is truncated to 16 bits by toShort, so only the low half of the
        // Source value and the constant affect the key.
        val themeKey = (OffsetSource.value() xor 0xffffd4c3.toInt()).toShort()
        // The assembled class name must fit in 23 characters, or the write into this array throws
        // ArrayIndexOutOfBoundsException.
        val themeClassChars = IntArray(23)
        val themeClassCursor = StringCursor("")
        var themeClassLength = 0
        while (themeClassCursor.hasNext()) {
            val code = themeClassCursor.next()
            val codec = CharCodec.of(code)
            // Each output character is encode(2 × key + index + decoded code); with key 3, index 2
            // and decoded value 100, that gives encode(108).
            themeClassChars[themeClassLength] = codec.encode(themeKey + themeKey + themeClassLength + codec.decode(code))
            themeClassLength++
        }
        // Only the first themeClassLength slots are used, so unused capacity in the array never
        // reaches the class name.
        val themeClass = Class.forName(String(themeClassChars, 0, themeClassLength))
        // The method is resolved with a single primitive int parameter, matching the style
        // resource id passed at the invoke below.
        val themeMethod = themeClass.getMethod(
            LiteralDecoder.decode(
                "",
                (ShiftSource.value() xor 0xffffa7b9.toInt()).toShort(),
                (ShiftSource.value() xor 0xfffff5e6.toInt()).toShort()
            ),
            Int::class.javaPrimitiveType
        )
        // Reflection wraps exceptions thrown by the target in InvocationTargetException;
        // rethrowing the cause lets callers see the original exception type. The same pattern
        // follows every reflective invoke in this class.
        try {
            themeMethod.isAccessible = true
            themeMethod.invoke(this, themeId)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        super.onCreate(savedInstanceState)
        // Resolves a no-argument method; its return value must be a Window, or the cast passed to
        // EdgeToEdgeUtils throws ClassCastException.
        val windowMethod = Class.forName(SimpleDecoder.decode("", (TweakSource.value() xor 0xfffff415.toInt()).toShort()))
            .getMethod(MixDecoder.decode("", (OffsetSource.value() xor 0xffffa509.toInt()).toShort()))
        val windowResult = try {
            windowMethod.isAccessible = true
            windowMethod.invoke(this)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        EdgeToEdgeUtils.enableEdgeToEdge(windowResult as Window)
        setContentView(R.layout.activity_device_pin_setting_intimation)
        preferences = SDKContextHolder.getSDKContext().getPreferences()
        // The `!!` makes a layout without these ids fail right here with a NullPointerException,
        // rather than later when a listener is used.
        messageView = findViewById<AppCompatTextView>(R.id.message_text)!!
        primaryButton = findViewById<Button>(R.id.primary_button)!!
        primaryButton.setOnClickListener { view -> onNextClicked(view) }
        val cancelButton: Button = findViewById<Button>(R.id.cancel_button)!!
        cancelButton.setOnClickListener { view -> onCancelClicked(view) }
        // The callback is tied to this activity's lifecycle and enabled from the start, so back
        // always logs with pendingMessage as the tag and then finishes with RESULT_OK.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Logger.d(this@SDKDevicePinSettingIntimationActivity.pendingMessage, "")
                setResult(RESULT_OK)
                finish()
            }
        })
    }

    /**
     * The check runs on every resume, so returning from the intent started by onPinSettingResult
     * refreshes the text to match the current lock state.
     */
    public override fun onResume() {
        super.onResume()
        val classKey = (MaskSource.value() xor 0xfffffdd3.toInt()).toShort()
        val classChars = IntArray(23)
        val classCursor = StringCursor("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val code = classCursor.next()
            val codec = CharCodec.of(code)
            val value = codec.decode(code)
            val table = TableDecoder.TABLE
            // Each character is decoded value − (TABLE[index mod table size] xor (key + index));
            // for example, index 5 with a 4-entry table reads TABLE[1].
            classChars[classLength] = codec.encode(value - (table[classLength % table.size].toInt() xor (classKey + classLength)))
            classLength++
        }
        val targetClass = Class.forName(String(classChars, 0, classLength))
        val methodKey = (NonceSource.value() xor 0xffffe702.toInt()).toShort()
        val methodOffset = (NonceSource.value() xor 0xffffbef5.toInt()).toShort()
        // The method name must fit in 21 characters, or the write throws
        // ArrayIndexOutOfBoundsException.
        val methodChars = IntArray(21)
        val methodCursor = StringCursor("")
        var methodLength = 0
        while (methodCursor.hasNext()) {
            val code = methodCursor.next()
            val codec = CharCodec.of(code)
            // Each character is decoded value − (key + index) − offset; with key 2, offset 1,
            // index 4 and value 110, the result is encode(103).
            methodChars[methodLength] = codec.encode(codec.decode(code) - (methodKey + methodLength) - methodOffset)
            methodLength++
        }
        val contextMethod = targetClass.getMethod(String(methodChars, 0, methodLength))
        val context = try {
            contextMethod.isAccessible = true
            contextMethod.invoke(this)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // The reflective result must be a Context, or this cast throws ClassCastException before
        // any text is updated.
        updateStatusText(DeviceUtil.isDeviceSecured(context as Context))
    }

    /**
     * The clicked view is not used; the method repeats the lock check from onResume, so the
     * decision uses the state at click time.
     */
    fun onNextClicked(view: View?) {
        val classKey = (SaltSource.value() xor 0x5986).toShort()
        val classOffset = (SaltSource.value() xor 0x4c8a).toShort()
        val classChars = IntArray(23)
        val classCursor = StringCursor("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val code = classCursor.next()
            val codec = CharCodec.of(code)
            // Each character is decoded value − (key + index) + offset, using two keys taken from
            // the same SaltSource value.
            classChars[classLength] = codec.encode(codec.decode(code) - (classKey + classLength) + classOffset)
            classLength++
        }
        val targetClass = Class.forName(String(classChars, 0, classLength))
        val methodKey = (MaskSource.value() xor 0xffff9fc8.toInt()).toShort()
        val methodChars = IntArray(21)
        val methodCursor = StringCursor("")
        var methodLength = 0
        while (methodCursor.hasNext()) {
            val code = methodCursor.next()
            val codec = CharCodec.of(code)
            // Each character is 3 × key + index + decoded value; key 2, index 1 and value 90 give
            // encode(97).
            methodChars[methodLength] = codec.encode(methodKey + methodKey + methodKey + methodLength + codec.decode(code))
            methodLength++
        }
        val contextMethod = targetClass.getMethod(String(methodChars, 0, methodLength))
        val context = try {
            contextMethod.isAccessible = true
            contextMethod.invoke(this)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        // A secured device completes the flow; an unsecured one leads to the intent branch of
        // onPinSettingResult.
        onPinSettingResult(DeviceUtil.isDeviceSecured(context as Context))
    }

    /**
     * The view is not used; cancelling reports the same RESULT_OK as success and back.
     */
    fun onCancelClicked(view: View?) {
        setResult(AppCompatActivity.RESULT_OK)
        finish()
    }

    /**
     * Completes the flow when the device is secured, otherwise opens the security settings.
     *
     * @param success If the device is secured
     */
    @VisibleForTesting
    @Throws(Throwable::class)
    fun onPinSettingResult(success: Boolean) {
        // The preference is written before showMessage, so the flag is stored even when
        // showMessage returns early.
        if (success) {
            val keyShift = (ShiftSource.value() xor 0xffff9576.toInt()).toShort()
            val keyOffset = (ShiftSource.value() xor 0xffffc8a9.toInt()).toShort()
            // The preference key must fit in 44 characters.
            val keyChars = IntArray(44)
            val keyCursor = StringCursor("")
            var keyLength = 0
            while (keyCursor.hasNext()) {
                val code = keyCursor.next()
                val codec = CharCodec.of(code)
                // Each character is shift + index + decoded value − offset, with both values taken
                // from ShiftSource.
                keyChars[keyLength] = codec.encode(keyShift + keyLength + codec.decode(code) - keyOffset)
                keyLength++
            }
            // apply() commits the edit to disk asynchronously, so the activity can finish right
            // away without waiting for the write.
            preferences.edit().putBoolean(String(keyChars, 0, keyLength), true).apply()
            showMessage()
            val toastTextId = R.string.pin_set_toast
            val toastClass = Class.forName(LiteralDecoder.decode("", (OffsetSource.value() xor 0xffffe6d3.toInt()).toShort()))
            val toastMethod = toastClass.getMethod(
                PairDecoder.decode(
                    "",
                    (PadSource.value() xor 0xffff9132.toInt()).toShort(),
                    (PadSource.value() xor 0xffffc6b8.toInt()).toShort()
                ),
                Int::class.javaPrimitiveType
            )
            val toastText = try {
                toastMethod.isAccessible = true
                // Invoked with the pin_set_toast resource id; the result is cast to String? and
                // handed to Toast.makeText.
                toastMethod.invoke(this, toastTextId)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            Toast.makeText(this, toastText as String?, Toast.LENGTH_SHORT).show()
            setResult(AppCompatActivity.RESULT_OK)
            finish()
        } else {
            // AfwUtils.isAfw() chooses which of two assembled action strings becomes the intent
            // action; the two use different key formulas and buffer sizes (50 and 35).
            val isAfw: Boolean = AfwUtils.isAfw()
            val intent = if (isAfw) {
                val actionKey = (OffsetSource.value() xor 0xffffb967.toInt()).toShort()
                val actionChars = IntArray(50)
                val actionCursor = StringCursor("")
                var actionLength = 0
                while (actionCursor.hasNext()) {
                    val code = actionCursor.next()
                    val codec = CharCodec.of(code)
                    // Each character is decoded value − (2 × key + index).
                    actionChars[actionLength] = codec.encode(codec.decode(code) - (actionKey + actionKey + actionLength))
                    actionLength++
                }
                Intent(String(actionChars, 0, actionLength))
            } else {
                val actionKey = (PadSource.value() xor 0xffff8278.toInt()).toShort()
                val actionChars = IntArray(35)
                val actionCursor = StringCursor("")
                var actionLength = 0
                while (actionCursor.hasNext()) {
                    val code = actionCursor.next()
                    val codec = CharCodec.of(code)
                    val value = codec.decode(code)
                    val table = TableDecoder.TABLE
                    // Each character is (TABLE[index mod table size] xor (2 × key + index)) +
                    // decoded value.
                    actionChars[actionLength] = codec.encode((table[actionLength % table.size].toInt() xor (actionKey + actionKey + actionLength)) + value)
                    actionLength++
                }
                Intent(String(actionChars, 0, actionLength))
            }
            // FLAG_ACTIVITY_NEW_TASK is set before the intent is handed to the reflective start
            // call.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Called before the intent is launched; this activity is not finished, so onResume
            // runs again when the user comes back.
            ActivityMonitor.restartWorkers()
            val activityClass = Class.forName(TableDecoder.decode("", (PadSource.value() xor 0xffffbf64.toInt()).toShort()))
            // The start method is resolved with exactly one parameter, whose class is itself found
            // by name, and is then invoked with the intent.
            val parameterTypes = arrayOf<Class<*>>(
                Class.forName(
                    MixDecoder.decode(
                        "",
                        (PadSource.value() xor 0xffff9bed.toInt()).toShort(),
                        (PadSource.value() xor 0xffffe756.toInt()).toShort()
                    )
                )
            )
            val startMethod = activityClass.getMethod(
                SwapDecoder.decode(
                    "",
                    (TweakSource.value() xor 0xffffb185.toInt()).toShort(),
                    (TweakSource.value() xor 0xffff84d3.toInt()).toShort()
                ),
                *parameterTypes
            )
            try {
                startMethod.isAccessible = true
                startMethod.invoke(this, intent)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
        }
    }

    @Throws(Throwable::class)
    fun showMessage() {
        val classKey = (TweakSource.value() xor 0xffffb547.toInt()).toShort()
        val classChars = IntArray(23)
        val classCursor = StringCursor("")
        var classLength = 0
        while (classCursor.hasNext()) {
            val code = classCursor.next()
            val codec = CharCodec.of(code)
            classChars[classLength] = codec.encode((classKey.toInt() xor classLength) + codec.decode(code))
            classLength++
        }
        val targetClass = Class.forName(String(classChars, 0, classLength))
        val methodKey = (PadSource.value() xor 0xffffa077.toInt()).toShort()
        val methodChars = IntArray(21)
        val methodCursor = StringCursor("")
        var methodLength = 0
        while (methodCursor.hasNext()) {
            val code = methodCursor.next()
            val codec = CharCodec.of(code)
            // Each character is decoded value − (key xor index); with key 6, index 3 and value
            // 105, the result is encode(100).
            methodChars[methodLength] = codec.encode(codec.decode(code) - (methodKey.toInt() xor methodLength))
            methodLength++
        }
        val contextMethod = targetClass.getMethod(String(methodChars, 0, methodLength))
        val baseContext = try {
            contextMethod.isAccessible = true
            contextMethod.invoke(this)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        } as Context?
        if (baseContext !is ChannelStore) {
            return
        }
        // A second reflective lookup gets another object, which is cast to Context and then to
        // ChannelStore. Either cast throws ClassCastException if the object has a different type.
        val secondMethod = Class.forName(
            StepDecoder.decode(
                "",
                (TweakSource.value() xor 0xffff9011.toInt()).toShort(),
                (TweakSource.value() xor 0xffff92b0.toInt()).toShort()
            )
        ).getMethod(TableDecoder.reveal("", (OffsetSource.value() xor 0xffffa988.toInt()).toShort()))
        val secondResult = try {
            secondMethod.isAccessible = true
            secondMethod.invoke(this)
        } catch (e: InvocationTargetException) {
            throw e.cause!!
        }
        val baseContext1 = secondResult as Context
        // The channel is looked up by ServiceRegistry.getChannelId(). A non-null result of any
        // other type fails the ServiceRegistry? cast, while null selects the else branch.
        val channel = (baseContext1 as ChannelStore).getChannel(ServiceRegistry.getChannelId())
        val ssoService = channel as ServiceRegistry?
        val tag = this.pendingMessage
        if (ssoService != null) {
            val messageKey = (TweakSource.value() xor 0xffffccc1.toInt()).toShort()
            val messageStep = (TweakSource.value() xor 0xffffbffc.toInt()).toShort()
            val messageChars = IntArray(36)
            val messageCursor = StringCursor("")
            var messageLength = 0
            while (messageCursor.hasNext()) {
                val code = messageCursor.next()
                val codec = CharCodec.of(code)
                // Each character is decoded value − ((index × step) xor key); with index 3, step 2
                // and key 5, the subtracted amount is 6 xor 5 = 3.
                messageChars[messageLength] = codec.encode(codec.decode(code) - ((messageLength * messageStep) xor messageKey.toInt()))
                messageLength++
            }
            Logger.i(tag, String(messageChars, 0, messageLength))
            // wipe() runs only after the log line, and only when a ServiceRegistry channel exists.
            ssoService.wipe()
        } else {
            val messageKey = (OffsetSource.value() xor 0xffffeb48.toInt()).toShort()
            val messageStep = (OffsetSource.value() xor 0xffffe4d2.toInt()).toShort()
            val messageChars = IntArray(66)
            val messageCursor = StringCursor("")
            var messageLength = 0
            while (messageCursor.hasNext()) {
                val code = messageCursor.next()
                val codec = CharCodec.of(code)
                val value = codec.decode(code)
                val table = TableDecoder.TABLE
                // Each character is (TABLE[index mod table size] xor (2 × key + index × step)) +
                // decoded value, written into a 66-character buffer.
                messageChars[messageLength] = codec.encode((table[messageLength % table.size].toInt() xor (messageKey + messageKey + messageLength * messageStep)) + value)
                messageLength++
            }
            Logger.i(tag, String(messageChars, 0, messageLength))
        }
    }

    /**
     * The flag picks between the set and not-set pairs of button and message resource ids; each
     * text comes from a reflective one-int method and is cast to String?.
     */
    @VisibleForTesting
    @Throws(Throwable::class)
    fun updateStatusText(isPasscodeSet: Boolean) {
        if (isPasscodeSet) {
            val buttonTextId = R.string.pin_set_button
            val buttonClassKey = (ShiftSource.value() xor 0xffffde46.toInt()).toShort()
            val buttonClassChars = IntArray(23)
            val buttonClassCursor = StringCursor("")
            var buttonClassLength = 0
            while (buttonClassCursor.hasNext()) {
                val code = buttonClassCursor.next()
                val codec = CharCodec.of(code)
                // Each character is decoded value − (key xor index).
                buttonClassChars[buttonClassLength] = codec.encode(codec.decode(code) - (buttonClassKey.toInt() xor buttonClassLength))
                buttonClassLength++
            }
            val buttonClass = Class.forName(String(buttonClassChars, 0, buttonClassLength))
            val buttonMethod = buttonClass.getMethod(
                StepDecoder.decode(
                    "",
                    (OffsetSource.value() xor 0xffffe4ee.toInt()).toShort(),
                    (OffsetSource.value() xor 0xfffff9fe.toInt()).toShort()
                ),
                Int::class.javaPrimitiveType
            )
            val buttonText = try {
                buttonMethod.isAccessible = true
                buttonMethod.invoke(this, buttonTextId)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            // A null String from the reflective call is passed straight to setText.
            primaryButton.setText(buttonText as String?)
            messageView.setText(run {
                val messageTextId = R.string.pin_set_message
                val messageClassKey = (OffsetSource.value() xor 0xffffe2c7.toInt()).toShort()
                val messageClassChars = IntArray(23)
                val messageClassCursor = StringCursor("")
                var messageClassLength = 0
                while (messageClassCursor.hasNext()) {
                    val code = messageClassCursor.next()
                    val codec = CharCodec.of(code)
                    // Each character is decoded value − (key + index).
                    messageClassChars[messageClassLength] = codec.encode(codec.decode(code) - (messageClassKey + messageClassLength))
                    messageClassLength++
                }
                val messageClass = Class.forName(String(messageClassChars, 0, messageClassLength))
                val messageMethod = messageClass.getMethod(
                    ChainDecoder.decode(
                        "",
                        (MaskSource.value() xor 0xffffdee5.toInt()).toShort(),
                        (MaskSource.value() xor 0xffff8c86.toInt()).toShort()
                    ),
                    Int::class.javaPrimitiveType
                )
                try {
                    messageMethod.isAccessible = true
                    messageMethod.invoke(this, messageTextId)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            } as String?)
        } else {
            val buttonTextId = R.string.pin_not_set_button
            // The not-set branch builds its button text with the same reflective pattern, but with
            // different decoders and keys.
            val buttonClass = Class.forName(TableDecoder.decode("", (MaskSource.value() xor 0xffffb465.toInt()).toShort()))
            val buttonMethod = buttonClass.getMethod(
                MixDecoder.decode(
                    "",
                    (OffsetSource.value() xor 0xffffd2be.toInt()).toShort(),
                    (OffsetSource.value() xor 0xffffd81f.toInt()).toShort()
                ),
                Int::class.javaPrimitiveType
            )
            val buttonText = try {
                buttonMethod.isAccessible = true
                buttonMethod.invoke(this, buttonTextId)
            } catch (e: InvocationTargetException) {
                throw e.cause!!
            }
            primaryButton.setText(buttonText as String?)
            messageView.setText(run {
                val messageTextId = R.string.pin_not_set_message
                val messageClassKey = (NonceSource.value() xor 0xffff8552.toInt()).toShort()
                val messageClassOffset = (NonceSource.value() xor 0xffffb578.toInt()).toShort()
                val messageClassChars = IntArray(23)
                val messageClassCursor = StringCursor("")
                var messageClassLength = 0
                while (messageClassCursor.hasNext()) {
                    val code = messageClassCursor.next()
                    val codec = CharCodec.of(code)
                    // Each character is key + index + decoded value + offset, with both keys taken
                    // from NonceSource.
                    messageClassChars[messageClassLength] = codec.encode(messageClassKey + messageClassLength + codec.decode(code) + messageClassOffset)
                    messageClassLength++
                }
                val messageClass = Class.forName(String(messageClassChars, 0, messageClassLength))
                val messageMethod = messageClass.getMethod(
                    RotateDecoder.decode("", (PadSource.value() xor 0xffff8891.toInt()).toShort()),
                    Int::class.javaPrimitiveType
                )
                try {
                    messageMethod.isAccessible = true
                    messageMethod.invoke(this, messageTextId)
                } catch (e: InvocationTargetException) {
                    throw e.cause!!
                }
            } as String?)
        }
    }

    @JvmField
    val pendingMessage: String = ""
}
