package com.jalvidor.calendar.event.redesignedevent

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

object EventConstants {

    class FunctionObserverWrapper<T>(private val function: (T) -> Unit) : Observer<T>, FunctionAdapter {
        override fun onChanged(t: T) {
            function.invoke(t)
        }

        override val functionDelegate: Function<*>
            get() = function

        /**
         * Two wrappers of the same function are equal, so a fresh wrapper can remove the observer
         * that was registered.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is Observer<*> && other is FunctionAdapter) {
                functionDelegate == other.functionDelegate
            } else false
        }

        override fun hashCode(): Int {
            return functionDelegate.hashCode()
        }
    }


    /**
     * 9 × 3600 × 1000 = 32,400,000 ms.
     */
    const val NINE_HOURS_IN_MILLIS: Long = 9L * 3600 * 1000

}
