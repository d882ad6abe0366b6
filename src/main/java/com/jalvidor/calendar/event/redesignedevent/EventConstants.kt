/*
 * Wraps a plain Kotlin function as a LiveData Observer and defines a nine-hour span in
 * milliseconds, 9 × 3600 × 1000 = 32,400,000.
 */
package com.jalvidor.calendar.event.redesignedevent

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

object EventConstants {

    class FunctionObserverWrapper<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun onChanged(t: T) {
            function.invoke(t)
        }

        override fun getFunctionDelegate(): Function<*> = function

        /**
         * Equality and hash come from the wrapped function, so two wrappers around the same
         * function compare equal and hash alike.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is Observer<*> && other is FunctionAdapter) {
                getFunctionDelegate() == other.getFunctionDelegate()
            } else false
        }

        override fun hashCode(): Int {
            return getFunctionDelegate().hashCode()
        }
    }


    const val NINE_HOURS_IN_MILLIS: Long = 9L * 3600 * 1000

}
