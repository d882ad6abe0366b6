/*
 * Reports whether a physical QWERTY keyboard is attached and not hidden, read from the context's
 * resource configuration.
 */
package app.lifecycle

import android.content.Context
import android.content.res.Configuration
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import kotlin.jvm.JvmStatic

object KeyboardUtils {
  private val tag: String = LogTags.prefixTag("PKeyboardUtils")

  /**
   * Determines if there's a hardware keyboard attached to the phone.
   */
  @JvmStatic
  fun isHardwareKeyboardAttached(context: Context): Boolean {
    // Both conditions must hold. A non-QWERTY keyboard, or a QWERTY one that is hidden, gives
    // false.
    return try {
      (context.resources.configuration.keyboard == Configuration.KEYBOARD_QWERTY && context.resources.configuration.hardKeyboardHidden == Configuration.KEYBOARDHIDDEN_NO)
    } catch (e: NullPointerException) {
      Logger2.errorWithThrowable(
        tag, e, "NullPointerException accessing configuration: %s", e
          .message
      )
      // Any runtime failure while reading the configuration is logged and treated as no keyboard.
      false
    } catch (e: RuntimeException) {
      Logger2.errorWithThrowable(
        tag, e, "Uncaught exception: %s", e
          .message
      )
      false
    }
  }
}
