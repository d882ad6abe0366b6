package tutorial

import androidx.annotation.AnyRes

/**
 * One page of a tutorial pager: its heading, its body text and the resource shown with them (a
 * drawable, or a raw animation for the animated pages).
 */
data class ItemModel(
    val headingText: String,
    val contentText: String,
    @AnyRes val iconResource: Int,
)
