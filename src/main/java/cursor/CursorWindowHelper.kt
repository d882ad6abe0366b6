/*
 * Gives a windowed cursor a new window made by CursorWindowCreator for the given start position.
 */
package cursor

import android.database.AbstractWindowedCursor
import kotlin.jvm.JvmStatic
import v.u_2
import v.w0_2

@w0_2(28)
internal object CursorWindowHelper {

    @JvmStatic
    @u_2
    fun AbstractWindowedCursor.bindWindow(startPosition: Long) {
        window = CursorWindowCreator.createCursorWindow(null, startPosition)
    }
}
