/*
 * Routes every click on the view to the given MultiClickHandler.
 */
package app.ui2

import android.view.View

fun View.setMultiClickListener(multiClick: MultiClickHandler) {
    setOnClickListener {
        multiClick.onClick()
    }
}
