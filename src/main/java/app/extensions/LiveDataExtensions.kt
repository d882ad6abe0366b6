package app.extensions

import androidx.lifecycle.MutableLiveData

/** Runs [block] on the current value, if any, and sets the value again so observers are notified. */
fun <T : Any?> MutableLiveData<T>.updateValue(block: (T) -> Unit) {
    // A null value skips block but is set again, so observers still get notified.
    value = value?.apply(block)
}
