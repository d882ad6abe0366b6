package colors

import androidx.core.graphics.ColorUtils

/**
 * Shades of a color. [withAlpha] sets the color's alpha component; alpha is 0-255, the platform's
 * ColorUtils.setAlphaComponent convention (no caller states a percent).
 */
object ColorShades {

    @JvmStatic
    fun withAlpha(color: Int, alpha: Int): Int = ColorUtils.setAlphaComponent(color, alpha)
}
