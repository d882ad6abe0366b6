/*
 * Reports a preference error. When Koin provides an SDKContext with a context, it reflects a
 * no-argument method on that context, casts the result to Context and passes it, with the code and
 * message, to ErrorReporter2. Otherwise it only logs the message. The class name, method name, log
 * prefix and tag are all built at run time by per-character loops that transform codes from
 * StringCursor2 using seeds from the loader classes.
 */
package app.util2

import android.content.Context
import app.loader.IntCodec2
import app.loader.LazyState
import app.loader.RuntimeSeeds
import app.loader.SecureRandomSource
import app.loader.SecureRandomSource2
import app.loader.StringCursor2
import app.loader.StringDecoder2
import app.loader.StringDecoder3
import com.lanrilor.sdk.context.SDKContext
import com.lanrilor.storage.PreferenceErrorListener
import java.lang.reflect.InvocationTargetException
import org.koin.java.KoinJavaComponent

class ErrorReporter {
    companion object {
        const val TAG = ""

        fun report(errorCode: PreferenceErrorListener.PreferenceErrorCode, errorMessage: String?) {
            // getOrNull yields null when no SDKContext is registered, which sends the call to the
            // logging branch.
            val sdkContext = KoinJavaComponent.getOrNull<SDKContext>(SDKContext::class.java) as SDKContext?

            if (sdkContext != null && sdkContext.context != null) {
                val context = sdkContext.context
                val targetClass = Class.forName(StringDecoder3.decodeKey("", (RuntimeSeeds.nextApplication() xor 0xffff9107.toInt()).toShort()))

                // Decode the name of the method that is called on the context
                val nameSeed = (SecureRandomSource.seed() xor 0xffffd3b7.toInt()).toShort()
                val nameCodes = IntArray(21)
                val nameCursor = StringCursor2("")
                var nameLength = 0
                while (nameCursor.hasNext()) {
                    val code = nameCursor.next()
                    val codec = IntCodec2.forCode(code)
                    // Each character becomes its decoded code + nameSeed + index; at most 21
                    // characters fit in nameCodes.
                    nameCodes[nameLength] = codec.encode(nameSeed + nameLength + codec.decode(code))
                    nameLength++
                }
                val reflectedMethod = targetClass.getMethod(String(nameCodes, 0, nameLength))

                // Make the method accessible
                reflectedMethod.isAccessible = true
                val appContext = try {
                    reflectedMethod.invoke(context)
                } catch (e: InvocationTargetException) {
                    // Unwraps reflection failures so callers see the method's own exception.
                    throw e.cause!!
                }

                // A result that is not a Context throws ClassCastException here.
                ErrorReporter2.handleError(appContext as Context, errorCode, errorMessage)
            } else {
                // Decode the message prefix
                val messageSeed = (SecureRandomSource2.seed() xor 0x5730).toShort()
                val messageOffset = (SecureRandomSource2.seed() xor 0x484d).toShort()
                val messageCodes = IntArray(50)
                val messageCursor = StringCursor2("")
                var messageLength = 0
                while (messageCursor.hasNext()) {
                    val code = messageCursor.next()
                    val codec = IntCodec2.forCode(code)
                    // Uses the same scheme as the method name but also subtracts messageOffset;
                    // the prefix is capped at 50 characters.
                    messageCodes[messageLength] = codec.encode(messageSeed + messageLength + codec.decode(code) - messageOffset)
                    messageLength++
                }
                val logMessage = StringBuilder()
                        .append(String(messageCodes, 0, messageLength))
                        .append(errorMessage).toString()

                // Decode the log tag
                val tagSeed = (LazyState.seed() xor 0x69b6).toShort()
                val tagCodes = IntArray(12)
                val tagCursor = StringCursor2("")
                var tagLength = 0
                while (tagCursor.hasNext()) {
                    val code = tagCursor.next()
                    val codec = IntCodec2.forCode(code)
                    val keys = StringDecoder2.KEYS
                    // Uses the keyed scheme: each code loses KEYS[i % KEYS.size] xor (tagSeed +
                    // i), and the tag is capped at 12 characters.
                    tagCodes[tagLength] = codec.encode(codec.decode(code) - (keys[tagLength % keys.size].toInt() xor (tagSeed + tagLength)))
                    tagLength++
                }
                Logger2.error(String(tagCodes, 0, tagLength), logMessage)
            }
        }
    }
}
