package app.drawable

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Converts the [Drawable] to a [Bitmap] of [width] x [height] pixels.
 * @param width defaults to [Drawable.getIntrinsicWidth]
 * @param height defaults to [Drawable.getIntrinsicHeight]
 * @param config (for Bitmap) defaults to [Bitmap.Config.ARGB_8888]
 */
fun Drawable.toBitmap(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
    config: Bitmap.Config? = null,
): Bitmap {
    // Another config falls through to redrawing. Otherwise the drawable's own bitmap is reused.
    if (this is BitmapDrawable) {
        if (bitmap == null) {
            throw IllegalArgumentException("bitmap is null")
        }
        if (config == null || bitmap.config == config) {
            if (width == bitmap.width && height == bitmap.height) {
                // This is the drawable's own bitmap instance, so callers share it with the
                // drawable.
                return bitmap
            }
            return Bitmap.createScaledBitmap(bitmap, width, height, true)
        }
    }
    // remember the Drawable's current bounds
    val copyBounds = bounds
    // Plain ints are kept because the Rect from bounds may be the drawable's live one, which
    // setBounds below overwrites.
    val dLeft = copyBounds.left
    val dTop = copyBounds.top
    val dRight = copyBounds.right
    val dBottom = copyBounds.bottom

    // This throws when width or height is not positive, for example an intrinsic size of -1.
    val bm = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)

    // temporarily scale to requested size
    setBounds(0, 0, width, height)
    draw(Canvas(bm))
    // restore original bounds
    setBounds(dLeft, dTop, dRight, dBottom)
    return bm
}

/**
 * Like [toBitmap], but returns null when this is a [BitmapDrawable] without a bitmap.
 * @param width defaults to [Drawable.getIntrinsicWidth]
 * @param height defaults to [Drawable.getIntrinsicHeight]
 * @param config (for Bitmap) defaults to [Bitmap.Config.ARGB_8888]
 */
fun Drawable.toBitmapOrNull(
    width: Int = intrinsicWidth,
    height: Int = intrinsicHeight,
    config: Bitmap.Config? = null,
): Bitmap? {
    // This check means toBitmap never throws its null-bitmap exception from here.
    if (this is BitmapDrawable && bitmap == null) {
        return null
    }
    return toBitmap(width, height, config)
}

/**
 * Updates the current bounds of the drawable
 */
fun Drawable.setBounds(
    left: Int = bounds.left,
    top: Int = bounds.top,
    right: Int = bounds.right,
    bottom: Int = bounds.bottom,
) {
    // Calls the member setBounds, which takes precedence over this extension, so this does not
    // recurse.
    setBounds(left, top, right, bottom)
}
