/*
 * Binds a model to its view, and fires the attach and ready callbacks right away if the view is
 * already attached.
 */
package attendee

import android.view.View

internal interface ModelView<V : View, M : Any> {
    val view: V
    fun bindModel(model: M)

    fun setModel(model: M) {
        bindModel(model)
        if (view.isAttachedToWindow) {
            onViewAttached()
            onViewReady()
        }
    }

    fun onViewAttached()

    fun onViewReady()

    fun onViewRecycled2()
}
