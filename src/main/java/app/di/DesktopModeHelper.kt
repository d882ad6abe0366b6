package app.di

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import app.lifecycle.KeyboardUtils
import app.lifecycle.UiUtils
import app.logging11.Logger2
import com.jalvidor.common.logging.LogTags
import com.jalvidor.email.R
import java.util.Locale

object DesktopModeHelper {
    private val TAG = LogTags.prefixTag("DesktopModeHelper")

    /**
     * Check for Samsung desktop mode or UI_MODE_TYPE_DESK.
     */
    @JvmStatic
    fun isDesktopMode(context: Context): Boolean {
        if (isSamsungDesktopMode(context)) {
            return true
        }
        // The desk UI mode is only checked on Android 12+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (context.resources.configuration.uiMode
                    .and(Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_DESK) {
                return true
            }
        }
        return false
    }

    /**
     * Determine if multiple panes of content should be displayed: in desktop mode, or when
     * two-pane mode is supported and a hardware keyboard is attached.
     *
     * @param context the current context.
     * @return whether two panes should be displayed.
     */
    @JvmStatic
    fun isDesktopOrTablet(context: Context): Boolean =
        // Early exit if we're in desktop mode
        isDesktopMode(context) ||
                (context.supportsTwoPane() && KeyboardUtils.isHardwareKeyboardAttached(context))

    /**
     * @param context the context to check
     * @return whether two-pane mode can be supported in device.
     */
    fun Context.supportsTwoPane() = (UiUtils.isLargeScreen(resources)
            && !resources.getBoolean(R.bool.force_one_pane_mail))

    private fun isSamsungDesktopMode(context: Context): Boolean {

        // Non-Samsung devices never reach the reflection below.
        if (Build.MANUFACTURER.lowercase(Locale.ROOT) != "samsung") {
            return false
        }

        // Samsung's desktop mode state is read from Configuration fields via reflection

        val config = context.resources.configuration
        return try {
            val configClass = config.javaClass
            val semDesktopModeEnabledField = configClass.getField("SEM_DESKTOP_MODE_ENABLED")
            // The field is static, so the receiver passed to getInt is ignored. Desktop mode is on
            // when the instance field equals this constant.
            val semDesktopModeEnabled = semDesktopModeEnabledField.getInt(configClass)
            val configValueField = configClass.getField("semDesktopModeEnabled")
            val configValue = configValueField.getInt(config)
            semDesktopModeEnabled == configValue

        } catch (e: NoSuchFieldException) {
            Logger2.verbose(TAG, e.toString())
            false
        } catch (e: IllegalAccessException) {
            Logger2.verbose(TAG, e.toString())
            false
        } catch (e: IllegalArgumentException) {
            Logger2.verbose(TAG, e.toString())
            false
        }

    }
}
