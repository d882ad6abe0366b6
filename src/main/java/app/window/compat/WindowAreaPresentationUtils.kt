/*
 * Finds a public getWindow method that returns Window on the runtime class of an
 * ExtensionWindowAreaPresentation, then invokes it by reflection. Callers get the presentation's
 * Window, or null when no such method exists.
 */
package app.window.compat

import android.annotation.SuppressLint
import android.view.Window
import androidx.window.extensions.area.ExtensionWindowAreaPresentation
import java.lang.reflect.Method

internal object WindowAreaPresentationUtils {
    /**
     * Attempts to get the [android.view.Window] of an [ExtensionWindowAreaPresentation].
     * Returns null if the method can not be found.
     */
    @SuppressLint("BanUncheckedReflection")
    internal fun getWindow(
        extensionPresentation: ExtensionWindowAreaPresentation
    ): Window? {
        val lookupMethod = findWindowMethod(extensionPresentation) ?: return null
        return lookupMethod.invoke(extensionPresentation) as Window?
    }

    private fun findWindowMethod(
        presentation: ExtensionWindowAreaPresentation
    ): Method? {
        // Class.methods includes inherited public methods. The first one matching both the name
        // and the return type is used.
        presentation.javaClass.methods
            .forEach { method ->
                if (method?.name == "getWindow" && method.returnType == Window::class.java) {
                    return method
                }
            }
        return null
    }
}
