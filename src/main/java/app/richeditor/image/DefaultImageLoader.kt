package app.richeditor.image

import androidx.compose.runtime.Composable

/**
 * This is default content loader object.
 */
object DefaultImageLoader : ImageLoader<Any> {

    // Loads nothing; no painter is provided by default.
    @Composable
    override fun load(model: Any): PainterParams? {
        // Every model, whatever its type, yields null here.
        return null
    }
}
