/*
 * Adapts a function to a LiveData Observer of nullable values. Equality and hash come from the
 * wrapped function, so wrappers around the same function instance are equal and a fresh wrapper
 * can match an existing one.
 */
package unnamed

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionLiveDataObserver<T> (private val callback: (T?) -> Unit) : Observer<T?>, FunctionAdapter {
    override fun onChanged(t: T?) {
        callback(t);
    }

    override fun getFunctionDelegate() : Function<*>{
        return callback
    }

    override fun equals(other: Any?) : Boolean{
        return other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
