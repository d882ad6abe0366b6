/*
 * Pairs a path, an optional bitmap and a check flag; the path-first constructor starts unchecked.
 */
package unnamed

import android.graphics.Bitmap

data class FenleTroItem(
    val bitmap: Bitmap?,
    var isCheck: Boolean,
    val path: String,
) {
    constructor(path: String, bitmap: Bitmap?) : this(bitmap, false, path)
}
