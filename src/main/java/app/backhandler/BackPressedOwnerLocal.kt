/*
 * Supplies an OnBackPressedDispatcherOwner to composables through a composition local that
 * defaults to null. Reading current tries three sources in turn: a value set with provides, then
 * m1_2.a applied to the current value of AndroidCompositionLocals_androidKt.i(), then a search up
 * the LocalContext wrapper chain. It returns null only when all three come up empty.
 */
package app.backhandler

import android.content.Context
import android.content.ContextWrapper
import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.platform.LocalContext
import o.m1_2

/**
 * An object to [provide][provides] an instance of [OnBackPressedDispatcherOwner] to
 * child composables through [current].
 */
object BackPressedOwnerLocal {
    /**
     * The null default lets an unprovided read fall through to the fallback sources in current.
     */
    private val localDispatcherOwner =
        compositionLocalOf<OnBackPressedDispatcherOwner?> { null }

    /**
     * Returns a [OnBackPressedDispatcherOwner]
     */
    val current: OnBackPressedDispatcherOwner?
        @Composable get() = localDispatcherOwner.current
            ?: m1_2.a(AndroidCompositionLocals_androidKt.i().current)
            ?: run {
                fun Context.findOnBackPressedDispatcherOwner(): OnBackPressedDispatcherOwner? {
                    var context: Context? = this
                    // Follows baseContext links while the context is a ContextWrapper, and returns
                    // the first one that implements the owner interface. It yields null once it
                    // reaches a context that is not a wrapper.
                    while (context is ContextWrapper) {
                        if (context is OnBackPressedDispatcherOwner) return context
                        context = context.baseContext
                    }
                    return null
                }
                val activity = LocalContext.current.findOnBackPressedDispatcherOwner()
                activity
            }

    /**
     * Pass the result to CompositionLocalProvider so that current returns this owner within that
     * subtree.
     */
    infix fun provides(
        dispatcherOwner: OnBackPressedDispatcherOwner
    ): ProvidedValue<OnBackPressedDispatcherOwner?> = localDispatcherOwner provides dispatcherOwner
}
