/*
 * Lets launchers whose input type is Void? or Unit be started without passing an input value.
 */
package app.activity

import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat

inline fun ActivityResultLauncher<Void?>.launch(options: ActivityOptionsCompat? = null) {
    launch(null, options)
}

inline fun ActivityResultLauncher<Unit>.launchUnit(options: ActivityOptionsCompat? = null) {
    launch(Unit, options)
}
