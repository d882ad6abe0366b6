package branding2

import androidx.annotation.ColorInt

/**
 * The branding colors of the screens' body: background and foreground, the color of interactive
 * elements, and the primary color with the color drawn on it (buttons).
 */
data class BodyBrandingData(
    @ColorInt val backgroundColor: Int,
    @ColorInt val foregroundColor: Int,
    @ColorInt val interactiveColor: Int,
    @ColorInt val primaryColor: Int,
    @ColorInt val onPrimaryColor: Int
)
