package overlay

import android.view.Window

/**
 * Makes an SDK screen's window aware of overlays drawn over it by other apps: its views drop the
 * touches that reach them while another window obscures them.
 */
fun Window.awareForOverlay() {
    decorView.filterTouchesWhenObscured = true
}
